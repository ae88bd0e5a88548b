// Stand-in for Google Maps (com.google.android.gms.maps.model.Circle): a circle on a GoogleMap.
package com.google.android.gms.maps.model;

public final class Circle {
    private final CircleOptions options;

    /**
     * Public here; a real Circle comes only from GoogleMap.addCircle.
     */
    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public float getStrokeWidth() {
        return options.strokeWidth;
    }
}

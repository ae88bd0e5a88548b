// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): a marker on a GoogleMap;
// remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> onMap;

    /**
     * Public here; a real Marker comes only from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        this.options = options;
        this.onMap = onMap;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void remove() {
        onMap.remove(this);
    }
}

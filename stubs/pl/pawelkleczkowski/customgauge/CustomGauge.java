// Stand-in for CustomGauge (pl.pawelkleczkowski.customgauge.CustomGauge), which no registry serves
// here: an arc gauge. It draws the whole arc in the stroke colour and, over it, the part from the
// start value to the value in the point colour. Layouts may set the library's attributes
// (app:gaugeStartValue, gaugeEndValue, gaugeStartAngle, gaugeSweepAngle, gaugeStrokeWidth,
// gaugeStrokeColor, gaugePointStartColor; declared in res/values/libstubs.xml); the defaults are
// the library's.
package pl.pawelkleczkowski.customgauge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomGauge extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int startValue, endValue, startAngle, sweepAngle, strokeColor, pointColor;
    private float strokeWidth;
    private int value;

    public CustomGauge(Context context) {
        this(context, null);
    }

    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        startValue = intAttr(attrs, "gaugeStartValue", 0);
        endValue = intAttr(attrs, "gaugeEndValue", 1000);
        startAngle = intAttr(attrs, "gaugeStartAngle", 0);
        sweepAngle = intAttr(attrs, "gaugeSweepAngle", 360);
        strokeColor = intAttr(attrs, "gaugeStrokeColor", 0xFFAAAAAA);
        // Only the start colour is read here; the library's gaugePointEndColor, gaugePointSize and
        // divider attributes are not read by this stub.
        pointColor = intAttr(attrs, "gaugePointStartColor", 0xFFFFFFFF);
        TypedArray width = attrs(attrs, "gaugeStrokeWidth");
        strokeWidth = width != null ? width.getDimension(0, 10) : 10;
        if (width != null) width.recycle();
        value = startValue;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** The named attribute (an integer or colour) from the layout, else the default. */
    private int intAttr(AttributeSet attrs, String name, int defaultValue) {
        TypedArray a = attrs(attrs, name);
        if (a == null) return defaultValue;
        int result = a.getInt(0, defaultValue);
        a.recycle();
        return result;
    }

    /** The named attribute as set in the layout, or null. */
    private TypedArray attrs(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (attrs == null || id == 0) return null;
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        if (a.hasValue(0)) return a;
        a.recycle();
        return null;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getEndValue() {
        return endValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = strokeWidth / 2;
        rect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint);
        if (endValue == startValue) return;
        float part = Math.max(0, Math.min(1, (value - startValue) / (float) (endValue - startValue)));
        paint.setColor(pointColor);
        canvas.drawArc(rect, startAngle, sweepAngle * part, false, paint);
    }
}

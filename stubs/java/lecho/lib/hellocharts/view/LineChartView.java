/*
 * Stand-in for hellocharts' LineChartView. It draws nothing: it keeps what it is given, the
 * chart data, the value-select listener, whether the viewport is computed automatically, and
 * the maximum and current viewports, and hands them back.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends View {

    private LineChartData data;
    private LineChartOnValueSelectListener onValueTouchListener;
    private boolean viewportCalculationEnabled = true;
    private final Viewport maximumViewport = new Viewport();
    private final Viewport currentViewport = new Viewport();

    public LineChartView(Context context) {
        this(context, null, 0);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineChartData getLineChartData() {
        return data;
    }

    public void setLineChartData(LineChartData data) {
        this.data = data;
        invalidate();
    }

    public LineChartOnValueSelectListener getOnValueTouchListener() {
        return onValueTouchListener;
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
        this.onValueTouchListener = listener;
    }

    public boolean isViewportCalculationEnabled() {
        return viewportCalculationEnabled;
    }

    public void setViewportCalculationEnabled(boolean enabled) {
        this.viewportCalculationEnabled = enabled;
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport.set(viewport);
        invalidate();
    }
}

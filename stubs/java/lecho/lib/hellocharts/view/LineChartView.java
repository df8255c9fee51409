/*
 * Stand-in for hellocharts' LineChartView. It draws nothing and ignores the data and listener it
 * is given; it keeps only the maximum viewport, which callers read back to derive a new one.
 */
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends View {

    private final Viewport maximumViewport = new Viewport();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineChartData(LineChartData data) {
    }

    public void setOnValueTouchListener(LineChartOnValueSelectListener listener) {
    }

    public void setViewportCalculationEnabled(boolean enabled) {
    }

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
    }

    /**
     * The viewport is ignored here, while the library view zooms and scrolls to show it.
     */
    public void setCurrentViewport(Viewport viewport) {
    }
}

/*
 * Stand-in for hellocharts' LineChartOnValueSelectListener: told when a point of a line chart is
 * selected (line index, point index, the point) or the selection is cleared.
 */
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.PointValue;

public interface LineChartOnValueSelectListener {

    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}

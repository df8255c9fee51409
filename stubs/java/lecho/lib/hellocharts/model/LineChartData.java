/*
 * Stand-in for hellocharts' LineChartData: the lines and axes of a line chart. It keeps nothing.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class LineChartData {

    public LineChartData(List<Line> lines) {
    }

    public void setAxisXBottom(Axis axisX) {
    }

    public void setAxisYLeft(Axis axisY) {
    }

    public LineChartData setBaseValue(float baseValue) {
        return this;
    }
}

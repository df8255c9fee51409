/*
 * Stand-in for hellocharts' Line. It keeps nothing; the setters return the line so that calls
 * can be chained.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class Line {

    public Line(List<PointValue> values) {
    }

    public Line setColor(int color) {
        return this;
    }

    public Line setPointColor(int pointColor) {
        return this;
    }

    public Line setShape(ValueShape shape) {
        return this;
    }

    public Line setCubic(boolean cubic) {
        return this;
    }

    public Line setFilled(boolean filled) {
        return this;
    }

    public Line setHasLabels(boolean hasLabels) {
        return this;
    }

    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        return this;
    }

    public Line setHasLines(boolean hasLines) {
        return this;
    }

    public Line setHasPoints(boolean hasPoints) {
        return this;
    }
}

/*
 * Stand-in for hellocharts' Axis. It keeps nothing; the setters return the axis so that calls
 * can be chained.
 */
package lecho.lib.hellocharts.model;

import java.util.List;

public class Axis {

    public Axis setValues(List<AxisValue> values) {
        return this;
    }

    public Axis setName(String name) {
        return this;
    }

    public Axis setHasLines(boolean hasLines) {
        return this;
    }
}

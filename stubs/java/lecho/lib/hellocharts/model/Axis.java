/*
 * Stand-in for hellocharts' Axis: an axis's name, its labelled values and whether grid lines are
 * drawn at them. The setters return the axis so that calls can be chained.
 */
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Axis {

    private List<AxisValue> values = new ArrayList<AxisValue>();
    private String name;
    private boolean hasLines = false;

    public Axis() {
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public Axis setValues(List<AxisValue> values) {
        this.values = values;
        return this;
    }

    public String getName() {
        return name;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }
}

/*
 * Stand-in for hellocharts' AxisValue: a position on an axis with an optional label shown there.
 */
package lecho.lib.hellocharts.model;

public class AxisValue {

    private float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }
}

/*
 * Stand-in for hellocharts' AxisValue: a labelled position on an axis. It keeps nothing.
 */
package lecho.lib.hellocharts.model;

public class AxisValue {

    public AxisValue(float value) {
    }

    public AxisValue setLabel(String label) {
        return this;
    }
}

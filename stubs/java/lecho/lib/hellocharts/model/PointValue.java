/*
 * Stand-in for hellocharts' PointValue: one (x, y) point of a line. It keeps nothing.
 */
package lecho.lib.hellocharts.model;

public class PointValue {

    public PointValue() {
    }

    public PointValue(float x, float y) {
    }

    public PointValue set(float x, float y) {
        return this;
    }
}

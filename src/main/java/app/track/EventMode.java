/*
 * Enum of two modes, L0 and L1, each carrying the int 0 or 1.
 */
package app.track;

public enum EventMode {
    L0(0),
    L1(1);

    EventMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public final int value;
}

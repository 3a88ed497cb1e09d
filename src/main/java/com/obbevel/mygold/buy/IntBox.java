/*
 * Mutable holder for one int, read and written through value.
 */
package com.obbevel.mygold.buy;

public class IntBox {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}

/*
 * Names five verification stages, VERIFY_ZERO through VERIFY_DONE, each carrying an int from 0 to
 * 4 that getValue returns.
 */
package com.lordanex.solarpaygo.solarpaygobijli.model;

public enum StatusVerify {

    VERIFY_ZERO(0),
    VERIFY_ONE(1),
    VERIFY_TWO(2),
    VERIFY_THREE(3),
    VERIFY_DONE(4);

    private final int value;

    private StatusVerify(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return value;
    }
}

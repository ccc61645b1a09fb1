/*
 * Stand-in for the SSP ad SDK core's banner sizes (the core is not rebuilt here).
 */
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50(0),
    BANNER_320x100(1),
    BANNER_300x250(2);

    private final int value;

    AdSize(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

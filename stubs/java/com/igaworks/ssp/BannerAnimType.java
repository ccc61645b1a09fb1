/*
 * Stand-in for the SSP ad SDK core's banner animations (the core is not rebuilt here).
 */
package com.igaworks.ssp;

public enum BannerAnimType {
    NONE(0),
    FADE_IN(1),
    SLIDE_LEFT(2),
    SLIDE_RIGHT(3),
    TOP_SLIDE(4),
    BOTTOM_SLIDE(5),
    CIRCLE(6);

    private final int value;

    BannerAnimType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

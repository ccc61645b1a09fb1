/*
 * Stand-in for the SSP ad SDK core's error code (the core is not rebuilt here): a code and its
 * message, as the ad stand-ins report them.
 */
package com.igaworks.ssp;

public class SSPErrorCode {
    public static final int INVALID_PLACEMENT_ID = 1100;
    public static final int NO_AD_LOADED = 1200;

    private final int errorCode;
    private final String errorMessage;

    public SSPErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

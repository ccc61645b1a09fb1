/*
 * Stand-in for the SSP ad SDK core's request result (the core is not rebuilt here): how a request
 * to the ad server ended.
 */
package com.igaworks.ssp.common.callback;

public class RequestResult {
    public enum ResultCode {
        SUCCESS,
        FAILURE
    }
}

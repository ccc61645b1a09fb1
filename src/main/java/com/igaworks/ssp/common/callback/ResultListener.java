/*
 * Callback that receives a result code, request and response text, and a cache flag.
 */
package com.igaworks.ssp.common.callback;

public interface ResultListener {
	
	public void onResult(RequestResult.ResultCode code, String request, String response, boolean isCache);

}

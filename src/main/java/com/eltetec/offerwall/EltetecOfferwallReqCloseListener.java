package com.eltetec.offerwall;

/**
 * Told by an offerwall view when it wants its host screen closed (permission denied, abusing
 * user, a confirmed server error).
 */
public interface EltetecOfferwallReqCloseListener {

	void onReqClose();
}

package com.igaworks.ssp.common.model;

import java.util.ArrayList;

/**
 * Result of one ad request: status flags, a code, an error message, the ads and an optional
 * item-list config.
 */
public class AdResult {
	private boolean success = false;
	private boolean cached = false;
	private int code = 0;
	private String errorMessage = "";
	private int count = 0;
	private boolean retry = false;
	private boolean complete = false;
	/**
	 * Null until setAds is called; getAds returns it as is, so callers must allow for null.
	 */
	private ArrayList<AdInfo> ads;
	private ItemList config;
	
	public ArrayList<AdInfo> getAds() {
		return ads;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setConfig(ItemList config) {
		this.config = config;
	}
	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}	
	
	/**
	 * @param ads the ads to set
	 */
	public void setAds(ArrayList<AdInfo> ads) {
		this.ads = ads;
	}
	
	public void setRetry(boolean retry) {
		this.retry = retry;
	}
	
	public ItemList getConfig() {
		return config;
	}
	public AdResult() {}
	
	/**
	 * Copies each field, but the ads list and the config are shared with the source, not copied,
	 * so a change to either shows in both objects.
	 */
	public AdResult(AdResult o) {
		this.success = o.isSuccess();
		this.cached = o.isCached();
		this.code = o.getCode();
		this.errorMessage = o.getErrorMessage();
		this.ads = o.getAds();
		this.config = o.getConfig();
		this.count = o.getCount();
		this.retry = o.isRetry();
		this.complete = o.isComplete();
	}
	
	/**
	 * Stored as given with no range check; it starts at 0.
	 */
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	
	public int getCount() {
		return count;
	}
	
	/**
	 * @param isCached the isCached to set
	 */
	public void setCached(boolean isCached) {
		// The flag tells whether this result came from the cache; it starts false.
		this.cached = isCached;
	}
	
	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}	
	
	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}	
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * @return the retry
	 */
	public boolean isRetry() {
		return retry;
	}
	
	/**
	 * @return the complete
	 */
	public boolean isComplete() {
		return complete;
	}
	
	/**
	 * @return the isCached
	 */
	public boolean isCached() {
		return cached;
	}	
	
	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}	
	
}

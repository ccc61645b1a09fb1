/*
 * Holds an index that stays -1 until set, a count, a tag and a string attribute map that is
 * created on the first put.
 */
package com.igaworks.ssp.common.model;

import java.util.concurrent.ConcurrentHashMap;

public class Item {
	@Deprecated
	private String tag;
	private ConcurrentHashMap<String,String> attributes;
	private int index = -1;
	private int count;
	
	public int getIndex() {
		return index;
	}
	/**
	 * Returns null both when no attribute has ever been put and when the key is absent.
	 */
	public synchronized String getAttribute(String key) {
		
		if(attributes != null && attributes.containsKey(key))
			return attributes.get(key);
		else
			return null;
	
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public synchronized void putAttribute(String key, String value) {
		
		if(attributes == null) attributes = new ConcurrentHashMap<String, String>();
		attributes.put(key, value);
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setCount(int count) {
		this.count = count;
	}

	

}

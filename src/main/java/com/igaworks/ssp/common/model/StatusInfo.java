/*
 * Records an offset, a length and a label; only the label, which defaults to empty, can be read
 * back.
 */
package com.igaworks.ssp.common.model;

public class StatusInfo {
	private int offset;
	private int length;
	private String label = "";
	
	public String getLabel() {
		return label;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setLength(int length) {
		this.length = length;
	}

}

/*
 * Carries a result's code, message and detail as strings. It starts at code "0" with an empty
 * message and detail, so readers see null only if a setter stores it.
 */
package com.eltetec.offerwall.model;

import java.io.Serializable;

public class ResultInfo implements Serializable{
	
	private String code = "0";
	private String message = "";
	private String detail = "";
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
}

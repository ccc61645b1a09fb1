/*
 * Captures device build fields from android.os.Build when an instance is created. It exposes them
 * as a string-keyed map or as a readable multi-line dump. The private getters turn null or empty
 * values into empty strings, so neither output contains null.
 */
package com.eltetec.offerwall.model;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BuildInfo implements Serializable{

	/**
	 * These initializers run only on construction. A deserialized instance keeps the values read
	 * on the device that created it.
	 */
	private String id = Build.ID;
	private String brand = Build.BRAND;
	private String model = Build.MODEL;
	private String host = Build.HOST;
	private String user = Build.USER;
	private String display = Build.DISPLAY;
	private String tags = Build.TAGS;
	private String type = Build.TYPE;

	/**
	 * Each getter below follows the same pattern: TextUtils.isEmpty covers both null and "", and
	 * either becomes "".
	 */
	private String getId() {
		if(TextUtils.isEmpty(id)) {
			return "";
		}
		return id;
	}

	private String getBrand() {
		if(TextUtils.isEmpty(brand)) {
			return "";
		}
		return brand;
	}

	private String getModel() {
		if(TextUtils.isEmpty(model)) {
			return "";
		}
		return model;
	}

	private String getHost() {
		if(TextUtils.isEmpty(host)) {
			return "";
		}
		return host;
	}

	private String getUser() {
		if(TextUtils.isEmpty(user)) {
			return "";
		}
		return user;
	}

	private String getDisplay() {
		if(TextUtils.isEmpty(display)) {
			return "";
		}
		return display;
	}

	private String getTags() {
		if(TextUtils.isEmpty(tags)) {
			return "";
		}
		return tags;
	}

	private String getType() {
		if(TextUtils.isEmpty(type)) {
			return "";
		}
		return type;
	}

	/**
	 * Always holds the same eight build_ keys. For example, a null Build.TAGS yields "build_tags"
	 * mapped to "".
	 */
	public Map toMap() {
		Map map = new HashMap();
		map.put("build_id", getId());
		map.put("build_brand", getBrand());
		map.put("build_model", getModel());
		map.put("build_host", getHost());
		map.put("build_user", getUser());
		map.put("build_display", getDisplay());
		map.put("build_tags", getTags());
		map.put("build_type", getType());

		return map;
	}

	@Override
	public String toString() {
		// The final line has no trailing newline.
		StringBuilder str = new StringBuilder();
		try {
			str.append("========== BuildInfo : \n");
			str.append("id : ").append(getId()).append("\n");
			str.append("brand : ").append(getBrand()).append("\n");
			str.append("model : ").append(getModel()).append("\n");
			str.append("host : ").append(getHost()).append("\n");
			str.append("user : ").append(getUser()).append("\n");
			str.append("display : ").append(getDisplay()).append("\n");
			str.append("tags : ").append(getTags()).append("\n");
			str.append("type : ").append(getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str.toString();
	}
}

package com.igaworks.ssp.common.model;

import java.util.ArrayList;

/**
 * Holds the fields of one ad; most strings start empty, while iconUrl, subtitle, landingUrl,
 * trackingUrl and imageUrl start null.
 */
public class AdInfo {
	private boolean loaded = false;
	private String clickUrl = "";
	/**
	 * Starts at 1, not 0, until setRefreshInterval sets it.
	 */
	private int refreshInterval = 1;
	private int duration;
	private int height;
	private String iconUrl;
	private String impressionUrl = "";
	private boolean fullscreen = false;
	private boolean expanded = false;
	private ArrayList<String> tags;
	private ArrayList<String> keywords;
	
	private String adId = "";
	private String message = "";
	
	private long timestamp = 0;
	private String description = "";
	private boolean enabled = false;
	private String thumbnail = "";
	private String subtitle;
	private String landingUrl;
	private String trackingUrl;
	private boolean visible = false;
	private String title = "";
	private String body = "";
	private String actionText = "";
	private int width;
	private int priority = 0;
	private int displayLimit = 0;
	private boolean autoPlay = false;
	private int sequence = 0;
	private int weight = 0;
	
	private boolean skippable = false;
	private String videoUrl = "";
	private String deepLink = "";
	private String imageUrl;
	private ArrayList<String> urls;
	/**
	 * Null until setDetails is called.
	 */
	private ArrayList<StatusInfo> details;

	/**
	 * @return the impressionUrl
	 */
	public String getImpressionUrl() {
		return impressionUrl;
	}

	/**
	 * @param fullscreen the fullscreen to set
	 */
	public void setFullscreen(int fullscreen) {
		// Any nonzero int counts as true, so 2 or -1 also turn fullscreen on.
		this.fullscreen = fullscreen != 0;
	}

	/**
	 * @param impressionUrl the impressionUrl to set
	 */
	public void setImpressionUrl(String impressionUrl) {
		
		// No null check, so a null here replaces the empty-string default and getImpressionUrl
		// then returns null.
		this.impressionUrl = impressionUrl;
	}
	
	/**
	 * @param tags the tags to set
	 */
	public void setTags(ArrayList<String> tags) {
		// Keeps the caller's list itself, not a copy.
		this.tags = tags;
	}

	/**
	 * @param expanded the expanded to set
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * @return the tags
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	
	/**
	 * @return the fullscreen
	 */
	public boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * @param visible the visible to set
	 */
	public void setVisible(int visible) {
		// Maps the int flag to a boolean: 0 is false and any other value is true.
		this.visible = visible != 0;
	}

	/**
	 * @param thumbnail the thumbnail to set
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * @param details the details to set
	 */
	public void setDetails(ArrayList<StatusInfo> details) {
		// Keeps the caller's list of StatusInfo entries itself, not a copy.
		this.details = details;
	}

	/**
	 * @param loaded the loaded to set
	 */
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return the expanded
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * @return the thumbnail
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @param body the body to set
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @param urls the urls to set
	 */
	public void setUrls(ArrayList<String> urls) {
		// Keeps the caller's list itself, not a copy.
		this.urls = urls;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * @param timestamp the timestamp to set
	 */
	public void setTimestamp(long timestamp) {
		// Stored as given with no unit conversion; it stays 0 until set.
		this.timestamp = timestamp;
	}

	/**
	 * @param keywords the keywords to set
	 */
	public void setKeywords(ArrayList<String> keywords) {
		this.keywords = keywords;
	}

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param displayLimit the displayLimit to set
	 */
	public void setDisplayLimit(int displayLimit) {
		this.displayLimit = displayLimit;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(int enabled) {
		// Maps the int flag to a boolean: 0 is false and any other value is true.
		this.enabled = enabled != 0;
	}

	/**
	 * @param autoPlay the autoPlay to set
	 */
	public void setAutoPlay(int autoPlay) {
		// Maps the int flag to a boolean: 0 is false and any other value is true.
		this.autoPlay = autoPlay != 0;
	}

	/**
	 * @return the actionText
	 */
	public String getActionText() {
		return actionText;
	}

	/**
	 * @param actionText the actionText to set
	 */
	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return the keywords
	 */
	public ArrayList<String> getKeywords() {
		return keywords;
	}

	/**
	 * @param priority the priority to set
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * @return the details
	 */
	public ArrayList<StatusInfo> getDetails() {
		return details;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		// Can return null, because imageUrl has no default, unlike thumbnail or videoUrl.
		return imageUrl;
	}

	/**
	 * @param imageUrl the imageUrl to set
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @param weight the weight to set
	 */
	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * @return the urls
	 */
	public ArrayList<String> getUrls() {
		return urls;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @return the adId
	 */
	public String getAdId() {
		return adId;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param refreshInterval the refreshInterval to set
	 */
	public void setRefreshInterval(int refreshInterval) {
		// Accepts any int, including 0 or a negative value, with no check.
		this.refreshInterval = refreshInterval;
	}

	/**
	 * @return the refreshInterval
	 */
	public int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * @return the loaded
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * @return the clickUrl
	 */
	public String getClickUrl() {
		return clickUrl;
	}
	
	/**
	 * @param iconUrl the iconUrl to set
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	/**
	 * @return the iconUrl
	 */
	public String getIconUrl() {
		// Can return null, because iconUrl has no default.
		return iconUrl;
	}
	
	/**
	 * @param clickUrl the clickUrl to set
	 */
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	/**
	 * @param landingUrl the landingUrl to set
	 */
	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}
	/**
	 * @param adId the adId to set
	 */
	public void setAdId(String adId) {
		this.adId = adId;
	}
	
	/**
	 * @param skippable the skippable to set
	 */
	public void setSkippable(int skippable) {
		// Maps the int flag to a boolean: 0 is false and any other value is true.
		this.skippable = skippable != 0;
	}
	/**
	 * @param trackingUrl the trackingUrl to set
	 */
	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}
	
	/**
	 * @return the deepLink
	 */
	public String getDeepLink() {
		// Returns an empty string until setDeepLink is called, unless null was set.
		return deepLink;
	}

	/**
	 * @return the autoPlay
	 */
	public boolean isAutoPlay() {
		return autoPlay;
	}
	
	/**
	 * @param deepLink the deepLink to set
	 */
	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}
	
	/**
	 * @return the skippable
	 */
	public boolean isSkippable() {
		return skippable;
	}
	/**
	 * @param videoUrl the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
}

package com.eltetec.offerwall.model;

import java.io.Serializable;

/**
 * A plain serializable record of one offerwall entry. Because it is Serializable, renaming or
 * retyping fields breaks any stored or passed serialized forms.
 */
public class OfferwallInfo implements Serializable{

	private String offerwallId;
	private String title;
	private String subtitle;
	/**
	 * totalCount and rewardAmount default to 0, and cps and ticket default to false, when
	 * the server leaves them unset.
	 */
	private int totalCount;
	private String description;
	private String imageUrl;
	private String linkUrl;
	private String iconUrl;
	private String packageName;
	private String category;
	private int rewardAmount;
	private String tryFlag;
	private String targetOkPackage;
	private String targetNoPackage;
	private boolean cps;
	private boolean ticket;

	/**
	 * Only notice, guide, terms and warning default to empty strings. Every other String field
	 * stays null until set, so readers must handle null for those.
	 */
	private String notice = "";
	private String guide = "";
	private String terms = "";
	private String reward;
	private String warning = "";
	private String thumbnail;
	private String banner;
	private String footer;
	private String help;

	public void setOfferwallId(String offerwallId) {
		this.offerwallId = offerwallId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRewardAmount(int rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public void setTryFlag(String tryFlag) {
		this.tryFlag = tryFlag;
	}

	public void setTargetOkPackage(String targetOkPackage) {
		this.targetOkPackage = targetOkPackage;
	}

	public void setTargetNoPackage(String targetNoPackage) {
		this.targetNoPackage = targetNoPackage;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setGuide(String guide) {
		this.guide = guide;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	public void setCps(boolean cps) {
		this.cps = cps;
	}

	public void setTicket(boolean ticket) {
		this.ticket = ticket;
	}

	public String getOfferwallId() {
		return offerwallId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getCategory() {
		return category;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}

	public String getTryFlag() {
		return tryFlag;
	}

	public String getTargetOkPackage() {
		return targetOkPackage;
	}

	public String getTargetNoPackage() {
		return targetNoPackage;
	}

	public String getNotice() {
		return notice;
	}

	public String getGuide() {
		return guide;
	}

	public String getTerms() {
		return terms;
	}

	public String getReward() {
		return reward;
	}

	public String getWarning() {
		return warning;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getBanner() {
		return banner;
	}

	public String getFooter() {
		return footer;
	}

	public String getHelp() {
		return help;
	}

	public boolean isCps() {
		return cps;
	}

	public boolean isTicket() {
		return ticket;
	}
}

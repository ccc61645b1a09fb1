/*
 * Holds one offer's data as plain fields, with a setter and a getter for each and no other logic.
 * Being Serializable, it can be written with standard Java serialization, for example as an Intent
 * extra.
 */
package com.eltetec.offerwall.model;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, Java derives one from the class shape. Adding or removing a
 * field makes previously serialized instances unreadable.
 */
public class OfferwallInfo implements Serializable{

	/**
	 * Nothing here checks that this id is non-null or unique.
	 */
	private String offerwallId;
	private String adType;
	private String subtitle;
	/**
	 * categoryCode and rewardAmount default to 0, and cps and ticket default to false, when
	 * the server leaves them unset.
	 */
	private int categoryCode;
	private String appIconUrl;
	private String appName;
	private String contextText;
	private String actionPlan;
	private String packageName;
	private String coin;
	private int rewardAmount;
	private String tryFlag;
	private String targetOkPackage;
	private String targetNoPackage;
	private boolean cps;
	private boolean ticket;

	/**
	 * Only listImageUrl, viewImageUrl, terms and warning default to empty strings. Every other
	 * String field stays null until set, so readers must handle null for those.
	 */
	private String listImageUrl = "";
	private String viewImageUrl = "";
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

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Any int is stored without a range check. Because 0 is also the unset default, an explicit
	 * code 0 cannot be told apart from a missing one.
	 */
	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setContextText(String contextText) {
		this.contextText = contextText;
	}

	public void setActionPlan(String actionPlan) {
		this.actionPlan = actionPlan;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	/**
	 * Negative amounts are accepted as given, and 0 is again indistinguishable from unset.
	 */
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

	/**
	 * Setters accept null, so setListImageUrl(null) replaces the "" default. Once a setter has
	 * run, even these four fields can be null.
	 */
	public void setListImageUrl(String listImageUrl) {
		this.listImageUrl = listImageUrl;
	}

	public void setViewImageUrl(String viewImageUrl) {
		this.viewImageUrl = viewImageUrl;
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

	/**
	 * As with the other booleans, an explicit false looks the same as never being set.
	 */
	public void setCps(boolean cps) {
		this.cps = cps;
	}

	public void setTicket(boolean ticket) {
		this.ticket = ticket;
	}

	/**
	 * Getters return the stored values as they are, with no defaults applied, so a null set
	 * earlier comes back as null.
	 */
	public String getOfferwallId() {
		return offerwallId;
	}

	public String getAdType() {
		return adType;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public String getAppIconUrl() {
		return appIconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getContextText() {
		return contextText;
	}

	public String getActionPlan() {
		return actionPlan;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getCoin() {
		return coin;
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

	public String getListImageUrl() {
		return listImageUrl;
	}

	public String getViewImageUrl() {
		return viewImageUrl;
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

	/**
	 * The is-prefixed getters follow the JavaBean convention, so bean-based tools see these
	 * properties as cps and ticket.
	 */
	public boolean isCps() {
		return cps;
	}

	public boolean isTicket() {
		return ticket;
	}
}

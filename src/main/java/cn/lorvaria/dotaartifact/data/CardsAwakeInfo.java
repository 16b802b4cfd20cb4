/*
 * Holds one card's awakening data, keyed by an int cardId, together with a description and several
 * image addresses. Each field has a plain getter and setter with no checks, and cardId defaults to
 * 0 until it is set.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 英雄卡牌的觉醒属性类
 *
 */
public class CardsAwakeInfo {
	private int cardId;//卡牌id
	private String description;//觉醒的描述
	private String heroScreen;//觉醒的主图
	private String skillIconUrl;//技能图标
	private String itemIconUrl;//装备图标
	private String heroIconUrl;//头像截图
	private String Url;//原图地址
	
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getHeroScreen() {
		return heroScreen;
	}
	public void setHeroScreen(String heroScreen) {
		this.heroScreen = heroScreen;
	}
	public String getHeroIconUrl() {
		return heroIconUrl;
	}
	public void setHeroIconUrl(String heroIconUrl) {
		this.heroIconUrl = heroIconUrl;
	}
	public String getSkillIconUrl() {
		return skillIconUrl;
	}
	public void setSkillIconUrl(String skillIconUrl) {
		this.skillIconUrl = skillIconUrl;
	}
	public String getItemIconUrl() {
		return itemIconUrl;
	}
	public void setItemIconUrl(String itemIconUrl) {
		this.itemIconUrl = itemIconUrl;
	}
	public String getUrl() {
		return Url;
	}
	/**
	 * Url is capitalized, so the parameter url is a separate variable and the assignment reaches
	 * the field without this.
	 */
	public void setUrl(String url) {
		Url = url;
	}
}

/*
 * Mutable bean for one skill of a hero card, filled through setters. Its name, description, icon
 * path, awakened flag, recommendation text and display slot can be read back. The ids, the rec
 * value and the recommendation order are set but have no getters.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 英雄卡牌的技能
 *
 */
public class CardsSkillInfo {
	private int id;
	private int cardId;//卡牌id
	private int awake;//0 普通技能，1 觉醒技能
	private String name;//技能名
	private String description;//技能描述
	/**
	 * A relative path like the other icons here, so a caller must add a host before loading it.
	 */
	private String icon_url;//图标，相对地址
	private int rec;//推荐
	private String recStr;//推荐说明
	private int recOrder;//推荐顺序
	private int displayOrder;//显示位置 1 到 11

	public void setId(int id) {
		this.id = id;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public int getAwake() {
		return awake;
	}
	public void setAwake(int awake) {
		this.awake = awake;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public void setRec(int rec) {
		this.rec = rec;
	}
	public String getRecStr() {
		return recStr;
	}
	public void setRecStr(String recStr) {
		this.recStr = recStr;
	}
	public void setRecOrder(int recOrder) {
		this.recOrder = recOrder;
	}
	public int getDisplayOrder() {
		return displayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}
}

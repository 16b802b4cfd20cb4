/*
 * One row of the strongest-heroes list: a list title, an optional linked article, four description
 * texts and the card shown with its name and relative icon. Getters and setters let it be filled
 * field by field; only id and cardId are write-only.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 最强英雄榜的一行
 *
 */
public class StrongHero {
	private int id;
	private String name;//榜单标题
	/**
	 * Both "0" and "" mean no article, so a link check must test both values, and also null when
	 * the field was never set.
	 */
	private String aid;//文章id，"0"或""为没有文章
	private String description1;//介绍
	private String description2;
	private String description3;
	private String description4;
	private int cardId;//卡牌id
	private String title;//卡牌名
	private String icon;//卡牌图标，相对地址

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getDescription1() {
		return description1;
	}
	public void setDescription1(String description1) {
		this.description1 = description1;
	}
	public String getDescription2() {
		return description2;
	}
	public void setDescription2(String description2) {
		this.description2 = description2;
	}
	public String getDescription3() {
		return description3;
	}
	public void setDescription3(String description3) {
		this.description3 = description3;
	}
	public String getDescription4() {
		return description4;
	}
	public void setDescription4(String description4) {
		this.description4 = description4;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}

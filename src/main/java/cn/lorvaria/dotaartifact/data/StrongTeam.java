/*
 * One row of the strongest-team list: a team name, an optional linked article, four description
 * texts and the team's cards as icon entries. The list is stored as given, not copied, so later
 * changes the caller makes to it show through getIconList.
 */
package cn.lorvaria.dotaartifact.data;

import java.util.List;

/**
 * 最强阵容榜的一行
 *
 */
public class StrongTeam {
	private int id;
	private String title;//阵容名
	private String aid;//文章id，"0"或""为没有文章
	private String description1;//介绍
	private String description2;
	private String description3;
	private String description4;
	/**
	 * Each entry is a hero card when its cardId is above zero and an item otherwise, with its own
	 * display slot.
	 */
	private List<CardsEvoItemInfo> iconList;//阵容里的卡牌

	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public List<CardsEvoItemInfo> getIconList() {
		return iconList;
	}
	public void setIconList(List<CardsEvoItemInfo> iconList) {
		this.iconList = iconList;
	}
}

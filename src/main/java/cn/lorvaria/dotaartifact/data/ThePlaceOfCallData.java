/*
 * One cell of a summon result: a hero card or an item, with its name, both ids, item type and
 * colour, and a relative icon path. Every field has a getter and a setter.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 召唤结果的一格：英雄或装备
 *
 */
public class ThePlaceOfCallData {
	private String name;//名字
	/**
	 * A value above zero marks a hero; otherwise itemid, type and colour describe the item.
	 */
	private int cardid;//卡牌id，大于0时为英雄
	private int itemid;//装备id
	private int type;//装备类型
	private int color;//装备品质
	private String url;//图标，相对地址

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getCardid() {
		return cardid;
	}
	public void setCardid(int cardid) {
		this.cardid = cardid;
	}
	public int getItemid() {
		return itemid;
	}
	public void setItemid(int itemid) {
		this.itemid = itemid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

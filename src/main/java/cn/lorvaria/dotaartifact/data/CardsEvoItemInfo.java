/*
 * Mutable bean for one icon in the card and item views, filled field by field through setters. It
 * holds a hero card when cardId is above zero and an item otherwise, together with the item's
 * type, colour and display slot. Name, upgrade text and enchant can be set but have no getter.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 卡牌或装备的图标：进阶装备、可合成、合成材料、使用英雄、阵容卡牌
 *
 */
public class CardsEvoItemInfo {
	private int id;//装备id
	private int cardId;//卡牌id，大于0时为英雄
	private String cardName;//名字
	private String cardIcon;//图标，相对地址
	private int itemId;//进阶装备id
	private String evoStr;//进阶品质，如 蓝色+1
	/**
	 * Example: display 3 places the icon in the third slot, while 0 leaves it at its position in
	 * the list.
	 */
	private int display;//位置 1 到 6，0 为按顺序
	private int comEnchant;//附魔
	private int itemType;//装备类型
	private int itemColor;//装备品质

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCardIcon() {
		return cardIcon;
	}
	public void setCardIcon(String cardIcon) {
		this.cardIcon = cardIcon;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public void setEvoStr(String evoStr) {
		this.evoStr = evoStr;
	}
	public int getDisplay() {
		return display;
	}
	public void setDisplay(int display) {
		this.display = display;
	}
	public void setComEnchant(int comEnchant) {
		this.comEnchant = comEnchant;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public int getItemColor() {
		return itemColor;
	}
	public void setItemColor(int itemColor) {
		this.itemColor = itemColor;
	}
}

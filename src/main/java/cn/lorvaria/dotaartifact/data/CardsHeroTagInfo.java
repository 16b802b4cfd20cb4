/*
 * Links one card to one hero tag by id; every field can only be written, through setters.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 卡牌与英雄标签的对应
 *
 */
public class CardsHeroTagInfo {
	private int id;
	private int cardId;//卡牌id
	private int heroTagId;//标签id

	public void setId(int id) {
		this.id = id;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public void setHeroTagId(int heroTagId) {
		this.heroTagId = heroTagId;
	}
}

/*
 * Links a dropped card to a stage by id. Only the stage id has a getter, so the card id can be set
 * but not read back.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 关卡掉落的卡牌
 *
 */
public class PassCard {
	private int id;
	private int card_id;//卡牌id
	private int pass_id;//关卡id

	public void setId(int id) {
		this.id = id;
	}
	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}
	public int getPass_id() {
		return pass_id;
	}
	public void setPass_id(int pass_id) {
		this.pass_id = pass_id;
	}
}

/*
 * Links a dropped item to a stage by id. Only the stage id has a getter, so the item id can be set
 * but not read back.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 关卡掉落的装备
 *
 */
public class PassItem {
	private int id;
	private int item_id;//装备id
	private int pass_id;//关卡id

	public void setId(int id) {
		this.id = id;
	}
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	public int getPass_id() {
		return pass_id;
	}
	public void setPass_id(int pass_id) {
		this.pass_id = pass_id;
	}
}

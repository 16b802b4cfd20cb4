/*
 * One material row of an item recipe, holding the material's id in subId beside gamedogdbId. The
 * fields are only set and cannot be read back.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 装备合成：一个材料
 *
 */
public class ItemComposeInfo {
	private int id;
	private int gamedogdbId;
	private int subId;//材料装备id

	public void setId(int id) {
		this.id = id;
	}
	public void setGamedogdbId(int gamedogdbId) {
		this.gamedogdbId = gamedogdbId;
	}
	public void setSubId(int subId) {
		this.subId = subId;
	}
}

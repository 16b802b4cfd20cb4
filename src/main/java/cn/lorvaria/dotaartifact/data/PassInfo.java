/*
 * Mutable bean for one stage: its name, instance id, stamina cost, experience and gold rewards,
 * type and icon. Every field is only written through setters, and none can be read back.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 关卡
 *
 */
public class PassInfo {
	private int id;
	private String name;//关卡名
	private int instanceid;//副本id
	private int costcon;//消耗体力
	private int getexp;//获得经验
	private int getmoney;//获得金币
	private int type;//类型
	private String icon;//图标

	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setInstanceid(int instanceid) {
		this.instanceid = instanceid;
	}
	public void setCostcon(int costcon) {
		this.costcon = costcon;
	}
	public void setGetexp(int getexp) {
		this.getexp = getexp;
	}
	public void setGetmoney(int getmoney) {
		this.getmoney = getmoney;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}

/*
 * Mutable bean for one item, filled through setters. The grid adapter reads its name and relative
 * icon path, and getters also expose effects, price, type, colour, grade and enchant. The
 * description is the only field without a getter.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 装备
 *
 */
public class ItemInfo {
	private int id;//装备id
	private String name;//名字
	private String icon;//图标，相对地址
	private String description;//描述
	/**
	 * Example: effect "A、B" with enchant "x、y" pairs A with x and B with y, so splitting both on 、
	 * must give lists whose entries line up by position.
	 */
	private String effect;//效果，以、分隔
	private int price;//售价
	private int type;//类型：1 零件，2 合成品，3 消耗品，4 卷轴
	private int color;//品质：1 白，2 绿，3 蓝，4 紫，5 橙
	private int mingrade;//装备等级
	private String enchant;//附魔加成，以、分隔，与效果一一对应

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getEffect() {
		return effect;
	}
	public void setEffect(String effect) {
		this.effect = effect;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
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
	public int getMingrade() {
		return mingrade;
	}
	public void setMingrade(int mingrade) {
		this.mingrade = mingrade;
	}
	public String getEnchant() {
		return enchant;
	}
	public void setEnchant(String enchant) {
		this.enchant = enchant;
	}
}

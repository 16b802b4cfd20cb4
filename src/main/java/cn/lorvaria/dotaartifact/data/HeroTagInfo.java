/*
 * Mutable bean for one hero tag with its unique string, name, icon address and description. Every
 * field is only written, through setters, and none can be read back.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 英雄标签
 *
 */
public class HeroTagInfo {
	private int id;
	private String uniqueStr;//标识
	private String name;//名字
	private String iconUrl;//图标
	private String description;//描述

	public void setId(int id) {
		this.id = id;
	}
	public void setUniqueStr(String uniqueStr) {
		this.uniqueStr = uniqueStr;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}

/*
 * One row of the article lists (guides, news and videos), built either empty or with all six
 * fields. It has no setters, so the empty form keeps every field null. Callers can read its id,
 * short title, publish time and thumbnail address.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 文章列表的一条：攻略、资讯、视频
 *
 */
public class NewsRaiders {
	private String aid;//文章id
	private String title;//标题
	private String shortTitle;//短标题，列表里显示
	private String description;//摘要
	private String pubdate;//发布时间
	private String litpic;//缩略图地址

	public NewsRaiders() {
	}

	public NewsRaiders(String aid, String title, String shortTitle, String description, String pubdate, String litpic) {
		this.aid = aid;
		this.title = title;
		this.shortTitle = shortTitle;
		this.description = description;
		this.pubdate = pubdate;
		this.litpic = litpic;
	}

	public String getAid() {
		return aid;
	}
	public String getShortTitle() {
		return shortTitle;
	}
	public String getPubdate() {
		return pubdate;
	}
	public String getLitpic() {
		return litpic;
	}
}

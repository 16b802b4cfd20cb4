/*
 * Holds one home-page banner article. Its fields are set only by the constructor, and the class
 * offers no getters.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 首页推荐图
 *
 */
public class BannerData {
	private String aid;//文章id
	private String title;//标题
	private String description;//摘要
	private String litpic;//图片地址
	private String pubdate;//发布时间

	public BannerData(String aid, String title, String description, String litpic, String pubdate) {
		this.aid = aid;
		this.title = title;
		this.description = description;
		this.litpic = litpic;
		this.pubdate = pubdate;
	}

}

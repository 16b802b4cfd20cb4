/*
 * Mutable header of one article's detail page. Title and publish time have getters, while aid and
 * url are set but cannot be read back through this class.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 文章详情的头部
 *
 */
public class NewsDetailInfo {
	private String aid;//文章id
	private String title;//标题
	private String url;//地址
	private String pubdate;//发布时间

	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPubdate() {
		return pubdate;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
}

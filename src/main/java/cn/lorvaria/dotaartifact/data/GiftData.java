/*
 * Record of one gift pack, also used for an entry in the user's own gifts. Most fields are fixed
 * by the constructor; only the card number and the record id can be changed later, through
 * setters. Only aid, title, both validity dates, status, card number and id can be read back.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * 礼包，也是我的礼包里的一个卡号
 *
 */
public class GiftData {
	private int aid;//礼包id
	private String title;//标题
	private String dateline;//有效期开始
	private String endline;//有效期结束
	private String content;//礼包内容
	private String method;//使用方法
	private String company;//发号厂商
	private int total;//总数
	/**
	 * Example: status 0 offers a code to claim, -2 offers a leftover code, -3 marks the pack
	 * expired, and any other value such as 1 means not yet open.
	 */
	private int status;//状态：0 领号，-2 淘号，-3 过期，其他 未开放
	private int proportion;//剩余百分比
	private String icon;//图标地址
	private String cardNo;//卡号
	private int id;//我的礼包里的记录id

	public GiftData(int aid, String title, String dateline, String endline, String content, String method, String company, int total, int status, int proportion, String icon, String cardNo, int id) {
		this.aid = aid;
		this.title = title;
		this.dateline = dateline;
		this.endline = endline;
		this.content = content;
		this.method = method;
		this.company = company;
		this.total = total;
		this.status = status;
		this.proportion = proportion;
		this.icon = icon;
		this.cardNo = cardNo;
		this.id = id;
	}

	public int getAid() {
		return aid;
	}
	public String getTitle() {
		return title;
	}
	public String getDateline() {
		return dateline;
	}
	public String getEndline() {
		return endline;
	}
	public int getStatus() {
		return status;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}

/*
 * Holds one list entry as plain mutable state: a title, two opposing sides that each carry a
 * content string, a URL and an int count, plus several int ids, a state, two long values ctime and
 * utime, and a theme image string. Values arrive all at once through the constructor and can then
 * be read or replaced one at a time through the getters and setters, none of which check or
 * convert anything.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * equals and hashCode are not overridden, so two entries built from the same values still compare
 * unequal, and collections can tell them apart only by identity.
 */
public class ChanyanListData {
	
	private long ctime;
	private int id;
	private int isvId;
	private String opposeContent;
	private String opposeUrl;
	private String supportUrl;
	/**
	 * Counts are plain ints set from outside; nothing here recomputes them from other fields or
	 * keeps them non-negative.
	 */
	private int opposeCount;
	private int state;
	private String supportContent;
	private int supportCount;
	private String title;
	private int topicId;
	private long utime;
	private String themeImage;
	
	
	
	public String getOpposeUrl() {
		return opposeUrl;
	}
	/**
	 * Any String setter may store null, and the matching getter returns whatever was stored
	 * without substituting a default.
	 */
	public void setOpposeUrl(String opposeUrl) {
		this.opposeUrl = opposeUrl;
	}
	public String getSupportUrl() {
		return supportUrl;
	}
	public void setSupportUrl(String supportUrl) {
		this.supportUrl = supportUrl;
	}
	public String getThemeImage() {
		return themeImage;
	}
	public void setThemeImage(String themeImage) {
		this.themeImage = themeImage;
	}
	/**
	 * This is the only constructor, so every instance needs all fourteen values. Neighbouring
	 * parameters share types: opposeContent, opposeUrl and supportUrl are all Strings, and
	 * opposeCount and state are ints. Passing them in the wrong order still compiles.
	 */
	public ChanyanListData(long ctime, int id, int isvId,
			String opposeContent, String opposeUrl, String supportUrl,
			int opposeCount, int state, String supportContent, int supportCount,
			String title, int topicId, long utime, String themeImage) {
		super();
		this.ctime = ctime;
		this.id = id;
		this.isvId = isvId;
		this.opposeContent = opposeContent;
		this.opposeUrl = opposeUrl;
		this.supportUrl = supportUrl;
		this.opposeCount = opposeCount;
		this.state = state;
		this.supportContent = supportContent;
		this.supportCount = supportCount;
		this.title = title;
		this.topicId = topicId;
		this.utime = utime;
		this.themeImage = themeImage;
	}
	public long getCtime() {
		return ctime;
	}
	public void setCtime(long ctime) {
		this.ctime = ctime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsvId() {
		return isvId;
	}
	public void setIsvId(int isvId) {
		this.isvId = isvId;
	}
	public String getOpposeContent() {
		return opposeContent;
	}
	public void setOpposeContent(String opposeContent) {
		this.opposeContent = opposeContent;
	}
	public int getOpposeCount() {
		return opposeCount;
	}
	public void setOpposeCount(int opposeCount) {
		this.opposeCount = opposeCount;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getSupportContent() {
		return supportContent;
	}
	public void setSupportContent(String supportContent) {
		this.supportContent = supportContent;
	}
	public int getSupportCount() {
		return supportCount;
	}
	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTopicId() {
		return topicId;
	}
	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
	public long getUtime() {
		return utime;
	}
	public void setUtime(long utime) {
		this.utime = utime;
	}
	
	
}

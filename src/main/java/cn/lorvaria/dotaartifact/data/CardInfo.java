/*
 * Plain mutable bean for one hero card. It holds the card's identity and type, its text and
 * images, and four skill slots, each with a name, description, icon, order, a numeric rec value
 * and a rec string. It also holds numeric attributes, audio, keywords, two star values and a
 * source. Every getter and setter only reads or assigns its field, with no checks. The class
 * declares no constructor, so each int starts at 0 and each String at null until it is set.
 */
package cn.lorvaria.dotaartifact.data;

public class CardInfo {
	private int id;
	private int cardtype;
	private String title;
	private String description;
	private String pinyin;
	private String icon;
	private String cover;
	/**
	 * Cover2, AntValue and SourceUrl start with a capital letter, so their setters take a
	 * lowercase parameter of another name and assign the field without this.
	 */
	private String Cover2;
	private int place;
	private String skill1;
	private String skill2;
	private String skill3;
	private String skill4;
	/**
	 * The four skill slots run in parallel: slot n uses skilln, skilln_des, skilln_icon,
	 * skilln_order, skilln_rec and skilln_recstr, so a change to one slot's fields must be
	 * repeated for all four.
	 */
	private String skill1_des;
	private String skill2_des;
	private String skill3_des;
	private String skill4_des;
	private String skill1_icon;
	private String skill2_icon;
	private String skill3_icon;
	private String skill4_icon;
	private int strValue;//力量
	private int intValue;//智力
	private int dexValue;//敏捷
	private int maxHealth;//血量
	private int magValue;//魔法
	private int AntValue;//护甲
	private int acValue;//攻击力
	private int mrValue;//魔抗
	private int crtValue;//移動力
	private int skill1_order;
	private int skill2_order;
	private int skill3_order;
	private int skill4_order;
	private String musicurl;
	/**
	 * musictime is kept as a String and is not parsed or checked here.
	 */
	private String musictime;
	private String keywords;
	/**
	 * recStar and minStar are independent ints; nothing here relates one to the other.
	 */
	private int recStar;
	private int minStar;
	private String skill1_recstr;
	private String skill2_recstr;
	private String skill3_recstr;
	private String skill4_recstr;
	private int skill1_rec;
	private int skill2_rec;
	private int skill3_rec;
	private int skill4_rec;	
	private String SourceUrl;
	private String source;//卡牌的来源，客机、旧卡或者测试服privatebate
	
	/**
	 * getSourceUrl returns SourceUrl, which is a different field from source even though the names
	 * are close.
	 */
	public String getSourceUrl() {
		return SourceUrl;
	}
	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}
	/**
	 * getCover2 and setCover2 touch only Cover2; cover has its own accessors further down.
	 */
	public String getCover2() {
		return Cover2;
	}
	public void setCover2(String cover2) {
		Cover2 = cover2;
	}
	/**
	 * Each skilln_rec accessor handles an int, while the matching skilln_recstr accessors below
	 * handle a String. The two are stored apart and never derived from each other.
	 */
	public int getSkill1_rec() {
		return skill1_rec;
	}
	public void setSkill1_rec(int skill1_rec) {
		this.skill1_rec = skill1_rec;
	}
	public int getSkill2_rec() {
		return skill2_rec;
	}
	public void setSkill2_rec(int skill2_rec) {
		this.skill2_rec = skill2_rec;
	}
	public int getSkill3_rec() {
		return skill3_rec;
	}
	public void setSkill3_rec(int skill3_rec) {
		this.skill3_rec = skill3_rec;
	}
	public int getSkill4_rec() {
		return skill4_rec;
	}
	public void setSkill4_rec(int skill4_rec) {
		this.skill4_rec = skill4_rec;
	}
	public String getSkill1_recstr() {
		return skill1_recstr;
	}
	public void setSkill1_recstr(String skill1_recstr) {
		this.skill1_recstr = skill1_recstr;
	}
	public String getSkill2_recstr() {
		return skill2_recstr;
	}
	public void setSkill2_recstr(String skill2_recstr) {
		this.skill2_recstr = skill2_recstr;
	}
	public String getSkill3_recstr() {
		return skill3_recstr;
	}
	public void setSkill3_recstr(String skill3_recstr) {
		this.skill3_recstr = skill3_recstr;
	}
	public String getSkill4_recstr() {
		return skill4_recstr;
	}
	public void setSkill4_recstr(String skill4_recstr) {
		this.skill4_recstr = skill4_recstr;
	}
	/**
	 * Star values are stored as given, with no range or ordering enforced.
	 */
	public int getMinStar() {
		return minStar;
	}
	public void setMinStar(int minStar) {
		this.minStar = minStar;
	}
	public int getRecStar() {
		return recStar;
	}
	public void setRecStar(int recStar) {
		this.recStar = recStar;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getMusicurl() {
		return musicurl;
	}
	public void setMusicurl(String musicurl) {
		this.musicurl = musicurl;
	}
	public String getMusictime() {
		return musictime;
	}
	public void setMusictime(String musictime) {
		this.musictime = musictime;
	}
	/**
	 * Order values are plain ints per slot, and nothing here checks the four for duplicates.
	 */
	public int getSkill1_order() {
		return skill1_order;
	}
	public void setSkill1_order(int skill1_order) {
		this.skill1_order = skill1_order;
	}
	public int getSkill2_order() {
		return skill2_order;
	}
	public void setSkill2_order(int skill2_order) {
		this.skill2_order = skill2_order;
	}
	public int getSkill3_order() {
		return skill3_order;
	}
	public void setSkill3_order(int skill3_order) {
		this.skill3_order = skill3_order;
	}
	public int getSkill4_order() {
		return skill4_order;
	}
	public void setSkill4_order(int skill4_order) {
		this.skill4_order = skill4_order;
	}
	/**
	 * id defaults to 0, so an unset card and a card with id 0 look the same.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCardtype() {
		return cardtype;
	}
	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	/**
	 * place is a plain int with no range applied here.
	 */
	public int getPlace() {
		return place;
	}
	public void setPlace(int place) {
		this.place = place;
	}
	public String getSkill1() {
		return skill1;
	}
	public void setSkill1(String skill1) {
		this.skill1 = skill1;
	}
	public String getSkill2() {
		return skill2;
	}
	public void setSkill2(String skill2) {
		this.skill2 = skill2;
	}
	public String getSkill3() {
		return skill3;
	}
	public void setSkill3(String skill3) {
		this.skill3 = skill3;
	}
	public String getSkill4() {
		return skill4;
	}
	public void setSkill4(String skill4) {
		this.skill4 = skill4;
	}
	/**
	 * Description accessors follow the same slot numbering as the skill names above them.
	 */
	public String getSkill1_des() {
		return skill1_des;
	}
	public void setSkill1_des(String skill1_des) {
		this.skill1_des = skill1_des;
	}
	public String getSkill2_des() {
		return skill2_des;
	}
	public void setSkill2_des(String skill2_des) {
		this.skill2_des = skill2_des;
	}
	public String getSkill3_des() {
		return skill3_des;
	}
	public void setSkill3_des(String skill3_des) {
		this.skill3_des = skill3_des;
	}
	public String getSkill4_des() {
		return skill4_des;
	}
	public void setSkill4_des(String skill4_des) {
		this.skill4_des = skill4_des;
	}
	public String getSkill1_icon() {
		return skill1_icon;
	}
	public void setSkill1_icon(String skill1_icon) {
		this.skill1_icon = skill1_icon;
	}
	public String getSkill2_icon() {
		return skill2_icon;
	}
	public void setSkill2_icon(String skill2_icon) {
		this.skill2_icon = skill2_icon;
	}
	public String getSkill3_icon() {
		return skill3_icon;
	}
	public void setSkill3_icon(String skill3_icon) {
		this.skill3_icon = skill3_icon;
	}
	public String getSkill4_icon() {
		return skill4_icon;
	}
	public void setSkill4_icon(String skill4_icon) {
		this.skill4_icon = skill4_icon;
	}
	/**
	 * Each attribute accessor stores the int as given, negatives included.
	 */
	public int getStrValue() {
		return strValue;
	}
	public void setStrValue(int strValue) {
		this.strValue = strValue;
	}
	public int getIntValue() {
		return intValue;
	}
	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}
	public int getDexValue() {
		return dexValue;
	}
	public void setDexValue(int dexValue) {
		this.dexValue = dexValue;
	}
	public int getMaxHealth() {
		return maxHealth;
	}
	public void setMaxHealth(int maxHealth) {
		this.maxHealth = maxHealth;
	}
	/**
	 * getAntValue and setAntValue go to the capitalized AntValue field; the lowercase setter
	 * parameter keeps the two names apart.
	 */
	public int getAntValue() {
		return AntValue;
	}
	public void setAntValue(int antValue) {
		AntValue = antValue;
	}
	public int getMagValue() {
		return magValue;
	}
	public void setMagValue(int magValue) {
		this.magValue = magValue;
	}
	public int getAcValue() {
		return acValue;
	}
	public void setAcValue(int acValue) {
		this.acValue = acValue;
	}
	public int getMrValue() {
		return mrValue;
	}
	public void setMrValue(int mrValue) {
		this.mrValue = mrValue;
	}
	public int getCrtValue() {
		return crtValue;
	}
	public void setCrtValue(int crtValue) {
		this.crtValue = crtValue;
	}
	/**
	 * source is a separate field from SourceUrl; setting one leaves the other unchanged.
	 */
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
}

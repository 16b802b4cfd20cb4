/*
 * Serializable bean for one list entry, holding its identity, display text, image and download
 * addresses, version data, size, grade, package name, state, download progress and some flags.
 * Several fields get defaults where they are declared: version "0", size 0, grade 0, state -1 and
 * process 0. The no-arg constructor leaves those defaults in place. The full constructor sets
 * eighteen fields and leaves state, process, type, zts, kas and litpic untouched.
 */
package cn.lorvaria.dotaartifact.data;

import java.io.Serializable;

/**
 * 各个列表所显示的item元素类
 */
public class AppListItemData implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances be read back across builds. Changing it
	 * makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	// 应用id
	private int id;
	// 应用的名字
	private String name;
	// 显示在列表中的介绍
	private String remark;
	// 下载地址
	private String wlink;
	// 图片地址
	private String imageUrl;
	// 应用版本
	private String version = "0";
	// 应用大小
	private float size = 0;
	// 应用分数
	private int grade = 0;
	// 应用包名
	private String packageName;
	// 应用的状态
	private int state = -1;
	private int did;
	// 下载过程
	private long process = 0l;
	private String token;
	private String shorttitle;
	private int classId;
	private String litpic;
	private int zts;
	private int kas;
	private int type;
	private String typename;
	private int versionCode;
	private boolean zt;// 是否开启状态
	private boolean ka;// 是否开服状态
	private String zq;
	
	public String getZq() {
		return zq;
	}

	public void setZq(String zq) {
		this.zq = zq;
	}

	public AppListItemData() {
	}

	/**
	 * The shortName argument is stored in shorttitle, so getShortName and getShorttitle both
	 * return it. state keeps its default of -1 because the constructor never assigns it.
	 */
	public AppListItemData(int id, String name, String shortName,
			String imageUrl, String version, float size, int grade,
			int classId, String token, String packageName, int versionCode,
			boolean zt, boolean ka, String typename, String remark, int did,
			String zq, String wlink) {
		super();
		this.id = id;
		this.name = name;
		this.shorttitle = shortName;
		this.imageUrl = imageUrl;
		this.version = version;
		this.size = size;
		this.grade = grade;
		this.classId = classId;
		this.token = token;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.zt = zt;
		this.ka = ka;
		this.typename = typename;
		this.remark = remark;
		this.did = did;
		this.zq = zq;
		this.wlink = wlink;
	}

	

	public String getWlink() {
		return wlink;
	}

	public void setWlink(String wlink) {
		this.wlink = wlink;
	}

	/**
	 * Plain accessor pair for process with no checks; any long, negative included, is stored as
	 * given.
	 */
	public long getProcess() {
		return process;
	}

	public void setProcess(long process) {
		this.process = process;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getZts() {
		return zts;
	}

	public void setZts(int zts) {
		this.zts = zts;
	}

	public int getKas() {
		return kas;
	}

	public void setKas(int kas) {
		this.kas = kas;
	}

	public String getShorttitle() {
		return shorttitle;
	}

	public void setShorttitle(String shorttitle) {
		this.shorttitle = shorttitle;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public boolean isZt() {
		return zt;
	}

	public void setZt(boolean zt) {
		this.zt = zt;
	}

	public boolean isKa() {
		return ka;
	}

	public void setKa(boolean ka) {
		this.ka = ka;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * getShortName returns the same field as getShorttitle, and setShortName writes the same field
	 * as setShorttitle.
	 */
	public String getShortName() {
		return shorttitle;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * getVerionCode and setVerionCode read and write versionCode, the same field as getVersionCode
	 * and setVersionCode, so a change through one pair shows through the other.
	 */
	public int getVerionCode() {
		return versionCode;
	}

	public void setVerionCode(int verionCode) {
		this.versionCode = verionCode;
	}

	public void setShortName(String shortName) {
		this.shorttitle = shortName;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * size is a float that starts at 0 and is never rounded or checked here.
	 */
	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLitpic() {
		return litpic;
	}

	public void setLitpic(String litpic) {
		this.litpic = litpic;
	}

	/**
	 * state starts at -1 and changes only through setState, so -1 stays until a caller sets it.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * getZT and isZt return the same zt field. getKA and isKa likewise share ka, and each setter
	 * pair writes the same field.
	 */
	public boolean getZT() {
		return zt;
	}

	public void setZT(boolean zt) {
		this.zt = zt;
	}

	public boolean getKA() {
		return ka;
	}

	public void setKA(boolean ka) {
		this.ka = ka;
	}
}

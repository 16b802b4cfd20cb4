/*
 * Holds an id, a card_id, a star value and a long run of named int values as one flat, mutable
 * record. Apart from those three, every value comes as a pair: a base field and a companion with
 * the _fm suffix, stored and read independently, so nothing ties one half of a pair to the other.
 * No constructor is declared, so instances start from the implicit no-argument constructor with
 * every field at 0 and are then filled through the setters, which accept any int without checks.
 */
package cn.lorvaria.dotaartifact.data;

/**
 * The accessor names keep the underscores of the fields, for example getCard_id and setZdsmzh_fm,
 * so JavaBeans introspection reports property names such as card_id and zdsmzh_fm; renaming a
 * field or accessor changes that name for any code that maps properties by name.
 */
public class MetaInfo {
	private int id;
	/**
	 * card_id is held apart from id; the class does not relate the two, and nothing stops several
	 * instances from sharing a card_id.
	 */
	private int card_id;
	private int star;
	private int zdsmzh;
	/**
	 * A field at 0 cannot be told apart from one that was never set, so a caller that needs to
	 * know whether a _fm value was supplied has to track that outside this class.
	 */
	private int zdsmzh_fm;
	private int wlgjl;
	private int wlgjl_fm;
	private int mfqd;
	private int mfqd_fm;
	private int wlhj;
	private int wlhj_fm;
	private int mfkx;
	private int mfkx_fm;
	private int wlbj;
	private int wlbj_fm;
	private int mfbj;
	private int mfbj_fm;
	private int shmhf;
	private int shmhf_fm;
	private int nlhf;
	private int nlhf_fm;
	private int shb;// 生命转换百分比
	private int shb_fm;
	private int chtwlhj;// 触发后移动护甲
	private int chtwlhj_fm;
	private int hshmfkx;// 回生魔免伤最高上限
	private int hshmfkx_fm;
	private int xxdj;// 吸血叠加
	private int xxdj_fm;
	private int nlxhjd;// 能量消耗减低
	private int nlxhjd_fm;
	private int zljnxgtg;// 智力技能效果提高
	private int zljnxgtg_fm;
	private int hit;// 命中率
	private int hit_fm;
	private int skill;// 技能命中
	private int skill_fm;
	private int dkchmjl;// 打开宝箱的概率
	private int dkchmjl_fm;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCard_id() {
		return card_id;
	}

	public void setCard_id(int card_id) {
		this.card_id = card_id;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	/**
	 * The accessors for zdsmzh_fm come before those for zdsmzh, unlike the later pairs; the order
	 * has no effect on behaviour.
	 */
	public int getZdsmzh_fm() {
		return zdsmzh_fm;
	}

	public void setZdsmzh_fm(int zdsmzh_fm) {
		this.zdsmzh_fm = zdsmzh_fm;
	}

	public int getZdsmzh() {
		return zdsmzh;
	}

	public void setZdsmzh(int zdsmzh) {
		this.zdsmzh = zdsmzh;
	}

	public int getWlgjl() {
		return wlgjl;
	}

	public void setWlgjl(int wlgjl) {
		this.wlgjl = wlgjl;
	}

	public int getWlgjl_fm() {
		return wlgjl_fm;
	}

	public void setWlgjl_fm(int wlgjl_fm) {
		this.wlgjl_fm = wlgjl_fm;
	}

	public int getMfqd() {
		return mfqd;
	}

	public void setMfqd(int mfqd) {
		this.mfqd = mfqd;
	}

	public int getMfqd_fm() {
		return mfqd_fm;
	}

	public void setMfqd_fm(int mfqd_fm) {
		this.mfqd_fm = mfqd_fm;
	}

	public int getWlhj() {
		return wlhj;
	}

	public void setWlhj(int wlhj) {
		this.wlhj = wlhj;
	}

	public int getWlhj_fm() {
		return wlhj_fm;
	}

	public void setWlhj_fm(int wlhj_fm) {
		this.wlhj_fm = wlhj_fm;
	}

	public int getMfkx() {
		return mfkx;
	}

	public void setMfkx(int mfkx) {
		this.mfkx = mfkx;
	}

	public int getMfkx_fm() {
		return mfkx_fm;
	}

	public void setMfkx_fm(int mfkx_fm) {
		this.mfkx_fm = mfkx_fm;
	}

	public int getWlbj() {
		return wlbj;
	}

	public void setWlbj(int wlbj) {
		this.wlbj = wlbj;
	}

	public int getWlbj_fm() {
		return wlbj_fm;
	}

	public void setWlbj_fm(int wlbj_fm) {
		this.wlbj_fm = wlbj_fm;
	}

	public int getMfbj() {
		return mfbj;
	}

	public void setMfbj(int mfbj) {
		this.mfbj = mfbj;
	}

	public int getMfbj_fm() {
		return mfbj_fm;
	}

	public void setMfbj_fm(int mfbj_fm) {
		this.mfbj_fm = mfbj_fm;
	}

	public int getShmhf() {
		return shmhf;
	}

	public void setShmhf(int shmhf) {
		this.shmhf = shmhf;
	}

	public int getShmhf_fm() {
		return shmhf_fm;
	}

	public void setShmhf_fm(int shmhf_fm) {
		this.shmhf_fm = shmhf_fm;
	}

	public int getNlhf() {
		return nlhf;
	}

	public void setNlhf(int nlhf) {
		this.nlhf = nlhf;
	}

	public int getNlhf_fm() {
		return nlhf_fm;
	}

	public void setNlhf_fm(int nlhf_fm) {
		this.nlhf_fm = nlhf_fm;
	}

	public int getShb() {
		return shb;
	}

	public void setShb(int shb) {
		this.shb = shb;
	}

	public int getShb_fm() {
		return shb_fm;
	}

	public void setShb_fm(int shb_fm) {
		this.shb_fm = shb_fm;
	}

	public int getChtwlhj() {
		return chtwlhj;
	}

	public void setChtwlhj(int chtwlhj) {
		this.chtwlhj = chtwlhj;
	}

	public int getChtwlhj_fm() {
		return chtwlhj_fm;
	}

	public void setChtwlhj_fm(int chtwlhj_fm) {
		this.chtwlhj_fm = chtwlhj_fm;
	}

	public int getHshmfkx() {
		return hshmfkx;
	}

	public void setHshmfkx(int hshmfkx) {
		this.hshmfkx = hshmfkx;
	}

	public int getHshmfkx_fm() {
		return hshmfkx_fm;
	}

	public void setHshmfkx_fm(int hshmfkx_fm) {
		this.hshmfkx_fm = hshmfkx_fm;
	}

	public int getXxdj() {
		return xxdj;
	}

	public void setXxdj(int xxdj) {
		this.xxdj = xxdj;
	}

	public int getXxdj_fm() {
		return xxdj_fm;
	}

	public void setXxdj_fm(int xxdj_fm) {
		this.xxdj_fm = xxdj_fm;
	}

	public int getNlxhjd() {
		return nlxhjd;
	}

	public void setNlxhjd(int nlxhjd) {
		this.nlxhjd = nlxhjd;
	}

	public int getNlxhjd_fm() {
		return nlxhjd_fm;
	}

	public void setNlxhjd_fm(int nlxhjd_fm) {
		this.nlxhjd_fm = nlxhjd_fm;
	}

	public int getZljnxgtg() {
		return zljnxgtg;
	}

	public void setZljnxgtg(int zljnxgtg) {
		this.zljnxgtg = zljnxgtg;
	}

	public int getZljnxgtg_fm() {
		return zljnxgtg_fm;
	}

	public void setZljnxgtg_fm(int zljnxgtg_fm) {
		this.zljnxgtg_fm = zljnxgtg_fm;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getHit_fm() {
		return hit_fm;
	}

	public void setHit_fm(int hit_fm) {
		this.hit_fm = hit_fm;
	}

	public int getSkill() {
		return skill;
	}

	public void setSkill(int skill) {
		this.skill = skill;
	}

	public int getSkill_fm() {
		return skill_fm;
	}

	public void setSkill_fm(int skill_fm) {
		this.skill_fm = skill_fm;
	}

	public int getDkchmjl() {
		return dkchmjl;
	}

	public void setDkchmjl(int dkchmjl) {
		this.dkchmjl = dkchmjl;
	}

	/**
	 * dkchmjl_fm closes the list of pairs; adding a new pair means adding both fields and all four
	 * accessors, since no shared code iterates over them.
	 */
	public int getDkchmjl_fm() {
		return dkchmjl_fm;
	}

	public void setDkchmjl_fm(int dkchmjl_fm) {
		this.dkchmjl_fm = dkchmjl_fm;
	}

}

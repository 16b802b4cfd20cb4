/*
 * Shows the attribute tab for the hero held in HeroDetailPage.info: the header (icon, star grade,
 * row position, attribute type, source), a table of twelve combat stats, and up to twelve skill
 * blocks. onCreateView inflates the layout, captures the hero and the SqliteDao singleton, then
 * fills the three sections in order, with the stats and skills read from the database by the
 * hero's id. On devices at API 14 or above, the hero icon and the first four skill icons get a 500
 * ms scale animation. onResume and onPause bracket the screen as an analytics page named
 * "HeroAttribute".
 */
package cn.lorvaria.dotaartifact.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.HeroComperPage;
import cn.lorvaria.dotaartifact.HeroDetailPage;
import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.data.CardsSkillInfo;
import cn.lorvaria.dotaartifact.data.MetaInfo;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HeroAttribute extends Fragment {

	private SqliteDao dao;
	private View view;
	/**
	 * Snapshot of the static HeroDetailPage.info taken when the view is created. That field must
	 * already be set before this fragment builds its view, or every init method fails on a null
	 * card.
	 */
	private CardInfo infocard;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.heroattribute, null);
		infocard = HeroDetailPage.info;
		dao = SqliteDao.getInstance(getActivity());
		initFirstView();
		initSecondView();
		initThirdView();
		return view;
	}
	
	
	
	/**
	 * Fills the header from infocard alone, with no database access. The hero icon is fetched
	 * through the shared image cache.
	 */
	private void initFirstView(){
		ImageView icon = (ImageView) this.view.findViewById(R.id.hero_icon);
		// SwitchAnimationUtil is only used from API 14 (ICE_CREAM_SANDWICH) up; on older devices
		// the icon just appears without animation.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			SwitchAnimationUtil switchAnimationUtil=new SwitchAnimationUtil();
			switchAnimationUtil.runAnimation(icon,500L, SwitchAnimationUtil.AnimationType.SCALE);
		}
		ImageView star = (ImageView) this.view.findViewById(R.id.starlevel);
		TextView place = (TextView) this.view.findViewById(R.id.textplacce);
		TextView texing = (TextView) this.view.findViewById(R.id.texing);
		TextView shuxing = (TextView) this.view.findViewById(R.id.shuxing);
		TextView source = (TextView) this.view.findViewById(R.id.textsource);
		// The request URL is the fixed media prefix followed by the card's icon path. The cache
		// loads the image into the ImageView.
		MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ infocard.getIcon(), icon);
		// Star grades 1 to 4 each pick their own drawable. Any other value, including 0, negatives
		// or anything above 5, falls through to the grade-5 drawable.
		if(infocard.getMinStar()==1)star.setBackgroundResource(R.drawable.app_grade_1);
		else if(infocard.getMinStar()==2)star.setBackgroundResource(R.drawable.app_grade_2);
		else if(infocard.getMinStar()==3)star.setBackgroundResource(R.drawable.app_grade_3);
		else if(infocard.getMinStar()==4)star.setBackgroundResource(R.drawable.app_grade_4);
		else star.setBackgroundResource(R.drawable.app_grade_5);
		
		// Position 1 and 2 get their own labels. Every other value, not only 3, shows the last
		// label.
		if(infocard.getPlace()==1)place.setText("前排");
		else if(infocard.getPlace()==2)place.setText("中排");
		else place.setText("后排");
		
		// Only type codes 811, 812 and 813 set a label. Any other code leaves the attribute
		// TextView with whatever text the layout gives it.
		if(infocard.getCardtype()==811)shuxing.setText("力量");
		else if(infocard.getCardtype()==812)shuxing.setText("敏捷");
		else if(infocard.getCardtype()==813)shuxing.setText("智力");
		source.setText(infocard.getSource());
	}
	/**
	 * Wires the compare button and fills the stat table from a single MetaInfo row fetched for
	 * this hero with the second argument 5.
	 */
	private void initSecondView(){
		view.findViewById(R.id.comper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens HeroComperPage with no extras, so that page has to find the hero on its
				// own.
				startActivity(new Intent(getActivity(), HeroComperPage.class));
			}
		});
		TextView mMaxhealth = (TextView) view.findViewById(R.id.maxhealth);
		TextView mWuligongji = (TextView) view.findViewById(R.id.wuligongji);
		TextView mMofa = (TextView) view.findViewById(R.id.mofa);
		TextView mHujia = (TextView) view.findViewById(R.id.hujia);
		TextView mKangxing = (TextView) view.findViewById(R.id.kangxing);
		TextView mBaoji = (TextView) view.findViewById(R.id.baoji);
		TextView mMofabaoji = (TextView) view.findViewById(R.id.mofabaoji);
		TextView mHujiachuantou = (TextView) view.findViewById(R.id.hujiachuantou);
		TextView mNengliang = (TextView) view.findViewById(R.id.nengliang);
		TextView mShengminghuifu = (TextView) view.findViewById(R.id.shengminghuifu);
		TextView mXixue = (TextView) view.findViewById(R.id.xixue);
		TextView mShanbi = (TextView) view.findViewById(R.id.shanbi);
		
		//生命值 
		MetaInfo meta = dao.getMeta(infocard.getId(), 5);
		// Each stat shows the sum of a base getter and its _fm counterpart. The parentheses make
		// the addition happen before the concatenation with "", so 100 and 20 display as "120",
		// not "10020". The eleven lines below follow the same pattern.
		mMaxhealth.setText((meta.getZdsmzh()+meta.getZdsmzh_fm())+"");
		//物理攻击力
		mWuligongji.setText((meta.getWlgjl()+meta.getWlgjl_fm())+"");
		//魔法潜力
		mMofa.setText((meta.getMfqd()+meta.getMfqd_fm())+"");
		//物理护甲
		mHujia.setText((meta.getWlhj()+meta.getWlhj_fm())+"");
		//魔抗性
		mKangxing.setText((meta.getMfkx()+meta.getMfkx_fm())+"");
		//物理爆击率
		mBaoji.setText((meta.getWlbj()+meta.getWlbj_fm())+"");
		//魔法爆击率
		mMofabaoji.setText((meta.getMfbj()+meta.getMfbj_fm())+"");
		//护甲穿透
		mHujiachuantou.setText((meta.getChtwlhj()+meta.getChtwlhj_fm())+"");
		
		//能量恢复
		mNengliang.setText((meta.getNlhf()+meta.getNlhf_fm())+"");
		//生命恢复
		mShengminghuifu.setText((meta.getShmhf()+meta.getShmhf_fm())+"");
		
		//吸血等级
		mXixue.setText((meta.getXxdj()+meta.getXxdj_fm())+"");
		//闪避率
		mShanbi.setText((meta.getShb()+meta.getShb_fm())+"");
	}
	
	/**
	 * Loads every skill row for the hero and routes each one to a fixed block of views. The
	 * routing uses the awake flag and the display order.
	 */
	private void initThirdView(){
		// The list is iterated by index with size(), so the DAO has to return a list here; an
		// empty list leaves every skill block as laid out.
		List<CardsSkillInfo> skillinfo = dao.getCardsSkills(infocard.getId());
		// The blocks for display orders 5 to 11 are only ever switched to VISIBLE in this method,
		// never hidden. Their starting visibility comes from the layout, and a block stays as laid
		// out when no row targets it.
		RelativeLayout layout5 = (RelativeLayout) view.findViewById(R.id.layout_skill5);
		RelativeLayout layout6 = (RelativeLayout) view.findViewById(R.id.layout_skill6);
		RelativeLayout layout7 = (RelativeLayout) view.findViewById(R.id.layout_skill7);
		RelativeLayout layout8 = (RelativeLayout) view.findViewById(R.id.layout_skill8);
		RelativeLayout layout9 = (RelativeLayout) view.findViewById(R.id.layout_skill9);
		RelativeLayout layout10 = (RelativeLayout) view.findViewById(R.id.layout_skill10);
		RelativeLayout layout11 = (RelativeLayout) view.findViewById(R.id.layout_skill11);

		ImageView mSkillicon = (ImageView) view.findViewById(R.id.skillicon);
		TextView mSkillname = (TextView) view.findViewById(R.id.skillname);
		TextView mSkillrec = (TextView) view.findViewById(R.id.skillrec);
		TextView mRecemand = (TextView) view.findViewById(R.id.recemand);

		ImageView mSkillicon1 = (ImageView) view.findViewById(R.id.skillicon1);
		TextView mSkillname1 = (TextView) view.findViewById(R.id.skillname1);
		TextView mSkillrec1 = (TextView) view.findViewById(R.id.skillrec1);
		TextView mRecemand1 = (TextView) view.findViewById(R.id.recemand1);

		ImageView mSkillicon2 = (ImageView) view.findViewById(R.id.skillicon2);
		TextView mSkillname2 = (TextView) view.findViewById(R.id.skillname2);
		TextView mSkillrec2 = (TextView) view.findViewById(R.id.skillrec2);
		TextView mRecemand2 = (TextView) view.findViewById(R.id.recemand2);

		ImageView mSkillicon3 = (ImageView) view.findViewById(R.id.skillicon3);
		TextView mSkillname3 = (TextView) view.findViewById(R.id.skillname3);
		TextView mSkillrec3 = (TextView) view.findViewById(R.id.skillrec3);
		TextView mRecemand3 = (TextView) view.findViewById(R.id.recemand3);

		ImageView mSkillicon4 = (ImageView) view.findViewById(R.id.skillicon4);
		TextView mSkillname4 = (TextView) view.findViewById(R.id.skillname4);
		TextView mSkillrec4 = (TextView) view.findViewById(R.id.skillrec4);
		TextView mRecemand4 = (TextView) view.findViewById(R.id.recemand4);
		
		ImageView mSkillicon5 = (ImageView) view.findViewById(R.id.skillicon5);
		TextView mSkillname5 = (TextView) view.findViewById(R.id.skillname5);
		TextView mSkillrec5 = (TextView) view.findViewById(R.id.skillrec5);
		TextView mRecemand5 = (TextView) view.findViewById(R.id.recemand5);
		
		ImageView mSkillicon6 = (ImageView) view.findViewById(R.id.skillicon6);
		TextView mSkillname6 = (TextView) view.findViewById(R.id.skillname6);
		TextView mSkillrec6 = (TextView) view.findViewById(R.id.skillrec6);
		TextView mRecemand6 = (TextView) view.findViewById(R.id.recemand6);
		
		ImageView mSkillicon7 = (ImageView) view.findViewById(R.id.skillicon7);
		TextView mSkillname7 = (TextView) view.findViewById(R.id.skillname7);
		TextView mSkillrec7 = (TextView) view.findViewById(R.id.skillrec7);
		TextView mRecemand7 = (TextView) view.findViewById(R.id.recemand7);
		
		ImageView mSkillicon8 = (ImageView) view.findViewById(R.id.skillicon8);
		TextView mSkillname8 = (TextView) view.findViewById(R.id.skillname8);
		TextView mSkillrec8 = (TextView) view.findViewById(R.id.skillrec8);
		TextView mRecemand8 = (TextView) view.findViewById(R.id.recemand8);
		
		ImageView mSkillicon9 = (ImageView) view.findViewById(R.id.skillicon9);
		TextView mSkillname9 = (TextView) view.findViewById(R.id.skillname9);
		TextView mSkillrec9 = (TextView) view.findViewById(R.id.skillrec9);
		TextView mRecemand9 = (TextView) view.findViewById(R.id.recemand9);
		
		ImageView mSkillicon10 = (ImageView) view.findViewById(R.id.skillicon10);
		TextView mSkillname10 = (TextView) view.findViewById(R.id.skillname10);
		TextView mSkillrec10 = (TextView) view.findViewById(R.id.skillrec10);
		TextView mRecemand10 = (TextView) view.findViewById(R.id.recemand10);
		
		ImageView mSkillicon11 = (ImageView) view.findViewById(R.id.skillicon11);
		TextView mSkillname11 = (TextView) view.findViewById(R.id.skillname11);
		TextView mSkillrec11 = (TextView) view.findViewById(R.id.skillrec11);
		TextView mRecemand11 = (TextView) view.findViewById(R.id.recemand11);
		
		
		// Container for the single awakened skill (views suffixed 4). Like the blocks above, it is
		// only made visible when an awake row exists.
		View v = view.findViewById(R.id.juexingRel);
		
		// Only the four base skill icons are animated. Icons 4 to 11 appear without animation.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			SwitchAnimationUtil switchAnimationUtil=new SwitchAnimationUtil();
			switchAnimationUtil.runAnimation(mSkillicon ,500L, SwitchAnimationUtil.AnimationType.SCALE);
			switchAnimationUtil.runAnimation(mSkillicon1,500L, SwitchAnimationUtil.AnimationType.SCALE);
			switchAnimationUtil.runAnimation(mSkillicon2,500L, SwitchAnimationUtil.AnimationType.SCALE);
			switchAnimationUtil.runAnimation(mSkillicon3,500L, SwitchAnimationUtil.AnimationType.SCALE);
		}
		// Rows are applied in list order. If two rows target the same block, the later row
		// overwrites the earlier one.
		for(int i=0;i<skillinfo.size();i++){
			CardsSkillInfo info = skillinfo.get(i);
			// An awake value of 0 means a regular skill placed by display order, and 1 means the
			// awakened skill. Any other value matches no case and is ignored.
			switch(info.getAwake()){
			case 0:
				// Display orders 1 to 4 map to the views with no suffix and suffixes 1 to 3, so
				// the views are off by one from the order. Suffix 4 is skipped here because it
				// belongs to the awakened skill. Orders 5 to 11 map to the views with the same
				// suffix, and orders outside 1 to 11 are dropped.
				if(info.getDisplayOrder()==1){
					mSkillname.setText(info.getName());
					mSkillrec.setText(info.getDescription());
					mRecemand.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon);											
				}else if(info.getDisplayOrder()==2){
					mSkillname1.setText(info.getName());
					mSkillrec1.setText(info.getDescription());
					mRecemand1.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon1);					
				}else if(info.getDisplayOrder()==3){
					mSkillname2.setText(info.getName());
					mSkillrec2.setText(info.getDescription());
					mRecemand2.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon2);
				}else if(info.getDisplayOrder()==4){
					mSkillname3.setText(info.getName());
					mSkillrec3.setText(info.getDescription());
					mRecemand3.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon3);
				}else if(info.getDisplayOrder()==5){
					// The block is made visible first and then filled. Orders 1 to 4 have no such
					// call, because their blocks are expected to be visible in the layout.
					layout5.setVisibility(View.VISIBLE);
					mSkillname5.setText(info.getName());
					mSkillrec5.setText(info.getDescription());
					mRecemand5.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon5);
				}else if(info.getDisplayOrder()==6){
					layout6.setVisibility(View.VISIBLE);
					mSkillname6.setText(info.getName());
					mSkillrec6.setText(info.getDescription());
					mRecemand6.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon6);
				}else if(info.getDisplayOrder()==7){
					layout7.setVisibility(View.VISIBLE);
					mSkillname7.setText(info.getName());
					mSkillrec7.setText(info.getDescription());
					mRecemand7.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon7);
				}else if(info.getDisplayOrder()==8){
					layout8.setVisibility(View.VISIBLE);
					mSkillname8.setText(info.getName());
					mSkillrec8.setText(info.getDescription());
					mRecemand8.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon8);
				}else if(info.getDisplayOrder()==9){
					layout9.setVisibility(View.VISIBLE);
					mSkillname9.setText(info.getName());
					mSkillrec9.setText(info.getDescription());
					mRecemand9.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon9);
				}else if(info.getDisplayOrder()==10){
					layout10.setVisibility(View.VISIBLE);
					mSkillname10.setText(info.getName());
					mSkillrec10.setText(info.getDescription());
					mRecemand10.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon10);
				}else if(info.getDisplayOrder()==11){
					layout11.setVisibility(View.VISIBLE);
					mSkillname11.setText(info.getName());
					mSkillrec11.setText(info.getDescription());
					mRecemand11.setText(info.getRecStr());
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon11);
				}
				
				break;
			case 1:
				// Every awake row targets the same views, so with several awake rows only the last
				// one stays.
				v.setVisibility(View.VISIBLE);
				mSkillname4.setText(info.getName());
				mSkillrec4.setText(info.getDescription());
				mRecemand4.setText(info.getRecStr());
				MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+ info.getIcon_url(), mSkillicon4);
				break;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible stretch of this fragment is reported
		// as one page view.
		MobclickAgent.onPageStart("HeroAttribute");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeroAttribute");
	}
}

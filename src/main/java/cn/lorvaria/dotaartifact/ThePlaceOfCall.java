/*
 * Runs a summoning screen: onCreate loads the card list and two item lists from SqliteDao once.
 * The jb and zs buttons each draw ten random entries and start the rotation animation on the
 * fazheng image. The draw happens right after startAnimation, before the animation can end, so
 * onAnimationEnd finds the filled list and gives it to the grid, choosing data or dataZs by flag.
 * Repeats of the animation swap the image background and are counted in repatecount, which the end
 * resets.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.adapter.ThePlaceofCallDataAdapter;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import cn.lorvaria.dotaartifact.data.ThePlaceOfCallData;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：ThePlaceOfCall 描述：魔法召唤
 */
public class ThePlaceOfCall extends Activity {
	private SqliteDao dao;
	private TextView jb;
	private TextView zs;
	private TextView toast;//文字提醒
	private ImageView fazheng;//法阵
	private Animation animation;
	private GridView grid;
	private List<CardInfo> cardinfo;
	
	private List<ItemInfo> iteminfozs;
	private List<ItemInfo> iteminfojb;

	/**
	 * Sizes of iteminfozs and iteminfojb, taken once in onCreate; the random item index is scaled
	 * by these.
	 */
	private int iteminfoNum;
	private int iteminfoNumjb;

	private int cardinfoRadomjb;//打开金币魔法随机卡片数
	private int cardinfoRadomzs;//打开钻石魔法随机卡片数
	
	private int cardinfoNum;//一共有多少卡片
	
	private int repatecount = 0;//法阵旋转次数
	/**
	 * Holds the jb draw, read by onAnimationEnd when flag is 1; dataZs holds the zs draw for flag
	 * 2.
	 */
	private List<ThePlaceOfCallData> data = new ArrayList<ThePlaceOfCallData>();
	private List<ThePlaceOfCallData> dataZs = new ArrayList<ThePlaceOfCallData>();
	
	/**
	 * Stays 0 until the first tap, and in that case onAnimationEnd sets no adapter.
	 */
	private int flag = 0;//金币召唤为1，钻石召唤为2
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ThePlaceOfCall");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ThePlaceOfCall");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theplaceofcall);
		
		dao = SqliteDao.getInstance(getApplicationContext());
		// These lists are read once here; later draws do not reload them.
		cardinfo = dao.getCardinfoList();
		iteminfozs = dao.getItemInfoDataforcall();
		iteminfojb = dao.getItemInfoDataforcalllow();
		
		//加载动画
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.xuanzhuanfazheng);
		//各种数
		cardinfoNum = cardinfo.size();
		iteminfoNum = iteminfozs.size();
		iteminfoNumjb = iteminfojb.size();
		initView();
		initData();
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 方法名：initView <br/>
	 * 描述：控件初始化 <br/>
	 */
	private void initView(){
		fazheng = (ImageView) findViewById(R.id.fazhenxing);
		toast = (TextView) findViewById(R.id.showtoast);
		grid = (GridView) findViewById(R.id.gridview);
		jb = (TextView) findViewById(R.id.txtJb);
		zs = (TextView) findViewById(R.id.txtZs);
	}
	/**
	 * 方法名：initData <br/>
	 * 描述：控件初始化数据 <br/>
	 */
	private void initData(){
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		jb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toast.setText("魔法屌丝集结完毕，准备召唤仪式");
				// Both lists are cleared before a draw so the grid shows only this draw's entries.
				dataZs.clear();
				data.clear();
				flag = 1;
				fazheng.startAnimation(animation);//执行法阵动画
				// The draw runs synchronously right after the animation starts, so the list is
				// complete before onAnimationEnd reads it.
				GetRandomShuju();
			}
		});
		zs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toast.setText("魔法土豪集结完毕，准备召唤仪式");
				dataZs.clear();
				data.clear();
				flag = 2;//表示当前为钻石召唤
				fazheng.startAnimation(animation);//执行法阵动画
				GetRandomZs();//生成随机数
			}
		});
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {	
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				repatecount ++;
				// Only the first two repeats change the image; later repeats just count.
				if(repatecount == 1){
					fazheng.setBackgroundResource(R.drawable.fazhenxing2);
				}else if(repatecount == 2){
					fazheng.setBackgroundResource(R.drawable.fazhenxing3);
				}
				ToastUtils.show(getApplicationContext(), "repate");
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Resetting the count lets the next tap swap the background again from the first
				// image.
				repatecount = 0;
				grid.setVisibility(View.VISIBLE);
				fazheng.setBackgroundResource(R.drawable.fazhengxing);
				if(flag == 1){//为金币数据
					grid.setAdapter(new ThePlaceofCallDataAdapter(getApplicationContext(), data,grid));
				}else if(flag == 2){
					grid.setAdapter(new ThePlaceofCallDataAdapter(getApplicationContext(), dataZs,grid));
				}
			}
		});
	}
	
	
	/**
	 * 方法名：GetRandomShuju <br/>
	 * 描述：初始化召唤数据 <br/>
	 */
	private void GetRandomShuju(){
		// The card count scales with the card list: with 301 cards, random*300 truncates to 0..299
		// and dividing by 50 gives 0 to 5 cards; with 51 cards or fewer it is always 0.
		cardinfoRadomjb = ((int)(Math.random()*(cardinfoNum-1))) / 50;
		for(int i = 0;i<cardinfoRadomjb;i++){//将卡片塞进去
			ThePlaceOfCallData datainfo = new ThePlaceOfCallData();
			// Cards are picked with replacement, so the same card can appear more than once.
			int position = (int) (Math.random()*cardinfoNum);//随机一个卡片
			datainfo.setName(cardinfo.get(position).getTitle());
			datainfo.setCardid(cardinfo.get(position).getId());
			datainfo.setUrl(cardinfo.get(position).getIcon());
			data.add(datainfo);
		}
		int cardsize = data.size();
		
		//把装备塞进去
		for(int i = 0;i < 10 - cardsize; i++){
			ThePlaceOfCallData datainfo = new ThePlaceOfCallData();
			int position = (int) (Math.random()*iteminfoNumjb);//随机一个装备
			datainfo.setName(iteminfojb.get(position).getName());
			datainfo.setItemid(iteminfojb.get(position).getId());
			datainfo.setType(iteminfojb.get(position).getType());
			datainfo.setColor(iteminfojb.get(position).getColor());
			datainfo.setUrl(iteminfojb.get(position).getIcon());
			data.add(datainfo);
		}
		// Trimming only matters when more than ten cards were drawn, which needs 552 cards or more
		// in the list here.
		if(data.size()>10){
			data = data.subList(0,10);
		}
	}
	
	/**
	 * 方法名：GetRandomZs <br/>
	 * 描述：初始化钻石召唤数据 <br/>
	 */
	private void GetRandomZs(){
		// Dividing by 25 instead of 50 gives about twice as many cards: with 301 cards the count
		// is 0 to 11, and with 26 cards or fewer it is 0.
		cardinfoRadomzs = ((int)(Math.random()*(cardinfoNum-1))) / 25;
		for(int i = 0;i<cardinfoRadomzs;i++){//将卡片塞进去
			ThePlaceOfCallData datainfo = new ThePlaceOfCallData();
			int position = (int) (Math.random()*cardinfoNum);//随机一个卡片
			datainfo.setName(cardinfo.get(position).getTitle());
			datainfo.setCardid(cardinfo.get(position).getId());
			datainfo.setUrl(cardinfo.get(position).getIcon());
			dataZs.add(datainfo);
		}
		int cardsize = dataZs.size();
		
		//把装备塞进去
		for(int i = 0;i < 10 - cardsize; i++){
			ThePlaceOfCallData datainfo = new ThePlaceOfCallData();
			int position = (int) (Math.random()*iteminfoNum);//随机一个装备
			datainfo.setName(iteminfozs.get(position).getName());
			datainfo.setItemid(iteminfozs.get(position).getId());
			datainfo.setType(iteminfozs.get(position).getType());
			datainfo.setColor(iteminfozs.get(position).getColor());
			datainfo.setUrl(iteminfozs.get(position).getIcon());
			dataZs.add(datainfo);
		}
		// With 301 cards, a draw of 11 cards is cut back to the first 10, leaving no items.
		if(dataZs.size()>10){
			dataZs = dataZs.subList(0,10);//截取前面10位
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}

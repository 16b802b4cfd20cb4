/*
 * Lists hero cards in a swipeable tabbed pager and filters them by name as the user types in the
 * search box. onTextChanged queries SqliteDao with the trimmed text, hands the result to the
 * pager's first fragment, refreshes the adapter and jumps to that first page. The static position
 * is read from the launching intent on each create, defaulting to 0. onCreate must build the
 * adapter before initView sets it on the pager, and initView must run before setTabsValue, which
 * needs dm.
 */
package cn.lorvaria.dotaartifact;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lorvaria.dotaartifact.adapter.PagerSlidingTabAdapter;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.fragment.HeroListFragment;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.view.JazzyViewPager;
import cn.lorvaria.dotaartifact.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HeroCardsPage extends BaseActivity {
	
	private JazzyViewPager viewPaper;
	private DisplayMetrics dm;
	private  PagerSlidingTabStrip tabs;
	private PagerSlidingTabAdapter adapter;
	private ImageView ivBack;
	private EditText et_search;
	private List<CardInfo> list;
	private SqliteDao sqliteDao;
	private String queryName = "";
	/**
	 * Static, so one value is shared by every instance and overwritten by each onCreate.
	 */
	public static int position=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hero_card_list);
		position = getIntent().getIntExtra("position", 0);
		sqliteDao = SqliteDao.getInstance(this);
		list = new ArrayList<CardInfo>();
		adapter = new PagerSlidingTabAdapter(
				getSupportFragmentManager());
		initView();
		initClick();
		setTabsValue();
	}
	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back_hero);
		et_search = (EditText) findViewById(R.id.et_search);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
		// Keeps up to four pages on each side of the current one alive, so swiping back does not
		// rebuild them.
		viewPaper.setOffscreenPageLimit(4);
	}
	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard tied to the search box's window before leaving.
				imm.hideSoftInputFromWindow(et_search.getWindowToken() ,0);  //强制隐藏键盘
				finish();
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The old list object is emptied before being replaced, so anything still holding
				// it sees no rows.
				list.clear();
				// Runs on every keystroke. Trimming means " axe " and "axe" give the same query.
				queryName = et_search.getText().toString().trim();
				list = sqliteDao.getCardinfoListByName(queryName);
				// Relies on the adapter's first page being a HeroListFragment. Any other type
				// throws ClassCastException here.
				HeroListFragment fg = (HeroListFragment) adapter.getItem(0);
				fg.setParams(list);
				adapter.notifyDataSetChanged();
				// Moves to the first page so the filtered results are in view.
				viewPaper.setCurrentItem(0);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Underline and indicator heights are both 0 dp, which converts to 0 px, and the indicator
	 * colour has alpha 0. Only the text colour marks the selected tab. The 16 sp text size is
	 * turned into pixels with dm, for example 32 px at a scaled density of 2.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#282D30"));
		// 设置Tab文字的颜色
		tabs.setTextColor(Color.WHITE);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#00000000"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ff3981DD"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		 MobclickAgent.onResume(this);
	}
	
}

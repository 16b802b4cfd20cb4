/*
 * Opens one card's details. The card id comes from the intent extra "id" (default -1), and the
 * card is loaded with SqliteDao into the static info. Its title is shown above a tabbed pager
 * built on PagerSlidingTabAdapterDetail. HeroComperPage reads the static info when it starts, so
 * each new detail page overwrites what the comparison page will see.
 */
package cn.lorvaria.dotaartifact;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.adapter.PagerSlidingTabAdapterDetail;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.view.JazzyViewPager;
import cn.lorvaria.dotaartifact.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

public class HeroDetailPage extends BaseActivity {

	private JazzyViewPager viewPaper;
	private DisplayMetrics dm;
	private PagerSlidingTabStrip tabs;
	private ImageView ivBack;
	/**
	 * Static, so one card is shared across instances and replaced on each onCreate.
	 */
	public static CardInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.herodetail);
		int id = getIntent().getIntExtra("id", -1);
		SqliteDao dao = SqliteDao.getInstance(getApplicationContext());
		// Loaded before initView, which reads the card's title.
		info = dao.getCardinfoById(id);
		initView();
		initClick();
		setTabsValue();

	}

	private void initView() {
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back_hero);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(new PagerSlidingTabAdapterDetail(
				getSupportFragmentManager()));
		tabs.setViewPager(viewPaper);
		TextView name = (TextView) findViewById(R.id.name);
		// A null title leaves the layout's own text in place.
		if (info.getTitle() != null)
			name.setText(info.getTitle());
	}

	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Same tab styling as the card list page, except that no divider colour is set here.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕
		tabs.setShouldExpand(true);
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

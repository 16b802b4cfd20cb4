/*
 * Hosts three fragment tabs in a JazzyViewPager under a PagerSlidingTabStrip and forwards the
 * search box's text to them. onCreate builds the adapter first, because initView hands it to the
 * pager, and initView binds the pager to the strip. It then wires the back button and the text
 * watcher, and finally styles the tabs. Each text change trims the input and passes it to
 * setParams on the adapter's items 0, 1 and 2, cast to RaidersFragment, NewsFragment and
 * VideosFragment in that order; the casts require the adapter to return those types at those
 * positions.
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

import cn.lorvaria.dotaartifact.adapter.PagerSlidingTabNewsAdapter;
import cn.lorvaria.dotaartifact.fragment.NewsFragment;
import cn.lorvaria.dotaartifact.fragment.RaidersFragment;
import cn.lorvaria.dotaartifact.fragment.VideosFragment;
import cn.lorvaria.dotaartifact.view.JazzyViewPager;
import cn.lorvaria.dotaartifact.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

/**
 * 新闻攻略：攻略、资讯、视频三个标签页。搜索框的文字交给每个标签页搜索。
 */
public class NewsRaidersPage extends BaseActivity {

	private JazzyViewPager viewPaper;
	private DisplayMetrics dm;
	private PagerSlidingTabStrip tabs;
	private PagerSlidingTabNewsAdapter adapter;
	private ImageView ivBack;
	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_raiders_list);
		adapter = new PagerSlidingTabNewsAdapter(getSupportFragmentManager());
		initView();
		initClick();
		setTabsValue();
	}

	private void initView() {
		// Kept for the dp and sp conversions in setTabsValue.
		dm = getResources().getDisplayMetrics();
		viewPaper = (JazzyViewPager) findViewById(R.id.pager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ivBack = (ImageView) findViewById(R.id.btn_back_newsraiders);
		et_search = (EditText) findViewById(R.id.et_search_newsraiders);
		viewPaper.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPaper.setAdapter(adapter);
		tabs.setViewPager(viewPaper);
		// All three tabs stay alive, so each one can take the search text.
		viewPaper.setOffscreenPageLimit(2);
	}

	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard, using the search field's window token, before the activity
				// finishes.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); // 强制隐藏键盘
				finish();
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke; an entry of only spaces becomes the empty keyword.
				String keyword = et_search.getText().toString().trim();
				((RaidersFragment) adapter.getItem(0)).setParams(keyword);
				((NewsFragment) adapter.getItem(1)).setParams(keyword);
				((VideosFragment) adapter.getItem(2)).setParams(keyword);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * The underline and indicator heights of 0 dp, the fully transparent indicator colour and a
	 * tab background of 0 remove the usual tab highlighting, leaving the selected text colour as
	 * the only mark of the current tab.
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#282D30"));
		// 设置Tab文字的颜色
		tabs.setTextColor(Color.WHITE);
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#00000000"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#ff3981DD"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This screen reports only the activity to analytics, with no page name, unlike the detail
		// screens.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

/*
 * Shows a grid comparing the card open in HeroDetailPage. It copies that page's static info on
 * create, or reloads the card from the database by saved id after the process was killed. On each
 * create it sets the public statics info, flag (the card's minimum star) and maxflag (fixed at 5).
 * The grid is refreshed each time the page resumes, and finishing clears HeroListFragment's info1
 * and info2.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.lorvaria.dotaartifact.adapter.GrdiviewAdapter;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.fragment.HeroListFragment;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.util.AppManager;

import com.umeng.analytics.MobclickAgent;

public class HeroComperPage extends Activity {
	public static CardInfo info;
	private GridView gridview;
	private ImageView ivBack;
	private GrdiviewAdapter grd;
	public static int flag;
	public static int maxflag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the static set by HeroDetailPage.onCreate. When the system restores this page alone
		// after the process was killed, that static is null: the card is read again by the id
		// saved in onSaveInstanceState.
		if (HeroDetailPage.info == null && savedInstanceState != null) {
			HeroDetailPage.info = SqliteDao.getInstance(getApplicationContext()).getCardinfoById(
					savedInstanceState.getInt("id"));
		}
		info = HeroDetailPage.info;
		// For example, a card with minimum star 3 starts with flag 3 and maxflag 5.
		flag=info.getMinStar();
		maxflag = 5;
			setContentView(R.layout.herocomper);
		
		initView();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		gridview = (GridView) findViewById(R.id.grid);
		ivBack = (ImageView) findViewById(R.id.btn_back_herocomper);
		grd = new GrdiviewAdapter(getApplicationContext());
		gridview.setAdapter(grd);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the card id that onCreate reads back with getInt("id").
		outState.putInt("id", info.getId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HeroComperPage");
		MobclickAgent.onResume(this);
		// Redraws the grid every time the page returns to the front.
		grd.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		super.finish();
		// These statics are cleared on every finish() call, including the one from the back button
		// above.
		HeroListFragment.info1 = null;
		HeroListFragment.info2 = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeroComperPage");
		MobclickAgent.onPause(this);
	}
}

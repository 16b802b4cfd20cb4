/*
 * Base for the fragment screens: it registers each instance with AppManager in onCreate and calls
 * AppManager's finishActivity in onDestroy, as the plain Activity screens here do by hand.
 */
package cn.lorvaria.dotaartifact;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.lorvaria.dotaartifact.util.AppManager;

/**
 * 带Fragment的界面的基类：和其他界面一样加入界面栈
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}

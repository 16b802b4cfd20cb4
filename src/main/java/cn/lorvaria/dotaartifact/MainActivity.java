/*
 * Home screen with a two-page ViewPager and dot indicators, a drop-down menu, a start-game button
 * and an update check. onCreate sets up the pager and then calls autoLogin. autoLogin reads the
 * isAutoLogin flag in the 'dotaartifact' preferences and either removes the saved uid or signs in
 * again through LoginActivity.signInComments. checkUpdate fetches and parses the update
 * description on a worker thread and posts the result to the main looper, where showUpdate
 * compares version codes. Back needs two presses within EXIT_INTERVAL; the second press calls
 * AppManager.finishAllActivity.
 */
package cn.lorvaria.dotaartifact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.lorvaria.dotaartifact.data.Update;
import cn.lorvaria.dotaartifact.fragment.GudegFragmentone;
import cn.lorvaria.dotaartifact.fragment.GudgeFragmentwo;
import cn.lorvaria.dotaartifact.services.GameToysService;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 主界面：两页菜单，右上角的菜单（我的礼包、登录、检查更新），开始游戏，按两次返回键退出。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/** A second back press within this many milliseconds leaves the app. */
	private static final long EXIT_INTERVAL = 2000;

	private ViewPager guidePager;
	private ImageView imgOne, imgTwo;
	private PopupWindow popupWindow;
	private Handler messageHandler;
	/**
	 * Starts at 0, so the first back press is always far enough from it to count as a first press.
	 */
	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		guidePager = (ViewPager) findViewById(R.id.guide_pager);
		imgOne = (ImageView) findViewById(R.id.img_one);
		imgTwo = (ImageView) findViewById(R.id.img_two);
		findViewById(R.id.btn_mode).setOnClickListener(this);
		findViewById(R.id.btn_startGame).setOnClickListener(this);
		// Position 0 gets GudegFragmentone and any other position gets GudgeFragmentwo; with a
		// count of 2, that other position is only page 1.
		guidePager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new GudegFragmentone() : new GudgeFragmentwo();
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		guidePager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPoint(position);
			}
		});
		// The change listener only fires on later page changes, so the first page's dot is set by
		// hand here.
		showPoint(0);
		autoLogin();
	}

	/**
	 * 自动登录：勾选过时用保存的 uid 和用户名重新登录畅言；没勾选时删掉 uid，礼包页会要求重新登录。
	 */
	private void autoLogin() {
		SharedPreferences preferences = getSharedPreferences("dotaartifact", MODE_PRIVATE);
		// Without auto-login the uid is removed, so GiftDetailActivity's uid check fails and asks
		// for a login; with it, the stored uid and userName are reused.
		if (!preferences.getBoolean("isAutoLogin", false)) {
			preferences.edit().remove("uid").commit();
		} else if (preferences.contains("uid")) {
			// contains has already confirmed that uid exists, so the -1 default is not expected
			// here.
			LoginActivity.signInComments(this, preferences.getInt("uid", -1), preferences.getString("userName", ""));
		}
	}

	/** The page dots: the current page's dot is the selected one. */
	private void showPoint(int position) {
		imgOne.setImageResource(position == 0 ? R.drawable.guide_point_selct : R.drawable.guide_point_norm);
		imgTwo.setImageResource(position == 1 ? R.drawable.guide_point_selct : R.drawable.guide_point_norm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mode:
			showPopup(v);
			break;
		case R.id.btn_startGame:
			// Launching the game and starting the service are separate steps: GameToysService is
			// started even when the game has no launch intent.
			Intent game = getPackageManager().getLaunchIntentForPackage(GameToysService.GAME_PACKAGE);
			if (game != null) {
				startActivity(game);
			} else {
				ToastUtils.show(this, "没有安装游戏");
			}
			startService(new Intent(this, GameToysService.class));
			break;
		case R.id.pop_gift:
			// Each menu item dismisses the pop-up before it acts, so the pop-up does not stay over
			// the next screen or dialog.
			popupWindow.dismiss();
			startActivity(new Intent(this, MyGiftActivity.class));
			break;
		case R.id.pop_logon:
			popupWindow.dismiss();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.pop_update:
			popupWindow.dismiss();
			checkUpdate();
			break;
		default:
			break;
		}
	}

	private void showPopup(View anchor) {
		// The pop-up is built once and then reused; its three items route back to this activity's
		// onClick.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popubwindow, null);
			view.findViewById(R.id.pop_gift).setOnClickListener(this);
			view.findViewById(R.id.pop_logon).setOnClickListener(this);
			view.findViewById(R.id.pop_update).setOnClickListener(this);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background lets a touch outside close the pop-up.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * Reads the update XML off the main thread; a newer versionCode than this app's offers the
	 * download, otherwise it says the app is up to date, or that the check failed.
	 */
	private void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays null on any exception, and showUpdate reports null as a failed check.
				Update update = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.updateurl))
							.openConnection();
					// 10-second connect and read limits, so a stalled server ends the check
					// instead of hanging the thread.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					update = Update.parse(in);
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A final copy of the result, so the anonymous mission can capture it.
				final Update result = update;
				Message message = Message.obtain();
				message.obj = new MessageHandler.HandlerMission() {
					@Override
					public void exec() {
						showUpdate(result);
					}
				};
				// Toasts and dialogs have to be shown on the main thread, so the result goes
				// through MessageHandler on the main looper.
				messageHandler.sendMessage(message);
			}
		}).start();
	}

	private void showUpdate(final Update update) {
		if (update == null) {
			ToastUtils.show(this, "检查更新失败，请稍后再试");
			return;
		}
		// If this app's own package info cannot be read, 0 is kept, so any positive remote code
		// offers an update.
		int versionCode = 0;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: a remote code of 12 against an installed 12 says the app is up to date, while
		// 13 opens the dialog.
		if (update.getVersionCode() <= versionCode) {
			ToastUtils.show(this, "已经是最新版本了");
			return;
		}
		new AlertDialog.Builder(this).setTitle("发现新版本 " + update.getVersionName())
				.setMessage(update.getUpdateLog())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hands the download URL to whatever app handles ACTION_VIEW for it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
					}
				}).setNegativeButton("以后再说", null).show();
	}

	@Override
	public void onBackPressed() {
		// Example: presses at 0 ms and 1500 ms exit the app; presses at 0 ms and 2500 ms only show
		// the hint again and restart the window. A gap of exactly 2000 ms also exits.
		if (System.currentTimeMillis() - lastBackTime > EXIT_INTERVAL) {
			lastBackTime = System.currentTimeMillis();
			ToastUtils.show(this, getString(R.string.back_exit_tips));
		} else {
			AppManager.getAppManager().finishAllActivity();
		}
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

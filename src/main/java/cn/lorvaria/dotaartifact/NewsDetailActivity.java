/*
 * Shows one article, identified by the aid extra. A JSON request fetches its title and publish
 * date, then setView loads the article page into a WebView and reveals the header. Until that
 * response arrives, the header stays hidden and the loading bar shows. Web content can go
 * fullscreen through webclient, which moves the custom view into videoframe, forces landscape and
 * hides the WebView; the back key and onHideCustomView undo this in reverse. xCustomView marks
 * fullscreen state, and inCustomView, onShowCustomView and onHideCustomView all check it.
 */
package cn.lorvaria.dotaartifact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.data.NewsDetailInfo;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class NewsDetailActivity extends Activity {
	private ImageView imgBack;
	private LinearLayout layoutStrategyHeader;
	private String aid;// 攻略ID
	private WebView wvStrategyDetailContent;
	private RequestQueue mQueue;
	private TextView tvStrategyDetailName;
	private TextView tvStrategyDetailTime;
	private Handler messageHandler;
	private ProgressBar pbLoading;
	private ImageView ivShare;
	private FrameLayout videoframe;
	/**
	 * Non-null exactly while a fullscreen view from the page is attached to videoframe.
	 */
	private View xCustomView;
	/**
	 * Kept so that onHideCustomView can report the end of fullscreen back to the WebView.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	/**
	 * Created in initView on every release, even when it is not installed as the chrome client, so
	 * hideCustomView can always call it.
	 */
	private webclient client;
	private boolean isPortrait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		// The extras and the aid entry must be present; aid is used in both the metadata URL and
		// the page URL.
		aid = getIntent().getExtras().getString("aid");
		initView();
		getStrategyDetail();
		AppManager.getAppManager().addActivity(this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.strategy_detail_back_img);
		ivShare = (ImageView) findViewById(R.id.strategy_detail_share_img);
		tvStrategyDetailName = (TextView) findViewById(R.id.strategy_detail_name_tv);
		tvStrategyDetailTime = (TextView) findViewById(R.id.strategy_detail_time_tv);
		wvStrategyDetailContent = (WebView) findViewById(R.id.strategy_detail_content_wv);
		pbLoading = (ProgressBar) findViewById(R.id.strategy_detail_loading);
		layoutStrategyHeader = (LinearLayout) findViewById(R.id.strategy_detail_main_msg);
		// The title and date header stays hidden until setView fills it in.
		layoutStrategyHeader.setVisibility(View.GONE);
		videoframe = (FrameLayout) findViewById(R.id.video_view);
		wvStrategyDetailContent.getSettings().setSupportMultipleWindows(true);
		wvStrategyDetailContent.getSettings().setJavaScriptEnabled(true);
		wvStrategyDetailContent.getSettings().setPluginsEnabled(true);
		wvStrategyDetailContent.getSettings().setPluginState(
				WebSettings.PluginState.ON);
		wvStrategyDetailContent.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		wvStrategyDetailContent.getSettings().setAllowFileAccess(false);
		wvStrategyDetailContent.getSettings().setDefaultTextEncodingName("UTF-8");
		wvStrategyDetailContent.getSettings().setLoadWithOverviewMode(true);
		// Overview mode together with a wide viewport fits the page width to the screen.
		wvStrategyDetailContent.getSettings().setUseWideViewPort(true);
		wvStrategyDetailContent.removeJavascriptInterface("searchBoxJavaBredge_");
		// This plain client is replaced just below on every path; the version check decides
		// whether fullscreen support is installed.
		wvStrategyDetailContent.setWebChromeClient(new WebChromeClient());
		client = new webclient();
		// webclient, with its fullscreen handling, is used only above HONEYCOMB_MR2. Older
		// releases keep a plain client, so xCustomView stays null and back simply finishes the
		// activity.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			wvStrategyDetailContent.setWebChromeClient(client);
		} else {
			wvStrategyDetailContent.setWebChromeClient(new WebChromeClient());
		}
		wvStrategyDetailContent.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.equals("http://api.example/index.php?m=Article&a=show2&aid="
						+ aid)) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		wvStrategyDetailContent.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape hides four views, including the loading bar. Portrait shows the first three
		// again but leaves the loading bar hidden.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Log.i("webview", "   现在是横屏1");
			findViewById(R.id.strategy_detail).setVisibility(View.GONE);
			findViewById(R.id.strategy_iv).setVisibility(View.GONE);
			findViewById(R.id.strategy_detail_sv).setVisibility(View.GONE);
			findViewById(R.id.strategy_detail_loading).setVisibility(View.GONE);
			isPortrait = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			Log.i("webview", "   现在是竖屏1");

			isPortrait = true;

			findViewById(R.id.strategy_detail).setVisibility(View.VISIBLE);
			findViewById(R.id.strategy_iv).setVisibility(View.VISIBLE);
			findViewById(R.id.strategy_detail_sv).setVisibility(View.VISIBLE);
		}
	}

	/** 获取攻略数据 */
	private void getStrategyDetail() {
		// Only the metadata comes from this URL; setView loads the article page itself from a
		// separate URL.
		String url = getUrl();
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, url,
				(JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						final NewsDetailInfo newsDetailInfo = NetAddress
								.getNewsRaidersDetail(response);
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								setView(newsDetailInfo);
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						// On failure the loading bar is hidden and a toast says so; the header
						// stays hidden.
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								pbLoading.setVisibility(View.GONE);
								ToastUtils.show(NewsDetailActivity.this, "数据访问有异常, 请稍后再试");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// Up to 11 attempts in all, starting with a 2000 ms timeout that Volley's default
			// policy grows on each retry.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		jrequest.setShouldCache(true);
		mQueue.add(jrequest);
	}

	/** 设置数据 */
	private void setView(final NewsDetailInfo newsDetailInfo) {
		// Sharing sends a fixed recommendation text, not this article's title or address, through
		// the system chooser.
		ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT,
						"我在游戏站（site.example）发现了刀塔传奇助手，觉得很好，推荐一下！http://app.example/zhushou/");
				startActivity(Intent.createChooser(intent, "刀塔传奇助手"));
			}
		});
		tvStrategyDetailName.setText(newsDetailInfo.getTitle());
		tvStrategyDetailTime.setText(newsDetailInfo.getPubdate());
		// The page is loaded only after the metadata request succeeds; on failure the WebView
		// stays empty.
		wvStrategyDetailContent
				.loadUrl("http://api.example/index.php?m=Article&a=show2&aid="
						+ aid);
		pbLoading.setVisibility(View.GONE);
		layoutStrategyHeader.setVisibility(View.VISIBLE);
		// Replaces the client set in initView, so from here on every URL, including this article's
		// own page, loads in place.
		wvStrategyDetailContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				wvStrategyDetailContent.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
	}

	/** strategy网址 */
	private String getUrl() {
		return "http://api.example/index.php?m=Article&a=view&aid=" + aid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused and resumed with the activity, and analytics page tracking
		// brackets the time the activity is visible.
		wvStrategyDetailContent.onPause();
		MobclickAgent.onPageEnd("NewsDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wvStrategyDetailContent.onResume();
		MobclickAgent.onPageStart("NewsDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves fullscreen video and closes the activity only when no fullscreen view
		// is shown; the key is consumed either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True while a fullscreen view from the page is attached.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	/**
	 * Always goes through the webclient instance; with no fullscreen view shown, its
	 * onHideCustomView returns at once.
	 */
	public void hideCustomView() {
		client.onHideCustomView();
	}

	/**
	 * Handles the page's fullscreen requests on releases above HONEYCOMB_MR2.
	 */
	class webclient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			wvStrategyDetailContent.setVisibility(View.GONE);

			// A second request while a fullscreen view is shown is refused by reporting it hidden
			// at once. By then orientation and WebView visibility have already changed.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				videoframe.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				videoframe.setVisibility(View.VISIBLE);
			}
		}

		public void onHideCustomView() {

			if (xCustomView == null)
				return;

			// Reverses onShowCustomView: orientation returns to portrait, the view is detached and
			// cleared before the callback is told, then the WebView is shown again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoframe.removeView(xCustomView);
			xCustomView = null;
			videoframe.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();

			wvStrategyDetailContent.setVisibility(View.VISIBLE);
		}
	}

}

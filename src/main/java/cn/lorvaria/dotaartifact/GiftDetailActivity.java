/*
 * Loads one gift's details by its aid extra and lets a logged-in user claim a code for it.
 * getDetail and getCard both go through request, which adds an uncached Volley GET to the shared
 * queue with a 2000 ms initial timeout and a retry count chosen by the caller. Each response and
 * each error is wrapped in a mission and passed to post, so UI work runs on the main looper
 * through MessageHandler. A claim needs a uid above 0 in the 'dotaartifact' preferences. Without
 * one, claimAfterLogin is set and LoginActivity is opened, and the local login broadcast later
 * runs the claim.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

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

/**
 * 礼包详情：礼包的内容、有效期、剩余数量和使用方法，领号后弹出卡号，可以复制。
 * 领号要先登录；登录成功的广播到了以后接着领号。
 */
public class GiftDetailActivity extends Activity {

	/**
	 * Read from the 'aid' extra: the launching Intent must carry extras, and if the key is missing
	 * the id reads as 0.
	 */
	private int aid;
	private RequestQueue queue;
	private Handler messageHandler;
	private SharedPreferences preferences;
	private LocalBroadcastManager localBroadcastManager;
	/** True while the user went to log in to claim; the login broadcast then claims. */
	private boolean claimAfterLogin = false;
	/**
	 * Set by setView and reused as the heading of the code dialog in showNumber.
	 */
	private String title;

	private ScrollView svMain;
	private ProgressBar pbLoading;
	private TextView tvTitle, tvStart, tvEnd, tvCompany, tvProportion;
	private ProgressBar pbProportion;
	private WebView wvContent, wvWay;
	private Button btnGet, btnAmoy, btnOverTime, btnWaitOpen;

	/**
	 * Resetting the flag before claiming means only a login started from this screen's claim
	 * button triggers a claim, and a repeated broadcast does nothing.
	 */
	private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (claimAfterLogin) {
				claimAfterLogin = false;
				getCard();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_detail);
		aid = getIntent().getExtras().getInt("aid");
		queue = MainApplication.queue;
		messageHandler = new MessageHandler(Looper.getMainLooper());
		preferences = getSharedPreferences("dotaartifact", Context.MODE_PRIVATE);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// The receiver stays registered from onCreate to onDestroy, so a login finished while this
		// screen sits under LoginActivity still reaches it.
		localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("cn.lorvaria.LOGIN"));
		findView();
		getDetail();
		AppManager.getAppManager().addActivity(this);
	}

	private void findView() {
		svMain = (ScrollView) findViewById(R.id.card_scrollview_main);
		pbLoading = (ProgressBar) findViewById(R.id.gidt_detail_progress);
		tvTitle = (TextView) findViewById(R.id.card_title_tv);
		tvStart = (TextView) findViewById(R.id.gift_usetime_value_tv);
		tvEnd = (TextView) findViewById(R.id.gift_usetime_value_to_tv);
		tvCompany = (TextView) findViewById(R.id.card_company_value_tv);
		pbProportion = (ProgressBar) findViewById(R.id.card_proportion_pbar);
		tvProportion = (TextView) findViewById(R.id.card_proportion_value_tv);
		wvContent = (WebView) findViewById(R.id.card_content_wv);
		wvWay = (WebView) findViewById(R.id.card_way_wv);
		btnGet = (Button) findViewById(R.id.get_card_btn);
		btnAmoy = (Button) findViewById(R.id.amoy_card_btn);
		btnOverTime = (Button) findViewById(R.id.over_time_card_btn);
		btnWaitOpen = (Button) findViewById(R.id.wait_open_card_btn);
		findViewById(R.id.card_return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View.OnClickListener claim = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A uid above 0 counts as logged in; the default -1, or a stored 0, sends the user
				// to log in first.
				if (preferences.getInt("uid", -1) > 0) {
					getCard();
				} else {
					claimAfterLogin = true;
					ToastUtils.show(GiftDetailActivity.this, "请先登录");
					startActivity(new Intent(GiftDetailActivity.this, LoginActivity.class));
				}
			}
		};
		// The 领号 and 淘号 buttons claim the same way; setView only decides which of them is visible.
		btnGet.setOnClickListener(claim);
		btnAmoy.setOnClickListener(claim);
	}

	private void getDetail() {
		String url = NetAddress.getNewFullUrl("m=apizhushou&a=detail", new String[][] { { "aid", aid + "" } });
		// Up to 10 retries here, because reading details can be repeated without effect.
		request(url, 10, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				post(new MessageHandler.HandlerMission() {
					@Override
					public void exec() {
						// The spinner is hidden on both outcomes.
						pbLoading.setVisibility(View.GONE);
						// A missing errcode reads as 0 and counts as success; any other value
						// shows the server's msg and skips setView.
						if (response.optInt("errcode") != 0) {
							ToastUtils.show(GiftDetailActivity.this, response.optString("msg"));
							return;
						}
						setView(response);
					}
				});
			}
		});
	}

	private void setView(JSONObject detail) {
		title = detail.optString("title");
		tvTitle.setText(title);
		tvStart.setText(detail.optString("beginline"));
		tvEnd.setText(detail.optString("endline"));
		tvCompany.setText(detail.optString("company"));
		// One proportion value drives both the bar and the text: 35 sets progress 35 and shows
		// '35%', and a missing field shows 0 and '0%'.
		pbProportion.setProgress(detail.optInt("proportion"));
		tvProportion.setText(detail.optInt("proportion") + "%");
		// The HTML strings from the server are rendered with no base URL and no history URL.
		wvContent.loadDataWithBaseURL(null, detail.optString("content"), "text/html", "utf-8", null);
		wvWay.loadDataWithBaseURL(null, detail.optString("method"), "text/html", "utf-8", null);
		// One button for the gift's state: 0 领号, -2 淘号, -3 过期, anything else 未开放.
		int status = detail.optInt("status");
		btnGet.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
		btnAmoy.setVisibility(status == -2 ? View.VISIBLE : View.GONE);
		btnOverTime.setVisibility(status == -3 ? View.VISIBLE : View.GONE);
		// A missing status reads as 0 and shows 领号; for example, -1 falls through to 未开放.
		btnWaitOpen.setVisibility(status != 0 && status != -2 && status != -3 ? View.VISIBLE : View.GONE);
		// The main content is made visible only by a successful detail load.
		svMain.setVisibility(View.VISIBLE);
	}

	/**
	 * Claims a code of this gift for the logged-in uid and shows it.
	 */
	private void getCard() {
		// The uid is read again at claim time, so a login that has just finished is picked up.
		String url = NetAddress.getNewFullUrl("m=apizhushou&a=getcard", new String[][] { { "aid", aid + "" },
				{ "uid", preferences.getInt("uid", -1) + "" } });
		// a claim hands out a code, so it is sent once: no retry
		request(url, 0, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				post(new MessageHandler.HandlerMission() {
					@Override
					public void exec() {
						// Success comes from the boolean 'result' field, not from errcode; if the
						// field is missing the claim counts as failed, and a missing msg falls
						// back to 领号失败.
						if (response.optBoolean("result")) {
							showNumber(response.optString("number"));
						} else {
							ToastUtils.show(GiftDetailActivity.this, response.optString("msg", "领号失败"));
						}
					}
				});
			}
		});
	}

	private void showNumber(final String number) {
		final Dialog dialog = new Dialog(this);
		// The title feature is dropped before setContentView, as Dialog requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.copy_gift_number);
		((TextView) dialog.findViewById(R.id.copy_number_name_tv)).setText(title);
		((TextView) dialog.findViewById(R.id.copy_number_value_tv)).setText(number);
		((ImageView) dialog.findViewById(R.id.number_close_img)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.copy_number_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the code as plain text labelled cardNo, then closes the dialog.
				cm.setPrimaryClip(ClipData.newPlainText("cardNo", number));
				ToastUtils.show(GiftDetailActivity.this, "已复制到剪贴板");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void request(String url, int retries, Response.Listener<JSONObject> listener) {
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				post(new MessageHandler.HandlerMission() {
					@Override
					public void exec() {
						// The error path hides the spinner too, so a failed first load does not
						// leave it spinning.
						pbLoading.setVisibility(View.GONE);
						ToastUtils.show(GiftDetailActivity.this, "请检查网络是否正常");
					}
				});
			}
		}) {
			// 2000 ms initial timeout and a backoff multiplier of 1.0; a retries value of 0, as in
			// getCard, gives one attempt.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, retries, 1.0f);

			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		// Not cached, so neither details nor claim results are answered from Volley's cache.
		jrequest.setShouldCache(false);
		queue.add(jrequest);
	}

	/**
	 * Each Volley callback in this class reaches the views through here, as a Message whose obj is
	 * the mission for MessageHandler on the main looper.
	 */
	private void post(MessageHandler.HandlerMission mission) {
		Message message = Message.obtain();
		message.obj = mission;
		messageHandler.sendMessage(message);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GiftDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GiftDetailActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so no receiver outlives the activity.
		localBroadcastManager.unregisterReceiver(loginReceiver);
		AppManager.getAppManager().finishActivity(this);
	}
}

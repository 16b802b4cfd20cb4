/*
 * Lists the assistant apps of one collection, fetched with a Volley GET whose URL
 * NetAddress.getsubZhuanji builds with id 1. In the Volley callback, NetAddress.getAppList turns
 * the response into AppListItemData. Both the success result and the error reach the views through
 * MessageHandler on the main looper, where the spinner is hidden and either a PhoneassistAdatper
 * list or a network toast is shown.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.lorvaria.dotaartifact.adapter.PhoneassistAdatper;
import cn.lorvaria.dotaartifact.data.AppListItemData;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

/**
 * 助手大全：专集里的游戏助手，每一行的按钮打开下载地址。
 */
public class PhoneassistCollection extends Activity {

	private ListView listView;
	private ProgressBar pbLoading;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phoneassistcollection);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		listView = (ListView) findViewById(R.id.listview);
		pbLoading = (ProgressBar) findViewById(R.id.progress_list);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData();
		// Paired with finishActivity in onDestroy, so AppManager tracks this screen while it
		// lives.
		AppManager.getAppManager().addActivity(this);
	}

	private void getData() {
		// The collection id is fixed at 1.
		String url = NetAddress.getsubZhuanji(new String[][] { { "id", "1" } });
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Parsing happens before the post, so only the finished list is handed to the
				// main-looper mission.
				final List<AppListItemData> list = NetAddress.getAppList(response, PhoneassistCollection.this);
				Message message = Message.obtain();
				message.obj = new MessageHandler.HandlerMission() {
					@Override
					public void exec() {
						pbLoading.setVisibility(View.GONE);
						listView.setAdapter(new PhoneassistAdatper(PhoneassistCollection.this, list));
					}
				};
				messageHandler.sendMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Message message = Message.obtain();
				message.obj = new MessageHandler.HandlerMission() {
					@Override
					public void exec() {
						pbLoading.setVisibility(View.GONE);
						ToastUtils.show(PhoneassistCollection.this, "请检查网络是否正常");
					}
				};
				messageHandler.sendMessage(message);
			}
		}) {
			// 2000 ms initial timeout, up to 10 retries and a backoff multiplier of 1.0, for a
			// read that can be repeated.
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		// Caching is on here, unlike the gift screen's requests, so Volley may answer a repeat
		// request from its cache.
		jrequest.setShouldCache(true);
		MainApplication.queue.add(jrequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PhoneassistCollection");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PhoneassistCollection");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}

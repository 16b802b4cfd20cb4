/*
 * Shows a pull-to-refresh list of debate topics fetched page by page as JSON, and opens a detail
 * screen for the tapped topic. onCreate and each pull-down start GetDataTask(true), which queues a
 * Volley GET for page pageNo. A successful refresh replaces the list, builds a fresh adapter and
 * only then installs the bottom listener, whose GetDataTask(false) appends the next page to the
 * same list. Each UI change made from a network callback is wrapped in a
 * MessageHandler.HandlerMission and sent to messageHandler, which is bound to the main looper.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.lorvaria.dotaartifact.adapter.TopicWallAdapter;
import cn.lorvaria.dotaartifact.data.ChanyanListData;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.ToastUtils;
import cn.lorvaria.dotaartifact.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TopicWallPage extends Activity {
	private DropDownListView listView;
	private TopicWallAdapter topicWallAdapter;
	private List<ChanyanListData> topicList;
	private ImageView btn_back;
	/**
	 * Next page to request: a refresh resets it to 1 and each successful load adds 1, so after a
	 * refresh it is 2 and the first load-more asks for page 2.
	 */
	private int pageNo = 1;
	private Handler messageHandler;
	private RequestQueue mQueue;

	/**
	 * The Umeng page start and resume here pair with the page end and pause in onPause under the
	 * same page name.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TopicWallPage");
		// 统计时长
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TopicWallPage");
		MobclickAgent.onPause(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topicwall_list);
		// Bound to the main looper, so messages sent from network callbacks are dispatched on the
		// UI thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		// Starts empty; a refresh swaps in the loaded page as a new list, while load-more appends
		// into the existing one.
		topicList = new ArrayList<ChanyanListData>();
		initView();
		initData();
		// The first load takes the drop-down path, so it also creates the adapter and enables
		// load-more.
		new GetDataTask(true).execute();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		listView = (DropDownListView) findViewById(R.id.listview_topicwall);
		btn_back = (ImageView) findViewById(R.id.btn_back_topicwall);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TopicWallPage.this.finish();
			}
		});
	}

	private void initData() {
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// The URL is built from pageNo when the task runs, so the reset must happen before
				// execute.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped item is passed as separate extras, and type is fixed at 0 for entries
				// opened from this list.
				ChanyanListData clid = (ChanyanListData) listView
						.getItemAtPosition(position);
				Intent detailintent = new Intent(getApplicationContext(),
						TopicWallDetail.class);
				detailintent.putExtra("id", clid.getId());
				detailintent.putExtra("isvId", clid.getIsvId());
				detailintent.putExtra("opposeContent", clid.getOpposeContent());
				detailintent.putExtra("opposeUrl", clid.getOpposeUrl());
				detailintent.putExtra("supportUrl", clid.getSupportUrl());
				detailintent.putExtra("opppseCount", clid.getOpposeCount());
				detailintent.putExtra("state", clid.getState());
				detailintent.putExtra("supportContent", clid.getSupportContent());
				detailintent.putExtra("supportCount", clid.getSupportCount());
				detailintent.putExtra("title", clid.getTitle());
				detailintent.putExtra("topicId", clid.getTopicId());
				detailintent.putExtra("themeImage", clid.getThemeImage());
				detailintent.putExtra("type", 0);
				startActivity(detailintent);
			}
		});
	}

	/**
	 * Only builds and queues the request, so doInBackground returns at once; the response arrives
	 * later through the Volley listeners, which read isDropDown to choose between replacing and
	 * appending.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Asks for 50 topics per page; pageNo is read here, when the request is built, not
			// when the response arrives.
			String url = "http://changyan.sohu.com/api/labs/pk/list?client_id=YOUR_CLIENT_ID&page_no="
					+ pageNo
					+ "&page_size=50";
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					url, (JSONObject) null, new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							try {
								final List<ChanyanListData> pageList = NetAddress
										.getChanyanlistdata(response);
								if (isDropDown) {
									Message message = Message.obtain();
									message.obj = new MessageHandler.HandlerMission() {
										public void exec() {
											// Incremented only after a successful parse, so a page
											// that failed is requested again with the same number.
											pageNo += 1;
											topicList = pageList;
											listView.setDropDownStyle(true);
											listView.setOnBottomStyle(false);
											// Installed only on a successful refresh, so load-more
											// cannot start before an adapter exists.
											listView.setOnBottomListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													new GetDataTask(false)
															.execute();
												}
											});
											topicWallAdapter = new TopicWallAdapter(
													TopicWallPage.this,
													topicList);
											listView.setAdapter(topicWallAdapter);
											SimpleDateFormat formatter = new SimpleDateFormat(
													"MM-dd HH:mm:ss");
											listView.onDropDownComplete("更新于"
													+ formatter
															.format(new Date()));
										}
									};
									messageHandler.sendMessage(message);
								} else {
									Message message = Message.obtain();
									message.obj = new MessageHandler.HandlerMission() {
										public void exec() {
											pageNo += 1;
											// Mutates the list the adapter already holds and then
											// notifies it, so this path needs topicWallAdapter
											// from an earlier refresh.
											topicList.addAll(pageList);
											topicWallAdapter
													.notifyDataSetChanged();
											listView.onBottomComplete();
										}
									};
									messageHandler.sendMessage(message);
								}
							} catch (Exception e) {
								// A parse failure leaves pageNo and the list untouched; it only
								// logs the exception and shows a "data fetch failed" toast.
								e.printStackTrace();
								ToastUtils.show(TopicWallPage.this, "数据获取失败");
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								public void exec() {
									// The error path does not know which gesture started the
									// request, so it ends both the drop-down and bottom loading
									// states before showing the "no discussion topics" toast.
									listView.onDropDownComplete();
									listView.onBottomComplete();
									ToastUtils.show(TopicWallPage.this,
											"没有讨论话题");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				// The timeout starts at 2000 ms with up to 10 retries, and with multiplier 1.0
				// Volley doubles it on each retry: 2000, 4000, 8000 ms and so on.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			// Cache off, so every refresh reads the server rather than a stored reply.
			jrequest.setShouldCache(false);
			mQueue.add(jrequest);
			return null;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}
}

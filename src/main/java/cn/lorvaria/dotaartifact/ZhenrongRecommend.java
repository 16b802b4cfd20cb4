/*
 * Shows a paged list of articles for the typeid and title passed in the launching intent, loading
 * pages of 10 from a JSON endpoint through the shared Volley queue. A pull-down resets pageNo to 1
 * and runs a drop-down load, which replaces the list and builds a new adapter; the list's bottom
 * button runs append loads that add to the same list. GetDataTask only enqueues the request, and
 * each Volley callback wraps its view updates in a HandlerMission sent to a handler on the main
 * looper. pageNo and next are shared by every load, and pageNo advances only after a non-empty
 * page. The activity registers with AppManager on create and is finished through it on destroy.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.adapter.RecommendAdapter;
import cn.lorvaria.dotaartifact.data.NewsRaiders;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.ToastUtils;
import cn.lorvaria.dotaartifact.view.DropDownListView;
import cn.lorvaria.dotaartifact.view.DropDownListView.OnDropDownListener;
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

public class ZhenrongRecommend extends Activity {

	private DropDownListView listView;
	private List<NewsRaiders> newsList;
	private Handler messageHandler;
	/**
	 * Category id read from the intent extras; getInt gives 0 when the key is absent.
	 */
	private int typeid;
	/**
	 * Next page to request: starts at 1, is reset to 1 by a pull-down and is incremented only
	 * after a page with at least one item arrives.
	 */
	private int pageNo = 1;
	private RequestQueue mQueue;
	/**
	 * Flag from the first element of the parsed response; when false, the list is marked as having
	 * no more pages.
	 */
	private boolean next = false;
	private RecommendAdapter recommendAdapter;
	private ImageView btn_back;
	private TextView tvTitle;
	private String title;
	private ProgressBar proLoading;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arena_activity);
		// Missions sent to this handler run on the main looper, where the list, progress bar and
		// toasts may be touched.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		newsList = new ArrayList<NewsRaiders>();
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras, or getExtras returns null and this line throws.
		typeid = bundle.getInt("typeid");
		title = bundle.getString("title");
		// initView runs after title is read because it puts title into the header text.
		initView();
		initData();
		// The first load uses the drop-down path, which is the only path that creates
		// recommendAdapter and installs the bottom listener.
		new GetDataTask(true).execute();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		this.listView = (DropDownListView) findViewById(R.id.lv_arena);
		this.btn_back = (ImageView) findViewById(R.id.btn_back);
		this.tvTitle = (TextView) findViewById(R.id.tv_title);
		this.proLoading = (ProgressBar) findViewById(R.id.progress_list);
		tvTitle.setText(title);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initData() {
		listView.setOnDropDownListener(new OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Restart from the first page so the refreshed list replaces the old one rather
				// than continuing it.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});

	}

	private String getUrl(int typeid) {
		// The URL is built from the current pageNo at request time; with pageNo 2 and typeid 7 it
		// ends in page=2&typeid=7.
		return "http://api.publisher.example/index.php?m=Article&a=lists&pageSize=10&page=" + pageNo + "&typeid=" + typeid;
	}

	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Starts one page request; isDropDown chooses whether a successful page replaces the list
	 * (true) or is appended to it (false).
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<NewsRaiders>> {

		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected List<NewsRaiders> doInBackground(Void... params) {

			String url = getUrl(typeid);
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					final Object[] object = NetAddress.getNewsRaidersData(response);
					next = (Boolean) object[0];
					Message message = Message.obtain();
					message.obj = new MessageHandler.HandlerMission() {
						@Override
						public void exec() {
							if (next) {
								// A null or empty list is treated as the end of the data even when
								// next is true.
								if (object[1] != null && ((List<NewsRaiders>) object[1]).size() > 0) {
									proLoading.setVisibility(View.GONE);
									// Advancing here means the next bottom load asks for the
									// following page, while empty or failed loads leave pageNo
									// unchanged so the same page is requested again.
									pageNo++;
									if (isDropDown) {
										listView.setDropDownStyle(true);
										listView.setOnBottomStyle(true);
										// Installed only after a successful drop-down load, so an
										// append load always finds recommendAdapter already built.
										listView.setOnBottomListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												new GetDataTask(false).execute();
											}
										});
										// The fetched list becomes newsList and gets a fresh
										// adapter, discarding the rows of earlier pages.
										newsList = (List<NewsRaiders>) object[1];
										recommendAdapter = new RecommendAdapter(ZhenrongRecommend.this, newsList, listView);
										listView.setAdapter(recommendAdapter);
										SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");// 设置日期格式
										// The completion label shows the refresh time as month-day
										// hour:minute:second.
										listView.onDropDownComplete("更新于" + df.format(new Date()));
									} else {
										// Appends to newsList, the list the current adapter was
										// built with, then tells the adapter to redraw.
										newsList.addAll((List<NewsRaiders>) object[1]);
										recommendAdapter.notifyDataSetChanged();
										listView.onBottomComplete();
									}
								} else {
									// next is true but the page has no items: the list stops
									// offering more and a toast reports the empty category.
									proLoading.setVisibility(View.GONE);
									listView.onDropDownComplete();
									listView.setHasMore(false);
									listView.onBottomComplete();
									ToastUtils.show(getApplicationContext(), "没有" + title);
								}
							} else {
								// next is false: stop both indicators and disable further pages
								// without a toast.
								proLoading.setVisibility(View.GONE);
								listView.onDropDownComplete();
								listView.setHasMore(false);
								listView.onBottomComplete();
							}
						}
					};
					messageHandler.sendMessage(message);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network or parse error both indicators stop, but hasMore and pageNo are
					// left as they were, so the user can retry.
					Message message = Message.obtain();
					message.obj = new MessageHandler.HandlerMission() {
						@Override
						public void exec() {
							proLoading.setVisibility(View.GONE);
							listView.onDropDownComplete();
							listView.onBottomComplete();
							ToastUtils.show(ZhenrongRecommend.this, "没有" + title);
						}
					};
					messageHandler.sendMessage(message);
				}
			}) {
				// 2000 ms timeout and up to 10 retries. A multiplier of 1.0 doubles the
				// timeout on each retry.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			// Returns at once after enqueuing, so the value is newsList as it was before this page
			// arrives, not the fetched page.
			return newsList;
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ZhenrongRecommend");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ZhenrongRecommend");
		MobclickAgent.onPause(this);
	}
}

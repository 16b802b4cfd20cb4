/*
 * Shows a paged list of StrongHero rows fetched with Volley into a DropDownListView. onCreate
 * wires the views and queues the first page; a pull-down resets pageNo to 1 and queues again, and
 * the bottom listener set up by the first page with rows queues later pages.
 * NetAddress.getStrongHeroData turns each response into a flag and a list. The view changes then
 * go as a HandlerMission to a handler built on the main looper. pageNo, next, the list and the
 * adapter are shared by every request this page makes.
 */
package cn.lorvaria.dotaartifact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.lorvaria.dotaartifact.adapter.StrongHeroAdapter;
import cn.lorvaria.dotaartifact.data.StrongHero;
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

/**
 * 类名：StrongestHeroPage 描述：最强英雄
 */
public class StrongestHeroPage extends Activity {

	private ImageView ivBack;
	private ProgressBar pbLoading;
	private DropDownListView listView;
	private List<StrongHero> strongList;
	private StrongHeroAdapter strongAdapter;
	/**
	 * Page number put into the request URL. Every non-empty paged response advances it, so the
	 * next request asks for the following page; a pull-down sets it back to 1.
	 */
	public int pageNo = 1;
	private Handler messageHandler;
	private RequestQueue mQueue;
	private boolean next = false;

	@Override
	protected void onPause() {
		super.onPause();
		// The same page name goes to onPageStart in onResume and to onPageEnd here, so the
		// analytics calls pair up.
		MobclickAgent.onPageEnd("StrongestHeroPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StrongestHeroPage");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strongeshero_list);
		// Response and error callbacks put their view changes in HandlerMission messages sent
		// through this handler, which is tied to the main looper.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		strongList = new ArrayList<StrongHero>();
		initView();
		initClick();
		// The first load counts as a pull-down so that the adapter and the bottom listener get set
		// up.
		new GetDataTask(true).execute();
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.btn_back_stronghero);
		listView = (DropDownListView) findViewById(R.id.listview_stronghero);
		pbLoading = (ProgressBar) findViewById(R.id.progress_list_stronghero);
	}

	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// The reset must come before the task is created because doInBackground reads
				// pageNo when it builds the URL.
				pageNo = 1;
				new GetDataTask(true).execute();
			}
		});

	}

	/**
	 * Queues one page request. With isDropDown true it replaces the list and rebuilds the adapter;
	 * with false it adds to the list under the existing adapter. doInBackground only enqueues and
	 * returns null, and results arrive through the Volley listeners.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// The page number follows the p with no separator, so page 3 gives a path ending in
			// p3.
			String url = "http://db.herodata.example/index.php/dtcq/api/gethero/p" + pageNo;
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					url, (JSONObject) null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							final Object[] object = NetAddress
									.getStrongHeroData(response);
							// object[0] is the flag; it is kept in the shared field next, which
							// exec reads when it runs.
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {

								@Override
								@SuppressLint("SimpleDateFormat")
								public void exec() {
									// With next true the response is a page of rows: a non-empty
									// list is shown and advances pageNo, and an empty or null list
									// ends paging with a toast.
									if (next) {
										if (object[1] != null
												&& ((List<StrongHero>) object[1])
														.size() > 0) {
											pbLoading
													.setVisibility(View.GONE);
											// Only a pull-down replaces the rows; a bottom load
											// keeps them and appends.
											if (isDropDown) {
												strongList.clear();
											}
											strongList
													.addAll((List<StrongHero>) object[1]);
											pageNo++;
											if (isDropDown) {
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// A first page opens paging again after an earlier end.
												listView.setHasMore(true);
												listView.onBottomComplete();
												// GetDataTask(false) is created only in this
												// listener, and the adapter is built in the same
												// step, so notifyDataSetChanged in the bottom branch
												// always has an adapter.
												listView.setOnBottomListener(new View.OnClickListener() {

													@Override
													public void onClick(
															View v) {
														new GetDataTask(false)
																.execute();
													}
												});
												strongAdapter = new StrongHeroAdapter(
														StrongestHeroPage.this,
														strongList);
												listView.setAdapter(strongAdapter);
												// The label is 更新于 followed by the current time as
												// month-day hour:minute:second.
												SimpleDateFormat dateFormat = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ dateFormat
																.format(new Date()));
											} else {
												strongAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else {
											// An empty page ends both pending indicators and sets
											// hasMore false until the next pull-down with rows
											// sets it true again.
											pbLoading.setVisibility(View.GONE);
											listView.onDropDownComplete();
											listView.setHasMore(false);
											listView.onBottomComplete();
											ToastUtils.show(
													StrongestHeroPage.this,
													"没有最强阵容");
										}
									} else {
										// With next false the rows are added without clearing or
										// advancing pageNo, and pull-down and bottom styles are
										// both switched off.
										pbLoading.setVisibility(View.GONE);
										strongList
												.addAll((List<StrongHero>) object[1]);
										strongAdapter = new StrongHeroAdapter(
												StrongestHeroPage.this,
												strongList);
										listView.setAdapter(strongAdapter);
										listView.setDropDownStyle(false);
										listView.setOnBottomStyle(false);
										listView.setHasMore(false);
									}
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
									// Errors only end the indicators and show a toast; pageNo, the
									// list and hasMore stay as they were, so a bottom tap asks for
									// the same page again.
									pbLoading.setVisibility(View.GONE);
									listView.onDropDownComplete();
									listView.onBottomComplete();
									ToastUtils.show(StrongestHeroPage.this,
											"没有最强英雄");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				// The getter hands out this one policy, so every retry counts. The error
				// toast only appears after all 10 retries fail.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

				// With a backoff multiplier of 1.0, Volley's DefaultRetryPolicy adds the current
				// timeout to itself on each retry, so attempts wait 2 s, 4 s, 8 s and so on.
				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			// Caching is off so a pull-down for page 1 goes to the network rather than reusing a
			// stored response.
			jrequest.setShouldCache(false);
			mQueue.add(jrequest);
			return null;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}

/*
 * Shows a paged list of guide entries fetched as JSON, with pull-down refresh, a load-more footer
 * and an optional keyword search. onCreateView, the drop-down listener and setParams each start a
 * GetDataTask. The task builds a URL from the shared pageNo and keyword and queues a Volley GET.
 * Its response or error listener wraps the UI update in a MessageHandler.HandlerMission and sends
 * it to a handler on the main looper. All tasks share newsList, pageNo, next, the adapter and the
 * search fields, so a first page (isDropDown true) replaces the list and later pages append to it.
 */
package cn.lorvaria.dotaartifact.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.adapter.NewsRaidersAdapter;
import cn.lorvaria.dotaartifact.data.NewsRaiders;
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

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 热门攻略
 * 
 */
public class RaidersFragment extends Fragment {
	private View raidersView;
	/**
	 * Next page to request, counted from 1; pull-down and setParams reset it to 1 and each
	 * non-empty page adds one. For example, after page 1 loads it holds 2, so the next load-more
	 * tap asks for page=2.
	 */
	public  int pageNo = 1;
	private Handler messageHandler;
	private List<NewsRaiders> newsList;
	private RequestQueue mQueue;
	/**
	 * Copy of object[0] from the last parsed response; true selects the paged branch in exec,
	 * false the single-page branch.
	 */
	private boolean next = false;
	private NewsRaidersAdapter newsRaidersAdapter;

	private DropDownListView listView;
	private ProgressBar pbLoading;
	/**
	 * Set by setParams and never cleared here, so every later pull-down repeats the search with
	 * searchKey instead of loading the plain list.
	 */
	private boolean isFromSearch = false;
	private String searchKey = "";

	public RaidersFragment() {

	}

	/**
	 * Pairs with onResume to bracket this page for the analytics agent under the name
	 * RaidersFragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RaidersFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RaidersFragment");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		raidersView = inflater.inflate(R.layout.raiders_list, container, false);
		// Every listener sends this handler a Message whose obj is a HandlerMission; it is bound
		// to the main looper because exec touches views.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// Shared queue from the application object; doInBackground adds to it, so setParams also
		// relies on onCreateView having run first.
		mQueue = MainApplication.queue; 
		newsList = new ArrayList<NewsRaiders>();
		initView();
		initClick();
		// First load is page 1 of the unfiltered list, flagged as a drop-down so the reply
		// replaces the list and builds the adapter.
		new GetDataTask(true,false,"").execute();
		return raidersView;
	}
	private void initView(){
		listView = (DropDownListView) raidersView.findViewById(R.id.listview_raiders);
		pbLoading = (ProgressBar) raidersView.findViewById(R.id.progress_list_raiders);
	}
	private void initClick(){
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// The reply to a pull-down must replace the list, so paging restarts at 1 before
				// the task reads pageNo.
				pageNo = 1;
				if (isFromSearch) {
					new GetDataTask(true, true, searchKey).execute();
				} else {
					new GetDataTask(true, false, "").execute();
				}
			}
		});
	}
	/**
	 * Starts a keyword search at page 1 and keeps the key, so later pull-downs and load-more taps
	 * go on searching for it.
	 */
	public void setParams(String searchKey) {
		pageNo = 1;
		this.searchKey = searchKey;
		isFromSearch = true;
		new GetDataTask(true, true, searchKey).execute();
	}
	/**
	 * Each instance makes one request: isDropDown decides whether the reply replaces or extends
	 * the list, and isSearch with keyWord is handed on to the load-more tasks it creates.
	 * doInBackground only queues the request and returns at once, and the listeners handle the
	 * reply.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		private boolean isSearch = false;
		private String keyWord;
		//为了下拉刷新
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown,boolean isSearch,String keyWord) {
			this.isDropDown = isDropDown;
			this.isSearch = isSearch;
			this.keyWord = keyWord;
		}

		@Override
		protected String[] doInBackground(Void... params) {

			// pageNo is read when the URL is built, so it names the page being requested. It
			// advances only after a non-empty page arrives. The keyword is URL-encoded (the raw
			// keyWord if encoding throws).
			String encodedKey = keyWord;
			try {
				encodedKey = URLEncoder.encode(keyWord, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String url = "http://api.example/index.php?m=Article&a=lists&typeid=4396,6240,6241,6242,6243,6244&pageSize=10&page="
					+ pageNo + "&keyword=" + encodedKey;
			JsonObjectRequest jrequest = new JsonObjectRequest(
					Request.Method.GET, url, (JSONObject) null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// object[0] is cast to the Boolean paging flag and object[1] to the
							// list of entries.
							final Object[] object = NetAddress
									.getNewsRaidersData(response);
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@SuppressLint("SimpleDateFormat")
								@Override
								public void exec() {
									if (next) {
										if (object[1]!= null && ((List<NewsRaiders>) object[1]).size() > 0) {
											// The spinner is hidden here, on an empty or single
											// page and on a failed request.
											pbLoading.setVisibility(View.GONE);
											// pageNo advances only here, so a failed or empty
											// request leaves it unchanged and the same page is
											// asked for again next time.
											pageNo++;
											if (isDropDown) { // 首次刷新或下拉刷新
												// The first page replaces the list, searched or not.
												newsList.clear();
												newsList.addAll((List<NewsRaiders>) object[1]);
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// A first page opens paging again after an earlier end.
												listView.setHasMore(true);
												listView.onBottomComplete();

												// This listener is set again on each first page, so
												// the footer reuses this task's isSearch and
												// keyWord; pageNo already points past the page just
												// loaded.
												listView.setOnBottomListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														if (isSearch) {
															new GetDataTask(
																	false,
																	true,
																	keyWord)
																	.execute();
														} else {
															new GetDataTask(
																	false,
																	false, "")
																	.execute();
														}
													}
												});

												// Each first page gets a new adapter over the same
												// newsList instance.
												newsRaidersAdapter = new NewsRaidersAdapter(
														getActivity(), newsList, listView);
												listView.setAdapter(newsRaidersAdapter);
												// Stamps the drop-down completion with the refresh
												// time as month-day and 24-hour time.
												SimpleDateFormat sdf = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ sdf.format(new Date()));

											} else { // 点击加载更多
												// Load more appends to newsList and notifies the
												// adapter that an earlier first page built.
												newsList.addAll((List<NewsRaiders>) object[1]);
												newsRaidersAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else {
											// A page with no entries ends paging: load more is
											// switched off and a toast is shown. An empty first page
											// (a search with no hits) also empties the list and ends
											// the pull-down.
											pbLoading.setVisibility(View.GONE);
											if (isDropDown) {
												newsList.clear();
												if (newsRaidersAdapter != null) {
													newsRaidersAdapter.notifyDataSetChanged();
												}
												listView.onDropDownComplete();
											}
											listView.setHasMore(false);
											listView.onBottomComplete();
											ToastUtils.show(getActivity(),"没有攻略");
										}
									} else {
										// A single page: a first page replaces the list, a later
										// one is appended; the adapter is built if none exists.
										pbLoading.setVisibility(View.GONE);
										if (isDropDown) {
											newsList.clear();
											newsList.addAll((List<NewsRaiders>) object[1]);
										} else {
											newsList.addAll((List<NewsRaiders>) object[1]);

										}
										// The adapter is created only if no paged first page has
										// built one yet.
										if (newsRaidersAdapter == null) {
											newsRaidersAdapter = new NewsRaidersAdapter(
													getActivity(), newsList, listView);
											listView.setAdapter(newsRaidersAdapter);
										}
										newsRaidersAdapter.notifyDataSetChanged();
										// Both list styles are set false, the reverse of the paged
										// first-page branch.
										listView.setDropDownStyle(false);
										listView.setOnBottomStyle(false);
									}

								}
							};
							messageHandler.sendMessage(message);
						}


					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure pageNo stays as it was; the spinner is hidden, both the
							// drop-down and bottom states are completed, and a toast is shown.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {				
									pbLoading.setVisibility(View.GONE);
									listView.onDropDownComplete();
									listView.onBottomComplete();
									ToastUtils.show(getActivity(),"没有攻略");									
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				// Volley's DefaultRetryPolicy with a 2000 ms first timeout and up to 10 retries.
				// Each retry adds the current timeout times the 1.0 multiplier, so the timeout
				// goes 2 s, 4 s, 8 s and so on.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2*1000, 10, 1.0f); // 最大超时时间 ,最大重试次数，重试时间递增

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};

			// The page number and keyword are part of the URL, so Volley caches each page and each
			// search under its own key.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			return null;
		}

	
	}
}

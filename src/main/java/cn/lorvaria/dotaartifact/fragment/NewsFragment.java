/*
 * Loads news articles for a fixed pair of type ids, 10 per page, into a pull-down list with a
 * load-more footer, optionally narrowed by a search keyword. Each GetDataTask queues a Volley
 * request. Its reply is split by NetAddress.getNewsRaidersData into a has-next flag and a page of
 * NewsRaiders, and the view updates are sent as HandlerMission messages to a main-looper handler.
 * pageNo, next and newsList are shared by all tasks. Once setParams is called, search mode sticks,
 * so later pull-downs repeat the last search.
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

public class NewsFragment extends Fragment {

	private DropDownListView listView;
	private RequestQueue mQueue;
	private Handler messageHandler;
	private NewsRaidersAdapter newsRaidersAdapter;
	/**
	 * Counts the next page to request; it grows by one for each non-empty page that arrives with
	 * more pages flagged.
	 */
	public int pageNo = 1;
	private View newsView;
	private boolean next = false;
	private List<NewsRaiders> newsList;
	/**
	 * Set by setParams and not cleared anywhere in this class, so pull-downs after a search keep
	 * searching searchKey.
	 */
	private boolean isFromSearch = false;
	private String searchKey = "";

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewsFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated against the container without attaching it; the fragment manager adds the
		// returned view.
		newsView = inflater.inflate(R.layout.news_list, container, false);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		// One list per created view; each adapter built below wraps this same object, so the
		// missions change it in place.
		newsList = new ArrayList<NewsRaiders>();
		initView();
		initClick();

		// The first load is a plain listing from page 1 with an empty keyword.
		new GetDataTask(true, false, "").execute();
		return newsView;

	}

	/**
	 * 初始化
	 */
	private void initView() {
		listView = (DropDownListView) newsView
				.findViewById(R.id.listview_news);
	}

	/**
	 * 初始化点击事件
	 */
	private void initClick() {
		// 下拉刷新
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				pageNo = 1;
				// In search mode a pull-down reloads page 1 of the last search instead of the
				// plain listing.
				if (isFromSearch) {
					new GetDataTask(true, true, searchKey).execute();
					return;
				}
				new GetDataTask(true, false, "").execute();

			}

		});
	}

	public void setParams(String filter) {
		pageNo = 1;
		searchKey = filter;
		isFromSearch = true;
		// Starts the search from page 1 as a first-page load, so the results replace the current
		// list.
		new GetDataTask(true, true, filter).execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * isSearch and keyWord are carried into the footer listener so later pages keep the same
		 * filter.
		 */
		private boolean isDropDown, isSearch = false;
		private String keyWord;

		public GetDataTask(boolean isDropDown, boolean isSearch, String keyWord) {
			this.isDropDown = isDropDown;
			this.isSearch = isSearch;
			this.keyWord = keyWord;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// 关键字需编码后再拼入地址
			String encodedKey = keyWord;
			// If encoding fails, the raw keyword is used. Encoding turns "a b" into "a+b".
			try {
				encodedKey = URLEncoder.encode(keyWord, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty keyword gives the unfiltered listing.
			String url = "http://api.example/index.php?m=Article&a=lists&typeid=4395,6254&pageSize=10&page="
					+ pageNo + "&keyword=" + encodedKey;
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					url, (JSONObject) null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// 获取首发资讯
							final Object[] object = NetAddress
									.getNewsRaidersData(response);
							// next is stored in the shared field and read when the mission runs.
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@SuppressLint("SimpleDateFormat")
								@Override
								public void exec() {
									if (next) {
										if (object[1] != null
												&& ((List<NewsRaiders>) object[1])
														.size() > 0) {
											pageNo++;
											if (isDropDown) {
												// The first page replaces the list, searched or not.
												newsList.clear();
												newsList.addAll((List<NewsRaiders>) object[1]);
												listView.setDropDownStyle(true);
												listView.setOnBottomStyle(true);
												// A first page opens paging again after an earlier end.
												listView.setHasMore(true);
												listView.onBottomComplete();
												// A new footer listener is set on every first page,
												// so the footer pages through whichever listing or
												// search loaded last.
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
												newsRaidersAdapter = new NewsRaidersAdapter(
														getActivity(),
														newsList, listView);
												listView.setAdapter(newsRaidersAdapter);
												// 更新完成调用
												// 格式化时间
												SimpleDateFormat dateFormat = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于"
														+ dateFormat
																.format(new Date()));
											} else {
												newsList.addAll((List<NewsRaiders>) object[1]);
												newsRaidersAdapter
														.notifyDataSetChanged();
												// A later page also ends any pull-down still in
												// progress along with the footer.
												listView.onDropDownComplete();
												listView.onBottomComplete();
											}

										}
										// 否则证明数据已经加载完，不需要显示底部显示为加载更多
										else {
											// If more pages are flagged but none came back, paging
											// stops and the no-news toast is shown. An empty first
											// page (a search with no hits) also empties the list and
											// ends the pull-down.
											if (isDropDown) {
												newsList.clear();
												if (newsRaidersAdapter != null) {
													newsRaidersAdapter.notifyDataSetChanged();
												}
												listView.onDropDownComplete();
											}
											listView.setHasMore(false);
											listView.onBottomComplete();
											ToastUtils.show(getActivity(),
													"没有资讯");
										}
									}
									// 否则说明只有一页
									else {
										// With a single page, a first page (first load, pull-down
										// or search) replaces the list and a later page is
										// appended; the adapter is built if none exists yet. Then
										// both the pull-down and footer styles are turned off.
										if (isDropDown) {
											newsList.clear();
											newsList.addAll((List<NewsRaiders>) object[1]);
										} else {
											newsList.addAll((List<NewsRaiders>) object[1]);
										}
										// The adapter is built only once; after that the existing
										// one is notified, since it already wraps newsList.
										if (newsRaidersAdapter == null) {
											newsRaidersAdapter = new NewsRaidersAdapter(
													getActivity(), newsList, listView);
											listView.setAdapter(newsRaidersAdapter);
										}
										newsRaidersAdapter
												.notifyDataSetChanged();
										// Only the first-page branch with more pages flagged turns
										// these styles back on.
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
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// On error both loading states end and pageNo stays, so a
									// retry asks for the same page.
									listView.onDropDownComplete();
									listView.onBottomComplete();
									ToastUtils.show(getActivity(), "没有资讯");
								}
							};
							messageHandler.sendMessage(message);
						}

					}) {
				// A 2000 ms timeout, up to 10 retries and a multiplier of 1.0 give each attempt
				// the same 2000 ms, about 22 s in all before the error listener runs.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};

			// Lets Volley's cache store the response for this URL and reuse it.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			// The result is unused; the listeners do all the work.
			return null;

		}

	}

}

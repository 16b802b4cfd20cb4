/*
 * Fetches guide articles whose keyword is the title of HeroDetailPage.info, 10 per page, and shows
 * them in a pull-down list with a load-more footer. Each GetDataTask only queues a Volley request
 * from its background thread. The reply is split by NetAddress.getNewsRaidersData into a has-next
 * flag and a page of NewsRaiders. The resulting view updates are sent as a HandlerMission message
 * to a handler on the main looper. All tasks share pageNo, next and newsList: a pull-down resets
 * pageNo to 1 and replaces the list, while a footer click asks for the next page and appends it.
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

import cn.lorvaria.dotaartifact.HeroDetailPage;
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

public class HeroUesGuideFragment extends Fragment {

	private View view;
	private DropDownListView listview;
	/** 攻略列表的adapter */
	private NewsRaidersAdapter newsRaidersAdapter;
	/** 全局请求队列 */
	private RequestQueue mQueue;
	/** handler */
	private Handler messageHandler;
	/** 页码 */
	private int pageNo = 1;
	/** 下一页 */
	private boolean next = false;
	/** 加载框 */
	private ProgressBar pbLoading;
	/** 攻略数据 */
	private List<NewsRaiders> newsList = new ArrayList<NewsRaiders>();

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("HeroUesGuideFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HeroUesGuideFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.raiders_list, null);
		// Bound to the main looper so the view changes inside each mission run on the UI thread.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		mQueue = MainApplication.queue;
		// initView must come first because initData sets the listener on listview. The first load
		// runs as a pull-down so page 1 replaces the list.
		initView();
		initData();
		new GetDataTask(true).execute();
		return view;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		listview = (DropDownListView) view.findViewById(R.id.listview_raiders);
		pbLoading = (ProgressBar) view.findViewById(R.id.progress_list_raiders);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Restarting at page 1 makes this reply replace the list rather than extend it.
				pageNo = 1;
				new GetDataTask(true).execute();

			}
		});

	}

	/**
	 * 刷新获取的攻略
	 * 
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * True for a page-1 load (first show or pull-down) that replaces the list; false for a
		 * footer load that appends.
		 */
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected String[] doInBackground(Void... params) {
			// If encoding throws, name stays empty and the request goes out with an empty keyword.
			String name = "";
			try {
				name = URLEncoder.encode(HeroDetailPage.info.getTitle(),
						"UTF-8");
			} catch (Exception e) {

				e.printStackTrace();
			}
			// pageNo is read when the URL is built. After two pages have loaded with more flagged,
			// pageNo is 3, so the next footer click asks for page 3.
			String url = "http://api.example/index.php?m=Article&a=lists&typeid=4394&keyword="
					+ name + "&pageSize=10&page=" + pageNo;
			// doInBackground only queues the request and returns null, and
			// results arrive in the listeners below.
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					url, (JSONObject) null, new Response.Listener<JSONObject>() {
						// object[0] is the has-next Boolean and object[1] the page list, as the
						// casts show. next is stored in the shared field and read later in exec.
						@Override
						public void onResponse(JSONObject response) {
							// 获取数据
							final Object[] object = NetAddress
									.getNewsRaidersData(response);
							next = (Boolean) object[0];
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {

								@SuppressLint("SimpleDateFormat")
								@Override
								public void exec() {
									// 如果存在下一页
									if (next) {

										if (object[1] != null
												&& ((List<NewsRaiders>) object[1])
														.size() > 0) {
											// 再把加载框隐藏
											pbLoading
													.setVisibility(View.GONE);
											// pageNo moves on only when more pages are flagged and
											// this one is non-empty, so a failed or empty load
											// leaves the next request on the same page.
											pageNo++;
											// 如果是第一次加载，显示下拉刷新样式
											if (isDropDown) {
												// On the first page, enable the pull-down and footer
												// styles (paging open again), wire the footer to load
												// the next page, and build a fresh adapter over
												// newsList, which the page replaces.
												listview.setDropDownStyle(true);

												listview.setOnBottomStyle(true);
												listview.setHasMore(true);
												listview.onBottomComplete();
												// 初始化底部点击事件
												listview.setOnBottomListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														// 点击的时候再去加载数据
														// 点击底部显示的为加载更多
														new GetDataTask(false)
																.execute();
													}
												});

												// 添加数据源
												newsList.clear();
												newsList.addAll((List<NewsRaiders>) object[1]);
												// 加载数据源
												newsRaidersAdapter = new NewsRaidersAdapter(
														getActivity(),
														newsList, listview);
												listview.setAdapter(newsRaidersAdapter);
												// 更新完成调用
												// 格式化时间
												SimpleDateFormat dateFormat = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												// Ends the pull-down and shows the refresh time as
												// month-day and hours:minutes:seconds.
												listview.onDropDownComplete("更新于"
														+ dateFormat
																.format(new Date()));

											}
											// 否则添加底部
											else {
												// 添加数据源
												newsList.addAll((List<NewsRaiders>) object[1]);
												// 通知去更新数据
												newsRaidersAdapter
														.notifyDataSetChanged();
												// Ends the footer's loading state once the appended
												// page is shown.
												listview.onBottomComplete();
											}

										}
										// 否则证明数据已经加载完，不需要显示底部显示为加载更多
										else {
											// 没有更多
											listview.setHasMore(false);
											// If more pages are flagged but this one is empty,
											// paging stops and the no-guides toast is shown. An
											// empty first page also hides the spinner, empties the
											// list and ends the pull-down.
											pbLoading.setVisibility(View.GONE);
											if (isDropDown) {
												newsList.clear();
												if (newsRaidersAdapter != null) {
													newsRaidersAdapter.notifyDataSetChanged();
												}
												listview.onDropDownComplete();
											}
											listview.onBottomComplete();
											ToastUtils.show(getActivity(),
													"没有攻略");
										}
									}
									// 否则说明只有一页
									else {
										// 再把加载框隐藏
										pbLoading.setVisibility(View.GONE);
										// 添加数据源 (a first page replaces the list)
										if (isDropDown) {
											newsList.clear();
										}
										// In the single-page case pageNo is not advanced; paging
										// is turned off below instead.
										newsList.addAll((List<NewsRaiders>) object[1]);
										// 加载数据源
										newsRaidersAdapter = new NewsRaidersAdapter(
												getActivity(), newsList,
												listview);
										// With a single page, a new adapter is built and paging is
										// turned off, so the footer never loads more; a pull-down
										// ends.
										listview.setAdapter(newsRaidersAdapter);
										listview.setHasMore(false);
										listview.onBottomComplete();
										listview.onDropDownComplete();

									}

								}
							};
							// The mission runs when the main-looper handler takes this message.
							messageHandler.sendMessage(message);

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// On any request error the spinner hides and both loading
									// states end, so neither stays spinning. pageNo is unchanged,
									// so the next try asks for the same page.
									pbLoading.setVisibility(View.GONE);
									listview.onDropDownComplete();
									listview.onBottomComplete();
									ToastUtils.show(getActivity(), "没有攻略");
								}
							};
							messageHandler.sendMessage(message);
						}

					}) {
				// Volley's DefaultRetryPolicy with a 2000 ms timeout, up to 10 retries and a
				// backoff multiplier of 1.0 keeps each attempt at 2000 ms. A request can take 11
				// attempts, about 22 s, before the error listener runs.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			// Lets Volley's cache store the response for this URL and reuse it.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			// The result is unused; everything happens in the request listeners.
			return null;

		}

	}
}

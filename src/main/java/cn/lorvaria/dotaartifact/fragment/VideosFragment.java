/*
 * Shows a paged list of video entries fetched as JSON, with pull-down refresh, a load-more footer,
 * an optional keyword search and a detail screen opened by tapping a row. onCreateView, the
 * drop-down listener and setParams each start a GetDataTask, which builds a URL from the shared
 * pageNo and keyword and queues a Volley GET. Its listeners wrap the list update in a
 * MessageHandler.HandlerMission sent to a handler on the main looper. All tasks share newsList,
 * pageNo, next, the adapter and the search fields: a first page replaces the list, later pages
 * append, and pageNo advances only after a non-empty page.
 */
package cn.lorvaria.dotaartifact.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.NewsDetailActivity;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.adapter.VideosAdapter;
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
 * 视频
 * 
 */
public class VideosFragment extends Fragment {
	private View videosView;
	/**
	 * Next page to request, counted from 1; reset to 1 by pull-down and setParams. For example,
	 * once page 1 has arrived with entries it holds 2, so load more requests page=2.
	 */
	public  int pageNo = 1;
	private Handler messageHandler;
	private List<NewsRaiders> newsList;
	private RequestQueue mQueue;
	/**
	 * Paging flag from object[0] of the last response; exec reads it to choose between the paged
	 * and the single-page handling.
	 */
	private boolean next = false;
	private VideosAdapter videosAdapter;

	private DropDownListView listView;
	/**
	 * Once setParams runs, this stays true, so pull-downs keep refreshing the search results for
	 * searchKey.
	 */
	private boolean isFromSearch = false;
	private String searchKey = "";

	public VideosFragment() {

	}
	/**
	 * Pairs with onResume to bracket this page for the analytics agent under the name
	 * VideosFragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VideosFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("VideosFragment");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		videosView = inflater.inflate(R.layout.videos_list, container, false);
		// Listeners post HandlerMission objects here; the handler uses the main looper because
		// exec changes the list view.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// Application-wide Volley queue; it must be set before any GetDataTask runs, which
		// includes one started by setParams.
		mQueue = MainApplication.queue; 
		newsList = new ArrayList<NewsRaiders>();
		initView();
		initClick();
		// Initial fetch of page 1 without a keyword, marked as a drop-down so the reply builds the
		// adapter and fills the list.
		new GetDataTask(true,false,"").execute();
		return videosView;
	}
	private void initView(){
		listView = (DropDownListView) videosView.findViewById(R.id.listview_videos);
	}
	private void initClick(){
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Setting pageNo to 1 before the task builds its URL makes the refresh start from
				// the first page.
				pageNo = 1;
				if (isFromSearch) {
					new GetDataTask(true, true, searchKey).execute();
				} else {
					new GetDataTask(true, false, "").execute();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
				// An id of -1 skips rows that are not entries, such as header or footer rows of a
				// wrapped adapter.
				if(id!=-1){
					NewsRaiders nd = new NewsRaiders();		
					// Positions count header views, so one header shifts every row by one. For
					// example, position 3 with a header maps to newsList index 2.
					if(listView.getHeaderViewsCount() == 0){
						nd = newsList.get(position);
					}
					else{
						nd = newsList.get(position-1);
					}			
				
					Intent intent = new Intent(getActivity(),  
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					// Only the entry's aid is passed to the detail activity, under the key aid.
					bundle.putString("aid", nd.getAid());
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			}

		});
	}
	/**
	 * Begins a keyword search at page 1 and stores the key for the pull-down and load-more tasks
	 * that follow.
	 */
	public void setParams(String searchKey) {
		pageNo = 1;
		this.searchKey = searchKey;
		isFromSearch = true;
		new GetDataTask(true, true, searchKey).execute();
	}
	/**
	 * Each instance sends one request; isDropDown chooses between replacing and extending
	 * newsList, and isSearch with keyWord is copied into the load-more tasks it creates.
	 * doInBackground only queues the request, so nothing runs in onPostExecute.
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
			String url = "http://api.example/index.php?m=Article&a=lists&typeid=4406&pageSize=10&page=" 
					+ pageNo + "&keyword=" + encodedKey;
			JsonObjectRequest jrequest = new JsonObjectRequest(
					Request.Method.GET, url, (JSONObject) null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// object[0] is read as a Boolean paging flag and object[1] as the
							// entry list.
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
											// Incremented only when entries arrived, so after an
											// empty or failed reply load more asks for the same
											// page again.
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

												// Set again on each first page so the footer carries
												// this task's search mode and keyword into its
												// load-more tasks.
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

												// A new VideosAdapter is built over the shared
												// newsList on every first page.
												videosAdapter = new VideosAdapter(
														getActivity(), newsList);
												listView.setAdapter(videosAdapter);
												SimpleDateFormat sdf = new SimpleDateFormat(
														"MM-dd HH:mm:ss");
												// The drop-down completes with the current time
												// formatted as month-day and 24-hour time.
												listView.onDropDownComplete("更新于"
														+ sdf.format(new Date()));

											} else { // 点击加载更多
												// Appends the page and refreshes the adapter created
												// on the earlier first page.
												newsList.addAll((List<NewsRaiders>) object[1]);
												videosAdapter
														.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else {
											// A page with no entries ends paging: load more is
											// switched off and a toast is shown. An empty first page
											// (a search with no hits) also empties the list and ends
											// the pull-down.
											if (isDropDown) {
												newsList.clear();
												if (videosAdapter != null) {
													videosAdapter.notifyDataSetChanged();
												}
												listView.onDropDownComplete();
											}
											listView.setHasMore(false);
											listView.onBottomComplete();
											ToastUtils.show(getActivity(),"没有视频");
										}
									} else {
										// A single page: a first page replaces the list, a later
										// one is appended; the adapter is built if none exists.
										if (isDropDown) {
											newsList.clear();
											newsList.addAll((List<NewsRaiders>) object[1]);
										} else {
											newsList.addAll((List<NewsRaiders>) object[1]);

										}
										// Built here only when no paged first page has created the
										// adapter yet.
										if (videosAdapter == null) {
											videosAdapter = new VideosAdapter(
													getActivity(), newsList);
											listView.setAdapter(videosAdapter);
										}
										videosAdapter.notifyDataSetChanged();
										// Both list styles are turned off, the reverse of the
										// paged first-page setup.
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
							// After a failure pageNo is unchanged; the drop-down and bottom states
							// are completed and a toast is shown.
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {				
									listView.onDropDownComplete();
									listView.onBottomComplete();
									ToastUtils.show(getActivity(),"没有视频");									
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				// Volley's DefaultRetryPolicy with a 2000 ms first timeout and up to 10 retries;
				// with the 1.0 multiplier each retry doubles the timeout: 2 s, 4 s, 8 s and so on.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2*1000, 10, 1.0f); // 最大超时时间 ,最大重试次数，重试时间递增

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};

			// Caching is keyed by URL, and page plus keyword are in the URL, so each page of each
			// search is cached on its own.
			jrequest.setShouldCache(true);
			mQueue.add(jrequest);
			return null;
		}

	
	}
}

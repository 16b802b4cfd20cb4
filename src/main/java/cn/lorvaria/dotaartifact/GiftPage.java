/*
 * Shows the card gift packs fetched from a server in a list, with a first load, a reload from a
 * footer row, scroll-to-load-more paging and an error view with a retry button. getGiftData and
 * the scroll listener send requests, through Volley on API levels above HONEYCOMB_MR2 or a
 * background Thread calling DataGeterImpl below that. The answers arrive in getDataBackCall or
 * scrollDataBackCall as an Object[] holding the list, a has-next flag, an error code and a
 * message. Each view change is wrapped in a MessageHandler.HandlerMission and sent to a handler on
 * the main looper, so the callbacks may run on any thread. The scroll listener and both callbacks
 * share pageNumber, isHaveNextPage, isFirstLoad and giftDataList.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dotaartifact.adapter.GiftAdapter;
import cn.lorvaria.dotaartifact.data.GiftData;
import cn.lorvaria.dotaartifact.util.AnimationUtil;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.DataTypeMap;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.NetTool;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.lorvaria.dotaartifact.webinterface.DataGeterImpl;
import cn.lorvaria.dotaartifact.webinterface.GetDataBackcall;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 卡牌 礼包界面
 *
 */
public class GiftPage extends Activity {

	// 礼包 列表
	private ListView lv_gift;

	/**
	 * Refresh image inside brokenNetView. It stays null until the first error builds that view,
	 * and the success path checks for that before clearing its spin.
	 */
	private ImageView brokeView;

	// 礼包列表的适配器
	private GiftAdapter giftAdapter;

	// 判断是否有下一页
	private boolean isHaveNextPage = true;

	private LayoutInflater inflater;
	/**
	 * Footer shown while scroll paging still has pages. The scroll listener counts it as the last
	 * row.
	 */
	private View loadMoreView;
	/**
	 * Footer added after the first load. Its gift_load_more row (tv_more) reloads through
	 * getGiftData rather than through scroll paging.
	 */
	private View gift_loadMoreView;
	private RelativeLayout tv_more;

	private ImageView btn_back;//返回按钮

	private ImageView iv_banner;//广告图

	private TextView tv_noResult;//搜索不到结果

	private ProgressBar progressBarLoding;//进度条

	/**
	 * Page number sent in the URL and to DataGeterImpl. Only the scroll listener changes it: up by
	 * one per request, and back down on a Volley error.
	 */
	private int pageNumber = 1;//页数
	private boolean isAddBrokenNetView = false;
	private View brokenNetView;
	private RelativeLayout rl_content;//可添加错误界面的layout

	/**
	 * Holds the raw search word until setEncode replaces it with its UTF-8 percent-encoded form.
	 * Every request reads the encoded value.
	 */
	private String keywordEncode = "刀塔传奇";

	private RequestQueue queue;//请求队列

	/**
	 * Bound to the main looper in onCreate, so messages sent from worker threads are handled on
	 * the UI thread.
	 */
	private Handler handler;
	/**
	 * Backing list for every GiftAdapter made here. The first load and reloads replace its
	 * contents, and scroll pages append to it.
	 */
	private List<GiftData>  giftDataList = new ArrayList<GiftData>();
	/**
	 * Stays true until a non-empty answer arrives, so a retry after a failed first load still
	 * takes the five-row first-load branch.
	 */
	private boolean isFirstLoad = true;//判断是不是第一次加载

	// 加载礼包列表的数据回调
	private final GetDataBackcall getDataBackCall = new GetDataBackcall(){
		// Posts a mission that calls showErrorView, which posts again, so the error view appears
		// after two trips through the main queue.
		public void errorBackcall(Object option) {
			Message message = Message.obtain();
			message.obj = new MessageHandler.HandlerMission(){
				@Override
				public void exec() {
					showErrorView();
				}
			};
			handler.sendMessage(message);
		};
		
		@Override
		public void backcall(Object option) {


			// The has-next flag is written here on the calling thread, before the mission runs.
			// The first-load branch below then forces it to false.
			isHaveNextPage = (Boolean)((Object[])option)[1];
			// Slots of option: [0] the GiftData list, [1] a Boolean has-next flag, [2] an Integer
			// error code, [3] a message string. A wrong type in any slot throws ClassCastException
			// here.
			final List<GiftData> list = ((List<GiftData>)((Object[])option)[0]);
			final int errcode = ((Integer)((Object[])option)[2]);
			
			String errstr = ((String)((Object[])option)[3]);
			
			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission(){
				@Override
				public void exec() {
					progressBarLoding.setVisibility(View.GONE);
					// Error codes -1 and -2 put a message in tv_noResult and leave the list as it
					// was. Any other code is treated as success.
					if (errcode == -1) {
						tv_noResult.setVisibility(View.VISIBLE);
						tv_noResult.setText(R.string.different_time);
					}else if (errcode == -2){
						tv_noResult.setVisibility(View.VISIBLE);
						tv_noResult.setText(R.string.invalid_key);
					}else {
						// A null or empty list hides the list and shows tv_noResult with the text
						// it already has.
						if (list == null || list.size() == 0) {
							lv_gift.setVisibility(View.GONE);
							tv_noResult.setVisibility(View.VISIBLE);
						}else {
							if (isFirstLoad) {
								// The first load keeps at most five rows: 8 items give items 0 to
								// 4, and 3 items give all 3. The gift footer then offers a full
								// reload, and scroll paging stays off until that reload answers.
								giftDataList.addAll(list.subList(0, Math.min(5, list.size())));
								lv_gift.addFooterView(gift_loadMoreView);
								isFirstLoad = false;
								isHaveNextPage = false;
							}else {
								// Later answers, from tapping tv_more or from a retry once
								// something has loaded, replace the whole list. They swap the gift
								// footer for the scroll footer when another page exists.
								giftDataList.clear();
								lv_gift.removeFooterView(gift_loadMoreView);
								giftDataList.addAll(list);
								if (isHaveNextPage) {
									lv_gift.addFooterView(loadMoreView);//添加底部view
								}
							}

							// A new adapter over giftDataList is set after the footer changes, so
							// the ListView wraps it together with its current footers.
							giftAdapter = new GiftAdapter(GiftPage.this, giftDataList, lv_gift);
							lv_gift.setAdapter(giftAdapter);
							lv_gift.setVisibility(View.VISIBLE);
							progressBarLoding.setVisibility(View.GONE);
							// brokeView is non-null only once an error view has been built. A
							// success after a retry stops its spin and takes the error view off
							// rl_content.
							if (brokeView != null) {
								brokeView.clearAnimation();
								rl_content.removeView(brokenNetView);
							}
						}
					}
				}
				
			};
			handler.sendMessage(msg);
		}
	};
	/**
	 * getCount includes the footer, so paging starts when the footer row is visible and another
	 * page exists. pageNumber is advanced before the URL is built, and paging waits for that
	 * page's answer (which sets isHaveNextPage again) before the next one.
	 */
	private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// This is checked only when the scroll state changes, for instance when a fling stops,
			// not on every scroll frame.
			if (view.getLastVisiblePosition() == view.getCount()-1&&isHaveNextPage) {

				pageNumber ++;
				isHaveNextPage = false;
				// Uses the same API split as getGiftData, but the answers go to
				// scrollDataBackCall, which appends rather than replaces.
				if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2) {
					String url = getUrl();
					queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							NetAddress.getCardGiftListData(scrollDataBackCall, response);
						}}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// the same page is asked for again on the next scroll
							pageNumber --;
							isHaveNextPage = true;
							Toast.makeText(GiftPage.this, "数据访问有异常, 请稍后再试", Toast.LENGTH_LONG).show();
						}
					}){
						// Timeout 2000 ms, up to 10 retries, backoff multiplier 1.0, so each
						// retry waits twice as long as the one before.
						RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

						@Override
						public RetryPolicy getRetryPolicy() {
							return retryPolicy;
						}
					});
				}else {
					new Thread(){
						@Override
						public void run() {
							requestGiftData(scrollDataBackCall);
						}
					}.start();
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
	};
	private final GetDataBackcall scrollDataBackCall = new GetDataBackcall(){
		// Takes no action on error.
		public void errorBackcall(Object option) {
		};
		
		@Override
		public void backcall(Object option) {

			// Written on the calling thread, so the scroll listener sees the new flag before the
			// mission runs.
			isHaveNextPage = (Boolean)((Object[])option)[1];
			final int errcode = ((Integer)((Object[])option)[2]);
			final String errstr = ((String)((Object[])option)[3]);

			Message msg = Message.obtain();
			msg.obj = new MessageHandler.HandlerMission(){
				@Override
				public void exec() {
					// On -1 or -2 only a toast is shown and no rows are added.
					if (errcode == -1) {
						Toast.makeText(GiftPage.this, getString(R.string.different_time), Toast.LENGTH_LONG).show();
					}else if (errcode == -2){
						Toast.makeText(GiftPage.this, getString(R.string.invalid_key), Toast.LENGTH_LONG).show();
					}else {
						// Appends the page to the shared list. option is read again here, inside
						// exec.
						giftDataList.addAll(((List<GiftData>)((Object[])option)[0]));
						// When the server reports no further page, the scroll footer is removed.
						// notifyDataSetChanged then redraws the appended rows.
						if (!isHaveNextPage) {
							lv_gift.removeFooterView(loadMoreView);// 删除底部view
						}
						giftAdapter.notifyDataSetChanged();
					}
				}

			};
			handler.sendMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_page);
		inflater = getLayoutInflater();
		// Both footers are inflated before initView, which looks up tv_more inside
		// gift_loadMoreView.
		loadMoreView = inflater.inflate(R.layout.load_more, null);
		gift_loadMoreView = inflater.inflate(R.layout.loadmore_gift, null);
		// Must exist before any request is sent, because every callback posts through it.
		handler = new MessageHandler(Looper.getMainLooper());
		queue = MainApplication.queue;
		initView();
		// setEncode must run once and before getGiftData builds the URL. Encoding twice would turn
		// each % into %25.
		setEncode();
		getGiftData();
		AppManager.getAppManager().addActivity(this);
    }
	/**
	 * 初始化view
	 */
	private void initView(){
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		lv_gift = (ListView) findViewById(R.id.lv_gift);
		progressBarLoding = (ProgressBar)findViewById(R.id.progress_gift);
		btn_back = (ImageView)findViewById(R.id.btn_back);
		iv_banner = (ImageView)findViewById(R.id.iv_Album_adviseImage1);
		tv_noResult = (TextView)findViewById(R.id.tv_noResult);
		// Tapping the footer row calls getGiftData again with the current pageNumber. Because
		// isFirstLoad is now false, the answer takes the replace-all branch.
		tv_more = (RelativeLayout)gift_loadMoreView.findViewById(R.id.gift_load_more);
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getGiftData();
			}
		});

		lv_gift.setFadingEdgeLength(0);//取消滑到顶部的阴影
		// Hidden until a successful answer shows it.
		lv_gift.setVisibility(View.GONE);
		lv_gift.setOnScrollListener(scrollListener);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		iv_banner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the banner address in whichever app handles ACTION_VIEW for it.
				Uri uri = Uri.parse("http://zhushou.example/");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
	}
	/**
	 * 获取礼包的数据
	 */
	private void getGiftData(){
		// HONEYCOMB_MR2 is API 13, so API 14 and up use the shared Volley queue. Older devices go
		// through initData235.
		if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB_MR2) {
			String url = getUrl();
			queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					NetAddress.getCardGiftListData(getDataBackCall, response);
				}}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Any Volley failure, once the retries are used up, shows the error view.
					showErrorView();
				}
			}){
				// Same retry policy as the scroll request.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1.0f);

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			});
		}else {
			initData235(rl_content);
		}
	}
	/**
	 * 低版本系统下初始化数据, 无网络时显示错误界面
	 * @param viewSearchResultGift 
	 */
	private void initData235(RelativeLayout viewSearchResultGift) {

		new Thread(){
			@Override
			public void run() {
				// Connectivity is checked first, on this worker thread. With no connection the
				// error view is shown and no request is made.
				if (!NetTool.isConnecting(GiftPage.this)) {
					showErrorView();
				}else {
					requestGiftData(getDataBackCall);
				}

			}
		}.start();
	}
	/**
	 * 请求数据, 低版本系统使用
	 * @param getDataBackCall 
	 */
	private void requestGiftData(GetDataBackcall getDataBackCall){
		// Called only from worker threads. It sends the already-encoded keyword and the current
		// page as name/value pairs and passes this activity along.
		new DataGeterImpl().getCardGiftListData(
				new String[][] { 
						new String[] {
								"keyword",
								keywordEncode
						},
						new String[]{
							"page", 
							pageNumber + ""
						}
				},getDataBackCall,GiftPage.this);
	}
	/**
	 * 请求url
	 * @return
	 */
	private String getUrl(){

		// With pageNumber 2 the URL ends in keyword=<encoded keyword>&page=2&pageSize=5. The page
		// size of 5 matches the five-row cap of the first load.
		StringBuffer urlStr = new StringBuffer();
		urlStr.append(DataTypeMap.NetHeadURL.NEW_HEAD_URL()).append(
				"m=apizhushou&a=lists&keyword=").append(keywordEncode).append(
				"&page=").append(pageNumber)
				.append("&pageSize=5");
		return urlStr.toString();
	}

	private void setEncode(){
		try {
			// Turns the keyword into %XX escapes of its UTF-8 bytes so it can go into the query
			// string. Every Java platform must support UTF-8, so the catch is not reached in
			// practice.
			keywordEncode = URLEncoder.encode(keywordEncode, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			Log.e("", "");
		}
	}
	/**
	 * 显示出异常图//底部添加一个错误的网络界面
	 */
	private void showErrorView(){
		// Can be called from worker threads, since all view work is posted to the main-looper
		// handler.
		Message msg = Message.obtain();
		msg.obj = new MessageHandler.HandlerMission(){
			@Override
			public void exec() {
				try {
					lv_gift.setVisibility(View.GONE);
					progressBarLoding.setVisibility(View.GONE);
					// Builds the error view on first use, so brokeView exists before its animation
					// is cleared.
					initBrokenNetView();
					brokeView.clearAnimation();
					// The error view is added only while it is not in rl_content: a failed retry
					// finds it still there.
					if (brokenNetView.getParent() == null) {
						// Sized in pixels to rl_content's current width and height.
						rl_content.addView(brokenNetView,new ViewGroup.LayoutParams(rl_content.getWidth(), rl_content.getHeight()));
						isAddBrokenNetView = true;
					}
					Toast.makeText(GiftPage.this, "网络状态不好哦,请检查网络是否正常", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// A failure inside the mission is printed and otherwise ignored.
					e.printStackTrace();
				}
			}
		};
		handler.sendMessage(msg);
	}
	//初始化brokenNetView错误信息界面
	private void initBrokenNetView(){
		// Built once and reused, so the click listener is attached only once.
		if (brokenNetView == null) {
			brokenNetView = getLayoutInflater().inflate(R.layout.broken_network_view, null);
			brokeView = (ImageView) brokenNetView.findViewById(R.id.broken_net_refresh);
			brokeView.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The spin keeps going until the load ends: a success clears it in
					// getDataBackCall, a failure in showErrorView.
					AnimationUtil.loadanim(brokeView, GiftPage.this, R.anim.xuanzhuan);//加个增加的动画
					// The list is made visible while the error view is still attached. The error
					// view is removed only when the load succeeds.
					lv_gift.setVisibility(View.VISIBLE);
					isAddBrokenNetView = false;
					getGiftData();

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng page tracking: onPageEnd here pairs with onPageStart in onResume under the same
		// page name.
		MobclickAgent.onPageEnd("GiftPage");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GiftPage");
		MobclickAgent.onResume(this);
	}
}

/*
 * Shows each topic of a list as a row with a title, a theme image and two vote counts, and turns a
 * tap on either count into a vote request. Before sending, a tap reads one timestamp from private
 * preferences. If that timestamp is under half an hour old, the vote is refused with a toast.
 * Otherwise a GET is queued on the application-wide Volley queue. A reply with a numeric "count"
 * updates the tapped label, opens the detail screen with that count, and stores a new timestamp,
 * which closes the window again.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.TopicWallDetail;
import cn.lorvaria.dotaartifact.data.ChanyanListData;
import cn.lorvaria.dotaartifact.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicWallAdapter extends BaseAdapter {
	private Context context;
	private List<ChanyanListData> list;
	private RequestQueue mQueue;
	/**
	 * preferences and ed are opened once per adapter; ed only ever writes the lastClickTime key,
	 * which every row and both buttons read.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor ed;
	public TopicWallAdapter(Activity activity, List<ChanyanListData> list) {
		// The Activity passed in is kept, so startActivity in openDetail runs from an Activity
		// context and needs no new-task flag.
		this.context = activity;
		this.list = list;
		// Every vote from every row goes through this one shared queue.
		mQueue = MainApplication.queue;
		preferences = context.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE);
		ed= preferences.edit();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view has no position to pass to getView,
		// which indexes list without a null check.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// topic is final so that the click listeners below keep the topic of this position, not
		// whatever the row shows later.
		final ChanyanListData topic = list.get(position);
		// A row is inflated only when no recycled view is offered. A recycled row still carries
		// listeners bound to its old topic, so both listeners are replaced on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.topicwall_list_item,
					null);
		}

		TextView tvtitle = ViewHolder.get(convertView, R.id.tv_topicwall_title);
		ImageView ivicon = ViewHolder.get(convertView, R.id.iv_topicwall_icon);
		final TextView tvyes = ViewHolder.get(convertView,
				R.id.tv_topicwall_yes);
		final TextView tvno = ViewHolder.get(convertView, R.id.tv_topicwall_no);

		tvtitle.setText(topic.getTitle());
		MainApplication.IMAGE_CACHE.get(topic.getThemeImage(), ivicon);
		// The vote counts shown here come from the list data; only a successful vote replaces a
		// label with the server's number.
		tvyes.setText(topic.getSupportCount() + "票");
		tvno.setText(topic.getOpposeCount() + "票");

		tvyes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// -1 means no vote has been stored yet. The key is global, so a vote on any topic,
				// support or oppose, blocks both buttons on every row for 30 minutes.
				long lastClicTime = preferences.getLong("lastClickTime", -1l);
				if(lastClicTime != -1 && isWithinHalfHour(lastClicTime)){
					ToastUtils.show(context, "您已经点赞过！");
				}else{
					// The request URL is rebuilt on each tap from the topic this row was bound to.
					String url = getsupportUrl(topic);
					JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,url,(JSONObject) null,new Response.Listener<JSONObject>() {
	
								@Override
								public void onResponse(JSONObject response) {
									try {
										// If "count" is missing or not a number, the vote failed:
										// no label update, detail screen, success toast or
										// timestamp.
										int recount = response.getInt("count");
										tvyes.setText(recount + "票");
										openDetail(topic,1,recount);
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtils.show(context, "提交失败请重试");
										return;
									}
									ToastUtils.show(context, "点赞成功！");
									// The timestamp is saved only on a reply with a count; the
									// error path leaves it unchanged, so the user can try again.
									long lastClickTime = System.currentTimeMillis();
									ed.putLong("lastClickTime", lastClickTime);
									ed.commit();
								}

							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									ToastUtils.show(context, "提交失败请重试");
								}
							}) {
	
						// 重写getRetryPolicy方法，设置请求过期时间
						RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 0, 1.0F);

						// 2000 ms timeout, 0 retries and backoff 1.0 mean a vote is sent once, and
						// a reply slower than two seconds ends in the error toast.
						@Override
						public RetryPolicy getRetryPolicy() {
							return retryPolicy;
						}
					};
					// With caching off, Volley sends every vote to the server instead of answering
					// from a stored reply to the same URL.
					jrequest.setShouldCache(false);
					mQueue.add(jrequest);
				}
			}

		});

		tvno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This reads the same key as the support button, so a support vote also blocks
				// opposing and the reverse.
				long lastClicTime = preferences.getLong("lastClickTime", -1l);
				if(lastClicTime != -1 && isWithinHalfHour(lastClicTime)){
					ToastUtils.show(context, "您已经点赞过！");
				}else{
					String url = getopposeurl(topic);
					JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,url,(JSONObject) null,new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {
									try {
										int recount = response.getInt("count");
										tvno.setText(recount + "票");
										// Type 2 makes openDetail replace the oppose count with the
										// server's value.
										openDetail(topic,2,recount);
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtils.show(context, "提交失败请重试");
										return;
									}
									ToastUtils.show(context, "踩踏成功！");
									long lastClickTime = System.currentTimeMillis();
									ed.putLong("lastClickTime", lastClickTime);
									ed.commit();
								}

							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									ToastUtils.show(context, "提交失败请重试");
								}
							}) {
	
						// 重写getRetryPolicy方法，设置请求过期时间
						RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 0, 1.0F);

						@Override
						public RetryPolicy getRetryPolicy() {
							return retryPolicy;
						}
					};
					jrequest.setShouldCache(false);
					mQueue.add(jrequest);
				}
			}

		});
		return convertView;
	}

	/**
	 * 用于获取支持票的网址
	 */
	private String getsupportUrl(ChanyanListData topic) {
		// topic_id takes getTopicId and pk_id takes getId, the same two values the detail screen
		// receives as topicId and id.
		return "http://changyan.sohu.com/api/labs/pk/support?client_id=YOUR_CLIENT_ID&topic_id="
				+ topic.getTopicId() + "&pk_id=" + topic.getId();
	}

	/**
	 * 用于获取反对票的网址
	 */
	private String getopposeurl(ChanyanListData topic) {
		return "http://changyan.sohu.com/api/labs/pk/oppose?client_id=YOUR_CLIENT_ID&topic_id="
				+ topic.getTopicId() + "&pk_id=" + topic.getId();
	}

	/**
	 * 设置跳转
	 * 
	 * @param type
	 *            1表示的支持按钮，2表示反对按钮
	 */
	private void openDetail(ChanyanListData topic, int type, int recount) {
		// Copies every topic field into extras, then overwrites the count that matches type with
		// the server's count, since putExtra on an existing key replaces the value. For example,
		// type 1 with recount 42 sends supportCount 42 while opppseCount keeps the list value. Any
		// type other than 1 or 2 sends both counts as listed.
		Intent intent = new Intent(context, TopicWallDetail.class);
		intent.putExtra("id", topic.getId());
		intent.putExtra("isvId", topic.getIsvId());
		intent.putExtra("opposeContent", topic.getOpposeContent());
		// Both writes use the key spelled opppseCount, so the type 2 branch replaces this value
		// rather than adding a second extra.
		intent.putExtra("opppseCount", topic.getOpposeCount());
		intent.putExtra("opposeUrl", topic.getOpposeUrl());
		intent.putExtra("supportUrl", topic.getSupportUrl());
		intent.putExtra("state", topic.getState());
		intent.putExtra("supportContent", topic.getSupportContent());
		intent.putExtra("supportCount", topic.getSupportCount());
		intent.putExtra("title", topic.getTitle());
		intent.putExtra("topicId", topic.getTopicId());
		intent.putExtra("themeImage", topic.getThemeImage());
		intent.putExtra("type", type);
		
		if(type == 1){
			intent.putExtra("supportCount", recount);
		}else if(type == 2){
			intent.putExtra("opppseCount", recount);
		}
		
		context.startActivity(intent);
	}
	
	private boolean isWithinHalfHour(long lastClicTime){		
		long currentTime = System.currentTimeMillis();
		// 1800000 ms is 30 minutes. For example, a stored 1,000,000 and a current 2,800,000 differ
		// by exactly 1,800,000, which is still within; one millisecond later gives false. A stored
		// time later than now gives a negative difference, which also counts as within.
		if(currentTime - lastClicTime <= 1800000){
			return true;
		}else{
			return false;
		}		
	}
}

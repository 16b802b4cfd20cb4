/*
 * Lists the posts of a topic discussion, each stored as a HashMap under the keys type, nickname,
 * time, content, replycount and id. Rows cache their TextViews in this class's own private
 * ViewHolder, kept as the view's tag. Type 0 rows hide the reply counter and have no background;
 * type 1 and type 2 rows show it on a red or blue background. Tapping the reply counter opens
 * CommentDetailActivity with the row's fields plus the title and topic id read from
 * TopicWallDetail's static fields.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.CommentDetailActivity;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.TopicWallDetail;

import java.util.HashMap;
import java.util.List;

public class TopicDetailListAdapter extends BaseAdapter
{

	/**
	 * The values must have the types the casts expect: type and replycount are Integer, id is
	 * Long, and the rest are String. Any other type throws ClassCastException, and a missing type
	 * fails when it is unboxed.
	 */
	private List<HashMap<String, Object>> mlist;
	private Context context;

	public TopicDetailListAdapter(Activity context,List<HashMap<String, Object>> mlist) {
		this.context = context;
		this.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mlist != null ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HashMap<String, Object> data = mlist.get(position);
		final ViewHolder holder;
		// The views are looked up only when a row is first inflated; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.topicdetail_convertion_item, null);

			holder.tv_person = (TextView) convertView.findViewById(R.id.convertion_person);
			holder.tv_date = (TextView) convertView.findViewById(R.id.convertion_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.convertion_content);
			holder.tv_reply = (TextView) convertView.findViewById(R.id.convertion_reply); // 回复数量
			convertView.setTag(holder);
		} else {
			// This ViewHolder is the private nested class below, which takes the place of the
			// package's ViewHolder inside this adapter.
			holder = (ViewHolder) convertView.getTag();
		}
		// type must be present, since the Integer is unboxed into an int.
		final int type = (Integer) data.get("type");
		if (type == 0) {
			if (type == 0) { // 主题
				holder.tv_reply.setVisibility(View.GONE);
				// Resource 0 clears the background, so a recycled row that was type 1 or 2 loses
				// its color.
				convertView.setBackgroundResource(0);
			}
		} else {
			holder.tv_reply.setVisibility(View.VISIBLE);
		}
		// Type 1 rows get the red background and type 2 rows the blue one; type 0 rows none.
		if (type == 1) {
			convertView.setBackgroundResource(R.drawable.topic_redbg);
		}
		if (type == 2) {
			convertView.setBackgroundResource(R.drawable.topic_bluebg);
		}

		// String.valueOf turns a missing value into the text "null" instead of failing.
		holder.tv_person.setText(String.valueOf((String) data.get("nickname")));
		holder.tv_date.setText(String.valueOf((String) data.get("time")));
		holder.tv_content.setText(String.valueOf((String) data.get("content")));
		// For example, a replycount of 5 shows "回复(5)"; a missing count shows "回复(null)".
		holder.tv_reply.setText("回复("+(Integer) data.get("replycount")+")");
		// The listener captures this row's data and type, and a new one replaces it on every bind.
		holder.tv_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CommentDetailActivity.class);
				intent.putExtra("convertion_person", (String) data.get("nickname"));
				intent.putExtra("convertion_date", (String) data.get("time"));
				intent.putExtra("convertion_content", (String) data.get("content"));
				intent.putExtra("convertion_id", (Long) data.get("id"));
				// The TopicWallDetail static fields are read when the click happens, not when the
				// row is bound.
				intent.putExtra("convertion_title", TopicWallDetail.title);
				intent.putExtra("convertion_replycount", (Integer) data.get("replycount"));
				// Only type 1 and type 2 rows add a topic id; type 0 rows never reach this,
				// because their reply view is GONE and cannot be tapped.
				if(type == 1) {
					intent.putExtra("convertion_topicId", TopicWallDetail.yesTopicid);
				} else if(type == 2) {
					intent.putExtra("convertion_topicId", TopicWallDetail.noTopicid);
				}
				intent.putExtra("convertion_type", type);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the four TextViews of one row, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView tv_person;
		private TextView tv_date;
		private TextView tv_content;
		private TextView tv_reply;
	}
}

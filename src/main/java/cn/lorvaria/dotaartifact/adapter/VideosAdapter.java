/*
 * Lists videos, one row per NewsRaiders showing its short title and a thumbnail. Rows are inflated
 * only when none is handed back for reuse, and each call sets both the title and the picture
 * again.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.NewsRaiders;

import java.util.List;

/**
 * 视频列表：图片上加播放标记，下面是标题。Row clicks are handled by VideosFragment.
 */
public class VideosAdapter extends BaseAdapter {
	private Context context;
	private List<NewsRaiders> list;

	public VideosAdapter(Context context, List<NewsRaiders> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// position is always below getCount, so the list is not null here.
		NewsRaiders video = list.get(position);
		View rooview = convertView;
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.video_list_item, null);
		}
		ImageView pic = ViewHolder.get(rooview, R.id.iv_newsraiders_video_pic);
		TextView title = ViewHolder.get(rooview, R.id.tv_newsraiders_video_title);
		title.setText(video.getShortTitle());
		// rows without a picture ("" from the server) skip the image load (and drop a reused row's picture)
		if (!TextUtils.isEmpty(video.getLitpic())) {
			// litpic is used as a complete address here, unlike the grid adapters, which add a
			// host to a relative path.
			MainApplication.IMAGE_CACHE.get(video.getLitpic(), pic);
		} else {
			pic.setImageDrawable(null);
		}
		return rooview;
	}
}

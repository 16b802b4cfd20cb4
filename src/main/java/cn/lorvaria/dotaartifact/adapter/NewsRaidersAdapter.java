/*
 * Binds NewsRaiders entries to news rows showing the short title, a relative publish time and an
 * optional thumbnail. The constructor attaches a row click listener to the given DropDownListView
 * that opens NewsDetailActivity with the entry's aid as a string extra. Rows are reused when a
 * convertView is passed, and child views are fetched through ViewHolder.get.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.NewsDetailActivity;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.NewsRaiders;
import cn.lorvaria.dotaartifact.util.StringUtils;
import cn.lorvaria.dotaartifact.view.DropDownListView;

import java.util.List;

public class NewsRaidersAdapter extends BaseAdapter {
	private List<NewsRaiders> list;
	private Context context;

	public NewsRaidersAdapter(Activity activity,final List<NewsRaiders> list,
			final DropDownListView listView) {
		this.context=activity;
		this.list = list;
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows with id -1 are skipped; ListView reports that id for header and footer
				// rows.
				if (id != -1) {
					NewsRaiders raiders = new NewsRaiders();
					// With any header present the tapped position is shifted by exactly one; for
					// example, position 3 with one header opens list item 2.
					if (listView.getHeaderViewsCount() == 0) {
						raiders = list.get(position);
					} else {
						raiders = list.get(position - 1);
					}
					Intent intent = new Intent(context,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid",raiders.getAid());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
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
		// No null check is needed here: getCount returns 0 for a null list, so no row is
		// requested.
		NewsRaiders news = list.get(position);
		View rooview = convertView;
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.news_list_item, null);
		}
		TextView tvtitle = ViewHolder.get(rooview, R.id.tv_newsraiders_title);
		TextView tvdate = ViewHolder.get(rooview, R.id.tv_newsraiders_date);
		ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_icon);
		tvtitle.setText(news.getShortTitle());
		tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
		// The image is only requested when litpic is present (the server sends "" for none); a
		// reused row's picture is dropped otherwise.
		if(!TextUtils.isEmpty(news.getLitpic())){
			MainApplication.IMAGE_CACHE.get(news.getLitpic(),iv_icon);
		} else {
			iv_icon.setImageDrawable(null);
		}
		return rooview;
	}
}

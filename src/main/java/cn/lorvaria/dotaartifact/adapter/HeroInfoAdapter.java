/*
 * Feeds a grid of hero cards, one cell per CardInfo showing its icon and title. Rows are inflated
 * once and then reused, and their child views are found through the tag cache in ViewHolder.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.CardInfo;

import java.util.List;

/**
 * 英雄网格：头像和名字。The list is the caller's own, so refilling it and notifying shows the
 * new cards; a null list shows nothing.
 */
public class HeroInfoAdapter extends BaseAdapter {
	private Context context;
	private List<CardInfo> list;

	public HeroInfoAdapter(Context context, List<CardInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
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
		CardInfo info = list.get(position);
		View rooview = convertView;
		// Only a missing convertView causes a new inflation, so every field this method shows must
		// be set again on each call.
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.heroitem, null);
		}
		ImageView icon = ViewHolder.get(rooview, R.id.heroicon);
		TextView name = ViewHolder.get(rooview, R.id.heroname);
		// The icon is a relative path appended straight to the host: icon "a/1.png" becomes the
		// host address followed by "a/1.png", and a path already starting with a slash would give
		// a double slash.
		MainApplication.IMAGE_CACHE.get("http://media.heroes.example/" + info.getIcon(), icon);
		name.setText(info.getTitle());
		return rooview;
	}
}

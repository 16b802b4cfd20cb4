/*
 * Shows NewsRaiders articles as rows with a short title, a friendly publish time and an optional
 * picture. Building the adapter also sets an item-click listener on the given DropDownListView, so
 * that view must be the one this adapter is attached to. A click looks up the article by its
 * position and opens NewsDetailActivity with the article's aid under the key "aid".
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class RecommendAdapter extends BaseAdapter {
	private Context context;
	private List<NewsRaiders> list;

	/**
	 * The listener indexes the same list object the adapter renders, so changes to that list show
	 * up in both the rows and the clicks.
	 */
	public RecommendAdapter(final Activity context, final List<NewsRaiders> list, DropDownListView lv) {
		this.context = context;
		this.list = list;
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header and footer rows report id -1 through the list view's wrapping adapter, so
				// clicking them opens nothing.
				if (id != -1){
					Intent intent;
					// the list view has a header row, so positions are shifted by one
					NewsRaiders newsRaiders = list.get(position - 1);

					// For example, with one header, a click at position 3 reads list index 2 and
					// passes that article's aid.
					intent = new Intent(
							RecommendAdapter.this.context,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", newsRaiders.getAid());
					intent.putExtras(bundle);
					RecommendAdapter.this.context.startActivity(intent);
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
		// getView is only called for positions below getCount, so the list is non-null here.
		NewsRaiders news = list.get(position);
		View rooview = convertView;
		if (rooview == null) {
			// A new row is inflated only when there is no recycled one; every field below is reset
			// on each bind.
			rooview = View.inflate(context, R.layout.recommend_item, null);
		}

		TextView tvtitle = ViewHolder.get(rooview, R.id.tv_newsraiders_title);
		TextView tvdate = ViewHolder.get(rooview, R.id.tv_newsraiders_date);
		ImageView iv_icon = ViewHolder.get(rooview, R.id.iv_icon);
		tvtitle.setText(news.getShortTitle());
		// The raw pubdate is handed to StringUtils.friendly_time, and its result is shown as the
		// date text.
		tvdate.setText(StringUtils.friendly_time(news.getPubdate()));
		// Rows without a picture skip the image load; the image is cleared first, so a recycled row
		// never shows the previous article's picture.
		iv_icon.setImageDrawable(null);
		if (news.getLitpic() != null) {
			MainApplication.IMAGE_CACHE.get(news.getLitpic(), iv_icon);
		}
		return rooview;
	}

}

/*
 * Renders StrongHero entries as rows, each with a name, a title, an icon loaded from a fixed host
 * and up to four description lines. An empty description hides its line. Tapping anywhere on a row
 * opens NewsDetailActivity with the hero's aid, but only when the hero has a linked article. Rows
 * are recycled through convertView, so every bind resets visibility, text, image and the click
 * listener.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.NewsDetailActivity;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.StrongHero;

import java.util.List;

public class StrongHeroAdapter extends BaseAdapter {

	private Context context;
	private List<StrongHero> list;

	public StrongHeroAdapter(Activity context, List<StrongHero> list) {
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
		// hero is final so the click listener below can capture the item for this position.
		final StrongHero hero = list.get(position);
		View rooview = convertView;
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.strongeshero_list_item,
					null);
		}

		LinearLayout layout = ViewHolder.get(rooview, R.id.layout_stronghero);
		TextView tvtitle = ViewHolder.get(rooview, R.id.tv_stronghero_title);
		TextView tvname = ViewHolder.get(rooview, R.id.tv_stronghero_name);
		ImageView ivicon = ViewHolder.get(rooview, R.id.iv_stronghero_icon);

		TextView tvdes1 = ViewHolder.get(rooview, R.id.tv_stronghero_1);
		TextView tvdes2 = ViewHolder.get(rooview, R.id.tv_stronghero_2);
		TextView tvdes3 = ViewHolder.get(rooview, R.id.tv_stronghero_3);
		TextView tvdes4 = ViewHolder.get(rooview, R.id.tv_stronghero_4);
		// Each name and description gets one leading space.
		tvtitle.setText(" " + hero.getName());
		tvname.setText(hero.getTitle());
		// The icon path is appended to the fixed host; IMAGE_CACHE loads it into the recycled
		// ImageView.
		MainApplication.IMAGE_CACHE.get("http://db.portal.example/"+hero.getIcon(), ivicon);
		// The descriptions must be non-null, since equals is called on them. Both branches set
		// visibility, because a recycled row may have a line hidden or shown from a different
		// hero. GONE also frees the line's space.
		if (!hero.getDescription1().equals("")) {
			tvdes1.setVisibility(View.VISIBLE);
			tvdes1.setText(" " + hero.getDescription1());
		} else {
			tvdes1.setVisibility(View.GONE);
		}
		if (!hero.getDescription2().equals("")) {
			tvdes2.setVisibility(View.VISIBLE);
			tvdes2.setText(" " + hero.getDescription2());
		} else {
			tvdes2.setVisibility(View.GONE);
		}
		if (!hero.getDescription3().equals("")) {
			tvdes3.setVisibility(View.VISIBLE);
			tvdes3.setText(" " + hero.getDescription3());
		} else {
			tvdes3.setVisibility(View.GONE);
		}
		if (!hero.getDescription4().equals("")) {
			tvdes4.setVisibility(View.VISIBLE);
			tvdes4.setText(" " + hero.getDescription4());
		} else {
			tvdes4.setVisibility(View.GONE);
		}
		// The listener is set on the whole row layout and replaced on every bind, so it always
		// refers to the hero now shown.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// only heroes with a linked article open the detail page
				if (hero.getAid()==null ||hero.getAid().equals("0") ||hero.getAid().equals(""))
						return;
					// For example, an aid of null, "0" or "" returns early, while an aid of "1234"
					// opens the detail page with extra "aid" = "1234".
					Intent intent = new Intent(StrongHeroAdapter.this.context,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", hero.getAid());

					intent.putExtras(bundle);
					StrongHeroAdapter.this.context.startActivity(intent);

			}
		});
		return rooview;
	}
}

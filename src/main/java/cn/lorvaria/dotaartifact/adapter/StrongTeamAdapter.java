/*
 * Renders StrongTeam entries as rows, each with a title, a nested GridView of icons and up to four
 * description lines. An empty description is hidden. The icon grid gets a fresh
 * ItemDetailIconAdapter built from the team's icon list on every bind. Tapping the row layout
 * opens NewsDetailActivity with the team's aid, unless the aid is null, "0" or empty.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.NewsDetailActivity;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.StrongTeam;

import java.util.List;

public class StrongTeamAdapter extends BaseAdapter {
	private Context context;
	private List<StrongTeam> list;

	public StrongTeamAdapter(Activity context, List<StrongTeam> list) {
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
		// team is final so the click listener can use this position's item after getView returns.
		final StrongTeam team = list.get(position);
		View rooview = convertView;
		if (rooview == null) {
			rooview = View.inflate(context, R.layout.strongesteam_list_item,
					null);
		}
		// The child views are looked up on each bind through ViewHolder.get, from the row given by
		// convertView or just inflated.
		LinearLayout layoutItem = ViewHolder.get(rooview, R.id.layout_strongteam);

		TextView tvtitle = ViewHolder.get(rooview, R.id.tv_strongteam_title);

		TextView tvdes1 = ViewHolder.get(rooview, R.id.tv_strongteam_1);
		TextView tvdes2 = ViewHolder.get(rooview, R.id.tv_strongteam_2);
		TextView tvdes3 = ViewHolder.get(rooview, R.id.tv_strongteam_3);
		TextView tvdes4 = ViewHolder.get(rooview, R.id.tv_strongteam_4);

		GridView gvicon = ViewHolder.get(rooview, R.id.grid_strongitem_icon);
		tvtitle.setText(team.getTitle());
		// The grid's adapter is rebuilt for each bind, so a recycled row shows the icons of its
		// current team, not the previous one.
		ItemDetailIconAdapter adapt = new ItemDetailIconAdapter(context,team.getIconList());
		gvicon.setAdapter(adapt);
		tvdes1.setText(" " + team.getDescription1());
		tvdes2.setText(" " + team.getDescription2());
		// All four descriptions must be non-null, since equals is called on them. Visibility is
		// set in both branches because recycled rows keep the previous state.
		if (team.getDescription1().equals("")) {
			tvdes1.setVisibility(View.GONE);
		} else {
			tvdes1.setVisibility(View.VISIBLE);
			tvdes1.setText(" " + team.getDescription1());
		}
		if (team.getDescription2().equals("")) {
			tvdes2.setVisibility(View.GONE);
		} else {
			tvdes2.setVisibility(View.VISIBLE);
			tvdes2.setText(" " + team.getDescription2());
		}
		if (team.getDescription3().equals("")) {
			tvdes3.setVisibility(View.GONE);
		} else {
			tvdes3.setVisibility(View.VISIBLE);
			tvdes3.setText(" " + team.getDescription3());
		}
		if (team.getDescription4().equals("")) {
			tvdes4.setVisibility(View.GONE);
		} else {
			tvdes4.setVisibility(View.VISIBLE);
			tvdes4.setText(" " + team.getDescription4());
		}

		// The row listener is replaced on each bind, so a tap always uses the team now shown.
		layoutItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// An aid of null, "0" or "" means no linked article, so the tap does nothing; any
				// other aid is passed under the key "aid".
				if (team.getAid()==null ||team.getAid().equals("0") ||team.getAid().equals("")) {
					return;
				} else {
					Intent intent = new Intent(StrongTeamAdapter.this.context,
							NewsDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("aid", team.getAid());
					intent.putExtras(bundle);
					StrongTeamAdapter.this.context.startActivity(intent);

				}
			}
		});
		return rooview;
	}
}

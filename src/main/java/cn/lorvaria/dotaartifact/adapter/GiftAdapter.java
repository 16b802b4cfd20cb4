/*
 * Binds a list of gift entries to rows of the gift_item layout and opens GiftDetailActivity,
 * passing the entry's aid, when a row or any of its buttons is tapped. The constructor installs
 * the row click listener on the given ListView, and getView reuses rows through a ViewHolder
 * stored in the view tag. Each row shows one of four action buttons chosen by the entry's status
 * code. The adapter's context is cast to Activity both to inflate rows and to start the detail
 * screen, so it must be built with an Activity.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.GiftDetailActivity;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.GiftData;

import java.util.List;

public class GiftAdapter extends ArrayAdapter<GiftData> {

	/**
	 * The ListView this adapter attaches its row click listener to in the constructor.
	 */
	private ListView listView;

	private final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Rows with id -1 are skipped; ListView reports that id for header and footer rows.
			if (id != -1) {
				GiftData appGiftData;
				// position is used as the data index as given, without any offset for header rows.
				appGiftData = getItem(position);
				Intent intent = new Intent(getContext(), GiftDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("aid", appGiftData.getAid());
				intent.putExtras(bundle);
				((Activity)getContext()).startActivity(intent);
			}
		}
	};

	public GiftAdapter(Activity activity, List<GiftData> giftDataList, ListView listView) {
		// Resource id 0 is passed because getView inflates its own layout and never uses the base
		// class row inflation.
		super(activity, 0, giftDataList);
		this.listView = listView;
		// Replaces any row click listener already set on this ListView.
		listView.setOnItemClickListener(listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftData giftData = getItem(position);
		Activity activity = (Activity) getContext();
		ViewHolder viewHolder;
		// A new row is inflated and its views are looked up once; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder(); 
			convertView = activity.getLayoutInflater().inflate(R.layout.gift_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.game_gift_item_name_tv);
			viewHolder.tvStartValidity   = (TextView) convertView.findViewById(R.id. game_gift_item_validity_start_tv);
			viewHolder.tvfinalValidity   = (TextView) convertView.findViewById(R.id. game_gift_item_validity_final_tv);
			viewHolder.btnGrabNumber_linghao = (Button) convertView.findViewById(R.id.game_gift_item_btn);
			viewHolder.btnGrabNumber_taohao = (Button) convertView.findViewById(R.id.game_gift_item_btn_yellow);
			viewHolder.btnGrabNumber_guoqi = (Button) convertView.findViewById(R.id.game_gift_item_btn_overtime);
			viewHolder.btnGrabNumber_wait = (Button) convertView.findViewById(R.id.game_gift_item_btn_wait);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.titleView.setText(giftData.getTitle());
		viewHolder.tvStartValidity.setText(giftData.getDateline());
		viewHolder.tvfinalValidity.setText(giftData.getEndline());
		// Status picks exactly one visible button: -2 shows the yellow button, -3 the overtime
		// button, 0 the normal button and any other value the wait button. Each branch sets all
		// four because a recycled row keeps the visibility left by its previous entry.
		if (-2 ==  giftData.getStatus()) {
			viewHolder.btnGrabNumber_taohao.setVisibility(View.VISIBLE);
			viewHolder.btnGrabNumber_linghao.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_wait.setVisibility(View.GONE);
		} else if (-3 == giftData.getStatus()) {
			viewHolder.btnGrabNumber_guoqi.setVisibility(View.VISIBLE);
			viewHolder.btnGrabNumber_linghao.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_taohao.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_wait.setVisibility(View.GONE);
		} else if (giftData.getStatus()	== 0) {
			viewHolder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_linghao.setVisibility(View.VISIBLE);
			viewHolder.btnGrabNumber_taohao.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_wait.setVisibility(View.GONE);
		} else {
			viewHolder.btnGrabNumber_guoqi.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_linghao.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_taohao.setVisibility(View.GONE);
			viewHolder.btnGrabNumber_wait.setVisibility(View.VISIBLE);
		}
		// Listeners are recreated on every bind so a recycled row's buttons carry the current
		// entry's aid, not the one the row was first built for.
		viewHolder.btnGrabNumber_linghao.setOnClickListener(new ClickListener(giftData.getAid()));
		viewHolder.btnGrabNumber_taohao.setOnClickListener(new ClickListener(giftData.getAid()));
		viewHolder.btnGrabNumber_guoqi.setOnClickListener(new ClickListener(giftData.getAid()));
		viewHolder.btnGrabNumber_wait.setOnClickListener(new ClickListener(giftData.getAid()));
		return convertView;
	}
	
	/**
	 * Caches a row's child views in the row tag so findViewById runs only when the row is first
	 * inflated.
	 */
	private class ViewHolder{
		private TextView titleView;
		Button btnGrabNumber_linghao;
		Button btnGrabNumber_taohao;
		Button btnGrabNumber_guoqi;
		Button btnGrabNumber_wait;
		TextView tvStartValidity;
		TextView tvfinalValidity;
	}

	/**
	 * Button listener holding the aid of the row it was bound for; it starts the same detail
	 * screen as a row tap.
	 */
	private class ClickListener implements OnClickListener {
		private final int aid;

		public ClickListener(int aid) {
			this.aid = aid;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), GiftDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("aid", aid);
			intent.putExtras(bundle);
			((Activity)getContext()).startActivity(intent);
		}

	}
}

/*
 * Lists the user's claimed gifts, one row per GiftData showing its title and its card number after
 * a label. It only reads the list it was given; whoever changes that list must call
 * notifyDataSetChanged so the rows match getCount again.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.GiftData;
import cn.lorvaria.dotaartifact.view.DropDownListView;

import java.util.List;

/**
 * 我的礼包：礼包名和卡号。MyGiftActivity adds to and removes from the same list and installs the
 * long-click (copy/delete) itself; the list view is not needed here.
 */
public class MyGiftAdapter extends BaseAdapter {
	private Context context;
	private List<GiftData> list;

	/**
	 * The list view argument is accepted but not stored.
	 */
	public MyGiftAdapter(Context context, List<GiftData> list, DropDownListView listView) {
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
		GiftData gift = list.get(position);
		View rootView = convertView;
		if (rootView == null) {
			rootView = View.inflate(context, R.layout.my_gift_item, null);
		}
		TextView name = ViewHolder.get(rootView, R.id.my_gift_item_name_tv);
		// The view with the validity id shows the card number, not a date.
		TextView cardNo = ViewHolder.get(rootView, R.id.my_gift_item_validity_tv);
		name.setText(gift.getTitle());
		cardNo.setText("卡号：" + gift.getCardNo());
		return rootView;
	}
}

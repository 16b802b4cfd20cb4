/*
 * Feeds a grid of items, one cell per ItemInfo showing its icon and name. It reuses the hero cell
 * layout and its view ids, inflates a row only when none is handed back, and treats a null list as
 * empty.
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
import cn.lorvaria.dotaartifact.data.ItemInfo;

import java.util.List;

/**
 * 装备网格：图标和名字。getItem gives the ItemInfo of the cell.
 */
public class ItemInfoAdapter extends BaseAdapter {
	private Context context;
	private List<ItemInfo> list;

	public ItemInfoAdapter(Context context, List<ItemInfo> list) {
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
		ItemInfo item = list.get(position);
		View rooview = convertView;
		if (rooview == null) {
			// The hero cell layout is used here too, so the two ids looked up below must stay in
			// it.
			rooview = View.inflate(context, R.layout.heroitem, null);
		}
		ImageView icon = ViewHolder.get(rooview, R.id.heroicon);
		TextView name = ViewHolder.get(rooview, R.id.heroname);
		// The item's relative icon path is appended to a different image host than the hero
		// grid's, with no slash added between them.
		MainApplication.IMAGE_CACHE.get("http://db.itemdata.example/" + item.getIcon(), icon);
		name.setText(item.getName());
		return rooview;
	}
}

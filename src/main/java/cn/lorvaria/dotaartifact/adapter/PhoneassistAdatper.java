/*
 * Renders AppListItemData rows, each with a name, a remark, an icon and a download button. The row
 * whose name is "手游助手" gets a fixed remark, a bundled drawable and a button that opens a fixed web
 * page. Every other row takes its remark and icon URL from its data, and its button opens a
 * download URL that getDownloadUrl builds from the item's id and token. Rows are reused through
 * convertView, and their child views are found with ViewHolder.get.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.AppListItemData;

import java.util.List;

public class PhoneassistAdatper extends BaseAdapter {
	private List<AppListItemData> list;
	private Context context;

	public PhoneassistAdatper(Context context, List<AppListItemData> list) {
		this.list = list;
		this.context = context;

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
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
		View rowView = convertView;
		// No null check is needed here, because the list view only asks for positions below
		// getCount, which is 0 when the list is null.
		final AppListItemData data = list.get(position);
		if (rowView == null) {
			// A recycled row keeps its old text, icon and listener, so both branches below must
			// overwrite all three.
			rowView = View.inflate(context, R.layout.app_list_item_view, null);
		}

		ImageView icon = ViewHolder.get(rowView, R.id.app_list_item_ico_img);
		TextView txtAppName = ViewHolder.get(rowView, R.id.app_list_item_name_text1);
		txtAppName.setText(data.getName());

		TextView txtRemark = ViewHolder.get(rowView, R.id.remark);

		Button xiazai = ViewHolder.get(rowView, R.id.download_btn_xiazai);
		// The name must be non-null, since equals is called on it.
		if (data.getName().equals("手游助手")) {
			txtRemark.setText("海量游戏尽在其中，热门礼包想拿就拿，就是这么任性");
			icon.setImageResource(R.drawable.icon_zhushou);
			xiazai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("http://helper.portal.example/");
					// ACTION_VIEW lets the system pick an app that can open the URL, usually a
					// browser.
					context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
			});
		} else {
			// A recycled row may still show the fixed remark and bundled icon above.
			txtRemark.setText("");
			icon.setImageDrawable(null);
			if (data.getRemark() != null)
				txtRemark.setText(data.getRemark());
			if (data.getImageUrl() != null)
				MainApplication.IMAGE_CACHE.get(data.getImageUrl(), icon);
			xiazai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The listener reads the final data captured for this position, so it uses the
					// right item even though a later bind replaces it.
					Uri uri = Uri.parse(getDownloadUrl(data.getId(),
							data.getToken()));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);

				}
			});
		}
		return rowView;
	}

	/**
	 * For example, id 42 and token "abc" give "...&aid=42&token=abc". The token is appended as is,
	 * and a null token becomes the text "null".
	 */
	public static String getDownloadUrl(int id, String token) {
		return "http://marketapi.portal.example/index.php?m=android&a=download&aid="
				+ id + "&token=" + token;
	}

}

/*
 * Binds a list of card or item entries to icon rows, loading each icon through the app image cache
 * from a fixed host plus the entry's icon path. Tapping an icon opens the hero detail page when
 * the entry's card id is positive, and otherwise the item detail page with id, type and color. The
 * item branch also finishes the current screen, so the context must be an Activity for that path.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.lorvaria.dotaartifact.HeroDetailPage;
import cn.lorvaria.dotaartifact.ItemDetailPage;
import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.CardsEvoItemInfo;

import java.util.List;

public class ItemDetailIconAdapter extends BaseAdapter {
	private Context context;
	private List<CardsEvoItemInfo> list;

	public ItemDetailIconAdapter(Context context,List<CardsEvoItemInfo> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rooview=convertView;
		if(rooview==null){
			rooview=View.inflate(context, R.layout.item_details_image_item, null);
		}

		ImageView iconview=ViewHolder.get(rooview, R.id.iv_item_detail_item_icon);
		// The image URL is the host prefix followed by getCardIcon as stored, with no separator
		// added.
		MainApplication.IMAGE_CACHE.get("http://db.publisher.example/"+list.get(position).getCardIcon(),iconview);
		iconview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive card id selects the hero page; zero or a negative card id selects the
				// item page.
				if(list.get(position).getCardId()>0) {//英雄
					Intent intent = new Intent(context, HeroDetailPage.class);
					intent.putExtra("id", list.get(position).getCardId());
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, ItemDetailPage.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("type", list.get(position).getItemType());
					intent.putExtra("color", list.get(position).getItemColor());
					context.startActivity(intent);
					((Activity)context).finish();
				}
			}
		});

		return rooview;
	}
}

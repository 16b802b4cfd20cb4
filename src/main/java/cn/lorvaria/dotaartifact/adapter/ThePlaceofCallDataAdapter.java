/*
 * Shows ThePlaceOfCallData entries in a GridView as a name plus an icon loaded from a fixed host.
 * Building the adapter also sets the grid's item-click listener. That listener opens
 * HeroDetailPage for entries with a positive card id and ItemDetailPage for all others. Cells are
 * recycled through convertView and looked up with ViewHolder.get.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.HeroDetailPage;
import cn.lorvaria.dotaartifact.ItemDetailPage;
import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.ThePlaceOfCallData;

import java.util.List;

public class ThePlaceofCallDataAdapter extends BaseAdapter{
	private  List<ThePlaceOfCallData>list;
	private Context context;
	/**
	 * The gridView passed in should be the one this adapter is attached to, because clicks index
	 * this same list by position.
	 */
	public ThePlaceofCallDataAdapter(final Context context,final List<ThePlaceOfCallData>list,GridView gridView) {
		this.context=context;
		this.list=list;
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clicks whose id is -1 are ignored; any other click reads list[position]
				// directly.
				if (id!= -1){
					ThePlaceOfCallData data=list.get(position);
					// entries with a card id are heroes, the rest are items
					if (data.getCardid()>0){
					// For example, an entry with cardid 7 opens HeroDetailPage with "id" = 7,
					// while an entry with cardid 0 goes to the else branch and opens
					// ItemDetailPage with its itemid, type and color.
					Intent intent=new Intent(context,HeroDetailPage.class);
					intent.putExtra("id",list.get(position).getCardid());
					// FLAG_ACTIVITY_NEW_TASK allows startActivity from a Context that is not an
					// Activity, which the constructor accepts.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					}else{
						Intent intent=new Intent(context,ItemDetailPage.class);
						intent.putExtra("id",list.get(position).getItemid());
						intent.putExtra("type", list.get(position).getType());
						intent.putExtra("color", list.get(position).getColor());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			}
		});
	}
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns the position as a boxed Integer, not null.
		return list!=null?list.get(position):position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		if(v==null){
			v=View.inflate(context, R.layout.theplaceofcalladapter, null);
		}
		TextView name=ViewHolder.get(v, R.id.name);
		ImageView icon=ViewHolder.get(v, R.id.icon);
		name.setText(list.get(position).getName());
		// The icon URL is the fixed host followed by the entry's url field.
		String iconUrl="http://db.portal.example/"+list.get(position).getUrl();
		if(iconUrl!=null){
			MainApplication.IMAGE_CACHE.get(iconUrl, icon);
		}
		return v;
	}

}

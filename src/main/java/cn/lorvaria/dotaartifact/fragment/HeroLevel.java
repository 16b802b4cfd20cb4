/*
 * Shows the upgrade items this hero needs at each quality tier, one block per tier, in a fixed
 * order from blue through purple to orange. For each tier, addview queries the items for the
 * hero's card id and that tier label, then skips the tier if nothing comes back. Otherwise it
 * fills up to six item slots, each with an icon that opens ItemDetailPage for that item. The hero
 * comes from the static HeroDetailPage.info, and onResume and onPause report the screen as the
 * analytics page "HeroLevel".
 */
package cn.lorvaria.dotaartifact.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.HeroDetailPage;
import cn.lorvaria.dotaartifact.ItemDetailPage;
import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.CardsEvoItemInfo;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HeroLevel extends Fragment {

	private View v;
	private LinearLayout mLayout;
	private SqliteDao dao;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = View.inflate(getActivity(), R.layout.herolevel, null);
		dao = SqliteDao.getInstance(getActivity());
		mLayout = (LinearLayout) v.findViewById(R.id.layout);
		addview(HeroDetailPage.info.getId(),"蓝色",R.color.levelblue);
		addview(HeroDetailPage.info.getId(),"蓝色+1",R.color.levelblue);
		addview(HeroDetailPage.info.getId(),"蓝色+2",R.color.levelblue);
		addview(HeroDetailPage.info.getId(),"紫色",R.color.levelzi);
		addview(HeroDetailPage.info.getId(),"紫色+1",R.color.levelzi);
		addview(HeroDetailPage.info.getId(),"紫色+2",R.color.levelzi);
		addview(HeroDetailPage.info.getId(),"紫色+3",R.color.levelzi);
		addview(HeroDetailPage.info.getId(),"紫色+4",R.color.levelzi);
		addview(HeroDetailPage.info.getId(),"橙色",R.color.levelchengse);
		return v;
	}
	
	/**
	 * Builds one tier block from the evo-item rows for cardid and the tier label pingjie, then
	 * appends it. The label is both the database key and the visible title.
	 */
	private void addview(int cardid,String pingjie,int color){
		List<CardsEvoItemInfo> info = dao.getCardsEvoItemList(cardid, pingjie);
		// A tier with no rows adds no block at all, so missing tiers leave no gap in the list.
		if(info.size()<=0)return;
		View itemview = View.inflate(getActivity(), R.layout.herolevelitem, null);
		TextView mTitle = (TextView) itemview.findViewById(R.id.title);
		mTitle.setText(pingjie);
		// The check is by substring, so "蓝色+2" gets the same color as "蓝色". A label containing
		// neither blue nor purple, which here is only the orange tier, gets the third color.
		if(pingjie.contains("蓝色"))mTitle.setTextColor(0xff127ab4);
		else if(pingjie.contains("紫色"))mTitle.setTextColor(0xff8463a9);
		else mTitle.setTextColor(0xffd0b820);
		ImageView mItem1 = (ImageView) itemview.findViewById(R.id.itemone_blue);
		ImageView mItem2 = (ImageView) itemview.findViewById(R.id.itemtwo_blue);
		ImageView mItem3 = (ImageView) itemview.findViewById(R.id.itemthree_blue);
		ImageView mItem4 = (ImageView) itemview.findViewById(R.id.itemfour_blue);
		ImageView mItem5 = (ImageView) itemview.findViewById(R.id.itemfive_blue);
		ImageView mItem6 = (ImageView) itemview.findViewById(R.id.itemsix_blue);
		// Only the first row decides the placement mode. If its display value is non-zero, every
		// row is placed by its own display value; otherwise rows are placed by their position in
		// the list.
		if(info.get(0).getDisplay()!=0){
			for(int i=0;i<info.size();i++){
			ItemInfo iteminfo = dao.getidItemInfoData(info.get(i).getItemId());
			// Items with no icon get neither an image nor a click handler, so their slot stays as
			// laid out.
			if(iteminfo.getIcon()==null)continue;
			// Display values 1 to 5 pick slots one to five. Any other value, including 0 or above
			// 6, goes to slot six, where a later row overwrites an earlier one.
			if(info.get(i).getDisplay()==1){
				MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem1);
				itemClick(mItem1,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
			}else if(info.get(i).getDisplay()==2){
				MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem2);
				itemClick(mItem2,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
			}else if(info.get(i).getDisplay()==3){
				MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem3);
				itemClick(mItem3,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
			}else if(info.get(i).getDisplay()==4){
				MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem4);
				itemClick(mItem4,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
			}else if(info.get(i).getDisplay()==5){
				MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem5);
				itemClick(mItem5,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
			}else{
				MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem6);
				itemClick(mItem6,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
			}
		  }
		}else{
			for(int i=0;i<info.size();i++){
				ItemInfo iteminfo = dao.getidItemInfoData(info.get(i).getItemId());
				if(iteminfo.getIcon()==null)continue;
				// Here the list index is the slot, and skipped rows still use up their index. For
				// example, if row 1 has no icon, slot two stays empty and row 2 lands in slot
				// three. Rows from index 5 onward all go to slot six, and the last one wins.
				if(i==0){
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem1);
					itemClick(mItem1,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
				}else if(i==1){
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem2);
					itemClick(mItem2,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
				}else if(i==2){
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem3);
					itemClick(mItem3,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
				}else if(i==3){
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem4);
					itemClick(mItem4,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
				}else if(i==4){
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem5);
					itemClick(mItem5,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
				}else{
					MainApplication.IMAGE_CACHE.get("http://media.heroes.example/"+iteminfo.getIcon(), mItem6);
					itemClick(mItem6,iteminfo.getId(),iteminfo.getType(),iteminfo.getColor());
				}
			  }
		}
		// The block is appended only after all its slots are filled, directly under the previously
		// added tier.
		mLayout.addView(itemview);
	}
	/**
	 * Sets a click handler that opens ItemDetailPage for one item. The handler captures the id,
	 * type and color at the time it is set.
	 */
	private void itemClick(ImageView image,int id,int type,int color){
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), ItemDetailPage.class);
				// ItemDetailPage reads these three extras by the keys "id", "type" and "color", so
				// the keys must match what it expects.
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				intent.putExtra("color", color);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume, so each visible stretch is reported once.
		MobclickAgent.onPageEnd("HeroLevel");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HeroLevel");
	}
}

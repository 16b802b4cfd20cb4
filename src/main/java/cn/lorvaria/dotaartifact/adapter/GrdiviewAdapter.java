/*
 * Builds the two rows of a hero comparison list. Row 0 shows the first hero's stats at the star
 * level in HeroComperPage.flag. Row 1 shows the second hero's stats at HeroComperPage.maxflag,
 * plus a coloured difference chip for each stat, measured against row 0. On every getView call the
 * heroes are taken from HeroListFragment's picks, falling back to HeroDetailPage.info, and stats
 * are read through SqliteDao.getMeta(id, star). Row 0 stores its stats in the static meta, which
 * row 1 subtracts, so row 0 must be built before row 1. Changing either rating bar stores a new
 * star level and reloads that hero's stats.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.HeroCardsPage;
import cn.lorvaria.dotaartifact.HeroComperPage;
import cn.lorvaria.dotaartifact.HeroDetailPage;
import cn.lorvaria.dotaartifact.MainApplication;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.data.MetaInfo;
import cn.lorvaria.dotaartifact.fragment.HeroListFragment;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.ToastUtils;

/**
 * Fixed two-row adapter with no item list of its own; each getView call takes its data from static
 * fields of other screens and from the database.
 */
public class GrdiviewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Written only when row 0 rejects a rating below the first hero's minimum star, and then set
	 * to that minimum.
	 */
	public  static int flag;
	/**
	 * Stats of the first hero at its current star level, shared by both rows. Row 0 fills it in
	 * getView and from its worker thread after a rating change, and row 1 subtracts it. Being
	 * static, it outlives this adapter instance.
	 */
	public static MetaInfo meta;
	/**
	 * First hero, resolved again at the start of every getView call.
	 */
	private  CardInfo info;
	/**
	 * Second hero, resolved again at the start of every getView call with the same fallback as
	 * info.
	 */
	private  CardInfo info1;
	/**
	 * Replaced by a new handler on the main looper at every getView. Row 0's worker thread reads
	 * this field when it finishes, so it posts through whichever instance is current at that
	 * moment.
	 */
	private MessageHandler messageHandler;
	/**
	 * Stats of the second hero at HeroComperPage.maxflag, set by row 1 in getView and in its
	 * rating listener.
	 */
	private MetaInfo meta1;

	public GrdiviewAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Always exactly two rows: position 0 is the first hero, and any other position takes the
		// second-hero branch.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed, so getItem returns null for both positions.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are 0 and 1.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// The same dao serves every stat lookup made in this call, including the lookups made
		// later by both rating listeners.
		final SqliteDao dao = SqliteDao.getInstance(context);
		// Prefers the first hero picked in HeroListFragment. When none is picked, it falls back to
		// the hero shown by HeroDetailPage.
		if (HeroListFragment.info1 == null) {
			info = HeroDetailPage.info;
		} else {
			info = HeroListFragment.info1;
		}

		// The second hero uses the same fallback. With neither pick set, both rows show
		// HeroDetailPage.info and every difference in row 1 comes out as zero.
		if (HeroListFragment.info2 == null) {
			info1 = HeroDetailPage.info;
		} else {
			info1 = HeroListFragment.info2;
		}

		// convertView is ignored. Each call inflates a fresh compareitem layout, so no listener or
		// text carries over from an earlier row.
		View v = View.inflate(context, R.layout.compareitem, null);
		final ImageView mIcon = (ImageView) v.findViewById(R.id.icon);
		final RatingBar bar = (RatingBar) v.findViewById(R.id.ratin);
		final TextView name = (TextView) v.findViewById(R.id.name);
		final TextView maxhealth = (TextView) v.findViewById(R.id.maxhealth);
		final TextView wuli = (TextView) v.findViewById(R.id.wuli);
		final TextView mofaqiangdu = (TextView) v.findViewById(R.id.mofaqd);
		final TextView hj = (TextView) v.findViewById(R.id.hj);
		final TextView kx = (TextView) v.findViewById(R.id.kx);
		final TextView wlbj = (TextView) v.findViewById(R.id.wlbj);
		final TextView fmbj = (TextView) v.findViewById(R.id.fmbj);
		final TextView hjct = (TextView) v.findViewById(R.id.hjct);
		final TextView nlhf = (TextView) v.findViewById(R.id.nlhf);
		final TextView smhf = (TextView) v.findViewById(R.id.smhf);
		final TextView xxdj = (TextView) v.findViewById(R.id.xxdj);
		final TextView sb = (TextView) v.findViewById(R.id.sb);
		
		// Difference chips. Only row 1 fills them and makes them visible; otherwise they keep
		// whatever visibility the layout gives them.
		final TextView healthcb = (TextView) v.findViewById(R.id.healthcb);
		final TextView wulicb = (TextView) v.findViewById(R.id.wulicb);
		final TextView mofaqdcb = (TextView) v.findViewById(R.id.mofaqdcb);
		final TextView hjcb = (TextView) v.findViewById(R.id.hjcb);
		final TextView kxcb = (TextView) v.findViewById(R.id.kxcb);
		final TextView wlbjcb = (TextView) v.findViewById(R.id.wlbjcb);
		final TextView mfbjcb = (TextView) v.findViewById(R.id.mfbjcb);
		final TextView hjctcb = (TextView) v.findViewById(R.id.hjctcb);
		final TextView nlhfcb = (TextView) v.findViewById(R.id.nlhfcb);
		final TextView smhfcb = (TextView) v.findViewById(R.id.smhfcb);
		final TextView xxdjcb = (TextView) v.findViewById(R.id.xxdjcb);
		final TextView sbcb = (TextView) v.findViewById(R.id.sbcb);
		// Position 0 is the first hero; everything else falls to the second-hero branch below.
		if (position == 0) {
			// The shared image cache loads the icon into mIcon from a location built from the
			// hero's icon name.
			MainApplication.IMAGE_CACHE.get("http://db.herostats.example/" + info.getIcon(), mIcon);
			// The progress is set before the listener below is attached, so this initial value
			// reaches no rating callback.
			bar.setProgress(HeroComperPage.flag);
			name.setText(info.getTitle());
			// Reads the stats on the main thread at HeroComperPage.flag and keeps them in the
			// static meta, which row 1 later compares against.
			meta = dao.getMeta(info.getId(), HeroComperPage.flag);
			// Each stat shows the sum of its base getter and its _fm getter. The int addition runs
			// before the concatenation with the empty string, e.g. 500 and 80 display as "580".
			maxhealth.setText(meta.getZdsmzh() + meta.getZdsmzh_fm() + "");
			wuli.setText(meta.getWlgjl() + meta.getWlgjl_fm() + "");
			mofaqiangdu.setText(meta.getMfqd() + meta.getMfqd_fm() + "");
			hj.setText(meta.getWlhj() + meta.getWlhj_fm() + "");
			kx.setText(meta.getMfkx() + meta.getMfkx_fm() + "");
			wlbj.setText(meta.getWlbj() + meta.getWlbj_fm() + "");
			fmbj.setText(meta.getMfbj() + meta.getMfbj_fm() + "");
			hjct.setText(meta.getChtwlhj() + meta.getChtwlhj_fm() + "");
			nlhf.setText(meta.getNlhf() + meta.getNlhf_fm() + "");
			smhf.setText(meta.getShmhf() + meta.getShmhf_fm() + "");
			xxdj.setText(meta.getXxdj() + meta.getXxdj_fm() + "");
			sb.setText(meta.getShb() + meta.getShb_fm() + "");
			// Tapping the icon opens HeroCardsPage with the extra "position" set to 1; row 1 sends
			// 2 instead.
			mIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HeroCardsPage.class);
					intent.putExtra("position", 1);
					// Android requires NEW_TASK when startActivity is called on a context that is
					// not an Activity, and the adapter holds only a plain Context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});

			bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
					// A rating at or above the hero's minimum star is accepted. For example, with
					// a minimum of 3, a rating of 2.0 takes the else branch.
					if (rating >= info.getMinStar()) {
						// The float rating is truncated to an int star level, e.g. 4.5 becomes 4.
						// Row 0 reads this value on its next getView.
						HeroComperPage.flag = (int) rating;
						// The database read runs on a new thread, and only the text updates are
						// handed back through messageHandler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Overwrites the shared static meta, so the next differences drawn
								// in row 1 use the first hero's new level.
								meta = dao.getMeta(info.getId(), (int) rating);
								Message msg = new Message();
								// The view updates are wrapped as a HandlerMission in msg.obj and
								// sent to the handler built on the main looper, because views may
								// only be touched from the main thread.
								msg.obj = new MessageHandler.HandlerMission() {

									@Override
									public void exec() {
										maxhealth.setText(meta.getZdsmzh() + meta.getZdsmzh_fm() + "");
										wuli.setText(meta.getWlgjl() + meta.getWlgjl_fm() + "");
										mofaqiangdu.setText(meta.getMfqd() + meta.getMfqd_fm() + "");
										hj.setText(meta.getWlhj() + meta.getWlhj_fm() + "");
										kx.setText(meta.getMfkx() + meta.getMfkx_fm() + "");
										wlbj.setText(meta.getWlbj() + meta.getWlbj_fm() + "");
										fmbj.setText(meta.getMfbj() + meta.getMfbj_fm() + "");
										hjct.setText(meta.getChtwlhj() + meta.getChtwlhj_fm() + "");
										nlhf.setText(meta.getNlhf() + meta.getNlhf_fm() + "");
										smhf.setText(meta.getShmhf() + meta.getShmhf_fm() + "");
										xxdj.setText(meta.getXxdj() + meta.getXxdj_fm() + "");
										sb.setText(meta.getShb() + meta.getShb_fm() + "");
										// Tells the attached list that the data changed, so it can
										// rebuild both rows. Row 1 then recomputes its chips
										// against the new meta.
										notifyDataSetChanged();
									}
								};
								messageHandler.sendMessage(msg);
							}
						}).start();
					} else {
						// Writes this class's static flag rather than HeroComperPage.flag, so the
						// level row 0 reads in getView stays at its last accepted value.
						flag = info.getMinStar();
						ToastUtils.show(context, "不能低于英雄最小星级");
						// Snaps the bar back to the first hero's minimum star after the warning
						// toast.
						bar.setProgress(info.getMinStar());
					}

				}
			});
		} else {
			// Row 1 mirrors row 0 for the second hero but keeps its star level in
			// HeroComperPage.maxflag.
			MainApplication.IMAGE_CACHE.get("http://db.herostats.example/" + info1.getIcon(), mIcon);
			// As in row 0, the progress is set before the listener is attached.
			bar.setProgress(HeroComperPage.maxflag);
			name.setText(info1.getTitle());
			// Read on the main thread into meta1, which the chips below compare with the static
			// meta from row 0.
			meta1 = dao.getMeta(info1.getId(), HeroComperPage.maxflag);
			maxhealth.setText(meta1.getZdsmzh() + meta1.getZdsmzh_fm() + "");
			wuli.setText(meta1.getWlgjl() + meta1.getWlgjl_fm() + "");
			mofaqiangdu.setText(meta1.getMfqd() + meta1.getMfqd_fm() + "");
			hj.setText(meta1.getWlhj() + meta1.getWlhj_fm() + "");
			kx.setText(meta1.getMfkx() + meta1.getMfkx_fm() + "");
			wlbj.setText(meta1.getWlbj() + meta1.getWlbj_fm() + "");
			fmbj.setText(meta1.getMfbj() + meta1.getMfbj_fm() + "");
			hjct.setText(meta1.getChtwlhj() + meta1.getChtwlhj_fm() + "");
			nlhf.setText(meta1.getNlhf() + meta1.getNlhf_fm() + "");
			smhf.setText(meta1.getShmhf() + meta1.getShmhf_fm() + "");
			xxdj.setText(meta1.getXxdj() + meta1.getXxdj_fm() + "");
			sb.setText(meta1.getShb() + meta1.getShb_fm() + "");
			mIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HeroCardsPage.class);
					// The value 2 tells HeroCardsPage which row started it, versus 1 from row 0.
					intent.putExtra("position", 2);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			// Unlike row 0, this listener reads the database on the main thread. It rewrites the
			// stat texts and chips of this row directly instead of calling notifyDataSetChanged.
			bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					// Below the minimum, it warns, resets the bar, and stores the minimum as the
					// second hero's star level.
					if (rating<info1.getMinStar()) {
						ToastUtils.show(context, "不能低于英雄最小星级");
						bar.setProgress(info1.getMinStar());
						HeroComperPage.maxflag = info1.getMinStar();
					} else {
						// Truncates the rating, e.g. 3.9 becomes 3, and stores it before the next
						// line uses it for the lookup.
						HeroComperPage.maxflag = (int) rating;
						meta1 = dao.getMeta(info1.getId(), HeroComperPage.maxflag);
						// This local meta is reloaded at HeroComperPage.flag and hides the static
						// field. The chips therefore compare against the first hero at the level
						// currently stored on that page.
						MetaInfo meta = dao.getMeta(info.getId(), HeroComperPage.flag);
						maxhealth.setText(meta1.getZdsmzh() + meta1.getZdsmzh_fm() + "");
						wuli.setText(meta1.getWlgjl() + meta1.getWlgjl_fm() + "");
						mofaqiangdu.setText(meta1.getMfqd() + meta1.getMfqd_fm() + "");
						hj.setText(meta1.getWlhj() + meta1.getWlhj_fm() + "");
						kx.setText(meta1.getMfkx() + meta1.getMfkx_fm() + "");
						wlbj.setText(meta1.getWlbj() + meta1.getWlbj_fm() + "");
						fmbj.setText(meta1.getMfbj() + meta1.getMfbj_fm() + "");
						hjct.setText(meta1.getChtwlhj() + meta1.getChtwlhj_fm() + "");
						nlhf.setText(meta1.getNlhf() + meta1.getNlhf_fm() + "");
						smhf.setText(meta1.getShmhf() + meta1.getShmhf_fm() + "");
						xxdj.setText(meta1.getXxdj() + meta1.getXxdj_fm() + "");
						sb.setText(meta1.getShb() + meta1.getShb_fm() + "");
						// The difference is the second hero minus the first, each side being base
						// plus _fm. For example, 620 against 580 gives 40.
						int maxlifeNum = (meta1.getZdsmzh() + meta1.getZdsmzh_fm()) - (meta.getZdsmzh() + meta.getZdsmzh_fm());
						if(maxlifeNum>0){
							// A positive difference is shown after an up arrow on green, e.g. "↑
							// 40".
							healthcb.setText("↑ "+maxlifeNum);
							healthcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if (maxlifeNum < 0) {
							// A negative number keeps its own minus sign, so -30 shows as "↓ -30"
							// on red.
							healthcb.setText("↓ "+maxlifeNum);
							healthcb.setBackgroundColor(Color.rgb(255, 0, 0));
						}else{
							// Equal values show "= 0" on grey.
							healthcb.setText("= "+maxlifeNum);
							healthcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						// Every remaining stat repeats the same subtract-and-colour pattern.
						// Adding a stat needs its own text view, chip and block here and again in
						// the first pass further down.
						int wlgjlNum = (meta1.getWlgjl() + meta1.getWlgjl_fm()) - (meta.getWlgjl() + meta.getWlgjl_fm());
						if(wlgjlNum>0){
							wulicb.setText("↑ "+wlgjlNum);
							wulicb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(wlgjlNum<0){
							wulicb.setText("↓ "+wlgjlNum);
							wulicb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							wulicb.setText("= "+wlgjlNum);
							wulicb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int mfqdNum = (meta1.getMfqd() + meta1.getMfqd_fm()) - (meta.getMfqd() + meta.getMfqd_fm());
						if(mfqdNum>0){
							mofaqdcb.setText("↑ "+mfqdNum);
							mofaqdcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(mfqdNum<0){
							mofaqdcb.setText("↓ "+mfqdNum);
							mofaqdcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							mofaqdcb.setText("= "+mfqdNum);
							mofaqdcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int wlhjNum = (meta1.getWlhj() + meta1.getWlhj_fm()) - (meta.getWlhj() + meta.getWlhj_fm());
						if(wlhjNum>0){
							hjcb.setText("↑ "+wlhjNum);
							hjcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(wlhjNum<0){
							hjcb.setText("↓ "+wlhjNum);
							hjcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							hjcb.setText("= "+wlhjNum);
							hjcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int mfkxNum = (meta1.getMfkx() + meta1.getMfkx_fm()) - (meta.getMfkx() + meta.getMfkx_fm());
						if(mfkxNum>0){
							kxcb.setText("↑ "+mfkxNum);
							kxcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(mfkxNum<0){
							kxcb.setText("↓ "+mfkxNum);
							kxcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							kxcb.setText("= "+mfkxNum);
							kxcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int wlbjNum = (meta1.getWlbj() + meta1.getWlbj_fm()) - (meta.getWlbj() + meta.getWlbj_fm());
						if(wlbjNum>0){
							wlbjcb.setText("↑ "+wlbjNum);
							wlbjcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(wlbjNum<0){
							wlbjcb.setText("↓ "+wlbjNum);
							wlbjcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							wlbjcb.setText("= "+wlbjNum);
							wlbjcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int mfbjNum = (meta1.getMfbj() + meta1.getMfbj_fm()) - (meta.getMfbj() + meta.getMfbj_fm());
						if(mfbjNum>0){
							mfbjcb.setText("↑ "+mfbjNum);
							mfbjcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(mfbjNum<0){
							mfbjcb.setText("↓ "+mfbjNum);
							mfbjcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							mfbjcb.setText("= "+mfbjNum);
							mfbjcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int hjctNum = (meta1.getChtwlhj() + meta1.getChtwlhj_fm()) - (meta.getChtwlhj() + meta.getChtwlhj_fm());
						if(hjctNum>0){
							hjctcb.setText("↑ "+hjctNum);
							hjctcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(hjctNum<0){
							hjctcb.setText("↓ "+hjctNum);
							hjctcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							hjctcb.setText("= "+hjctNum);
							hjctcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int nlhfNum = (meta1.getNlhf() + meta1.getNlhf_fm()) - (meta.getNlhf() + meta.getNlhf_fm());
						if(nlhfNum>0){
							nlhfcb.setText("↑ "+nlhfNum);
							nlhfcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(nlhfNum<0){
							nlhfcb.setText("↓ "+nlhfNum);
							nlhfcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							nlhfcb.setText("= "+nlhfNum);
							nlhfcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int smhfNum = (meta1.getShmhf() + meta1.getShmhf_fm()) - (meta.getShmhf() + meta.getShmhf_fm());
						if(smhfNum>0){
							smhfcb.setText("↑ "+smhfNum);
							smhfcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(smhfNum<0){
							smhfcb.setText("↓ "+smhfNum);
							smhfcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							smhfcb.setText("= "+smhfNum);
							smhfcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int xxdjNum = (meta1.getXxdj() + meta1.getXxdj_fm()) - (meta.getXxdj() + meta.getXxdj_fm());
						if(xxdjNum>0){
							xxdjcb.setText("↑ "+xxdjNum);
							xxdjcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(xxdjNum<0){
							xxdjcb.setText("↓ "+xxdjNum);
							xxdjcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							xxdjcb.setText("= "+xxdjNum);
							xxdjcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
						int sbNum = (meta1.getShb() + meta1.getShb_fm()) - (meta.getShb() + meta.getShb_fm());
						if(sbNum>0){
							sbcb.setText("↑ "+sbNum);
							sbcb.setBackgroundColor(Color.rgb(0, 128, 0));
						}else if(sbNum<0){
							sbcb.setText("↓ "+sbNum);
							sbcb.setBackgroundColor(Color.rgb(255,0,0));
						}else{
							sbcb.setText("= "+sbNum);
							sbcb.setBackgroundColor(Color.rgb(120, 118, 119));
						}
					}
				}
			});
			// The chips are shown only in this branch, so row 0 never displays them.
			healthcb.setVisibility(View.VISIBLE);
			wulicb.setVisibility(View.VISIBLE);
			mofaqdcb.setVisibility(View.VISIBLE);
			hjcb.setVisibility(View.VISIBLE);
			wlbjcb.setVisibility(View.VISIBLE);
			mfbjcb.setVisibility(View.VISIBLE);
			hjctcb.setVisibility(View.VISIBLE);
			
			kxcb.setVisibility(View.VISIBLE);
			nlhfcb.setVisibility(View.VISIBLE);
			smhfcb.setVisibility(View.VISIBLE);
			xxdjcb.setVisibility(View.VISIBLE);
			sbcb.setVisibility(View.VISIBLE);
			
			// Show how each stat of the second hero differs from the first hero's
			int zdsmzsNum = (meta1.getZdsmzh() + meta1.getZdsmzh_fm() - (meta.getZdsmzh() + meta.getZdsmzh_fm()));
			// Uses the same up, down and equal rules as the listener, but subtracts the static
			// meta as row 0 last left it. For example, 560 against 600 shows "↓ -40" on red.
			if(zdsmzsNum>0){
				healthcb.setText("↑ "+zdsmzsNum);
				healthcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if (zdsmzsNum < 0) {
				healthcb.setText("↓ "+zdsmzsNum);
				healthcb.setBackgroundColor(Color.rgb(255, 0, 0));
			}else{
				healthcb.setText("= "+zdsmzsNum);
				healthcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			// Physical attack chip, computed the same way from base plus _fm on each side.
			int wlgjlsNum = (meta1.getWlgjl() + meta1.getWlgjl_fm()) - (meta.getWlgjl() + meta.getWlgjl_fm());
			if(wlgjlsNum>0){
				wulicb.setText("↑ "+wlgjlsNum);
				wulicb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(wlgjlsNum<0){
				wulicb.setText("↓ "+wlgjlsNum);
				wulicb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				wulicb.setText("= "+wlgjlsNum);
				wulicb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int mfqdsNum = (meta1.getMfqd() + meta1.getMfqd_fm()) - (meta.getMfqd() + meta.getMfqd_fm());
			if(mfqdsNum>0){
				mofaqdcb.setText("↑ "+mfqdsNum);
				mofaqdcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(mfqdsNum<0){
				mofaqdcb.setText("↓ "+mfqdsNum);
				mofaqdcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				mofaqdcb.setText("= "+mfqdsNum);
				mofaqdcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int wlhjsNum = (meta1.getWlhj() + meta1.getWlhj_fm()) - (meta.getWlhj() + meta.getWlhj_fm());
			if(wlhjsNum>0){
				hjcb.setText("↑ "+wlhjsNum);
				hjcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(wlhjsNum<0){
				hjcb.setText("↓ "+wlhjsNum);
				hjcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				hjcb.setText("= "+wlhjsNum);
				hjcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int mfkxsNum = (meta1.getMfkx() + meta1.getMfkx_fm()) - (meta.getMfkx() + meta.getMfkx_fm());
			if(mfkxsNum>0){
				kxcb.setText("↑ "+mfkxsNum);
				kxcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(mfkxsNum<0){
				kxcb.setText("↓ "+mfkxsNum);
				kxcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				kxcb.setText("= "+mfkxsNum);
				kxcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			// Each block writes only its own chip, so the blocks can be reordered or removed one
			// at a time.
			int wlbjsNum = (meta1.getWlbj() + meta1.getWlbj_fm()) - (meta.getWlbj() + meta.getWlbj_fm());
			if(wlbjsNum>0){
				wlbjcb.setText("↑ "+wlbjsNum);
				wlbjcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(wlbjsNum <0){
				wlbjcb.setText("↓ "+wlbjsNum);
				wlbjcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				wlbjcb.setText("= "+wlbjsNum);
				wlbjcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int mfbjsNum = (meta1.getMfbj() + meta1.getMfbj_fm()) - (meta.getMfbj() + meta.getMfbj_fm());
			if(mfbjsNum>0){
				mfbjcb.setText("↑ "+mfbjsNum);
				mfbjcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(mfbjsNum<0){
				mfbjcb.setText("↓ "+mfbjsNum);
				mfbjcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				mfbjcb.setText("= "+mfbjsNum);
				mfbjcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int hjctsNum = (meta1.getChtwlhj() + meta1.getChtwlhj_fm()) - (meta.getChtwlhj() + meta.getChtwlhj_fm());
			if(hjctsNum>0){
				hjctcb.setText("↑ "+hjctsNum);
				hjctcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(hjctsNum<0){
				hjctcb.setText("↓ "+hjctsNum);
				hjctcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				hjctcb.setText("= "+hjctsNum);
				hjctcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int nlhfsNum = (meta1.getNlhf() + meta1.getNlhf_fm()) - (meta.getNlhf() + meta.getNlhf_fm());
			if(nlhfsNum>0){
				nlhfcb.setText("↑ "+nlhfsNum);
				nlhfcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(nlhfsNum<0){
				nlhfcb.setText("↓ "+nlhfsNum);
				nlhfcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				nlhfcb.setText("= "+nlhfsNum);
				nlhfcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int smhfsNum = (meta1.getShmhf() + meta1.getShmhf_fm()) - (meta.getShmhf() + meta.getShmhf_fm());
			if(smhfsNum>0){
				smhfcb.setText("↑ "+smhfsNum);
				smhfcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(smhfsNum<0){
				smhfcb.setText("↓ "+smhfsNum);
				smhfcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				smhfcb.setText("= "+smhfsNum);
				smhfcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			int xxdjsNum = (meta1.getXxdj() + meta1.getXxdj_fm()) - (meta.getXxdj() + meta.getXxdj_fm());
			if(xxdjsNum>0){
				xxdjcb.setText("↑ "+xxdjsNum);
				xxdjcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(xxdjsNum<0){
				xxdjcb.setText("↓ "+xxdjsNum);
				xxdjcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				xxdjcb.setText("= "+xxdjsNum);
				xxdjcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			// Last stat block; its colours and text follow the same three cases as the blocks
			// above.
			int sbsNum = (meta1.getShb() + meta1.getShb_fm()) - (meta.getShb() + meta.getShb_fm());
			if(sbsNum>0){
				sbcb.setText("↑ "+sbsNum);
				sbcb.setBackgroundColor(Color.rgb(0, 128, 0));
			}else if(sbsNum<0){
				sbcb.setText("↓ "+sbsNum);
				sbcb.setBackgroundColor(Color.rgb(255,0,0));
			}else{
				sbcb.setText("= "+sbsNum);
				sbcb.setBackgroundColor(Color.rgb(120, 118, 119));
			}
			
		}
		// The freshly inflated row is returned as is; the adapter keeps no reference to it.
		return v;
	}

}

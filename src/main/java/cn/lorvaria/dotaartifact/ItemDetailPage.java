/*
 * Shows the details of one item, looked up by the id passed in the launching intent: icon, name,
 * level, price, up to five effect lines, an enchanting seek bar and three icon grids. onCreate
 * reads id, type and color from the intent, then calls initView before initClick and initData,
 * because both of those use the view fields that initView fills. initData splits the item's effect
 * and enchant strings on "、" and stores per-level bonus steps and a level count in fields.
 * FumoLevel's seek-bar listener later multiplies those stored steps by the chosen level and
 * rewrites the effect lines. The activity registers with AppManager on create, is removed on
 * destroy, and reports page start and end to the analytics agent on resume and pause.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.adapter.ItemDetailIconAdapter;
import cn.lorvaria.dotaartifact.data.CardsEvoItemInfo;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.trinea.android.common.util.Utility;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed item state lives in fields because the seek-bar listener built in FumoLevel runs after
 * initData has returned and reads what it stored.
 */
public class ItemDetailPage extends Activity {
	private ImageView ivBack;
	private ImageView icIcon;
	private TextView tvTitle;
	private TextView tvName;
	private TextView tvLevel;
	private TextView tvPrice;
	private TextView tvFmdj;
	private TextView tvEffect1;
	private TextView tvEffect2;
	private TextView tvEffect3;
	private TextView tvEffect4;
	private TextView tvEffect5;
	private TextView tvApproachName;
	private SeekBar skEnchantingLevel;
	private RelativeLayout layoutKehec;
	private RelativeLayout layoutSyntheticmaterials;
	private RelativeLayout layoutHeroitem;
	private TextView tvNoSynth;
	private GridView gridKHC;
	private GridView gridSyntheticmaterials;
	private GridView gridHero;

	/**
	 * Cards for the hero grid, filled from getCardsByItemId; the empty list is replaced by
	 * whatever the DAO returns.
	 */
	private List<CardsEvoItemInfo> ceiInfoList;
	/**
	 * Items for the first icon grid, from getItemKehec; a null or empty result hides that section.
	 */
	private List<CardsEvoItemInfo> itemInfoList;
	/**
	 * Synthesis materials for the second grid; whether this is empty also decides the approach
	 * text when there are no pass entries.
	 */
	private List<CardsEvoItemInfo> itemInfoSysList;
	/**
	 * Text lines joined into the approach label; when non-empty they take priority over the
	 * synthesis and fallback labels.
	 */
	private List<String> passList;
	private SqliteDao sqliteDao;
	/**
	 * Reassigned for each of the three grids, so after initData it holds only the hero grid's
	 * adapter.
	 */
	private ItemDetailIconAdapter itemDetailIconAdapter;
	/**
	 * Effect parts split from the item's effect string; assigned only when that string is
	 * non-empty, and read again by the seek-bar listener on every progress change.
	 */
	private String[] effect;
	private String[] enchant;

	/**
	 * Stays -1 when the intent carries no "id" extra.
	 */
	private int id = -1;
	private int type;
	/**
	 * Together with type, decides whether the seek bar is shown; it also picks the number of
	 * enchant levels (2 gives 1, 3 gives 3, 4 and 5 give 5).
	 */
	private int color = 0;
	/**
	 * Per-level bonus for effect lines one to five, as an integer from truncating division; the
	 * listener multiplies each by the seek-bar progress.
	 */
	private int enchantStep1;
	private int enchantStep2;
	private int enchantStep3;
	private int enchantStep4;
	private int enchantStep5;
	/**
	 * Used only when the enchant string has a single entry whose number contains a decimal point;
	 * it is not divided by MaxNum, so the full value counts per level.
	 */
	private double enchantStepDecimal = 0;
	/**
	 * Number of enchant levels and the seek bar's maximum; it stays 0 when color is not 2 to 5.
	 */
	private int MaxNum = 0;
	/**
	 * Raw number text from a single-entry enchant string; the listener checks it for "." to pick
	 * the decimal display, and it stays "" for any other entry count.
	 */
	private String enchantText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_details);
		ceiInfoList = new ArrayList<CardsEvoItemInfo>();
		itemInfoList = new ArrayList<CardsEvoItemInfo>();
		itemInfoSysList = new ArrayList<CardsEvoItemInfo>();
		passList = new ArrayList<String>();
		sqliteDao = SqliteDao.getInstance(this);
		// Defaults keep the activity running without extras: id -1, type 0 and color 0, and color
		// 0 hides the seek bar.
		id = getIntent().getIntExtra("id", -1);
		type = getIntent().getIntExtra("type", 0);
		color = getIntent().getIntExtra("color", 0);
		// initView must come first; initClick and initData dereference the view fields it assigns.
		initView();
		initClick();
		initData();
		// Pairs with finishActivity in onDestroy, so the manager holds this activity only while it
		// exists.
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * Binds every widget to its field; every other method assumes these lookups have already run.
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.btn_back_itemdetail);
		icIcon = (ImageView) findViewById(R.id.iv_item_detail_icon);
		tvTitle = (TextView) findViewById(R.id.tv_item_deils_title);
		tvName = (TextView) findViewById(R.id.tv_item_detail_name);
		tvLevel = (TextView) findViewById(R.id.tv_item_detail_grade);
		tvPrice = (TextView) findViewById(R.id.tv_item_detail_price);
		tvFmdj = (TextView) findViewById(R.id.tv_item_detail_enchanting_level);
		tvEffect1 = (TextView) findViewById(R.id.tv_item_detail_effect1);
		tvEffect2 = (TextView) findViewById(R.id.tv_item_detail_effect2);
		tvEffect3 = (TextView) findViewById(R.id.tv_item_detail_effect3);
		tvEffect4 = (TextView) findViewById(R.id.tv_item_detail_effect4);
		tvEffect5 = (TextView) findViewById(R.id.tv_item_detail_effect5);
		tvApproachName = (TextView) findViewById(R.id.tv_item_detail_approach_name);
		skEnchantingLevel = (SeekBar) findViewById(R.id.tv_item_detail_enchanting_seekBar_progress);
		gridKHC = (GridView) findViewById(R.id.grid_item_detail_khc);
		gridSyntheticmaterials = (GridView) findViewById(R.id.grid_item_detail_syntheticmaterials);
		gridHero = (GridView) findViewById(R.id.grid_item_detail_heroitem);
		layoutKehec = (RelativeLayout) findViewById(R.id.layout_item_detail_kehec);
		layoutSyntheticmaterials = (RelativeLayout) findViewById(R.id.layout_item_detail_syntheticmaterials);
		layoutHeroitem = (RelativeLayout) findViewById(R.id.layout_item_detail_heroitem);
		tvNoSynth = (TextView) findViewById(R.id.tv_no_syntheticmaterials);
	}

	/**
	 * The back image closes this page only; nothing is passed back to the caller.
	 */
	private void initClick() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// The returned item row supplies every label and both parse strings below.
		ItemInfo item = sqliteDao.getItemById(id);
		// The icon is fetched through the shared image cache, keyed by a fixed base address plus
		// the item's icon name.
		MainApplication.IMAGE_CACHE.get("http://db.itemdata.example/"
				+ item.getIcon(), icIcon);
		tvTitle.setText(item.getName());
		tvName.setText(item.getName());
		// Level and price are shown behind fixed text labels, with the raw field values appended.
		tvLevel.setText("装备等级：" + item.getMingrade());
		tvPrice.setText("售价：" + item.getPrice());

		// The seek bar and its label stay visible only for color above 1 with type 1 or 2, with
		// one exception: color 5 with type 1 hides them. For example, color 3 with type 2 keeps
		// them, color 5 with type 1 hides them, and color 1 hides them for any type.
		if (color > 1 && (type == 1 || type == 2)) {
			if (color == 5 && type == 1) {
				tvFmdj.setVisibility(View.GONE);
				skEnchantingLevel.setVisibility(View.GONE);
			}
		} else {
			tvFmdj.setVisibility(View.GONE);
			skEnchantingLevel.setVisibility(View.GONE);
		}

		if (item.getEffect() != null && !item.getEffect().equals("")) {
			effect = item.getEffect().split("、");
			// One text view per part, up to five, with the unused views hidden. For 8 or 9 parts
			// only the first five are shown. For 6, 7 or more than 9 parts nothing is set, so the
			// layout's own texts and visibility remain.
			switch (effect.length) {
			case 1:
				tvEffect1.setText(effect[0]);
				tvEffect2.setVisibility(View.GONE);
				tvEffect3.setVisibility(View.GONE);
				tvEffect4.setVisibility(View.GONE);
				tvEffect5.setVisibility(View.GONE);
				break;
			case 2:
				tvEffect1.setText(effect[0]);
				tvEffect2.setText(effect[1]);
				tvEffect3.setVisibility(View.GONE);
				tvEffect4.setVisibility(View.GONE);
				tvEffect5.setVisibility(View.GONE);
				break;
			case 3:
				tvEffect1.setText(effect[0]);
				tvEffect2.setText(effect[1]);
				tvEffect3.setText(effect[2]);
				tvEffect4.setVisibility(View.GONE);
				tvEffect5.setVisibility(View.GONE);
				break;
			case 4:
				tvEffect1.setText(effect[0]);
				tvEffect2.setText(effect[1]);
				tvEffect3.setText(effect[2]);
				tvEffect4.setText(effect[3]);
				tvEffect5.setVisibility(View.GONE);
				break;
			case 5:
				tvEffect1.setText(effect[0]);
				tvEffect2.setText(effect[1]);
				tvEffect3.setText(effect[2]);
				tvEffect4.setText(effect[3]);
				tvEffect5.setText(effect[4]);
				break;
			// Same display as five parts; parts six and beyond have no view.
			case 8:
				tvEffect1.setText(effect[0]);
				tvEffect2.setText(effect[1]);
				tvEffect3.setText(effect[2]);
				tvEffect4.setText(effect[3]);
				tvEffect5.setText(effect[4]);
				break;
			case 9:
				tvEffect1.setText(effect[0]);
				tvEffect2.setText(effect[1]);
				tvEffect3.setText(effect[2]);
				tvEffect4.setText(effect[3]);
				tvEffect5.setText(effect[4]);
				break;

			default:
				break;
			}
		}

		if (item.getEnchant() != null && !item.getEnchant().equals("")) {
			// Assigned only here, so for an item with no enchant string FumoLevel is never called
			// and the seek bar gets no listener.
			enchant = item.getEnchant().split("、");

			// Each enchant entry ends in "(+N)" or "(+N%)"; N is the full bonus,
			// split evenly over the enchant levels for the item's color
			switch (enchant.length) {
			// With one entry, the number is cut from after the last "+" up to "%)" or ")". For
			// example "X(+15%)" gives "15" and "X(+1.5)" gives "1.5".
			case 1:
				if (enchant[0].contains("%")) {
					enchantText = enchant[0].substring(
							enchant[0].lastIndexOf("+") + 1,
							enchant[0].lastIndexOf("%)"));
				} else {
					enchantText = enchant[0].substring(
							enchant[0].lastIndexOf("+") + 1,
							enchant[0].lastIndexOf(")"));
				}
				int value1 = 0;
				// A decimal number goes only to enchantStepDecimal; value1 stays 0, so
				// enchantStep1 becomes 0 and the listener uses the decimal field instead.
				if (enchantText.contains(".")) {
					enchantStepDecimal = Double.parseDouble(enchantText);
				} else {
					value1 = Integer.parseInt(enchantText);
				}
				// Color 2 keeps the whole value as a single level, while 3 splits it over 3 levels
				// and 4 or 5 over 5. The division truncates, so 16 over 3 levels gives 5 per level
				// and loses the remainder.
				switch (color) {
				case 2:
					MaxNum = 1;
					enchantStep1 = value1;
					break;
				case 3:
					MaxNum = 3;
					enchantStep1 = value1 / MaxNum;
					break;
				case 4:
					MaxNum = 5;
					enchantStep1 = value1 / MaxNum;
					break;
				case 5:
					MaxNum = 5;
					enchantStep1 = value1 / MaxNum;
					break;

				default:
					break;
				}
				break;
			// Both entries are cut with the plain ")" ending only, with no "%)" form.
			case 2:
				int value1_1 = Integer.parseInt(enchant[0].substring(
						enchant[0].lastIndexOf("+") + 1,
						enchant[0].lastIndexOf(")")));
				int value2_1 = Integer.parseInt(enchant[1].substring(
						enchant[1].lastIndexOf("+") + 1,
						enchant[1].lastIndexOf(")")));
				switch (color) {
				case 2:
					MaxNum = 1;
					enchantStep1 = value1_1;
					enchantStep2 = value2_1;
					break;
				case 3:
					MaxNum = 3;
					enchantStep1 = value1_1 / MaxNum;
					enchantStep2 = value2_1 / MaxNum;
					break;
				case 4:
					MaxNum = 5;
					enchantStep1 = value1_1 / MaxNum;
					enchantStep2 = value2_1 / MaxNum;
					break;
				case 5:
					MaxNum = 5;
					enchantStep1 = value1_1 / MaxNum;
					enchantStep2 = value2_1 / MaxNum;
					break;

				default:
					break;
				}
				break;
			case 3:
				int value1_2 = 0;
				// A first entry containing "{" or "-" counts as bonus 0, so step 1 is 0 for it.
				if (enchant[0].contains("{") || enchant[0].contains("-")) {
					value1_2 = 0;
				} else {
					value1_2 = Integer.parseInt(enchant[0].substring(
							enchant[0].lastIndexOf("+") + 1,
							enchant[0].lastIndexOf(")")));
				}

				int value2_2 = Integer.parseInt(enchant[1].substring(
						enchant[1].lastIndexOf("+") + 1,
						enchant[1].lastIndexOf(")")));

				int value3_2 = 0;
				// Only the third entry may end in "%)"; entries one and two use ")".
				if (enchant[2].contains("%")) {
					value3_2 = Integer.parseInt(enchant[2].substring(
							enchant[2].lastIndexOf("+") + 1,
							enchant[2].lastIndexOf("%)")));
				} else {
					value3_2 = Integer.parseInt(enchant[2].substring(
							enchant[2].lastIndexOf("+") + 1,
							enchant[2].lastIndexOf(")")));
				}
				switch (color) {
				case 2:
					MaxNum = 1;
					enchantStep1 = value1_2;
					enchantStep2 = value2_2;
					enchantStep3 = value3_2;
					break;
				case 3:
					MaxNum = 3;
					enchantStep1 = value1_2 / MaxNum;
					enchantStep2 = value2_2 / MaxNum;
					enchantStep3 = value3_2 / MaxNum;
					break;
				case 4:
					MaxNum = 5;
					enchantStep1 = value1_2 / MaxNum;
					enchantStep2 = value2_2 / MaxNum;
					enchantStep3 = value3_2 / MaxNum;
					break;
				case 5:
					MaxNum = 5;
					enchantStep1 = value1_2 / MaxNum;
					enchantStep2 = value2_2 / MaxNum;
					enchantStep3 = value3_2 / MaxNum;
					break;

				default:
					break;
				}
				break;
			case 4:
				int value1_3 = 0;
				// Here only "{" zeroes the first entry's bonus; a "-" is still parsed as a number.
				if (enchant[0].contains("{")) {
					value1_3 = 0;
				} else {
					value1_3 = Integer.parseInt(enchant[0].substring(
							enchant[0].lastIndexOf("+") + 1,
							enchant[0].lastIndexOf(")")));
				}

				int value2_3 = Integer.parseInt(enchant[1].substring(
						enchant[1].lastIndexOf("+") + 1,
						enchant[1].lastIndexOf(")")));
				int value3_3 = Integer.parseInt(enchant[2].substring(
						enchant[2].lastIndexOf("+") + 1,
						enchant[2].lastIndexOf(")")));
				int value4_3 = Integer.parseInt(enchant[3].substring(
						enchant[3].lastIndexOf("+") + 1,
						enchant[3].lastIndexOf(")")));
				switch (color) {
				case 2:
					MaxNum = 1;
					enchantStep1 = value1_3;
					enchantStep2 = value2_3;
					enchantStep3 = value3_3;
					enchantStep4 = value4_3;
					break;
				case 3:
					MaxNum = 3;
					enchantStep1 = value1_3 / MaxNum;
					enchantStep2 = value2_3 / MaxNum;
					enchantStep3 = value3_3 / MaxNum;
					enchantStep4 = value4_3 / MaxNum;
					break;
				case 4:
					MaxNum = 5;
					enchantStep1 = value1_3 / MaxNum;
					enchantStep2 = value2_3 / MaxNum;
					enchantStep3 = value3_3 / MaxNum;
					enchantStep4 = value4_3 / MaxNum;
					break;
				case 5:
					MaxNum = 5;
					enchantStep1 = value1_3 / MaxNum;
					enchantStep2 = value2_3 / MaxNum;
					enchantStep3 = value3_3 / MaxNum;
					enchantStep4 = value4_3 / MaxNum;
					break;

				default:
					break;
				}
				break;
			case 5:
				int value1_4 = Integer.parseInt(enchant[0].substring(
						enchant[0].lastIndexOf("+") + 1,
						enchant[0].lastIndexOf(")")));
				int value2_4 = Integer.parseInt(enchant[1].substring(
						enchant[1].lastIndexOf("+") + 1,
						enchant[1].lastIndexOf(")")));
				int value3_4 = Integer.parseInt(enchant[2].substring(
						enchant[2].lastIndexOf("+") + 1,
						enchant[2].lastIndexOf(")")));
				int value4_4 = Integer.parseInt(enchant[3].substring(
						enchant[3].lastIndexOf("+") + 1,
						enchant[3].lastIndexOf(")")));
				int value5_4 = 0;
				// Of five entries, only the fifth may carry the "%)" ending.
				if (enchant[4].contains("%")) {
					value5_4 = Integer.parseInt(enchant[4].substring(
							enchant[4].lastIndexOf("+") + 1,
							enchant[4].lastIndexOf("%)")));
				} else {
					value5_4 = Integer.parseInt(enchant[4].substring(
							enchant[4].lastIndexOf("+") + 1,
							enchant[4].lastIndexOf(")")));
				}
				switch (color) {
				case 2:
					MaxNum = 1;
					enchantStep1 = value1_4;
					enchantStep2 = value2_4;
					enchantStep3 = value3_4;
					enchantStep4 = value4_4;
					enchantStep5 = value5_4;
					break;
				case 3:
					MaxNum = 3;
					enchantStep1 = value1_4 / MaxNum;
					enchantStep2 = value2_4 / MaxNum;
					enchantStep3 = value3_4 / MaxNum;
					enchantStep4 = value4_4 / MaxNum;
					enchantStep5 = value5_4 / MaxNum;
					break;
				case 4:
					MaxNum = 5;
					enchantStep1 = value1_4 / MaxNum;
					enchantStep2 = value2_4 / MaxNum;
					enchantStep3 = value3_4 / MaxNum;
					enchantStep4 = value4_4 / MaxNum;
					enchantStep5 = value5_4 / MaxNum;
					break;
				case 5:
					MaxNum = 5;
					enchantStep1 = value1_4 / MaxNum;
					enchantStep2 = value2_4 / MaxNum;
					enchantStep3 = value3_4 / MaxNum;
					enchantStep4 = value4_4 / MaxNum;
					enchantStep5 = value5_4 / MaxNum;
					break;

				default:
					break;
				}
				break;
			// With eight entries only the first five are parsed, matching the five effect views;
			// the other three are ignored.
			case 8:
				int value1_55 = Integer.parseInt(enchant[0].substring(
						enchant[0].lastIndexOf("+") + 1,
						enchant[0].lastIndexOf(")")));
				int value2_55 = Integer.parseInt(enchant[1].substring(
						enchant[1].lastIndexOf("+") + 1,
						enchant[1].lastIndexOf(")")));
				int value3_55 = Integer.parseInt(enchant[2].substring(
						enchant[2].lastIndexOf("+") + 1,
						enchant[2].lastIndexOf(")")));
				int value4_55 = Integer.parseInt(enchant[3].substring(
						enchant[3].lastIndexOf("+") + 1,
						enchant[3].lastIndexOf(")")));
				int value5_55 = 0;
				if (enchant[4].contains("%")) {
					value5_55 = Integer.parseInt(enchant[4].substring(
							enchant[4].lastIndexOf("+") + 1,
							enchant[4].lastIndexOf("%)")));
				} else {
					value5_55 = Integer.parseInt(enchant[4].substring(
							enchant[4].lastIndexOf("+") + 1,
							enchant[4].lastIndexOf(")")));
				}
				switch (color) {
				case 2:
					MaxNum = 1;
					enchantStep1 = value1_55;
					enchantStep2 = value2_55;
					enchantStep3 = value3_55;
					enchantStep4 = value4_55;
					enchantStep5 = value5_55;
					break;
				case 3:
					MaxNum = 3;
					enchantStep1 = value1_55 / MaxNum;
					enchantStep2 = value2_55 / MaxNum;
					enchantStep3 = value3_55 / MaxNum;
					enchantStep4 = value4_55 / MaxNum;
					enchantStep5 = value5_55 / MaxNum;
					break;
				case 4:
					MaxNum = 5;
					enchantStep1 = value1_55 / MaxNum;
					enchantStep2 = value2_55 / MaxNum;
					enchantStep3 = value3_55 / MaxNum;
					enchantStep4 = value4_55 / MaxNum;
					enchantStep5 = value5_55 / MaxNum;
					break;
				case 5:
					MaxNum = 5;
					enchantStep1 = value1_55 / MaxNum;
					enchantStep2 = value2_55 / MaxNum;
					enchantStep3 = value3_55 / MaxNum;
					enchantStep4 = value4_55 / MaxNum;
					enchantStep5 = value5_55 / MaxNum;
					break;

				default:
					break;
				}
				break;
			// Nine entries are handled the same as eight: five parsed, the rest ignored.
			case 9:
				int value1_5 = Integer.parseInt(enchant[0].substring(
						enchant[0].lastIndexOf("+") + 1,
						enchant[0].lastIndexOf(")")));
				int value2_5 = Integer.parseInt(enchant[1].substring(
						enchant[1].lastIndexOf("+") + 1,
						enchant[1].lastIndexOf(")")));
				int value3_5 = Integer.parseInt(enchant[2].substring(
						enchant[2].lastIndexOf("+") + 1,
						enchant[2].lastIndexOf(")")));
				int value4_5 = Integer.parseInt(enchant[3].substring(
						enchant[3].lastIndexOf("+") + 1,
						enchant[3].lastIndexOf(")")));
				int value5_5 = 0;
				if (enchant[4].contains("%")) {
					value5_5 = Integer.parseInt(enchant[4].substring(
							enchant[4].lastIndexOf("+") + 1,
							enchant[4].lastIndexOf("%)")));
				} else {
					value5_5 = Integer.parseInt(enchant[4].substring(
							enchant[4].lastIndexOf("+") + 1,
							enchant[4].lastIndexOf(")")));
				}
				switch (color) {
				case 2:
					MaxNum = 1;
					enchantStep1 = value1_5;
					enchantStep2 = value2_5;
					enchantStep3 = value3_5;
					enchantStep4 = value4_5;
					enchantStep5 = value5_5;
					break;
				case 3:
					MaxNum = 3;
					enchantStep1 = value1_5 / MaxNum;
					enchantStep2 = value2_5 / MaxNum;
					enchantStep3 = value3_5 / MaxNum;
					enchantStep4 = value4_5 / MaxNum;
					enchantStep5 = value5_5 / MaxNum;
					break;
				case 4:
					MaxNum = 5;
					enchantStep1 = value1_5 / MaxNum;
					enchantStep2 = value2_5 / MaxNum;
					enchantStep3 = value3_5 / MaxNum;
					enchantStep4 = value4_5 / MaxNum;
					enchantStep5 = value5_5 / MaxNum;
					break;
				case 5:
					MaxNum = 5;
					enchantStep1 = value1_5 / MaxNum;
					enchantStep2 = value2_5 / MaxNum;
					enchantStep3 = value3_5 / MaxNum;
					enchantStep4 = value4_5 / MaxNum;
					enchantStep5 = value5_5 / MaxNum;
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
			// Uses whatever MaxNum the color switch left, which is 0 when color is outside 2 to 5.
			FumoLevel(MaxNum);
		}

		// The adapter is still built and attached even when the section is hidden.
		itemInfoList = sqliteDao.getItemKehec(id);
		if (itemInfoList == null || itemInfoList.size() == 0) {
			layoutKehec.setVisibility(View.GONE);
		}
		itemDetailIconAdapter = new ItemDetailIconAdapter(this, itemInfoList);
		gridKHC.setAdapter(itemDetailIconAdapter);
		Utility.setGridViewHeightBasedOnChildren(gridKHC);

		itemInfoSysList = sqliteDao.getItemSyntheticmaterials(id);
		passList = sqliteDao.getPassItemData(id);
		// Pass entries are joined one per line, and trim drops the trailing newline, so ["A", "B"]
		// shows as "A\nB". On this branch the visibility of the materials section and the
		// no-synthesis text is left as the layout set it.
		if (passList != null && passList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (String pass : passList) {
				sb.append(pass + "\n");
			}
			tvApproachName.setText(sb.toString().trim());
		} else {
			// Without pass entries, existing materials give a fixed synthesis label and hide the
			// no-synthesis text. Otherwise the materials section is hidden, that text is shown,
			// and a fixed fallback label is used.
			if (itemInfoSysList != null && itemInfoSysList.size() > 0) {
				tvApproachName.setText("装备合成");
				tvNoSynth.setVisibility(View.GONE);
			} else {
				layoutSyntheticmaterials.setVisibility(View.GONE);
				tvNoSynth.setVisibility(View.VISIBLE);
				tvApproachName.setText("抽奖获得");
			}
		}
		itemDetailIconAdapter = new ItemDetailIconAdapter(this, itemInfoSysList);
		gridSyntheticmaterials.setAdapter(itemDetailIconAdapter);
		Utility.setGridViewHeightBasedOnChildren(gridSyntheticmaterials);

		// Cards that use this item fill the last grid, which is hidden when there are none.
		ceiInfoList = sqliteDao.getCardsByItemId(id);
		if (ceiInfoList == null || ceiInfoList.size() == 0) {
			layoutHeroitem.setVisibility(View.GONE);
		}
		itemDetailIconAdapter = new ItemDetailIconAdapter(this, ceiInfoList);
		gridHero.setAdapter(itemDetailIconAdapter);
		Utility.setGridViewHeightBasedOnChildren(gridHero);
	}

	/**
	 * The bar runs from 0 to maxNum, so maxNum 0 leaves only position 0. Each change rebuilds the
	 * effect lines from the stored effect parts rather than from the current text, so bonuses
	 * never pile up when the level changes.
	 */
	private void FumoLevel(int maxNum) {
		skEnchantingLevel.setMax(maxNum);
		skEnchantingLevel
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// At level p each line shows its text plus "(+step*p)". For example, step
						// 3 at level 2 appends "(+6)".
						if (progress > 0) {
							switch (effect.length) {
							case 1:
								// A percent effect with an integer step appends "%)". A decimal
								// step uses enchantStepDecimal times progress, so 1.5 at level 3
								// shows "(+4.5)" with no percent sign. Anything else appends a
								// plain ")".
								if (effect[0].contains("%") && !enchantText.contains(".")) {
									tvEffect1.setText(effect[0] + "(+"
											+ enchantStep1 * progress + "%)");
								} else if (enchantText.contains(".")) {
									tvEffect1
											.setText(effect[0]
													+ "(+"
													+ enchantStepDecimal
													* progress + ")");
								} else {
									tvEffect1.setText(effect[0] + "(+"
											+ enchantStep1 * progress + ")");
								}
								break;
							// Two lines always use the plain ")" ending, matching the parse above.
							case 2:
								tvEffect1.setText(effect[0] + "(+"
										+ enchantStep1 * progress + ")");
								tvEffect2.setText(effect[1] + "(+"
										+ enchantStep2 * progress + ")");

								break;
							case 3:
								// An effect containing "{" is shown without any bonus, in step
								// with its enchant value of 0.
								if (effect[0].contains("{")) {
									tvEffect1.setText(effect[0]);
								} else {
									tvEffect1.setText(effect[0] + "(+"
											+ enchantStep1 * progress + ")");
								}

								tvEffect2.setText(effect[1] + "(+"
										+ enchantStep2 * progress + ")");

								// Only the third of three lines can take the percent ending.
								if (effect[2].contains("%")) {
									tvEffect3.setText(effect[2] + "(+"
											+ enchantStep3 * progress + "%)");
								} else {
									tvEffect3.setText(effect[2] + "(+"
											+ enchantStep3 * progress + ")");
								}
								break;
							case 4:
								// As with three lines, "{" in the first effect suppresses its
								// bonus text.
								if (effect[0].contains("{")) {
									tvEffect1.setText(effect[0]);
								} else {
									tvEffect1.setText(effect[0] + "(+"
											+ enchantStep1 * progress + ")");
								}
								tvEffect2.setText(effect[1] + "(+"
										+ enchantStep2 * progress + ")");
								tvEffect3.setText(effect[2] + "(+"
										+ enchantStep3 * progress + ")");
								tvEffect4.setText(effect[3] + "(+"
										+ enchantStep4 * progress + ")");
								break;
							case 5:
								tvEffect1.setText(effect[0] + "(+"
										+ enchantStep1 * progress + ")");
								tvEffect2.setText(effect[1] + "(+"
										+ enchantStep2 * progress + ")");
								tvEffect3.setText(effect[2] + "(+"
										+ enchantStep3 * progress + ")");
								tvEffect4.setText(effect[3] + "(+"
										+ enchantStep4 * progress + ")");
								// Only the fifth line switches to "%)" when its effect text
								// contains "%".
								if (effect[4].contains("%")) {
									tvEffect5.setText(effect[4] + "(+"
											+ enchantStep5 * progress + "%)");
								} else {
									tvEffect5.setText(effect[4] + "(+"
											+ enchantStep5 * progress + ")");
								}
								break;

							// Eight or nine parts update only the five visible lines, using steps
							// parsed from the first five enchant entries.
							case 8:
								tvEffect1.setText(effect[0] + "(+"
										+ enchantStep1 * progress + ")");
								tvEffect2.setText(effect[1] + "(+"
										+ enchantStep2 * progress + ")");
								tvEffect3.setText(effect[2] + "(+"
										+ enchantStep3 * progress + ")");
								tvEffect4.setText(effect[3] + "(+"
										+ enchantStep4 * progress + ")");
								if (effect[4].contains("%")) {
									tvEffect5.setText(effect[4] + "(+"
											+ enchantStep5 * progress + "%)");
								} else {
									tvEffect5.setText(effect[4] + "(+"
											+ enchantStep5 * progress + ")");
								}
								break;
							case 9:
								tvEffect1.setText(effect[0] + "(+"
										+ enchantStep1 * progress + ")");
								tvEffect2.setText(effect[1] + "(+"
										+ enchantStep2 * progress + ")");
								tvEffect3.setText(effect[2] + "(+"
										+ enchantStep3 * progress + ")");
								tvEffect4.setText(effect[3] + "(+"
										+ enchantStep4 * progress + ")");
								if (effect[4].contains("%")) {
									tvEffect5.setText(effect[4] + "(+"
											+ enchantStep5 * progress + "%)");
								} else {
									tvEffect5.setText(effect[4] + "(+"
											+ enchantStep5 * progress + ")");
								}
								break;

							default:
								break;
							}

						} else {
							// Level 0 restores the plain effect texts with no bonus suffix, for
							// the same part counts as above.
							switch (effect.length) {
							case 1:
								tvEffect1.setText(effect[0]);
								break;
							case 2:
								tvEffect1.setText(effect[0]);
								tvEffect2.setText(effect[1]);
								break;
							case 3:
								tvEffect1.setText(effect[0]);
								tvEffect2.setText(effect[1]);
								tvEffect3.setText(effect[2]);
								break;
							case 4:
								tvEffect1.setText(effect[0]);
								tvEffect2.setText(effect[1]);
								tvEffect3.setText(effect[2]);
								tvEffect4.setText(effect[3]);
								break;
							case 5:
								tvEffect1.setText(effect[0]);
								tvEffect2.setText(effect[1]);
								tvEffect3.setText(effect[2]);
								tvEffect4.setText(effect[3]);
								tvEffect5.setText(effect[4]);
								break;
							case 8:
								tvEffect1.setText(effect[0]);
								tvEffect2.setText(effect[1]);
								tvEffect3.setText(effect[2]);
								tvEffect4.setText(effect[3]);
								tvEffect5.setText(effect[4]);
								break;
							case 9:
								tvEffect1.setText(effect[0]);
								tvEffect2.setText(effect[1]);
								tvEffect3.setText(effect[2]);
								tvEffect4.setText(effect[3]);
								tvEffect5.setText(effect[4]);
								break;

							default:
								break;
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the manager that onCreate added it to.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page end is reported under the same name as the page start in onResume, so each
		// visit is recorded as one page view.
		MobclickAgent.onPageEnd("ItemDetailPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the start of this page under a fixed name; it is paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("ItemDetailPage");
		MobclickAgent.onResume(this);
	}

}

/*
 * Shows a grid of items read through SqliteDao and lets the user narrow it three ways: a quality
 * pop-up, a type pop-up and a search box. onCreate runs initView, which finds the views, builds
 * both pop-up windows, wires their options through initPopView and loads the full list, and then
 * initClick attaches the search watcher and the grid tap handler. Each filter action runs one DAO
 * query, builds a new ItemInfoAdapter over the result and sets it on the grid, so the filters do
 * not stack and each shows only its own query's rows. Tapping a grid cell opens ItemDetailPage
 * with that item's id, type and color.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.adapter.ItemInfoAdapter;
import cn.lorvaria.dotaartifact.data.ItemInfo;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;
import cn.lorvaria.dotaartifact.util.AppManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every click on the page itself, dispatching by view id in onClick, so each view that
 * calls setOnClickListener(this) must have a matching case there.
 */
public class ItemInfoPage extends Activity implements View.OnClickListener {
	private SqliteDao sqliteDao;

	private ImageView ivBack;
	private EditText etSearch;
	private LinearLayout layoutColor, layoutType;
	private TextView tvColorName, tvTypeName;

	/**
	 * Inflated pop-up content views; initPopView looks up the option TextViews inside these, so
	 * they must exist before it runs.
	 */
	private View window_color, window_type;
	private PopupWindow pop_color, pop_type;
	private GridView gridView;
	/**
	 * Quality options inside the color pop-up; tvcolor0 is the reset option and tvcolorN passes N
	 * to getColorItemInfoData.
	 */
	private TextView tvcolor0, tvcolor1, tvcolor2, tvcolor3, tvcolor4,
			tvcolor5;
	/**
	 * Type options inside the type pop-up; tvtype0 is the reset option and tvtypeN passes N to
	 * getTypeItemInfoData.
	 */
	private TextView tvtype0, tvtype1, tvtype2, tvtype3, tvtype4;

	/**
	 * Rows currently shown; every filter replaces this field with a fresh query result and a new
	 * adapter over it.
	 */
	private List<ItemInfo> itemList;
	private ItemInfoAdapter itemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_list);
		sqliteDao = SqliteDao.getInstance(this);
		// Starts as an empty list so the field is never null, and initView replaces it with the
		// full query result.
		itemList = new ArrayList<ItemInfo>();
		initView();
		// Must follow initView, because the listeners are attached to etSearch and gridView, which
		// initView looks up.
		initClick();
		// Registers the page with AppManager; onDestroy makes the matching finishActivity call.
		AppManager.getAppManager().addActivity(this);
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.btn_back_item);
		etSearch = (EditText) findViewById(R.id.et_search_item);

		layoutColor = (LinearLayout) findViewById(R.id.layout_item_color);
		layoutType = (LinearLayout) findViewById(R.id.layout_item_type);

		gridView = (GridView) findViewById(R.id.grid_item);

		tvColorName = (TextView) findViewById(R.id.tv_color_all);
		tvTypeName = (TextView) findViewById(R.id.tv_type_all);

		ivBack.setOnClickListener(this);
		layoutColor.setOnClickListener(this);
		layoutType.setOnClickListener(this);

		window_color = View.inflate(this, R.layout.item_color_popwindow, null);
		// Half the screen width minus 3 pixels, so on a 1080-pixel screen the quality pop-up is
		// 537 pixels wide, while the type pop-up below gets the full 540.
		pop_color = new PopupWindow(window_color, getResources()
				.getDisplayMetrics().widthPixels / 2 - 3,
				LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that outside-touch dismissal works, and together with
		// setFocusable the pop-up takes focus so the back key can close it.
		pop_color.setBackgroundDrawable(new BitmapDrawable());
		pop_color.setOutsideTouchable(true);
		pop_color.setFocusable(true);

		window_type = View.inflate(this, R.layout.item_type_popwindow, null);
		pop_type = new PopupWindow(window_type, getResources()
				.getDisplayMetrics().widthPixels / 2,
				LayoutParams.WRAP_CONTENT, false);
		pop_type.setBackgroundDrawable(new BitmapDrawable());
		pop_type.setOutsideTouchable(true);
		pop_type.setFocusable(true);
		
		// ADJUST_RESIZE shrinks the layout when the keyboard opens, and STATE_HIDDEN keeps the
		// keyboard closed on entry even though the page has a search field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		// Runs after both pop-ups are inflated, since it searches window_color and window_type for
		// the option views.
		initPopView();
		// The initial grid shows the full, unfiltered list.
		itemList = sqliteDao.getItemInfoData();
		itemAdapter = new ItemInfoAdapter(this, itemList);
		gridView.setAdapter(itemAdapter);
	}

	private void initPopView() {
		tvcolor0 = (TextView) window_color.findViewById(R.id.tv_color0);
		// Horizontal padding is one fifth of the screen width on each side, for example 216 pixels
		// on a 1080-pixel screen, with 8 pixels top and bottom.
		tvcolor0.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);
		tvcolor1 = (TextView) window_color.findViewById(R.id.tv_color1);
		tvcolor1.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);
		tvcolor2 = (TextView) window_color.findViewById(R.id.tv_color2);
		tvcolor2.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);
		tvcolor3 = (TextView) window_color.findViewById(R.id.tv_color3);
		tvcolor3.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);
		tvcolor4 = (TextView) window_color.findViewById(R.id.tv_color4);
		tvcolor4.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);
		tvcolor5 = (TextView) window_color.findViewById(R.id.tv_color5);
		tvcolor5.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);

		tvcolor0.setOnClickListener(this);
		tvcolor1.setOnClickListener(this);
		tvcolor2.setOnClickListener(this);
		tvcolor3.setOnClickListener(this);
		tvcolor4.setOnClickListener(this);
		tvcolor5.setOnClickListener(this);

		tvtype0 = (TextView) window_type.findViewById(R.id.tv_type0);
		tvtype0.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);
		tvtype1 = (TextView) window_type.findViewById(R.id.tv_type1);
		tvtype1.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);
		tvtype2 = (TextView) window_type.findViewById(R.id.tv_type2);
		// The second and third type options get 10 pixels less padding per side, 206 instead of
		// 216 on a 1080-pixel screen.
		tvtype2.setPadding(getResources().getDisplayMetrics().widthPixels / 5 - 10, 8,
				getResources().getDisplayMetrics().widthPixels / 5 - 10, 8);
		tvtype3 = (TextView) window_type.findViewById(R.id.tv_type3);
		tvtype3.setPadding(getResources().getDisplayMetrics().widthPixels / 5 - 10, 8,
				getResources().getDisplayMetrics().widthPixels / 5 - 10, 8);
		tvtype4 = (TextView) window_type.findViewById(R.id.tv_type4);
		tvtype4.setPadding(getResources().getDisplayMetrics().widthPixels / 5, 8,
				getResources().getDisplayMetrics().widthPixels / 5, 8);

		tvtype0.setOnClickListener(this);
		tvtype1.setOnClickListener(this);
		tvtype2.setOnClickListener(this);
		tvtype3.setOnClickListener(this);
		tvtype4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each filter case reloads the grid, closes its pop-up, updates the header label and hides
		// the chosen option while showing the rest, so the open pop-up lists only the choices not
		// currently in effect.
		switch (v.getId()) {
		default:
			break;
		case R.id.tv_color0:
			// Empties the list the current adapter holds before the field is pointed at the new
			// query result.
			itemList.clear();
			itemList = sqliteDao.getItemInfoData();
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_color.dismiss();
			tvColorName.setText("品质:全部 ");
			// Picking the reset option hides that option and restores the five others; for example
			// picking tv_color3 later hides tvcolor3 and shows 0, 1, 2, 4 and 5.
			tvcolor0.setVisibility(View.GONE);
			tvcolor1.setVisibility(View.VISIBLE);
			tvcolor2.setVisibility(View.VISIBLE);
			tvcolor3.setVisibility(View.VISIBLE);
			tvcolor4.setVisibility(View.VISIBLE);
			tvcolor5.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_color1:
			itemList.clear();
			itemList = sqliteDao.getColorItemInfoData(1);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_color.dismiss();
			tvColorName.setText("品质:白色 ");
			tvcolor0.setVisibility(View.VISIBLE);
			tvcolor1.setVisibility(View.GONE);
			tvcolor2.setVisibility(View.VISIBLE);
			tvcolor3.setVisibility(View.VISIBLE);
			tvcolor4.setVisibility(View.VISIBLE);
			tvcolor5.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_color2:
			itemList.clear();
			itemList = sqliteDao.getColorItemInfoData(2);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_color.dismiss();
			tvColorName.setText("品质:绿色 ");
			tvcolor0.setVisibility(View.VISIBLE);
			tvcolor1.setVisibility(View.VISIBLE);
			tvcolor2.setVisibility(View.GONE);
			tvcolor3.setVisibility(View.VISIBLE);
			tvcolor4.setVisibility(View.VISIBLE);
			tvcolor5.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_color3:
			itemList.clear();
			itemList = sqliteDao.getColorItemInfoData(3);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_color.dismiss();
			tvColorName.setText("品质:蓝色 ");
			tvcolor0.setVisibility(View.VISIBLE);
			tvcolor1.setVisibility(View.VISIBLE);
			tvcolor2.setVisibility(View.VISIBLE);
			tvcolor3.setVisibility(View.GONE);
			tvcolor4.setVisibility(View.VISIBLE);
			tvcolor5.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_color4:
			itemList.clear();
			itemList = sqliteDao.getColorItemInfoData(4);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_color.dismiss();
			tvColorName.setText("品质:紫色 ");
			tvcolor0.setVisibility(View.VISIBLE);
			tvcolor1.setVisibility(View.VISIBLE);
			tvcolor2.setVisibility(View.VISIBLE);
			tvcolor3.setVisibility(View.VISIBLE);
			tvcolor4.setVisibility(View.GONE);
			tvcolor5.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_color5:
			itemList.clear();
			itemList = sqliteDao.getColorItemInfoData(5);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_color.dismiss();
			tvColorName.setText("品质:橙色 ");
			tvcolor0.setVisibility(View.VISIBLE);
			tvcolor1.setVisibility(View.VISIBLE);
			tvcolor2.setVisibility(View.VISIBLE);
			tvcolor3.setVisibility(View.VISIBLE);
			tvcolor4.setVisibility(View.VISIBLE);
			tvcolor5.setVisibility(View.GONE);
			break;
		case R.id.btn_back_item:
			// The keyboard is closed through the search field's window token before finishing, so
			// it does not stay open after the page closes.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			finish();
			break;
		case R.id.layout_item_color:
			// Tapping the header toggles the pop-up, which is anchored below the tapped header
			// layout.
			if (pop_color.isShowing()) {
				pop_color.dismiss();
			} else {
				pop_color.showAsDropDown(v);
			}
			break;
		case R.id.layout_item_type:
			if (pop_type.isShowing()) {
				pop_type.dismiss();
			} else {
				pop_type.showAsDropDown(v);
			}
			break;
		// Type filtering mirrors the quality cases: type0 reloads everything and types 1 to 4
		// query by that number.
		case R.id.tv_type0:
			itemList.clear();
			itemList = sqliteDao.getItemInfoData();
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_type.dismiss();
			tvTypeName.setText("类型:全部 ");
			tvtype0.setVisibility(View.GONE);
			tvtype1.setVisibility(View.VISIBLE);
			tvtype2.setVisibility(View.VISIBLE);
			tvtype3.setVisibility(View.VISIBLE);
			tvtype4.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_type1:
			itemList.clear();
			itemList = sqliteDao.getTypeItemInfoData(1);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_type.dismiss();
			tvTypeName.setText("类型:零件 ");
			tvtype0.setVisibility(View.VISIBLE);
			tvtype1.setVisibility(View.GONE);
			tvtype2.setVisibility(View.VISIBLE);
			tvtype3.setVisibility(View.VISIBLE);
			tvtype4.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_type2:
			itemList.clear();
			itemList = sqliteDao.getTypeItemInfoData(2);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_type.dismiss();
			tvTypeName.setText("类型:合成品 ");
			tvtype0.setVisibility(View.VISIBLE);
			tvtype1.setVisibility(View.VISIBLE);
			tvtype2.setVisibility(View.GONE);
			tvtype3.setVisibility(View.VISIBLE);
			tvtype4.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_type3:
			itemList.clear();
			itemList = sqliteDao.getTypeItemInfoData(3);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_type.dismiss();
			tvTypeName.setText("类型:消耗品 ");
			tvtype0.setVisibility(View.VISIBLE);
			tvtype1.setVisibility(View.VISIBLE);
			tvtype2.setVisibility(View.VISIBLE);
			tvtype3.setVisibility(View.GONE);
			tvtype4.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_type4:
			itemList.clear();
			itemList = sqliteDao.getTypeItemInfoData(4);
			itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
			gridView.setAdapter(itemAdapter);
			pop_type.dismiss();
			tvTypeName.setText("类型:卷轴 ");
			tvtype0.setVisibility(View.VISIBLE);
			tvtype1.setVisibility(View.VISIBLE);
			tvtype2.setVisibility(View.VISIBLE);
			tvtype3.setVisibility(View.VISIBLE);
			tvtype4.setVisibility(View.GONE);
			break;
		}
	}

	private void initClick() {
		// Filters by name on every keystroke; the trimmed text goes to getQueryItemInfoData, and
		// the quality and type pop-ups are left as they were.
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change rebuilds the adapter from scratch rather than updating the existing
				// one in place.
				itemList.clear();
				String queryName = etSearch.getText().toString().trim();
				itemList = sqliteDao.getQueryItemInfoData(queryName);
				itemAdapter = new ItemInfoAdapter(ItemInfoPage.this, itemList);
				gridView.setAdapter(itemAdapter);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid returns the adapter's row at that position, which is cast to ItemInfo
				// because the adapter is built over a list of ItemInfo.
				ItemInfo data = (ItemInfo) gridView
						.getItemAtPosition(position);
				Intent intent = new Intent(ItemInfoPage.this,
						ItemDetailPage.class);
				// The detail page receives the id, type and color extras under these exact keys,
				// so renaming a key here changes what it receives.
				intent.putExtra("id", data.getId());
				intent.putExtra("type", data.getType());
				intent.putExtra("color", data.getColor());
				startActivity(intent);

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so AppManager releases this page when it is
		// destroyed.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page-end event is sent before the session pause, mirroring onResume, where the
		// page-start event comes before the session resume, and both use the same page name.
		MobclickAgent.onPageEnd("ItemInfoPage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ItemInfoPage");
		MobclickAgent.onResume(this);
	}
}

/*
 * Shows the cards read from SQLite in a grid, either all of them or those of one place. A tap on a
 * card does one of two things. If HeroCardsPage.position is 1 or 2, the card is stored in the
 * static info1 or info2 and the host activity is closed. Otherwise HeroDetailPage is opened for
 * that card's id. setParams swaps the grid contents in place, and onResume and onPause report page
 * start and end to Umeng analytics.
 */
package cn.lorvaria.dotaartifact.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.lorvaria.dotaartifact.HeroCardsPage;
import cn.lorvaria.dotaartifact.HeroDetailPage;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.adapter.HeroInfoAdapter;
import cn.lorvaria.dotaartifact.data.CardInfo;
import cn.lorvaria.dotaartifact.sqlite.SqliteDao;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Fragment 的页面
 * 
 */
@SuppressLint("ValidFragment")
public class HeroListFragment extends Fragment {

	// 获取数据库管理类
	private SqliteDao dao;
	/**
	 * Picks the query in initData; only the one-argument constructor sets it, so the no-argument
	 * one leaves 0 and loads every card.
	 */
	private int place;
	private View view;
	/**
	 * 自定义Adapter适配器
	 */
	private HeroInfoAdapter adapter;
	/** 数据源 */
	private List<CardInfo> list;
	private GridView grid;

	/**
	 * Static, so a picked card outlives this fragment and its activity after finish().
	 */
	public static CardInfo info1;
	public static CardInfo info2;

	public HeroListFragment() {

	}

	public HeroListFragment(int p) {
		this.place = p;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dao must exist before initData, which queries it.
		dao = SqliteDao.getInstance(getActivity());

		// 初始化数据
		initData();

		view = View.inflate(getActivity(), R.layout.heroinfofragment, null);

		
		/**
		 * GridView的数据源adapter
		 */
		adapter = new HeroInfoAdapter(getActivity(), list);
		// 初始化组件
		initView();
		// The adapter is built over the same list object that setParams later refills, so
		// notifying it is enough to redraw the grid.
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Place 0 loads every card, and places 1 to 3 are passed to getCardinfoListByPlace. Any other
		// value leaves list null.
		switch (place) {
		// 全部
		case 0:
			list = dao.getCardinfoList();
			break;
		case 1:
			list = dao.getCardinfoListByPlace(1);
			break;

		case 2:
			list = dao.getCardinfoListByPlace(2);
			break;
		case 3:
			list = dao.getCardinfoListByPlace(3);
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		grid = (GridView) view.findViewById(R.id.grid_hero);
		grid.setAdapter(new HeroInfoAdapter(getActivity(), list));
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position of 1 or 2 means the grid is in picking mode. Resetting position to 0
				// makes the next tap open details again.
				if (HeroCardsPage.position == 1) {
					info1 = (CardInfo) grid.getItemAtPosition(position);
					HeroCardsPage.position = 0;
					getActivity().finish();

				} else if (HeroCardsPage.position == 2) {
					info2 = (CardInfo) grid.getItemAtPosition(position);
					HeroCardsPage.position = 0;
					getActivity().finish();
				} else {
					// Any other position opens the detail page; only the card id travels, as the
					// "id" extra.
					CardInfo info = (CardInfo) grid.getItemAtPosition(position);
					// 启动详情界面
					Intent intent = new Intent(getActivity(),
							HeroDetailPage.class);
					intent.putExtra("id", info.getId());
					startActivity(intent);
				}
			}

		});

	}

	/**
	 * 刷新数据
	 * 
	 * @param cardslist
	 */
	public void setParams(List<CardInfo> cardslist) {
		// Needs onCreateView to have run with place 0 to 3, so that list and adapter exist. The
		// caller's elements are copied into the adapter's list, so later changes to cardslist do
		// not show.
		list.clear();
		list.addAll(cardslist);
		adapter.notifyDataSetChanged();
	}

	

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPageStart and onPageEnd so the two calls pair up.
		MobclickAgent.onPageStart("HeroListFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeroListFragment");
	}
}

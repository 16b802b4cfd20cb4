/*
 * Supplies the three hero detail tabs to a view pager, pairing titles with an attribute fragment,
 * a level fragment and a guide fragment, and caches each in a field so repeated getItem calls for
 * a position return the same instance.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dotaartifact.fragment.HeroAttribute;
import cn.lorvaria.dotaartifact.fragment.HeroLevel;
import cn.lorvaria.dotaartifact.fragment.HeroUesGuideFragment;

public class PagerSlidingTabAdapterDetail extends FragmentPagerAdapter {
	private final String[] titles = { "属性技能", "进阶装备", "英雄攻略" };
	private HeroAttribute one;
	private HeroLevel two;
	private HeroUesGuideFragment three;

	public PagerSlidingTabAdapterDetail(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Position 0 to 2 selects a fragment in the same order as titles; the first request
		// creates it and later ones reuse the cached field. Any other position returns null.
		switch (position) {
		case 0:
			if (one == null) {
				one = new HeroAttribute();
			}
			fragment = one;
			break;
		case 1:
			if (two == null) {
				two = new HeroLevel();
			}
			fragment = two;
			break;
		case 2:
			if (three == null) {
				three = new HeroUesGuideFragment();
			}
			fragment = three;
			break;
		default:
			break;
		}
		return fragment;
	}
}

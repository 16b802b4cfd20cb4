/*
 * Supplies four hero-list tabs to a view pager, each a HeroListFragment built with its tab index 0
 * to 3, and caches each fragment in a field so that repeated getItem calls for a position return
 * the same instance.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dotaartifact.fragment.HeroListFragment;

public class PagerSlidingTabAdapter extends FragmentPagerAdapter {
	private final String[] titles = { "全部", "前排", "中排", "后排" };
	private HeroListFragment one;
	private HeroListFragment two;
	private HeroListFragment three;
	private HeroListFragment four;

	public PagerSlidingTabAdapter(FragmentManager fm) {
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
		// FragmentPagerAdapter calls getItem when its FragmentManager has no fragment for a
		// position; the cached field is then returned instead of building a new one. A position
		// outside 0 to 3 returns null.
		switch (position) {
		case 0:
			if (one == null) {
				// The constructor argument equals the tab position, matching the order of titles.
				one = new HeroListFragment(0);
			}
			fragment = one;
			break;
		case 1:
			if (two == null) {
				two = new HeroListFragment(1);
			}
			fragment = two;
			break;
		case 2:
			if (three == null) {
				three = new HeroListFragment(2);
			}
			fragment = three;
			break;
		case 3:
			if (four == null) {
				four = new HeroListFragment(3);
			}
			fragment = four;
			break;

		default:
			break;
		}
		return fragment;
	}
}

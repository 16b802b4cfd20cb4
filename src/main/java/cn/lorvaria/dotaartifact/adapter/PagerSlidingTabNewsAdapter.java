/*
 * Supplies the three tabs of the news section to a view pager, in the order raiders, news and
 * video, and caches each fragment in a field so repeated getItem calls for a position return the
 * same instance.
 */
package cn.lorvaria.dotaartifact.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dotaartifact.fragment.NewsFragment;
import cn.lorvaria.dotaartifact.fragment.RaidersFragment;
import cn.lorvaria.dotaartifact.fragment.VideosFragment;

public class PagerSlidingTabNewsAdapter extends FragmentPagerAdapter {

	private final String[] titles = { "攻略", "资讯", "视频" };
	private RaidersFragment raiders;
	private NewsFragment news;
	private VideosFragment video;

	public PagerSlidingTabNewsAdapter(FragmentManager fm) {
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
		// Position 0 to 2 matches the order of titles; each fragment is created on first request
		// and reused afterwards. Any other position returns null.
		switch (position) {
		case 0:
			if (raiders == null) {
				raiders = new RaidersFragment();
			}
			fragment = raiders;
			break;
		case 1:
			if (news == null) {
				news = new NewsFragment();
			}
			fragment = news;
			break;
		case 2:
			if (video == null) {
				video = new VideosFragment();
			}
			fragment = video;
			break;
		default:
			break;
		}
		return fragment;
	}
}

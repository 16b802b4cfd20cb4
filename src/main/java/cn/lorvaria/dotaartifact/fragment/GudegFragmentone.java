/*
 * A menu page of nine tiles, each opening another screen when tapped. onCreateView inflates the
 * layout, starts a horizontal flip entrance on API 14 and later, and then initView finds the tiles
 * and makes this fragment their click listener. A tap first plays a click animation, and the
 * callback then compares the tapped view with each stored tile by reference and starts the
 * matching activity. onResume and onPause report the page's start and end to MobclickAgent under
 * the class name.
 */
package cn.lorvaria.dotaartifact.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.lorvaria.dotaartifact.GiftPage;
import cn.lorvaria.dotaartifact.HeroCardsPage;
import cn.lorvaria.dotaartifact.ItemInfoPage;
import cn.lorvaria.dotaartifact.NewsRaidersPage;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.StrongestHeroPage;
import cn.lorvaria.dotaartifact.TopicWallPage;
import cn.lorvaria.dotaartifact.ZhenrongRecommend;
import cn.lorvaria.dotaartifact.util.ButtonClickAnimationUtil;
import cn.lorvaria.dotaartifact.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the single click listener for all of its tiles.
 */
public class GudegFragmentone extends Fragment implements View.OnClickListener {

    /**
     * The root of the inflated menu, replaced on each onCreateView; both initView and the returned
     * view depend on it.
     */
    private View firstView;
    /**
     * Kept as fields so the click callback can tell tiles apart by identity; they are null until
     * initView runs.
     */
    private LinearLayout layoutHerocards, layoutItemSearch, layoutNewAdvanced, layoutNewsRaiders, layoutArena, layoutTeamDuplicate, layoutRecommendedLineup,
            layoutTopicsWall, layoutDotaCards;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. initView() looks up every tile in this view, so it must be
        // assigned before that call.
        firstView = View.inflate(getActivity(), R.layout.first_menu, null);
        /**
         * 动画
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            // Inside the API 14 guard, so on older devices the menu appears with no flip.
            SwitchAnimationUtil util = new SwitchAnimationUtil();
            util.startAnimation(firstView,SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
        }
        initView();
        return firstView;
    }

    private void initView() {
        // The layout must hold all nine ids as LinearLayouts, or the cast or the
        // setOnClickListener calls below throw.
        layoutHerocards = (LinearLayout) firstView.findViewById(R.id.layout_herocardsAll);
        layoutItemSearch = (LinearLayout) firstView.findViewById(R.id.layout_itemSearch);
        layoutNewAdvanced = (LinearLayout) firstView.findViewById(R.id.layout_newAdvanced);
        layoutNewsRaiders = (LinearLayout) firstView.findViewById(R.id.layout_newsRaiders);
        layoutArena = (LinearLayout) firstView.findViewById(R.id.layout_Arena);
        layoutTeamDuplicate = (LinearLayout) firstView.findViewById(R.id.layout_teamDuplicate);
        layoutRecommendedLineup = (LinearLayout) firstView.findViewById(R.id.layout_recommendedLineup);
        layoutTopicsWall = (LinearLayout) firstView.findViewById(R.id.layout_topicsWall);
        layoutDotaCards = (LinearLayout) firstView.findViewById(R.id.layout_dotaCards);

        // Every tile shares one listener, so onClick must sort them out by the view it receives.
        layoutHerocards.setOnClickListener(this);
        layoutItemSearch.setOnClickListener(this);
        layoutNewAdvanced.setOnClickListener(this);
        layoutNewsRaiders.setOnClickListener(this);
        layoutArena.setOnClickListener(this);
        layoutTeamDuplicate.setOnClickListener(this);
        layoutRecommendedLineup.setOnClickListener(this);
        layoutTopicsWall.setOnClickListener(this);
        layoutDotaCards.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Navigation waits for the animation helper's callback rather than starting here.
        ButtonClickAnimationUtil.animateClickView(view, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View v) {
                // Matching uses the callback's v, and a view that equals none of the tiles starts
                // nothing.
                if (v == layoutHerocards) {
                    startActivity(new Intent(getActivity(), HeroCardsPage.class));
                } else if (v == layoutItemSearch) {
                    startActivity(new Intent(getActivity(), ItemInfoPage.class));
                } else if (v == layoutNewAdvanced) {
                    startActivity(new Intent(getActivity(), StrongestHeroPage.class));
                } else if (v == layoutNewsRaiders) {
                    startActivity(new Intent(getActivity(), NewsRaidersPage.class));
                } else if (v == layoutArena) {
                    // ZhenrongRecommend is opened by three tiles. Only the typeid and title extras
                    // tell them apart.
                    Intent intent = new Intent(getActivity(), ZhenrongRecommend.class);
                    Bundle bundle = new Bundle();
                    // Only this int and the title differ between the three lineup branches.
                    bundle.putInt("typeid", 6241);
                    bundle.putString("title", "竞技场");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (v == layoutTeamDuplicate) {
                    Intent intent = new Intent(getActivity(), ZhenrongRecommend.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 6243);
                    bundle.putString("title", "团队副本");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (v == layoutRecommendedLineup) {
                    Intent intent = new Intent(getActivity(), ZhenrongRecommend.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("typeid", 6246);
                    bundle.putString("title", "阵容推荐");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (v == layoutTopicsWall) {
                    startActivity(new Intent(getActivity(), TopicWallPage.class));
                } else if (v == layoutDotaCards) {
                    startActivity(new Intent(getActivity(), GiftPage.class));
                }
            }
        });
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Uses the same page name as onResume, so each start has a matching end.
    	MobclickAgent.onPageEnd("GudegFragmentone");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Called after super.onResume, and paired with onPageEnd in onPause.
    	MobclickAgent.onPageStart("GudegFragmentone");
    }

}

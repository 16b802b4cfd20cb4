/*
 * A second menu page with three tiles, built like the first: onCreateView inflates the layout,
 * flips it in on API 14 and later, and initView attaches this fragment as the listener of each
 * tile. A tap plays the click animation, and the callback then starts the activity whose tile
 * matches the tapped view by reference. Resume and pause mark the page start and end for
 * MobclickAgent.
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

import cn.lorvaria.dotaartifact.PhoneassistCollection;
import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.StrongestTeamPage;
import cn.lorvaria.dotaartifact.ThePlaceOfCall;
import cn.lorvaria.dotaartifact.util.ButtonClickAnimationUtil;
import cn.lorvaria.dotaartifact.util.SwitchAnimationUtil;

import com.umeng.analytics.MobclickAgent;

public class GudgeFragmentwo extends Fragment implements View.OnClickListener {

    private View secondView;
    /**
     * Held so the callback can identify the tapped tile; they are set only in initView.
     */
    private LinearLayout layoutCallcircle, layoutBestcircle, layoutZhushouDaquan;
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        secondView = View.inflate(getActivity(), R.layout.second_menu, null);
        /**
         * 动画
         */
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            SwitchAnimationUtil util = new SwitchAnimationUtil();
            util.startAnimation(secondView,SwitchAnimationUtil.AnimationType.FLIP_HORIZON);
        }
        // Must come after the inflate, since it searches secondView for the tiles.
        initView();
        return secondView;
    }

    private void initView() {
        layoutCallcircle = (LinearLayout) secondView.findViewById(R.id.layout_callCircle);
        layoutBestcircle = (LinearLayout) secondView.findViewById(R.id.layout_bestCircle);
        // Any of these ids missing from second_menu leaves a null field, and the matching
        // setOnClickListener call below throws.
        layoutZhushouDaquan = (LinearLayout) secondView.findViewById(R.id.layout_zhushoudaquan);
        layoutCallcircle.setOnClickListener(this);
        layoutBestcircle.setOnClickListener(this);
        layoutZhushouDaquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The activity starts from inside the animation callback, not directly on the tap.
        ButtonClickAnimationUtil.animateClickView(view, new ButtonClickAnimationUtil.ClickAnimation() {
            @Override
            public void onClick(View v) {
                // A view that is none of the three tiles falls through and opens nothing.
                if (v == layoutCallcircle) {
                    startActivity(new Intent(getActivity(), ThePlaceOfCall.class));
                } else if (v == layoutBestcircle) {
                    startActivity(new Intent(getActivity(), StrongestTeamPage.class));
                } else if (v == layoutZhushouDaquan) {
                    startActivity(new Intent(getActivity(), PhoneassistCollection.class));
                }
            }
        });
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The page name matches the one in onResume, pairing each start with an end.
    	MobclickAgent.onPageEnd("GudgeFragmentwo");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("GudgeFragmentwo");
    }

}

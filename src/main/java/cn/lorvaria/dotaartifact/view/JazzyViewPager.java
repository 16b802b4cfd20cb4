package cn.lorvaria.dotaartifact.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * ViewPager with a page-turn effect while pages scroll. Only Tablet has an effect: the two visible
 * pages turn about their outer edges. The other effects behave like Standard (a plain slide).
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut,
		RotateUp, RotateDown, Accordion
	}

	/** Tablet: the largest turn, in degrees, of a page that is leaving or coming in */
	private static final float TABLET_ROTATION = 30.0f;

	private TransitionEffect effect = TransitionEffect.Standard;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (effect == TransitionEffect.Tablet) {
			if (positionOffset == 0f) {
				// settled: every page flat again
				for (int i = 0; i < getChildCount(); i++) {
					ViewHelper.setRotationY(getChildAt(i), 0f);
				}
			} else {
				animateTablet(positionOffset);
			}
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	private void animateTablet(float positionOffset) {
		// The adapters do not hand their page views to the pager, so the two visible pages are
		// found by their left edges: the left page starts at or before the scroll position, the
		// right page is the next one after it.
		int x = getScrollX() + getPaddingLeft();
		View left = null;
		View right = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).isDecor) {
				continue;
			}
			if (child.getLeft() <= x) {
				if (left == null || child.getLeft() > left.getLeft()) {
					left = child;
				}
			} else if (right == null || child.getLeft() < right.getLeft()) {
				right = child;
			}
		}
		if (left != null) {
			ViewHelper.setPivotX(left, 0f);
			ViewHelper.setPivotY(left, left.getMeasuredHeight() * 0.5f);
			ViewHelper.setRotationY(left, TABLET_ROTATION * positionOffset);
		}
		if (right != null) {
			ViewHelper.setPivotX(right, right.getMeasuredWidth());
			ViewHelper.setPivotY(right, right.getMeasuredHeight() * 0.5f);
			ViewHelper.setRotationY(right, -TABLET_ROTATION * (1 - positionOffset));
		}
	}
}

/*
 * Draws a horizontally scrolling row of text tabs, one per page of a ViewPager. setViewPager must
 * come first: it installs the strip's page listener and calls notifyDataSetChanged, which builds
 * the tabs from the adapter. Scroll callbacks store the current page and fraction, scroll the
 * strip and redraw, and onDraw paints the indicator from those two values. Only page selection
 * decides which tab gets the selected text colour. Style setters store a value and then either
 * restyle every tab or only redraw.
 */
package cn.lorvaria.dotaartifact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏：ViewPager每页一个标签（标题取自getPageTitle），点击标签切换页面。
 * The selected tab's text takes the selected colour; an indicator under it follows the pager's
 * scroll, over an underline across the strip, with dividers between tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	private int currentPosition = 0;
	/**
	 * Fraction, from 0 up to but not including 1, of the way from currentPosition's page to the
	 * next one; onDraw slides the indicator by it.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * The tab that gets selectedTextColor; it changes only when a page is selected, not while
	 * scrolling.
	 */
	private int selectedPosition = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private boolean shouldExpand = false;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int textSize;
	private int tabBackgroundResId = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab row stretch to at least the strip's width, which the weighted tabs of
		// shouldExpand need in order to share it.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, and the indicator, underline and dividers are all
		// drawn there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		tabPadding = dp(20);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Builds the tabs from the pager's adapter and follows its pages (takes its page listener). */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// ViewPager keeps a single listener here, so this replaces any page listener set on the
		// pager before.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				// Guards against a page index beyond the tabs already built, as when the adapter
				// grew and notifyDataSetChanged has not run again.
				if (position < tabCount) {
					// The strip scrolls by the same fraction of the current tab's width: page 2 at
					// 0.5 with a 160 px tab asks scrollToChild for 80 px past that tab's left
					// edge.
					scrollToChild(position, (int) (positionOffset
							* tabsContainer.getChildAt(position).getWidth()));
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				updateTabStyles();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter's page titles. */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		// Needs setViewPager to have run and the pager to have an adapter.
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			tab.setText(title != null ? title : "");
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// The indicator and the selected colour both start at the pager's current page, with no
		// offset.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Expanded tabs get width 0 and weight 1, so the row's width is split evenly;
			// otherwise each tab is as wide as its text and padding.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// A resource id of 0 removes the background.
			tab.setBackgroundResource(tabBackgroundResId);
			// textSize already holds pixels, so it is applied as pixels and not scaled again.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	private void scrollToChild(int position, int offset) {
		// With no tabs there is no child to take a left edge from.
		if (tabCount == 0) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// keep the selected tab a little away from the left edge
		if (position > 0 || offset > 0) {
			// Example at density 1: tab left 400 plus offset 80 gives 480, less 40 for twice the
			// 20 px padding, so 440. At the first tab with no offset nothing is taken off, and the
			// strip rests at 0.
			newScrollX -= tabPadding * 2;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// In the layout editor, or before any tab exists, there is nothing to draw under.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();

		// indicator under the current tab, sliding towards the next one
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The last tab has no next one, so the indicator keeps its own edges.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend toward the next tab: current tab 0 to 100, next tab 100 to 240, offset
			// 0.25 gives left 25 and right 135.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// underline across the strip
		rectPaint.setColor(underlineColor);
		// Spans the whole tab row's width, not just the visible part.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// dividers between tabs
		dividerPaint.setColor(dividerColor);
		// One divider at each tab's right edge except the last one, so tabCount minus 1 lines;
		// dividerPadding keeps them off the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding,
					dividerPaint);
		}
	}

	/** true: the tabs share the strip's width equally. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	/**
	 * Colours and heights that only onDraw reads need just a redraw; text, width and background
	 * settings go through updateTabStyles.
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/** Text size in pixels. */
	public void setTextSize(int textSizePx) {
		this.textSize = textSizePx;
		updateTabStyles();
	}

	/** A drawable resource for each tab's background; 0 means none. */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}

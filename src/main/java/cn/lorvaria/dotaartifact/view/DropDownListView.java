package cn.lorvaria.dotaartifact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.R;

/**
 * 下拉刷新、底部加载更多的ListView。
 * The pull-down header is always the first header row (so callers may subtract 1 from positions);
 * it takes no room unless it is being pulled or is loading. The load-more footer is a footer row
 * while the bottom style is on. Both styles are on by default.
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_LOADING = 3;

	private boolean dropDownStyle = true;
	private boolean hasMore = true;
	private boolean bottomLoading = false;
	private OnDropDownListener onDropDownListener;
	private View.OnClickListener onBottomListener;

	private View header;
	private View headerImage;
	private ProgressBar headerProgressBar;
	private TextView headerText;
	private TextView headerSecondText;
	private int headerPaddingTop;
	private int releaseDistance;
	private int headerState = STATE_NORMAL;
	private float downY;
	private boolean pulling = false;
	/** the header's full height, measured when a pull starts */
	private int pullHeaderHeight;

	private View footer;
	private Button footerButton;
	private ProgressBar footerProgressBar;
	private boolean footerAdded = false;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		releaseDistance = getResources().getDimensionPixelSize(
				R.dimen.drop_down_list_header_release_min_distance);

		header = View.inflate(context, R.layout.drop_down_list_header, null);
		headerImage = header.findViewById(R.id.drop_down_list_header_image);
		headerProgressBar = (ProgressBar) header.findViewById(R.id.drop_down_list_header_progress_bar);
		headerText = (TextView) header.findViewById(R.id.drop_down_list_header_default_text);
		headerSecondText = (TextView) header.findViewById(R.id.drop_down_list_header_second_text);
		headerPaddingTop = header.getPaddingTop();
		// not selectable: header rows report id -1 and take no clicks
		addHeaderView(header, null, false);
		resetHeader();

		footer = View.inflate(context, R.layout.drop_down_list_footer, null);
		footerButton = (Button) footer.findViewById(R.id.drop_down_list_footer_button);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.drop_down_list_footer_progress_bar);
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasMore || bottomLoading) {
					return;
				}
				bottomLoading = true;
				footerButton.setText(R.string.drop_down_list_footer_loading_text);
				footerButton.setEnabled(false);
				footerProgressBar.setVisibility(View.VISIBLE);
				if (onBottomListener != null) {
					onBottomListener.onClick(v);
				}
			}
		});
		setOnBottomStyle(true);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		this.onDropDownListener = listener;
	}

	public void setOnBottomListener(View.OnClickListener listener) {
		this.onBottomListener = listener;
	}

	/** Off: the header stays a row but takes no room, and pulling does nothing. */
	public void setDropDownStyle(boolean dropDownStyle) {
		this.dropDownStyle = dropDownStyle;
		if (!dropDownStyle) {
			resetHeader();
		}
	}

	/** On: the load-more footer is a footer row; off: it is removed. */
	public void setOnBottomStyle(boolean onBottomStyle) {
		if (onBottomStyle && !footerAdded) {
			addFooterView(footer, null, false);
			footerAdded = true;
		} else if (!onBottomStyle && footerAdded) {
			removeFooterView(footer);
			footerAdded = false;
		}
	}

	/** Read by the next onBottomComplete: false shows "no more" and stops the footer calling. */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void onDropDownComplete() {
		resetHeader();
	}

	/** Resets the header and shows secondText (e.g. the refresh time) as its second line. */
	public void onDropDownComplete(CharSequence secondText) {
		if (secondText == null) {
			headerSecondText.setVisibility(View.GONE);
		} else {
			headerSecondText.setText(secondText);
			headerSecondText.setVisibility(View.VISIBLE);
		}
		resetHeader();
	}

	public void onBottomComplete() {
		bottomLoading = false;
		footerProgressBar.setVisibility(View.GONE);
		if (hasMore) {
			footerButton.setText(R.string.drop_down_list_footer_default_text);
			footerButton.setEnabled(true);
		} else {
			footerButton.setText(R.string.drop_down_list_footer_no_more_text);
			footerButton.setEnabled(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dropDownStyle && headerState != STATE_LOADING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (getFirstVisiblePosition() != 0) {
					// not at the top yet: the pull is counted from where the top is reached
					downY = ev.getY();
					break;
				}
				float distance = ev.getY() - downY;
				if (distance > 0) {
					if (!pulling) {
						pulling = true;
						pullHeaderHeight = headerHeight();
					}
					setHeaderState(distance >= releaseDistance ? STATE_RELEASE : STATE_PULL);
					// the header shows as much of itself as the finger has moved
					header.setPadding(header.getPaddingLeft(), headerPaddingTop - pullHeaderHeight
							+ (int) distance, header.getPaddingRight(), header.getPaddingBottom());
				} else if (pulling) {
					pulling = false;
					resetHeader();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					if (headerState == STATE_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
						setHeaderState(STATE_LOADING);
						header.setPadding(header.getPaddingLeft(), headerPaddingTop,
								header.getPaddingRight(), header.getPaddingBottom());
						if (onDropDownListener != null) {
							onDropDownListener.onDropDown();
						}
					} else {
						resetHeader();
					}
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderState(int state) {
		headerState = state;
		headerImage.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		headerProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_PULL:
			headerText.setText(R.string.drop_down_list_header_pull_text);
			break;
		case STATE_RELEASE:
			headerText.setText(R.string.drop_down_list_header_release_text);
			break;
		case STATE_LOADING:
			headerText.setText(R.string.drop_down_list_header_loading_text);
			break;
		default:
			headerText.setText(R.string.drop_down_list_header_default_text);
			break;
		}
	}

	/** Back to the normal state, the header folded to no height. */
	private void resetHeader() {
		setHeaderState(STATE_NORMAL);
		header.setPadding(header.getPaddingLeft(), headerPaddingTop - headerHeight(),
				header.getPaddingRight(), header.getPaddingBottom());
	}

	/** The header's full height with its own top padding. */
	private int headerHeight() {
		header.setPadding(header.getPaddingLeft(), headerPaddingTop, header.getPaddingRight(),
				header.getPaddingBottom());
		int widthSpec = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return header.getMeasuredHeight();
	}
}

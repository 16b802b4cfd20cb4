package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import cn.lorvaria.dotaartifact.data.GiftData;
import cn.lorvaria.dotaartifact.util.NetAddress;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My codes: the logged-in user's codes; a long press copies one or, once confirmed, deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

	/**
	 * The rule starts the server and sets the proxy properties before the test body, so the claims
	 * below reach it.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	static List<GiftData> codes(MyGiftActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.mycard_gift_list_view);
		List<GiftData> codes = new ArrayList<GiftData>();
		for (int i = 0; i < list.getCount(); i++) {
			// The list's items also include header and footer rows that are not GiftData, so they
			// are skipped.
			if (list.getItemAtPosition(i) instanceof GiftData) {
				codes.add((GiftData) list.getItemAtPosition(i));
			}
		}
		return codes;
	}

	/** Claims a code on the server for uid, as the detail page's claim does. */
	private static String claim(int aid, int uid) throws Exception {
		String url = NetAddress.getNewFullUrl("m=apizhushou&a=getcard", new String[][] { { "aid", aid + "" }, { "uid", uid + "" } });
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The "\A" delimiter makes the scanner return the whole body as one token; the JSON's
			// number field is the claimed code.
			return new JSONObject(s.useDelimiter("\\A").next()).getString("number");
		}
	}

	private static void longPress(MyGiftActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.mycard_gift_list_view);
		// Calls the listener with a null view and with the position minus one as id, the row's
		// index after the header.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position - 1);
	}

	@Test
	public void listsTheUsersCodesCopiesAndDeletesAfterConfirming() throws Exception {
		String first = claim(501, 10086), second = claim(502, 10086);
		// A code for another uid must not show up in user 10086's list.
		claim(507, 10087); // somebody else's
		// commit finishes writing before the activity is built and reads the uid.
		RuntimeEnvironment.getApplication().getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).edit().putInt("uid", 10086).commit();
		MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		StandIn.waitFor(() -> codes(mine).size() == 2);
		assertEquals(second, codes(mine).get(0).getCardNo()); // newest first
		assertEquals(first, codes(mine).get(1).getCardNo());
		assertEquals("刀塔传奇新手礼包", codes(mine).get(1).getTitle());

		longPress(mine, 1); // row 0 is the pull-down header
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 复制
		ClipboardManager cm = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(second, cm.getPrimaryClip().getItemAt(0).getText().toString());

		// Position 2 is the older code, first, so deleting it leaves second.
		longPress(mine, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要删除此礼包卡号?", shadowOf(confirm).getMessage().toString());
		// Confirming sends the delete request, and the success toast shows once its answer is
		// handled.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.waitFor(() -> "礼包卡号删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, codes(mine).size());
		assertEquals(second, codes(mine).get(0).getCardNo());
		// A fresh activity reloads from the server, showing the code was deleted there and not
		// only from the list.
		MyGiftActivity again = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		StandIn.waitFor(() -> codes(again).size() == 1);
		assertEquals(second, codes(again).get(0).getCardNo());
	}

	@Test
	public void pullDownReloadsTheFirstPage() throws Exception {
		// Eleven claims are one more than a page of ten, so the first load fills one page and
		// leaves a second.
		for (int aid : new int[] { 501, 502, 503, 504, 507, 508, 509, 511, 512, 513, 514 }) {
			claim(aid, 10086);
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).edit().putInt("uid", 10086).commit();
		MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		StandIn.waitFor(() -> codes(mine).size() == 10); // page 1 of 2
		String newest = claim(515, 10086);
		ListView list = (ListView) mine.findViewById(R.id.mycard_gift_list_view);
		// Twice the header's release distance puts the drag well past the point at which releasing
		// refreshes.
		int d = 2 * list.getResources().getDimensionPixelSize(R.dimen.drop_down_list_header_release_min_distance);
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + d, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + d, 0));
		// The refresh reloads page one, which now starts with the newest claim, and replaces the
		// rows instead of adding to them.
		StandIn.waitFor(() -> newest.equals(codes(mine).get(0).getCardNo()));
		assertEquals(10, codes(mine).size());
	}

	@Test
	public void aFailedLoadStopsTheProgressBar() {
		// Stopping the server before the activity is built makes its first request fail.
		standIn.server.stop();
		MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		StandIn.waitFor(() -> "没有攻略".equals(ShadowToast.getTextOfLatestToast()));
		// After a failure the loading hint must be hidden, not left showing.
		assertEquals(View.GONE, mine.findViewById(R.id.loading_tishi).getVisibility());
	}
}

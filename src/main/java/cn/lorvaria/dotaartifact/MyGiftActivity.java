/*
 * Shows the signed-in user's gift card numbers in a pull-to-refresh list. More entries page in as
 * the bottom is reached, and a long press lets the user copy or delete an entry. Loading and
 * deleting are Volley requests on the shared queue, and each response hands its UI work to
 * messageHandler as a HandlerMission. giftDataList is the one list shared by the adapter, the
 * long-press handler and the load and delete callbacks, so each change to it is followed by
 * notifyDataSetChanged. The first load runs as a drop-down, so it replaces the list rather than
 * appending to it.
 */
package cn.lorvaria.dotaartifact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.lorvaria.dotaartifact.adapter.MyGiftAdapter;
import cn.lorvaria.dotaartifact.data.GiftData;
import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.ToastUtils;
import cn.lorvaria.dotaartifact.view.DropDownListView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftActivity extends Activity {
	/**
	 * Dialog items by index: 0 copies the card number, and any other index leads to the delete
	 * confirmation.
	 */
	private final String[] copyOrdelItem = { "复制", "删除" };
	private DropDownListView listView;
	private RequestQueue queue;
	private SharedPreferences preferences;
	/**
	 * Read from preferences in onCreate, and -1 when no uid is stored; the value is sent as it is
	 * in both the page and the delete requests.
	 */
	private int uid = -1;
	private Handler messageHandler;
	private ImageView backBtn;
	private List<GiftData> giftDataList;
	private MyGiftAdapter myGiftAdapter;
	/**
	 * The page number to request next. It starts at 1 (again on each pull-down) and advances only
	 * after a page with at least one entry arrives while the server reports more.
	 */
	private int pageNo = 1;
	private ProgressBar progressBar;
	/**
	 * The server's "next" flag from the latest page response; it keeps its previous value when a
	 * response lacks the flag or it cannot be read as a boolean.
	 */
	private boolean next = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gift_activity);
		preferences = this.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE);
		uid = preferences.getInt("uid", -1);
		// Network callbacks route their UI work through this handler, which is built on the main
		// looper.
		messageHandler = new MessageHandler(Looper.getMainLooper());
		queue = MainApplication.queue;
		giftDataList = new ArrayList<GiftData>();
		findView();
		initView();
		myGiftAdapter = new MyGiftAdapter(this, giftDataList, listView);
		listView.setAdapter(myGiftAdapter);
		// The first page is requested with isDropDown true, so it replaces the empty list and
		// completes the drop-down header with an update time.
		new GetDataTask(true).execute();
		AppManager.getAppManager().addActivity(this);
	}

	private void findView() {
		backBtn = (ImageView) findViewById(R.id.btn_back);
		listView = (DropDownListView) findViewById(R.id.mycard_gift_list_view);
		progressBar = (ProgressBar) findViewById(R.id.loading_tishi);
	}

	private void initView() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyGiftActivity.this.finish();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view,
					final int position,
					long id) {
				final GiftData data;
				// With a header view present, list positions are one ahead of giftDataList; for
				// example, a long press on position 3 reads index 2. Any nonzero header count
				// shifts by exactly one.
				if (listView.getHeaderViewsCount() == 0) {
					data = giftDataList.get(position);
				} else {
					data = giftDataList.get(position - 1);
				}
				AlertDialog ad = new AlertDialog.Builder(MyGiftActivity.this)
						.setItems(copyOrdelItem,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (which == 0) {
											copyCardNo(data);
										} else {
											new AlertDialog.Builder(MyGiftActivity.this)
													.setIcon(
															R.drawable.float_icon)
													.setTitle("温馨提示")
													.setMessage("您确定要删除此礼包卡号?")
													.setPositiveButton(
															"确定",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	// The same header correction is applied again,
																	// because getcardDelete expects an index into
																	// giftDataList rather than a list position.
																	if (listView.getHeaderViewsCount() == 0) {
																		getcardDelete(
																				data.getId(),
																				position);
																	} else {
																		getcardDelete(
																				data.getId(),
																				position - 1);
																	}
																}
															})
													.setNegativeButton(
															"取消",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog, int which) {
																	dialog.dismiss();
																}
															}).show();
										}
									}
								}).setInverseBackgroundForced(true)
						.create();
				ad.show();
				return true;
			}
		});
		// Reaching the bottom requests the current pageNo with isDropDown false, so its entries
		// are appended and the list is not cleared.
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetDataTask(false).execute();
			}
		});
		listView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// 下拉刷新从第一页重新加载
				pageNo = 1;
				// Paging is switched back on because a last page turns it off, and any pending
				// bottom state is completed before page 1 is requested again.
				listView.setHasMore(true);
				listView.onBottomComplete();
				new GetDataTask(true).execute();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyGiftActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyGiftActivity");
		MobclickAgent.onResume(this);
	}

	@SuppressLint("NewApi")
	public void copyCardNo(GiftData data) {
		// ClipData and the content clipboard exist from API 11; older releases fall back to the
		// text-only clipboard, with the same toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cd = ClipData.newPlainText("cardNo", data.getCardNo());
			cm.setPrimaryClip(cd);
			Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
		} else {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(data.getCardNo());
			Toast.makeText(this, "已复制到剪贴板", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * position must be an index into giftDataList. The entry is removed locally only when the
	 * server reports success and it is still at that index; otherwise the list is left unchanged.
	 */
	private void getcardDelete(final int id, final int position) {
		// The uid and id pairs are passed to NetAddress.cardDelete, which builds the request URL
		// from them.
		String url = NetAddress.cardDelete(new String[][] {
				{ "uid", String.valueOf(uid) }, { "id", String.valueOf(id) }, });
		JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The overload that takes the response reports whether the server accepted
						// the delete; on false the list is left as it is.
						boolean status = NetAddress.cardDelete(response);
						String msg;
						if (status) {
							msg = "礼包卡号删除成功";
							// the list may have changed meanwhile: remove only the deleted entry
							if (position < giftDataList.size() && giftDataList.get(position).getId() == id) {
								giftDataList.remove(position);
							}
							myGiftAdapter.notifyDataSetChanged();
						} else {
							msg = "礼包卡号删除失败";
						}
						// The result toast is queued through messageHandler, like every other UI
						// step in the network callbacks.
						Message message = Message.obtain();
						final String s = msg;
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								Toast.makeText(MyGiftActivity.this, s, Toast.LENGTH_LONG)
										.show();
							}
						};
						messageHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Message message = Message.obtain();
						message.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								ToastUtils.show(MyGiftActivity.this, "没有攻略");
							}
						};
						messageHandler.sendMessage(message);
					}
				}) {
			// The arguments are the initial timeout in milliseconds (2000), the number of
			// retries after the first attempt (0: a delete is not sent twice) and the backoff
			// multiplier (1.0).
			RetryPolicy retryPolicy = new DefaultRetryPolicy(2000 ,0,1.0f);

			@Override
			public RetryPolicy getRetryPolicy() {
				return retryPolicy;
			}
		};
		// A delete must reach the server, so no cached response is used.
		jrequest.setShouldCache(false);
		queue.add(jrequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Only enqueues a request: doInBackground returns null at once, and the page is handled in the
	 * Volley callbacks. isDropDown decides whether the page replaces or extends giftDataList and
	 * which completion the list view receives.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<GiftData>> {
		private boolean isDropDown;

		public GetDataTask(boolean isDropDown) {
			this.isDropDown = isDropDown;
		}

		@Override
		protected List<GiftData> doInBackground(Void... params) {
			// pageNo is read when the request is built, so a pull-down that resets it first asks
			// for page 1.
			String url = NetAddress.getMyCard(new String[][] {
					{ "uid", String.valueOf(uid) },
					{ "page", pageNo + "" }, });
			JsonObjectRequest jrequest = new JsonObjectRequest(Request.Method.GET,
					url, (JSONObject) null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(final JSONObject response) {
							try {
								next = response.getBoolean("next");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@SuppressLint("SimpleDateFormat")
								@Override
								public void exec() {
									progressBar.setVisibility(View.GONE);
									// The page is parsed inside exec, after the mission has passed
									// through messageHandler.
									List<GiftData> list = NetAddress.getMyCardData(response);
									// While more pages remain, a non-empty page advances pageNo
									// and is shown, and an empty one ends paging. For example,
									// page 1 with 10 entries and next true leaves pageNo at 2 for
									// the next bottom load.
									if (next) {
										if (list != null && list.size() > 0) {
											pageNo += 1;
											if (isDropDown) {
												giftDataList.clear();
											}
											giftDataList.addAll(list);
											if (isDropDown) {
												myGiftAdapter.notifyDataSetChanged();
												SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
												listView.onDropDownComplete("更新于" + dateFormat.format(new Date()));
											} else {
												myGiftAdapter.notifyDataSetChanged();
												listView.onBottomComplete();
											}
										} else {
											// An empty page is treated as the end even though the
											// server reports more; pageNo stays where it is.
											listView.setHasMore(false);
											listView.onBottomComplete();
										}
									} else {
										// Last page. Its entries are appended (a drop-down's page
										// replaces the list), then paging is switched off and the
										// bottom marker is completed on both the drop-down and
										// bottom paths.
										if (isDropDown) {
											giftDataList.clear();
										}
										giftDataList.addAll(list);
										if (isDropDown) {
											myGiftAdapter.notifyDataSetChanged();
											SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
											listView.onDropDownComplete("更新于" + dateFormat.format(new Date()));
										} else {
											myGiftAdapter.notifyDataSetChanged();
											listView.onBottomComplete();
										}
										listView.setHasMore(false);
										listView.onBottomComplete();
									}
								}
							};
							messageHandler.sendMessage(message);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Message message = Message.obtain();
							message.obj = new MessageHandler.HandlerMission() {
								@Override
								public void exec() {
									// Both completions are called because the failed load may have
									// been either a drop-down or a bottom load; the list keeps the
									// entries it already had.
									progressBar.setVisibility(View.GONE);
									listView.onDropDownComplete();
									listView.onBottomComplete();
									ToastUtils.show(MyGiftActivity.this, "没有攻略");
								}
							};
							messageHandler.sendMessage(message);
						}
					}) {
				// A 2000 ms first timeout and up to 10 retries, so up to 11 attempts in all.
				// Volley's default policy grows the timeout by itself times the multiplier on each
				// retry: 2000, 4000, 8000 ms and so on.
				RetryPolicy retryPolicy = new DefaultRetryPolicy(2000 ,10,1.0f);

				@Override
				public RetryPolicy getRetryPolicy() {
					return retryPolicy;
				}
			};
			// Page requests may be answered from Volley's cache, unlike the delete request.
			jrequest.setShouldCache(true);
			queue.add(jrequest);
			return null;
		}
	}

}

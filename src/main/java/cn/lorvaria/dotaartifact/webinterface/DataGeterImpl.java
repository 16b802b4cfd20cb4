/*
 * Fetches the gift list with a blocking HttpURLConnection on the caller's thread. get reads the
 * whole body as UTF-8 text, which is parsed as a JSON object and passed on to
 * NetAddress.getCardGiftListData. Any exception from building the URL, connecting, reading or
 * parsing goes to errorBackcall instead.
 */
package cn.lorvaria.dotaartifact.webinterface;

import android.content.Context;

import cn.lorvaria.dotaartifact.util.NetAddress;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 在调用的线程里直接请求数据（不用Volley的旧设备）
 */
public class DataGeterImpl {

	/**
	 * Fetches the gift list on the calling thread and hands the answer to
	 * NetAddress.getCardGiftListData; a failed request or an unreadable answer goes to
	 * errorBackcall.
	 */
	public void getCardGiftListData(String[][] params, GetDataBackcall backcall, Context context) {
		JSONObject json;
		try {
			json = new JSONObject(get(NetAddress.getNewFullUrl("m=apizhushou&a=lists", params)));
		} catch (Exception e) {
			backcall.errorBackcall(e);
			return;
		}
		NetAddress.getCardGiftListData(backcall, json);
	}

	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds each to connect and to read; a timeout surfaces as an exception and reaches
		// errorBackcall.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}

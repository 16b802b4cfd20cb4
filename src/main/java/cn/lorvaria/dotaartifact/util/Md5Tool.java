package cn.lorvaria.dotaartifact.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名：gamedogkey = md5(md5(keyvalue) + time)
 */
public class Md5Tool {

	/** The key the app and its servers share. */
	public static String keyvalue = "lorvaria-dtcq-2015";
	/** Epoch seconds, sent as the time parameter of the account requests. */
	public static long time = System.currentTimeMillis() / 1000;

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of s.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

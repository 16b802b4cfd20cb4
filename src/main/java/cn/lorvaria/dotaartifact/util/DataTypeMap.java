/*
 * Holds base URLs as constants, plus one method that builds a time-keyed URL.
 */
package cn.lorvaria.dotaartifact.util;

public class DataTypeMap {
	public static class NetHeadURL {
		public static final String HEAR_PIC = "http://db.appvendor.example/";
		public static final String HEAR_ZR = "http://db.appvendor.example/index.php/";
		public static final String HEAD_URL = "http://marketapi.appvendor.example/index.php?";
		/**
		 * The key is md5(md5(keyvalue) + seconds since the epoch), and the same seconds value goes
		 * into the time parameter. The trailing "&" lets callers append more parameters, and each
		 * new second gives a new key.
		 */
		public static final String NEW_HEAD_URL() {
			long time = System.currentTimeMillis() / 1000;
			String key = Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue)
					+ time);
			return "http://ka.appvendor.example/index.php?gamedogkey=" + key
					+ "&time=" + time + "&";
		}

		public static final String NEW_TONGJI = "http://statistics.appvendor.example/api/index/?";
		public static final String NEW_COLLETC_URL = "http://zhushouapi.appvendor.example/index.php?";
		public static final String NEW_PASS = "http://pass.appvendor.example";
		public static final String NEW_BBS = "http://bbs.appvendor.example/member.php?";
		public static final String NEW_COMMENT = "http://pinglun.appvendor.example/index.php?";
	}

}

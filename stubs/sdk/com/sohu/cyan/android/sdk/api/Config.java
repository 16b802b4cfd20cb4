/*
 * Stand-in for the Changyan comment SDK (not served by any registry): the settings the app registers.
 */
package com.sohu.cyan.android.sdk.api;

public class Config {

	public static class Login {
		public boolean SSOLogin;
		public String SSO_Assets_ICon;
		public Class<?> loginActivityClass;
	}

	public static class Comment {
		public String anonymous_token;
	}

	public Login login = new Login();
	public Comment comment = new Comment();
}

/*
 * Reports whether the device's SDK level is at least apiNo.
 */
package cn.lorvaria.dotaartifact.util;

import android.os.Build;

public class APIUtil
{
	public static boolean isSupport(int apiNo)
	{
		return Build.VERSION.SDK_INT >= apiNo;
	}
}

/*
 * Reports whether a package is installed by asking the package manager for its application info.
 */
package com.abc.abc.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util
{
	public static boolean checkApkExist(Context context, String packageName)
	{
		try
		{
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// A package that is not installed throws NameNotFoundException, which is turned into
			// false here.
			return false;
		}
	}
}

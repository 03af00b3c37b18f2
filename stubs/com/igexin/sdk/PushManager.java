// Stand-in for the push SDK: initialize logs the context it is given. Pushes arrive as broadcasts
// to com.abc.abc.PushDemoReceiver, with the action com.igexin.sdk.action.PUSH.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager
{
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance()
	{
		return instance;
	}

	public void initialize(Context context)
	{
		Log.i("PushManager", "initialize " + context.getClass().getName());
	}
}

// Stand-in for the Unity engine: each message to a game object is logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String obj, String method, String message)
	{
		Log.i("Unity", obj + "." + method + "(" + message + ")");
	}
}

/*
 * Turns one push broadcast into a call on each registered listener, which receives the four
 * payload fields in a fixed order.
 */
package com.abc.abc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives a push as the string extra "payload", a JSON object with the keys title, content,
 * scrurl and subtype, and hands it to every listener in ListenerManager.notificationListener.
 */
public class PushDemoReceiver extends BroadcastReceiver
{
	public interface NotificationListener
	{
		void onNotificationReceive(String title, String content, String scrurl, String subtype);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String message = intent.getStringExtra("payload");
		// A broadcast without this extra is dropped silently.
		if (message == null)
		{
			return;
		}
		try
		{
			// Parsing happens once, before any listener runs, so text that is not a JSON object
			// throws here and the empty catch drops it without calling any listener.
			JSONObject payload = new JSONObject(message);
			for (NotificationListener listener : ListenerManager.notificationListener)
			{
				// optString gives an empty string for a missing key, so listeners never receive
				// null.
				listener.onNotificationReceive(payload.optString("title"), payload.optString("content"), payload.optString("scrurl"), payload.optString("subtype"));
			}
		}
		catch (JSONException e)
		{
		}
	}
}

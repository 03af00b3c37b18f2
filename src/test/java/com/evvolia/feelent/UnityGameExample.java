/*
 * Runs MainActivity once from end to end and prints each result instead of asserting, which shows
 * the exact strings the game would receive. Device state is set through shadows first, because
 * each getter reads it when called. The five getters then log their messages under the Unity tag,
 * and these are printed in order. A news push follows and the posted notification is printed. Then
 * each link method is called, and its intent is taken right away.
 */
package com.evvolia.feelent;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: plays the Unity game's part on a Korean device on wifi with the store app
 * installed, and prints what comes back. Run it with mvn test -Dtest=UnityGameExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample
{
	@Test
	@Config(qualifiers = "ko-rKR")
	public void play()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile info is removed and wifi is set to connected, so the connection report comes
		// from wifi.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With the store installed as a launchable app, the store links below are pinned to its
		// package.
		MainActivityTest.install(activity, "com.android.vending");

		activity.getMobileCountryCode();
		activity.getCountry();
		activity.getLanguage();
		activity.getAccount();
		activity.getConnect();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			System.out.println("Unity message: " + item.msg);
		}

		// The news subtype posts even when the game center is installed, unlike box.
		MainActivityTest.push(activity, "{\"title\":\"Event\",\"content\":\"Double gold today\",\"scrurl\":\"http://example.com/event\",\"subtype\":\"news\"}");
		Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(110);
		System.out.println("Notification 110: " + notification.extras.getString(Notification.EXTRA_TITLE) + " / " + notification.extras.getString(Notification.EXTRA_TEXT) + ", tap opens " + shadowOf(notification.contentIntent).getSavedIntent().getDataString());

		activity.shopDeveloperSiteGoogle();
		// Each started call takes exactly one intent, so calling it after every method pairs each
		// printout with its method; a method that started nothing would leave intent null, and the
		// print would throw.
		started(activity);
		activity.playGoogleURL("http://play.google.com/store/apps/details?id=com.evvolia.feelent");
		started(activity);
		activity.marketEvvolia();
		started(activity);
		// This URL is ignored; MainActivityTest shows that faceobookOpen always opens a fixed
		// page.
		activity.faceobookOpen("https://m.facebook.com/examplestudio");
		started(activity);
	}

	private static void started(MainActivity activity)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		System.out.println("Started: " + intent.getAction() + " " + intent.getDataString() + " categories " + intent.getCategories() + " package " + intent.getPackage());
	}
}

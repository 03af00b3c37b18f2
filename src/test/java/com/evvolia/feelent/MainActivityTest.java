/*
 * Drives MainActivity under Robolectric and checks what it produces: notifications posted from
 * pushes, messages to the Unity game read back from the stub's log under the tag Unity, and the
 * activities it starts for store and Facebook links. Each test begins with a freshly set-up
 * activity. The listener list in ListenerManager is static, so start() clears it first. Device
 * state such as network operator, accounts, network info and installed packages is set through
 * shadows before the activity method under test is called.
 */
package com.evvolia.feelent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.abc.abc.ListenerManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start()
	{
		// Without this, listeners left over from earlier tests could still be registered, and the
		// count of one asserted below would not hold.
		ListenerManager.notificationListener.clear();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Installs a package with a launcher activity, as the store app has. */
	static void install(Context context, String packageName)
	{
		// Registers the activity together with a MAIN/LAUNCHER filter, so a query for launcher
		// activities resolves to this package.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	static void push(Context context, String payload)
	{
		// The action is the one the PushManager stub names for push broadcasts. A null payload is
		// stored as a null extra.
		context.sendBroadcast(new Intent("com.igexin.sdk.action.PUSH").putExtra("payload", payload));
		// Broadcast delivery is queued on the main looper, so idling it runs PushDemoReceiver
		// before this returns; without it the assertions would run before any notification exists.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String sent()
	{
		// The UnityPlayer stub logs each message as obj.method(message) under this tag, so the
		// last item is the latest message; with no message at all, get(-1) throws
		// IndexOutOfBoundsException.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
		return logs.get(logs.size() - 1).msg;
	}

	private Notification posted()
	{
		// Returns the notification posted with id 110, or null if none was posted.
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(110);
	}

	private Intent started()
	{
		// Takes the next intent from the shadow's queue, so each call consumes one; it returns
		// null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startInitializesPushAndRegistersOnce()
	{
		// The PushManager stub logs the class of the context it receives, so this shows the push
		// SDK is initialized with the application, not with the activity.
		assertEquals("initialize android.app.Application", ShadowLog.getLogsForTag("PushManager").get(0).msg);
		assertNotNull(MainActivity.windowView);
		// Counts this activity exactly once: it is registered, and not twice.
		assertEquals(1, Collections.frequency(ListenerManager.notificationListener, activity));
		controller.recreate();
		// After recreate the list holds only the new activity, so the destroyed one must have
		// removed itself.
		assertEquals(Collections.singletonList(controller.get()), ListenerManager.notificationListener);
	}

	@Test
	public void pushPostsNotification()
	{
		push(activity, "{\"title\":\"T\",\"content\":\"C\",\"scrurl\":\"http://example.com/a\",\"subtype\":\"box\"}");
		Notification notification = posted();
		assertEquals("T", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("C", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(0x7f02003e, notification.getSmallIcon().getResId());
		// This is an equality check, not a bit test: only the default sound is set, without
		// default vibrate or lights.
		assertEquals(Notification.DEFAULT_SOUND, notification.defaults);
		// Tapping the notification opens an intent whose data is the payload's scrurl.
		assertEquals("http://example.com/a", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
	}

	@Test
	public void boxWithGameCenterOrBadPayloadPostsNothing()
	{
		// A null payload returns early in the receiver, and text that is not JSON is swallowed by
		// its catch.
		push(activity, null);
		push(activity, "not json");
		// With the game center package installed, a box push posts nothing; posted() is checked
		// only after all three pushes, so none of them posted.
		install(activity, "com.m4399.gamecenter");
		push(activity, "{\"subtype\":\"box\"}");
		assertNull(posted());
		// A news push still posts while the game center is installed.
		push(activity, "{\"subtype\":\"news\"}");
		assertNotNull(posted());
	}

	@Test
	public void getMobileCountryCode()
	{
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator 45005 yields 450, its first three digits; an empty operator yields an empty
		// message.
		shadowOf(tm).setNetworkOperator("45005");
		activity.getMobileCountryCode();
		assertEquals("pushObj.AndroidMobileCountryCode(450)", sent());
		shadowOf(tm).setNetworkOperator("");
		activity.getMobileCountryCode();
		assertEquals("pushObj.AndroidMobileCountryCode()", sent());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void getCountry()
	{
		// The ko-rKR qualifier sets the locale, whose country is sent as the three-letter code
		// KOR.
		activity.getCountry();
		assertEquals("pushObj.AndroidCountry(KOR)", sent());
	}

	@Test
	@Config(qualifiers = "ko-rKR")
	public void getLanguage()
	{
		// The same locale's language is sent as the two-letter code ko.
		activity.getLanguage();
		assertEquals("pushObj.AndroidLanguage(ko)", sent());
	}

	@Test
	public void getAccount()
	{
		// With no accounts the message is empty. Of two non-Google accounts, the one added later
		// is sent. A com.google account is sent even when another account was added after it.
		activity.getAccount();
		assertEquals("pushObj.AndroidAccount()", sent());
		account("a@example.com", "com.other");
		account("b@example.com", "com.other");
		activity.getAccount();
		assertEquals("pushObj.AndroidAccount(b@example.com)", sent());
		account("g@example.com", "com.google");
		account("c@example.com", "com.other");
		activity.getAccount();
		assertEquals("pushObj.AndroidAccount(g@example.com)", sent());
	}

	private void account(String name, String type)
	{
		shadowOf(AccountManager.get(activity)).addAccount(new Account(name, type));
	}

	@Test
	public void getConnect()
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the mobile info makes the report no; after that, a connected network of a type
		// other than mobile or wifi is enough for yes.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		activity.getConnect();
		assertEquals("pushObj.AndroidConnect(no)", sent());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIMAX, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIMAX, 0, true, NetworkInfo.State.CONNECTED));
		activity.getConnect();
		assertEquals("pushObj.AndroidConnect(yes)", sent());
	}

	@Test
	public void shopDeveloperSiteGoogle()
	{
		String page = "http://play.google.com/store/apps/dev?id=0000000000000000000";
		activity.shopDeveloperSiteGoogle();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(page, intent.getDataString());
		// With no store installed, the intent names no package, so any handler may open the page.
		assertNull(intent.getPackage());
		// A store activity without the launcher filter still opens the same page; only the data is
		// checked here.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "com.android.vending.Main"));
		activity.shopDeveloperSiteGoogle();
		assertEquals(page, started().getDataString());
		// Once the store is installed as a launchable app, the intent is marked BROWSABLE and
		// pinned to the store package.
		install(activity, "com.android.vending");
		activity.shopDeveloperSiteGoogle();
		intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(page, intent.getDataString());
		assertEquals("com.android.vending", intent.getPackage());
	}

	@Test
	public void playGoogleURL()
	{
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "com.android.vending.Main"));
		// The URL is passed through unchanged, with or without the store; only install pins the
		// intent to the store package.
		activity.playGoogleURL("http://play.google.com/store/apps/details?id=x");
		assertEquals("http://play.google.com/store/apps/details?id=x", started().getDataString());
		install(activity, "com.android.vending");
		activity.playGoogleURL("http://play.google.com/store/apps/details?id=x");
		Intent intent = started();
		assertEquals("http://play.google.com/store/apps/details?id=x", intent.getDataString());
		assertEquals("com.android.vending", intent.getPackage());
	}

	@Test
	public void marketEvvolia()
	{
		activity.marketEvvolia();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:examplestudio", intent.getDataString());
		// With checkActivities(true), startActivity throws when no activity resolves the intent.
		// No market handler exists here, so marketEvvolia must absorb that, and nothing is
		// recorded as started.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.marketEvvolia();
		assertNull(started());
	}

	@Test
	public void faceobookOpen()
	{
		activity.faceobookOpen("ignored");
		assertEquals("https://m.facebook.com/examplestudio", started().getDataString());
		install(activity, "com.facebook.katana");
		activity.faceobookOpen("ignored");
		assertEquals("fb://facewebmodal/f?href=https://m.facebook.com/examplestudio", started().getDataString());
	}
}

/*
 * Hosts the Unity player and bridges it to Android. On creation it starts the push SDK and adds
 * itself to a shared static listener list, so pushes arrive through onNotificationReceive and are
 * shown as system notifications. The get* methods each read one piece of device state (network
 * operator, locale country, language, accounts, connectivity) and send a single string to the
 * Unity object pushObj, falling back to a default when a step fails. The remaining methods open
 * store, market and Facebook pages through VIEW intents. The listener registration is removed
 * again in onDestroy.
 */
package com.evvolia.feelent;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.abc.abc.ListenerManager;
import com.abc.abc.PushDemoReceiver;
import com.abc.abc.WindowView;
import com.abc.abc.util.Util;
import com.igexin.sdk.PushManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class MainActivity extends UnityPlayerActivity implements PushDemoReceiver.NotificationListener  {

	/**
	 * Static, and replaced with a new WindowView each time setView runs, so it refers to the view
	 * built by the most recently created activity.
	 */
	public static WindowView windowView;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setView runs before registNotification, so the push SDK is initialized before this
		// activity joins the listener list.
		setView();
		registNotification();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	public void setView()
	{
		// The application context is passed, not the activity, so the SDK is not tied to this
		// activity's lifetime.
		PushManager.getInstance().initialize(this.getApplicationContext());
		windowView = new WindowView(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();		
	}


	public void showNotification(              	// 노티피케이션 보여주기
			String title,
			String content,
			String url,
			String type)
	{

		NotificationManager Nmanager;
		Notification.Builder builder;
		Nmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		builder = new Notification.Builder(this);

		// The url becomes the tap target: a VIEW intent for whatever app handles that URI, wrapped
		// as a PendingIntent with request code 0.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PendingIntent cp_intent = PendingIntent.getActivity(this, 0, intent, 0);

		builder.setContentIntent(cp_intent)
		.setSmallIcon(R.drawable.push_icon)
		.setWhen(System.currentTimeMillis())
		.setAutoCancel(true)
		.setContentTitle(title)
		.setContentText(content);
		Notification notify;

		notify = builder.getNotification();
		// Assigning defaults replaces it outright, so the notification uses the default sound but
		// not the default vibration or lights.
		notify.defaults = Notification.DEFAULT_SOUND;

		// Pushes of type "box" are dropped when Util reports a certain package installed; every
		// other push is posted. Because && short-circuits, type is compared only after the package
		// check returns true.
		if (Util.checkApkExist(this, "com.m4399.gamecenter") == true && type.equals("box") == true) {
			return;
		} else {
			// The fixed id 110 makes each new notification replace any earlier one still shown,
			// instead of stacking them.
			Nmanager.notify(110, notify);
		}
	}

	@Override
	protected void onPostResume()
	{
		super.onPostResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// Removed before super.onDestroy so the static shared list stops pointing at this activity
		// once it is destroyed.
		ListenerManager.notificationListener.remove(this);
		super.onDestroy();
	}

	/*
	 * 리스너 등록  
	 */
	private void registNotification() {
		// The contains guard keeps this activity from being listed twice if registration runs more
		// than once.
		if (!ListenerManager.notificationListener.contains(this)) {
			ListenerManager.notificationListener.add(this);
		}
	}

	/*
	 * 전화국가 정보 가져오기
	 */
	
	
	public void getMobileCountryCode() 
	{

		// Stays empty when there is no telephony service or no operator, or when the operator
		// string is shorter than three characters, since substring then throws and the catch
		// swallows it.
		String strResult = ""; 
		
		try 
		{
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) 
			{
				String strNetworkOperator = tm.getNetworkOperator();
				if(strNetworkOperator != null)
				{
					// The operator string is MCC followed by MNC, so its first three digits are
					// the mobile country code; for example "45005" yields "450".
					strResult = strNetworkOperator.substring(0, 3);
				}
			}
		} 
		catch (Exception ee) 
		{ 
		}
		
		// UnitySendMessage invokes the method AndroidMobileCountryCode on the scene object pushObj
		// with this string; each get* method reports the same way.
		UnityPlayer.UnitySendMessage("pushObj","AndroidMobileCountryCode", strResult);
	}
	/*
	 * 노티피케이션 설정 및 리시버를 통해 노티피케이션 받기 
	 */
	@Override
	public void onNotificationReceive(
			String title,
			String content,
			String scrurl,
			String subtype) 
	{
		showNotification(title, content, scrurl, subtype);      // 실제 노티피케이션 보여주기
	}

	
	/*
	 * 지역 정보 가져오기
	 */
	
	public void getCountry() 
	{
		// "UN" is kept if any lookup is null or getISO3Country throws, because strResult is only
		// overwritten on success.
		String strResult = "UN"; 

		try 
		{
			Resources res = getResources();
			
			if(res != null)
			{
				Configuration con = res.getConfiguration();
				
				if(con != null)
				{
					Locale sysLocale = con.locale;
					
					if(sysLocale != null)
					{
						// Gives a three-letter code, for example "KOR" for a Korean locale.
						strResult = sysLocale.getISO3Country(); 
					}
				}
			}		
			
		} catch (Exception ee) 
		{
		}
		
		UnityPlayer.UnitySendMessage("pushObj","AndroidCountry", strResult);
	}
	
	/*
	 * 사용 언어 정보 가져오기 
	 */
	public void getLanguage() {

		// The default "ENG" is three letters while getLanguage returns codes such as "en" or "ko",
		// so Unity can receive either form.
		String lang = "ENG"; 
		
		try 
		{
			Resources res = getResources();
			
			if(res != null)
			{
				Configuration con = res.getConfiguration();
				
				if(con != null)
				{
					Locale syslocale = con.locale;
					
					if(syslocale != null)
					{
						lang=syslocale.getLanguage();
					}
				}
			}
		} 
		catch (Exception ee) 
		{
		}
		
		UnityPlayer.UnitySendMessage("pushObj","AndroidLanguage", lang);
	}
	
	/*
	 * 구글 아이디 정보 가져오기 
	 */
	public void getAccount() {

		// Stays empty when there are no accounts or any exception is thrown.
		String strResult = ""; 
		
		try 
		{
			AccountManager am = AccountManager.get(this);
			
			if(am != null)
			{
				Account [] ac = am.getAccounts();

				if(ac != null)
				{
					
					// A "com.google" account wins immediately; otherwise each pass overwrites
					// strResult, so the last account's name is sent. For example, an Exchange
					// account a followed by a Google account b gives b, while two non-Google
					// accounts a and c give c.
					for (Account account : ac) 
					{
						String acname = account.name;
						String actype = account.type;
						if (actype.equals("com.google")) 
						{
							strResult = acname;
							break;
						}

						strResult = acname;
					}
				}			
			}
		} 
		catch (Exception ee) 
		{

		}
		
		UnityPlayer.UnitySendMessage("pushObj","AndroidAccount", strResult);
	}
	
	/*
	 * 연결 상태 정보 가져오기 
	 */

	public void getConnect() {

		// Becomes "yes" if any one of mobile, Wi-Fi or WiMAX reports connected. The checks only
		// ever raise the value, so their order does not matter; otherwise, or on failure, "no" is
		// sent.
		String strResult = "no"; 
		
		try 
		{
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if(cm != null)
			{
				NetworkInfo  niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  // 모바일 네트워크 
				NetworkInfo  niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);      // 와이파이 
				NetworkInfo  ni4G = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);       // 4G 
				
				if (niMobile != null)
				{
					if(niMobile.isConnected() == true)
					{
						strResult = "yes"; 
					}
				}

				if(niWifi != null)
				{
					if(niWifi.isConnected() == true)
					{
						strResult = "yes"; 
					}
				}

				if(ni4G != null)
				{
					if(ni4G.isConnected() == true)
					{
						strResult = "yes"; 
					}
				}
			}
		} 
		catch (Exception ex) 
		{

		}
		
		UnityPlayer.UnitySendMessage("pushObj","AndroidConnect", strResult);
	}
	
	/*
	 * 구글 플레이스토어 개발자 페이지 오픈 
	 */
	public void shopDeveloperSiteGoogle() 
	{
	
		Intent intent=null;
		try 
		{
			// When the store app is installed, its launch intent, if it has one, is reused so the
			// link opens there. NameNotFoundException falls back to a plain VIEW intent any handler
			// can take.
			ApplicationInfo ai1 = getPackageManager().getApplicationInfo("com.android.vending", 0);
			if(ai1.packageName.equals("com.android.vending")==true)
			{
				Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
				intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
				if (intent == null)
				{
					intent = new Intent();
				}
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(uri);			   
			}
			else 
			{
				Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			Uri uri = Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000000");
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}


		if (intent != null) {
			// An ActivityNotFoundException from startActivity is not caught in this method.
			startActivity(intent);
		}
	}
/*
 * 구글 플레이스토어 링크 오픈 
 */
	
	public void playGoogleURL(String googleURL) 
	{
	
		Intent intent=null;
		try 
		{
			// Same flow as shopDeveloperSiteGoogle, but with a caller-supplied URL. If the store
			// is installed, its launch intent is redirected to VIEW googleURL; if not
			// (NameNotFoundException), a plain VIEW intent is used.
			ApplicationInfo ai1 = getPackageManager().getApplicationInfo("com.android.vending", 0);
			if(ai1.packageName.equals("com.android.vending")==true)
			{
				// Uri.parse does not validate, so a malformed googleURL only shows up when
				// startActivity finds no handler.
				Uri uri = Uri.parse(googleURL);
				intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
				if (intent == null)
				{
					intent = new Intent();
				}
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(uri);			   
			}
			else 
			{
				Uri uri = Uri.parse(googleURL);
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			Uri uri = Uri.parse(googleURL);
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}


		if (intent != null) {
			startActivity(intent);
		}
	}
	
	/*
	 * 마켓으로 게임 목록 띄우기 
	 */
	public void marketEvvolia() 
	{
		Intent it = null;

		try 
		{
			// The try covers only building the intent. When nothing handles the market scheme,
			// startActivity's ActivityNotFoundException is caught below and nothing opens.
			Uri uri = Uri.parse("market://search?q=pub:examplestudio");
			it = new Intent(Intent.ACTION_VIEW, uri);
			
		} catch (Exception ee) 
		{

		}

		if (it != null) 
		{
			try
			{
				startActivity(it);
			}
			catch (ActivityNotFoundException ee)
			{
			}
		}
	}
	
	/*
	 * 페이스북 열기 
	 */
	
	public void faceobookOpen(String facebookURL) 
	{
		Intent intent=null;

		String facebookUrl = "https://m.facebook.com/examplestudio";
		try 
		{
			ApplicationInfo ai1 = getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			if(ai1.packageName.equals("com.facebook.katana")==true)
			{
				Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
				intent = new Intent(Intent.ACTION_VIEW, uri); 		   
			}
			else 
			{
				Uri uri = Uri.parse(facebookUrl);
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			// Without the app, the https page goes to any VIEW handler, such as a browser.
			Uri uri = Uri.parse(facebookUrl);
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}


		if (intent != null) {
			startActivity(intent);
		}
	}
}

/*
 * Turns incoming Firebase Cloud Messaging data messages into one status-bar notification, and
 * forwards refreshed registration tokens to a server and to the application object.
 * onMessageReceived reads the "enotif" data value and picks one of three show methods. Each of
 * them strips HTML and '#' from the Notice text, builds a notification with sound and vibration
 * set from MainApplication preferences, and posts it under the single NOTIFICATION_ID. onNewToken
 * first sends the token with registerTokenOnServer and then stores it with storeRegId.
 */
package com.dallanor.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dallanor.lbnews.Constants;
import com.dallanor.lbnews.MainApplication;
import com.dallanor.lbnews.NotifDetails;
import com.dallanor.lbnews.R;
import com.dallanor.lbnews.Splash;
import com.dallanor.lbnews.notifBox;
import com.dallanor.utilities.clsHTTP;

import java.net.URLEncoder;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Every show method posts under this one id, so a new notification replaces the one still
	 * showing instead of stacking beside it.
	 */
	public static final int NOTIFICATION_ID = 1;
	/**
	 * Each show method reassigns this from the system service before posting, so its value never
	 * depends on an earlier call.
	 */
	public NotificationManager notificationManager;

	/**
	 * Shows a notification that opens NotifDetails with the article fields; the text is
	 * the notice with HTML and '#' removed.
	 */
	public final void showDetailsNotification(String Notice, String Image, String Source, String PubDate, String Title, String URL, String Desc) {

		// The cast requires the app's Application class to be MainApplication, whose sound and
		// vibration preferences are read further down.
		MainApplication application = (MainApplication)getApplication();
		NotificationCompat.Builder builder = null;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String temp = Notice;
		// The two-argument fromHtml exists from API 24 (N) onward, so older releases use the
		// one-argument form. toString drops the markup: "<b>Hi</b> #news" becomes "Hi #news", and
		// then "Hi news" after the replace below.
		if  (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			temp = Html.fromHtml(Notice, Html.FROM_HTML_MODE_LEGACY).toString();
		} else {
			temp = Html.fromHtml(Notice).toString();
		}

		String pContent = temp.replace("#", "");

		Intent intent = new Intent(this, NotifDetails.class);
		intent.putExtra("NOTIFICATION_DATA", pContent);
		intent.putExtra("NOTIFICATION_URL", URL);
		intent.putExtra("NOTIFICATION_TITLE", Title);
		intent.putExtra("NOTIFICATION_DESC", Desc);
		intent.putExtra("NOTIFICATION_DATE", PubDate);
		intent.putExtra("NOTIFICATION_SOURCE", Source);
		intent.putExtra("NOTIFICATION_IMAGE", Image);
		// With SINGLE_TOP, a NotifDetails already at the top of its task receives this intent
		// instead of a second copy being started.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 1 with FLAG_UPDATE_CURRENT: if a matching pending intent already exists,
		// its extras are replaced by these, so tapping opens the latest article's data.
		PendingIntent pIntent = PendingIntent.getActivity(this, 1, intent,
		        PendingIntent.FLAG_UPDATE_CURRENT);

		// Build notification
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			// Create the NotificationChannel
			NotificationChannel mChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.name, NotificationManager.IMPORTANCE_DEFAULT);
			// Register the channel with the system. You can't change the importance
			// or other notification behaviors after this.

			NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
			// Creating a channel whose id already exists does not make a duplicate, so calling
			// this on every notification is harmless.
			mNotificationManager.createNotificationChannel(mChannel);

			// From Android O on, a channel id is required, and the channel's importance rather
			// than setPriority decides how intrusive the notification is.
			builder = new NotificationCompat.Builder(this, Constants.CHANNEL_ID)
					.setSmallIcon(R.drawable.ic_stat_name)
					.setContentTitle(getString(R.string.app_name))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(pContent))
					.setPriority(Notification.PRIORITY_HIGH)
					.setAutoCancel(true)
					.setTicker(pContent)
                    .setContentText(pContent);
		}
		else {
			// Before O there is no channel. This builder sets a green LED that is on for 1000 ms
			// and off for 1000 ms.
			builder = new NotificationCompat.Builder(this)
					.setContentTitle(getString(R.string.app_name))
					.setSmallIcon(R.drawable.ic_stat_name)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pContent))
					.setLights(Color.argb(255, 0, 255, 0), 1000, 1000)
					.setTicker(pContent)
					.setContentText(pContent);
		}

		// Sound and vibration are added after the branch, so both builder paths respect the user's
		// settings.
		if (application.isSoundNotificationEnabled())
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		// The pattern starts with a 300 ms delay, then alternates vibrate and pause: 300 on, 300
		// off, 300 on, 300 off.
		if (application.isVibrateEnabled())
			builder.setVibrate(new long[]{300, 300, 300, 300, 300});

		// The tap target is attached last so that it applies to whichever builder branch was
		// taken.
		builder.setContentIntent(pIntent);

		// Build the notification
		Notification notification = builder.build();

		notificationManager.notify(NOTIFICATION_ID, notification);
	}
	/**
	 * Follows the same steps as showDetailsNotification, but the tap opens notifBox with the Play
	 * Store, vote result and winner values instead of article fields.
	 */
	public final void showNotifBoxNotification(String Notice, String URL, String Playstore, String VoteResults, String Winner) {

		MainApplication application = (MainApplication)getApplication();
		NotificationCompat.Builder builder = null;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String temp = Notice;
		if  (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			temp = Html.fromHtml(Notice, Html.FROM_HTML_MODE_LEGACY).toString();
		} else {
			temp = Html.fromHtml(Notice).toString();
		}

		String pContent = temp.replace("#", "");

		Intent intent = new Intent(this, notifBox.class);
		intent.putExtra("NOTIFICATION_DATA", pContent);
		intent.putExtra("NOTIFICATION_URL", URL);
		intent.putExtra("NOTIFICATION_PLAYSTORE", Playstore);
		intent.putExtra("NOTIFICATION_VOTERESULTS", VoteResults);
		intent.putExtra("NOTIFICATION_WINNER", Winner);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// This also uses request code 1, but it targets a different activity class, so it never
		// matches the details intent. FLAG_UPDATE_CURRENT only refreshes an earlier notifBox
		// intent.
		PendingIntent pIntent = PendingIntent.getActivity(this, 1, intent,
		        PendingIntent.FLAG_UPDATE_CURRENT);

		// Build notification
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			// Create the NotificationChannel
			NotificationChannel mChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.name, NotificationManager.IMPORTANCE_DEFAULT);
			// Register the channel with the system. You can't change the importance
			// or other notification behaviors after this.

			NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
			mNotificationManager.createNotificationChannel(mChannel);

			builder = new NotificationCompat.Builder(this, Constants.CHANNEL_ID)
					.setSmallIcon(R.drawable.ic_stat_name)
					.setContentTitle(getString(R.string.app_name))
					.setStyle(new NotificationCompat.BigTextStyle().bigText(pContent))
					.setPriority(Notification.PRIORITY_HIGH)
					.setAutoCancel(true)
					.setTicker(pContent)
                    .setContentText(pContent);
		}
		else {
			builder = new NotificationCompat.Builder(this)
					.setContentTitle(getString(R.string.app_name))
					.setSmallIcon(R.drawable.ic_stat_name)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pContent))
					.setLights(Color.argb(255, 0, 255, 0), 1000, 1000)
					.setTicker(pContent)
					.setContentText(pContent);
		}

		if (application.isSoundNotificationEnabled())
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		if (application.isVibrateEnabled())
			builder.setVibrate(new long[]{300, 300, 300, 300, 300});

		builder.setContentIntent(pIntent);

		// Build the notification
		Notification notification = builder.build();

		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Posts the cleaned Notice with a tap that opens Splash without extras. It uses the
	 * channel-less builder on every release, with the same LED, sound and vibration handling.
	 */
	public final void showSimpleNotification(String Notice) {

		MainApplication application = (MainApplication)getApplication();
		NotificationCompat.Builder builder = null;

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 and no flags: an existing matching pending intent is reused as it is,
		// which is enough because the intent carries no extras.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0,
		        new Intent(this, Splash.class), 0);
		// Build notification
		String pContent;
		String temp = Notice;
		if  (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			temp = Html.fromHtml(Notice, Html.FROM_HTML_MODE_LEGACY).toString();
		} else {
			temp = Html.fromHtml(Notice).toString();
		}

		pContent = temp.replace("#", "");

			builder = new NotificationCompat.Builder(this)
					.setContentTitle(getString(R.string.app_name))
					.setSmallIcon(R.drawable.ic_stat_name)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(pContent))
					.setLights(Color.argb(255, 0, 255, 0), 1000, 1000)
					.setTicker(pContent)
					.setContentText(pContent);

		if (application.isSoundNotificationEnabled())
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

		if (application.isVibrateEnabled())
			builder.setVibrate(new long[]{300, 300, 300, 300, 300});

		builder.setContentIntent(pIntent);

		// Build the notification
		Notification notification = builder.build();

		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * Only the data payload produces a notification: enotif "1" opens notifBox, "2" opens the
	 * details screen, and any other value, or none, gives a plain notification. An empty or missing
	 * Notice posts nothing. A notification payload is only logged.
	 */
	@Override
	public void onMessageReceived(RemoteMessage message) {

		// The sender is read only for the debug log.
		String from = message.getFrom();
		Map<String, String> data = message.getData();

		if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "RemoteMessage From: " + from);

		// Dispatch happens only when the data map has at least one entry. An empty map skips
		// straight to the notification-payload check.
		if (message.getData().size() > 0) {
			if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "FCM payload: " + message.getData());
			if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "FCM Notice: " + message.getData().get("Notice"));
			if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "FCM url: " + message.getData().get("url"));
			if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "FCM desc: " + message.getData().get("desc"));
			if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "FCM pubDate: " + message.getData().get("pubDate"));
			if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "FCM enotif: " + message.getData().get("enotif"));

			// A missing enotif gives null here. Calling equalsIgnoreCase on the literals handles
			// null, so null falls through to the plain notification.
			String detailed = message.getData().get("enotif");

			if ("1".equalsIgnoreCase(detailed)) {
				// TextUtils.isEmpty treats null and "" the same way, so a missing or blank Notice
				// posts nothing.
				if (  !TextUtils.isEmpty(message.getData().get("Notice"))) {
					showNotifBoxNotification(message.getData().get("Notice"), message.getData().get("url"),
													message.getData().get("playstore"), message.getData().get("voteresult"),
													message.getData().get("winner"));
				}
			}
			else if ("2".equalsIgnoreCase(detailed)) {

				if (  !TextUtils.isEmpty(message.getData().get("Notice"))) {
					// The arguments follow the method's parameter order: image, source, pubDate,
					// title, url, desc.
					showDetailsNotification(message.getData().get("Notice"),message.getData().get("image"),
												message.getData().get("source"),
												message.getData().get("pubDate"), message.getData().get("title"),
												message.getData().get("url"), message.getData().get("desc"));
				}
			}
			else {
				if (  !TextUtils.isEmpty(message.getData().get("Notice")))
					showSimpleNotification(message.getData().get("Notice"));
			}

			// This logs the whole map again after dispatch, whichever branch ran.
			if (  Constants.isDebug  ) Log.i("MyFirebaseMessaging", "Received: " + message.getData());
		}

		// Check if message contains a notification payload.
		if (message.getNotification() != null) {
			// A notification payload is only logged here and never posted by this class.
			if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "Message Notification Body: " + message.getNotification().getBody());
		}
	}

	@Override
	public void onNewToken(String refreshedToken) {
		// The base implementation runs first, then this class's own handling.
		super.onNewToken(refreshedToken);
		// Get updated InstanceID token.

		if (  Constants.isDebug  ) Log.d("MyFirebaseMessaging", "Refreshed token received");

		// If you want to send messages to this application instance or
		// manage this apps subscriptions on the server side, send the
		// FCM registration token to your app server.
		registerTokenOnServer(refreshedToken);
		// This runs after registerTokenOnServer, which catches its own exceptions, so the token is
		// stored locally even when the upload fails.
		storeRegId(refreshedToken);
	}

	/**
	 * Builds a form-encoded body and passes it to clsHTTP.postData. Any exception is printed and
	 * swallowed, so callers always continue.
	 */
	public final void registerTokenOnServer(String token) {

		clsHTTP http = new clsHTTP();
		try {
			// The token is URL-encoded as UTF-8, so the token "ab:c" gives
			// "regId=ab%3Ac&enabled=1&appname=lbnews". The enabled and appname values are fixed.
			String postParam = "regId="+ URLEncoder.encode(token, "UTF-8")+
					"&enabled=1&appname=lbnews";
			http.postData("https://push.example/FCM/registerFCM.php", postParam);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void storeRegId(String Id) {

		// This uses getApplicationContext where the show methods use getApplication. Both casts
		// assume the MainApplication class.
		MainApplication application = (MainApplication)getApplicationContext();
		application.setRegID(Id);
	}
}

/*
 * Shows one pushed notification and its follow-up actions. onCreate reads the notification extras
 * into fields, clears every notification and sets the details button label. It then shows the
 * text, truncated unless it is a winner code, and loads a banner ad. The view handlers then read
 * the same fields to open the link, share, close, or route the details action. The route is the
 * store, the results screen or Splash.
 */
package com.dallanor.lbnews;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class notifBox extends AppCompatActivity {
	public AdView adView;
	public String url = "";
	public String data = "";
	public String playStore = "";
	public String voteResults = "";
	public  String  winner = "";


	public static final String NOTIFICATION_WINNER = "NOTIFICATION_WINNER";

	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
	public static final String NOTIFICATION_URL = "NOTIFICATION_URL";
	public static final String NOTIFICATION_PLAYSTORE = "NOTIFICATION_PLAYSTORE";
	public static final String NOTIFICATION_VOTERESULTS = "NOTIFICATION_VOTERESULTS";

	public void OpenGoogleStore(String appPackageName) {
		try {
			// The market: scheme is tried first; without a handler the catch opens the web page
			// instead.
			String sURL = "market://details?id=" + appPackageName;
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse(sURL));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			// No store app installed: fall back to the web page
			String sURL = "https://play.google.com/store/apps/details?id="
					+ appPackageName;
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse(sURL));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}
	public void OpenResultActivity(){
		Intent i = new Intent(this, OldResultActivity.class);
		startActivity(i);
	}

	public final void share(String pData,String pURL )
	{
		String text ="";
		// An empty pURL leaves out the link line; a missing extra arrives as the text "null" and
		// is still added.
		if (!pURL.equalsIgnoreCase("") )
		{
			text  = text + pData+"\n"+pURL + "\n\n";
		}else{
			text  = text + pData + "\n\n";
		}
		text+="Shared via '"+getResources().getString(R.string.app_name)+"'.";
		text += "\n\n"+"https://play.google.com/store/apps/details?id=com.dallanor.lbnews";

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,"Share via"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.pushnotif);
		// getExtras() must not be null. Appending "" turns a missing extra into the string "null",
		// so later equalsIgnoreCase calls never see null.
		data = this.getIntent().getExtras().getString(NOTIFICATION_DATA) + "";
		url = this.getIntent().getExtras().getString(NOTIFICATION_URL) + "";
		playStore = this.getIntent().getExtras().getString(NOTIFICATION_PLAYSTORE) + "";
		voteResults = this.getIntent().getExtras().getString(NOTIFICATION_VOTERESULTS) + "";
		winner = this.getIntent().getExtras().getString(NOTIFICATION_WINNER) + "";
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Button btnNotifDetails = (Button) this.findViewById(R.id.btnnotifDetails);
		// The flags count only when they equal "1"; playStore is checked before voteResults, the
		// same order onnotifdetails uses, so the label matches the action.
		if (playStore.equalsIgnoreCase("1"))
		{
			btnNotifDetails.setText(getResources().getString(R.string.titleView));
		}else if (voteResults.equalsIgnoreCase("1"))
		{
			btnNotifDetails.setText(getResources().getString(R.string.titleResult));
		}else
		{
			btnNotifDetails.setText(getResources().getString(R.string.titleDetails));
		}

		adView = (AdView) notifBox.this.findViewById(R.id.adnotif);
		TextView txtNotif = (TextView)this.findViewById(R.id.txtnotifdata);
		if(Constants.isDebug){Log.v("winner",winner);}
		// A winner code is stored on the application and shown whole, without truncation.
		if (winner.equalsIgnoreCase("1")){
			MainApplication mApp = (MainApplication)this.getApplication();
			mApp.setWinnerCode(data);
			txtNotif.setText(data);
		}else{
			// For example, 150 characters become the first 100 plus "...". The field itself is
			// replaced, so share also sends the shortened text.
			if (data.length()>100){
				data = data.substring(0,100)+"...";
			}
			txtNotif.setText(data);
		}
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Both ids are placeholder strings passed to addTestDevice.
		adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
		adRequestBuilder.addTestDevice("TEST_DEVICE_ID");
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
		adView.loadAd(adRequestBuilder.build());

	}
	public void onnotifopenurl(View view){
		try{
			// If no activity can handle the URI, the exception is printed and the activity stays
			// open, because finish() comes after startActivity.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			finish();
		}catch(Exception err)
		{
			err.printStackTrace();
		}
	}
	public void onnotifshare(View view){
		share(data,url);
		finish();
	}
	public void onnotifdetails(View view){

		// finish() only marks this activity to close, so the intents below still start.
		finish();

		if (playStore.equalsIgnoreCase("1"))
		{
			// In the store case the url field is used as the package name.
			OpenGoogleStore(url);
		}else if (voteResults.equalsIgnoreCase("1"))
		{
			OpenResultActivity();
		}else
		{
			Intent i = new  Intent(this, Splash.class);
			startActivity(i);
		}
	}
	public void onnotifClose(View view){
		try{
			finish();
		}catch(Exception err){

		}
	}

}

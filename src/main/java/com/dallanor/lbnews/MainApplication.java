/*
 * Holds process-wide state shared by the app's screens: a connectivity check, the default shared
 * preferences with typed getters and setters, the news and category lists, a forced-refresh flag
 * and the message being viewed. onCreate sets connectivityManager and preferences, so it must run
 * before any method that reads them. Other methods fill about-text templates with package and
 * contact details and open store or page intents, falling back to a second URI when the first has
 * no handler. MyJSONNews reads and writes the raw news text.
 */
package com.dallanor.lbnews;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainApplication extends Application {
  public ConnectivityManager connectivityManager;
  public SharedPreferences      preferences;


  public List<cNews> listNews;
  public List<cCategoryNews> listCategoryNews;

  public float getFontSizePref(){
    // The size is stored as a string. The default "22" gives 22.0f, and a stored value that is not
    // a number throws NumberFormatException.
    return Float.valueOf(preferences.getString("font_preference", "22"));
  }

  /**
   * Read and cleared by MainActivityOld.onResume, which reloads the news while it is true and a
   * connection is present.
   */
  public Boolean forceRefreshLayout = false;

  public boolean getForceRefresLayout() {
    return forceRefreshLayout;
  }

  public void setForceRefresLayout(Boolean value){
    forceRefreshLayout = value;
  }

  /**
   * One slot for the entry being viewed; each list tap replaces it.
   */
  public Message currentMessage;

  public Message getCurrentMessage(){
    return  currentMessage;
  }

  public void setCurrentMessage(Message CM){
    currentMessage = CM;
  }

  public void OpenFacebook() {

    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/ "));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (ActivityNotFoundException e) {

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(" "));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }
  public void OpenGoogleApps() {

    try {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=examplevendor"));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (android.content.ActivityNotFoundException anfe) {
      Intent intent =
          new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=examplevendor"));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }

  /**
   * Opens this app's own listing, with the id taken from getPackageName(), and uses the same web
   * fallback.
   */
  public void OpenMyGoogleApps() {

    try {
      String location = "market://details?id="+getPackageName();
      Intent intent =new Intent( Intent.ACTION_VIEW, Uri.parse(location));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (android.content.ActivityNotFoundException anfe) {
      String location = "https://play.google.com/store/apps/details?id="+getPackageName();
      Intent intent =
          new Intent(Intent.ACTION_VIEW, Uri.parse(location));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
  }
  /**
   *
   * get Application version code from the manifest
   */
  public int getAppVersion() {

    PackageManager manager = getApplicationContext().getPackageManager();
    PackageInfo info;

    try {
      info = manager.getPackageInfo(
          getApplicationContext().getPackageName(), 0);
      // versionCode is the manifest's integer version, separate from the versionName that getAbout
      // shows.
      return info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  /**
   * Returns true only when an active network exists and its state is CONNECTED; no network, or a
   * state such as CONNECTING, gives false.
   */
  public boolean connectionPresent() {

    boolean isConnected = false;
    NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();

    if((nwInfo != null) && (nwInfo.getState() != null))
      isConnected =
          nwInfo.getState().equals(NetworkInfo.State.CONNECTED);

    return (isConnected);

  }

  public String getAbout()
  {
  // Fills four placeholders. With versionName "2.1", the second line reads "version 2.1"; if the
  // package lookup fails, "1.0" is used instead.
  String about =
      "@AppName\nversion @versionName" +
          "\nEmail: @Email\n@Web";
  String newname = about;

    String  versionName = "1.0";
    try {
      PackageInfo pInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
      versionName = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException ex) {
      ex.printStackTrace();
    }

  newname = about.replace("@versionName",versionName);
  newname = newname.replace("@AppName",this.getString(R.string.app_name));

    newname = newname.replace("@Email","support@vendor.example");
    newname = newname.replace("@Web","https://vendor.example/");

    return newname;
  }


  public String getAboutus()
  {
    // This template has only the email and web placeholders, so the first two replacements leave
    // it unchanged.
    String about =
        "\nEmail: @Email\n\n@Web";
    String newname = about;


    newname = about.replace("@versionName","");
    newname = newname.replace("@AppName","");

    newname = newname.replace("@Email","support@vendor.example");
    newname = newname.replace("@Web","https://vendor.example/");

    return newname;
  }

  public String readNews()
  {

    // Creates a fresh MyJSONNews for each call and passes it the application context.
    MyJSONNews x = new MyJSONNews();
    String r = x.getData(this.getApplicationContext());
    return r;
  }

  public Boolean writeNews(String data)
  {

    MyJSONNews x = new MyJSONNews();
    // Returns whatever MyJSONNews.saveData reports; MainActivityOld passes each parsed download's
    // raw JSON through here.
    Boolean r = x.saveData(this.getApplicationContext(), data);
    return r;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // These two fields are what connectionPresent and every preference accessor depend on.
    this.connectivityManager =
        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);


    preferences = PreferenceManager.getDefaultSharedPreferences(this);

  }
  @Override
  public void onTerminate() {
    super.onTerminate();
  }


  //-------------------- News Start --------------------------


  public String getAdsID() {
    return preferences.getString("ads_id", "");

  }

  public void setAdsID(String value){
    getPrefs().edit().putString("ads_id", value).apply();
  }


  public boolean isSoundNotificationEnabled() {
    return preferences.getBoolean("sound_preference", true);
  }
  public boolean isVibrateEnabled() {
      return preferences.getBoolean("vibrate_preference", false);
  }

  public String getFcbID() {
    return preferences.getString("fcbid", "");

  }
  public void setFcbID(String value){
    getPrefs().edit().putString("fcbid", value).apply();
  }

  /**
   * Returns the stored date normalised by parsing it and reformatting it with Constants.FORMATTER.
   * An empty value returns "". A value that does not parse returns the stored text unchanged,
   * after its stack trace is printed.
   */
  public String getCurrentBuildDate() {
    String newDateString="";
    String currdate = "";

      currdate = preferences.getString("builddate", "") + "";

      try {
        if (currdate.equalsIgnoreCase("")) {
          currdate = "";
        } else {
          Date date = Constants.FORMATTER.parse(currdate);
          newDateString = Constants.FORMATTER.format(date);
          return newDateString;
        }
      } catch (ParseException e) {
        e.printStackTrace();
        currdate = preferences.getString("builddate", "") + "";
      }

    return currdate;


  }
  public void setCurrentBuildDate(String value){
    getPrefs().edit().putString("builddate", value).apply();
  }

  public String getUsername() {
    return preferences.getString("Username", "");

  }
  public void setUsername(String value){
    getPrefs().edit().putString("Username", value).apply();
  }


  public String getRegID() {
    return preferences.getString("registration_id", "");

  }
  public void setRegID(String value){
    getPrefs().edit().putString("registration_id", value).apply();
  }

  public SharedPreferences getPrefs() {

    // Setters write through this object with apply(). apply() updates the in-memory values at once
    // and saves to disk in the background, so a getter called right after a setter sees the new
    // value.
    return preferences;
  }

  public String getWinnerCode() {
    return preferences.getString("winnercode", "");

  }
  public void setWinnerCode(String value){
    getPrefs().edit().putString("winnercode", value).apply();
  }

  public Boolean getRetryEnabled() {
    return preferences.getBoolean("retryenabled",true);

  }
  public void setRetryEnabled(Boolean value){
    getPrefs().edit().putBoolean("retryenabled", value).apply();
  }

  public Integer getRetryExceeded() {
    return preferences.getInt("retryexceeded",0);

  }
  public void setRetryExceeded(Integer value){
    getPrefs().edit().putInt("retryexceeded", value).apply();
  }

  public List<cNews> getListNews_ModeList() {
    // Returns the live list object rather than a copy, so callers see later refills.
    return listNews;
  }

  /**
   * If a list exists, it is cleared and refilled in place, so references handed out earlier stay
   * current. For example, a list holding [a, b] that receives [c] is the same object, now holding
   * [c]. Otherwise a new ArrayList is created.
   */
  public void setListNews_ModeList(List<cNews> liste) {
    if (listNews != null) {
      listNews.clear();
    } else {
      listNews = new ArrayList<cNews>();
    }
    listNews.addAll(liste);

  }

  public List<cCategoryNews> getListCategoryNews() {
    return listCategoryNews;
  }

  /**
   * Unlike the news setter, this keeps the given list object itself after clearing the old one, so
   * a list obtained before the call ends up empty.
   */
  public void setListCategoryNews(List<cCategoryNews> liste) {
    if (listCategoryNews != null) {
      listCategoryNews.clear();
    }
    listCategoryNews = liste;

  }
  //-------------------- News End ----------------------------

}

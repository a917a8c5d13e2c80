/*
 * Shows the cached news list in a RecyclerView on a navigation-drawer screen with a banner ad, and
 * reloads it from the server on pull-to-refresh or on resume when the application's force flag is
 * set. The rows come from the application's own list object: NewsFetchTask parses the server's
 * JSON, MainApplication refills that same list and saves the raw text, and the adapter is then
 * told to redraw. Tapping a row copies the entry into a Message stored as the application's
 * current message before a details screen opens. Back key presses, drawer items and layout click
 * handlers lead to other activities, sharing, external pages or a rating prompt.
 */
package com.dallanor.lbnews;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallanor.utilities.clsHTTP;

import java.net.URL;
import java.util.List;

public class MainActivityOld
    extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * If the rating prompt was already accepted, the activity finishes at once. Otherwise a dialog
   * appears. Its positive button saves the flag in the "apprater4" preferences and opens the app's
   * store page without finishing. Its negative button finishes the activity. Dismissing the dialog
   * any other way leaves the activity open, so back can be pressed again.
   */
  public void exitByBackKey() {

    SharedPreferences pref = getApplicationContext().getSharedPreferences("apprater4", Context.MODE_PRIVATE);
    boolean dontShowAgain = pref.getBoolean("dontshowagain", false);

    if (dontShowAgain) {
      this.finish();
      return;
    }

    AlertDialog alertDialog = new AlertDialog.Builder(this)
                                  //set message and icon
                                  .setIcon(R.drawable.ic_launcher)
        .setMessage("لا تنسى التصويت اذا اعجبك البرنامج؟")
                                  .setPositiveButton("نعم",
                                      new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                          SharedPreferences pref =
                                              getApplicationContext().getSharedPreferences(
                                                  "apprater4", Context.MODE_PRIVATE);
                                          SharedPreferences.Editor edit = pref.edit();

                                          edit.putBoolean("dontshowagain",
                                              true); //set the flag to hide dialog from being shown
                                          edit.apply();
                                          app.OpenMyGoogleApps();
                                        }
                                      })
        .setNegativeButton("لا اريد حاليا",
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                //finish the activity
                MainActivityOld.this.finish();
              }
            })
        .show();
  }

  /**
   * Builds the body as the given text, a blank line, an attribution with the app name, a blank
   * line and the store link; the chooser lets the user pick the receiving app each time.
   */
  public final void shareText(String text) {
    String txt = text;
    String title = "Share via";

    txt +=
        "\n\nShared via '" + this.getResources().getString(R.string.app_name) + "'.";

    txt += "\n\n" +
        "https://play.google.com/store/apps/details?id=com.dallanor.lbnews";

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
    this.startActivity(Intent.createChooser(shareIntent, title));
  }

  /**
   * Reassigned from getApplication() in several callbacks; each assignment yields the same
   * process-wide MainApplication instance.
   */
  public MainApplication app;


  public RecyclerView recyclerView;
  public RecyclerView.Adapter adapter;
  public RecyclerView.LayoutManager layoutManager;
  /**
   * Holds the very list object the application returns, so when MainApplication refills that
   * object in place the adapter shows the new rows after notifyDataSetChanged.
   */
  public List<cNews> newsList;
  public SwipeRefreshLayout swipeRefresh;
  /**
   * Latest NewsFetchTask, kept so onDestroy can cancel it; each new fetch overwrites this
   * reference.
   */
  public AsyncTask fetchTask;
  public AdView adView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_modelist);
    adView = (AdView) this.findViewById(R.id.ad);
    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
    // Debug builds add a test device to the ad request.
    if (Constants.isDebug) {
      adRequestBuilder =
          adRequestBuilder.addTestDevice("6B4836360CA935D6E9B6F7CDA9BFBCE7");
    }

    adView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
      }
    });

// Start loading the ad in the background.
    adView.loadAd(adRequestBuilder.build());

    // Must be set before the row listener, the list setup and the refresh callback below use it.
    app = (MainApplication) getApplication();
    NavigationView navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
    recyclerView =  findViewById(R.id.list);
    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
      @Override
      public void onClick(View view, final int position) {
        app = (MainApplication) getApplication();
        // The activity treats position as an index into newsList, the application's current list.
        cNews xnews = newsList.get(position);

        Message m = new Message();
        m.setTitle(xnews.title);
        m.setDescription(app.getFontSizePref(), xnews.description);
        m.setDate(xnews.date);
        m.setLink(xnews.link);
        m.setImage(xnews.image);
        m.setSource(xnews.source);
        // The web branch below passes no extras; the current message stored here is the only
        // carrier of the entry for that screen.
        app.setCurrentMessage(m);

       // Chooses the screen. If the stored description equals its displayed form, ignoring case,
       // the entry opens in DetailsWebActivity, but only when online and a link is present.
       // Otherwise the raw fields go to NotifDetails as extras, and no connection check is made.
       if(app.getCurrentMessage().getDescription().equalsIgnoreCase(
           app.getCurrentMessage().getDisplayedDescription())
       ) {
         if (app.connectionPresent()) {
           URL link =
               app.getCurrentMessage().getLink();
           // A null or empty link opens nothing and shows no message.
           if (link != null && !link.toString().equalsIgnoreCase("")) {
             Intent intent =
                 new Intent(MainActivityOld.this, DetailsWebActivity.class);
             MainActivityOld.this.startActivity(intent);
           }
         } else {
           Toast.makeText(getBaseContext(), "خدمة الانترنت غير متوفرة حاليا...", Toast.LENGTH_LONG).show();
         }
       } else{
         Intent intent =
             new Intent(MainActivityOld.this, NotifDetails.class);
         intent.putExtra("url", xnews.link);
         intent.putExtra("title", xnews.title);
         intent.putExtra("description", xnews.description);
         intent.putExtra("date", xnews.date);
         intent.putExtra("image", xnews.image);
         intent.putExtra("source", xnews.source);
         MainActivityOld.this.startActivity(intent);
       }

      }

      @Override public void onLongClick(View view, int position) {
      }
    }));
    // Read before the adapter is built; the adapter and this activity then share this list
    // reference.
    newsList = app.getListNews_ModeList();
    adapter = new MyAdapter(app, newsList);
    layoutManager = new LinearLayoutManager(getApplicationContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
    swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
    swipeRefresh.setColorSchemeResources(R.color.refresh_progress_1,
        R.color.refresh_progress_2,
        R.color.refresh_progress_3);
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Reloads the news list; the task calls setRefreshing(false) when it's finished.
        if (app.connectionPresent()) {
          // execute() runs doInBackground off the main thread, then onPostExecute back on it, and
          // onPostExecute stops the spinner.
          fetchTask = new NewsFetchTask().execute();
        } else {
          Toast.makeText(getBaseContext(), "خدمة الانترنت غير متوفرة حاليا...", Toast.LENGTH_LONG)
              .show();
          // No task is started on this path, so the spinner that the gesture started is stopped
          // here.
          swipeRefresh.setRefreshing(false);
        }
      }
    });

    // Colouring the status bar needs API 21; older versions keep the theme's bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();

      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryDark));
    }

    Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbarM);
    toolbar.setTitle(this.getResources().getString(R.string.app_name));
    setSupportActionBar(toolbar);


    NotificationManager nm =
        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    // Clears every notification this app has showing, so they are dismissed once the list screen
    // opens.
    nm.cancelAll();

    // The topic subscription is requested only while connected; an offline start shows the
    // no-connection toast and does not subscribe on this launch.
    if (app.connectionPresent())   {
      FirebaseMessaging mFirebaseMessaging = FirebaseMessaging.getInstance();
      mFirebaseMessaging.subscribeToTopic("news");
    } else {
      Toast.makeText(this.getBaseContext(), "خدمة الانترنت غير متوفرة حاليا...", Toast.LENGTH_LONG)
          .show();
    }

    // The toggle links the drawer to the toolbar's navigation icon, and syncState makes the icon
    // match whether the drawer is open.
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  /**
   * Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so a destroyed
   * activity's list is not refreshed by a late result.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (fetchTask != null) {
      fetchTask.cancel(true);
    }
  }

  /**
   * Has the View-parameter signature used by layout onClick attributes; the view itself is not
   * read.
   */
  public void onFBCompetitionClick(View v)
  {
    Intent i = new Intent(this, CoronaActivity.class);
    startActivity(i);
  }

  public void onFBCarClick(View v)
  {
    Intent i = new Intent(this, TrafficActivity.class);
    startActivity(i);
  }

  public void onFBClick(View v)
  {

    Intent i = new Intent(this, QuestionActivity.class);
    startActivity(i);

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)  {
    // Back is routed to exitByBackKey, and returning true stops the default handling, which would
    // otherwise finish the activity without the prompt.
    if ((keyCode == KeyEvent.KEYCODE_BACK))
    {

      exitByBackKey();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }


  /**
   * Expects the clicked view's parent to be a LinearLayout that contains txtLink. The link text is
   * opened with ACTION_VIEW by whichever app handles its scheme.
   */
  public void onImageClick(View v) {
    LinearLayout cv = (LinearLayout) v.getParent();
    TextView iv = (TextView) cv.findViewById(R.id.txtLink);
    if (iv.getText() != null) {
      String desc = iv.getText().toString();
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(desc));
      startActivity(i);
    }
  }

  /**
   * Shares the text of the sibling txtDesc view through shareText; an empty description shares
   * nothing.
   */
  public void onImageShare(View v) {
    LinearLayout cv = (LinearLayout) v.getParent();
    TextView iv = (TextView) cv.findViewById(R.id.txtDesc);
    String desc = iv.getText().toString();
    if (!desc.equalsIgnoreCase("")) {
      shareText(desc);
    }

  }

  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {

    // Each recognised item starts its screen or action, then the drawer closes and true marks the
    // item as handled. nav_game and unknown ids only close the drawer.
    int id = item.getItemId();

    if (id == R.id.nav_settings) {

      Intent i = new Intent(this, PrefsActivityNew.class);
      startActivity(i);
    } else if (id == R.id.nav_game) {
      // no action for this item
    } else if (id == R.id.nav_prayer) {
      final Intent i = new Intent();
      i.setClass(this, PrayerCardViewActivity.class);
      startActivity(i);
    } else if (id == R.id.nav_weather) {
      final Intent i = new Intent();
      i.setClass(this, WeatherActivity.class);
      startActivity(i);

    } else if (id == R.id.nav_mekanik) {
      final Intent i = new Intent();
      i.setClass(this, MekanikActivity.class);
      startActivity(i);
    }
    else if (id == R.id.nav_street)
    {
      final Intent i = new Intent();
      i.setClass(this, TrafficActivity.class);
      startActivity(i);
    }
    else if (id == R.id.nav_policy)
    {
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/digital_policy_lbnews.html"));
      startActivity(i);
    } else if (id == R.id.nav_currency) {
      final Intent i = new Intent();
      i.setClass(this, CurrencyActivity.class);
      startActivity(i);
    } else if (id == R.id.nav_exit) {
      // Finishes directly, without the rating prompt that the back key may show.
      this.finish();
    } else if (id == R.id.nav_MoreApps) {
      app.OpenGoogleApps();
    } else if (id == R.id.nav_facebook) {
      app.OpenFacebook();
    } else if (id == R.id.nav_AboutEng) {
      AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
      dlgAlert.setIcon(R.drawable.ic_launcher);
      dlgAlert.setTitle("About us");
      dlgAlert.setMessage(app.getAboutus())
          .setPositiveButton("OK", null);
      dlgAlert.show();
    } else if (id == R.id.nav_About) {
      AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
      dlgAlert.setIcon(R.drawable.ic_launcher);
      dlgAlert.setTitle("About");
      dlgAlert.setMessage(app.getAbout())
          .setPositiveButton("OK", null);
      dlgAlert.show();
    } else if (id == R.id.nav_Share) {

      String appName = this.getResources().getString(R.string.app_name) + "'.";

      // The body is the app name with a "'." suffix, a line of Arabic text, a blank line and the
      // store link.
      String shareBody = appName +
          "\nقم بتحميل افضل تطبيق:" +
          "\n\nhttps://play.google.com/store/apps/details?id=com.dallanor.lbnews";

      Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
      sharingIntent.setType("text/plain");
      sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
      this.startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }

    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle action bar item clicks here. The action bar will
    // automatically handle clicks on the Home/Up button, so long
    // as you specify a parent activity in AndroidManifest.xml.
    int id = item.getItemId();

    //noinspection SimplifiableIfStatement
    if (id == R.id.action_settings) {
      // action_settings is claimed but does nothing beyond returning true.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    app = (MainApplication) getApplication();
    // reload the news once when a refresh was requested elsewhere
    if (app != null && app.connectionPresent() && app.getForceRefresLayout()) {
      app.setForceRefresLayout(Boolean.FALSE);
      fetchTask = new NewsFetchTask().execute();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Posts a fixed form body to the news endpoint in the background. On the main thread, it
   * replaces the application's list with the parsed entries, saves the raw response through
   * app.writeNews and redraws the list.
   */
  public class NewsFetchTask extends AsyncTask<String, Integer, String> {

    @Override
    public String doInBackground(String... params) {

      clsHTTP h = null;
      try{
        h = new clsHTTP();
        String      r =
             h.postData("https://vendor.example/FCM/data/getData.php", "appname=lbnews&APP=com.hbsoft.lbnews");
        return r;
      }
      catch (Throwable exc) {
        // Failures come back as text starting with "error:" rather than as an exception. That text
        // is not a JSON array, so parsing in onPostExecute throws and the catch below reports it.
        return "error:"+exc.getMessage();
      }


    }

    @Override
    public void onPostExecute(String data) {

      // An empty response skips parsing, keeps the current list and only stops the spinner.
      if (!data.equalsIgnoreCase("")) {


        try {
          List<cNews> newEntryList;

          // Gson builds the list from a JSON array of cNews objects. Any body that is not such an
          // array throws and lands in the catch, leaving the shown list and the saved copy
          // unchanged.
          newEntryList =
              new Gson().fromJson(data, new TypeToken<List<cNews>>() {
              }.getType());


          // Debug builds log every field of each parsed entry.
          if(Constants.isDebug)
          {
            for (cNews news: newEntryList){
              Log.v("source", news.source);
              Log.v("MainOld news title", String.valueOf(news.title));
              Log.v("MainOld link", news.link);
              Log.v("MainOld desc", news.description);
              Log.v("MainOld date", news.date);

            }
          }
          app = (MainApplication) getApplication();
          // The list is refilled before the adapter is notified, so the redraw reads the new
          // entries.
          app.setListNews_ModeList(newEntryList);

          // Only a response that parsed reaches this save.
          app.writeNews(data);

          adapter.notifyDataSetChanged();


        } catch (final Exception e) {

          Log.v("GetDataTask Exception",e.toString());
          Toast.makeText(getBaseContext(), "عذرا الأخبار غير متوفرة حاليا...", Toast.LENGTH_LONG).show();

        }
      }
      // Whatever the fetch gave, the spinner stops.
      swipeRefresh.setRefreshing(false);


    }

    @Override
    public void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
    }

    @Override
    public void onCancelled() {
      // Notify the loading more operation has finished
      swipeRefresh.setRefreshing(false);

    }
  }

  /**
   * Callback pair given to RecyclerTouchListener in onCreate; only onClick does anything in this
   * activity.
   */
  public static interface ClickListener{
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
  }

}

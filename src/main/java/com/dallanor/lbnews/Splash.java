/*
 * Start-up screen that loads the news list and then opens MainActivityOld. Work starts only when
 * app.getWinnerCode() is empty; otherwise onCreate starts nothing. With a connection,
 * FetchNewsTask posts to the server, falls back to the cached news when nothing arrives, parses
 * the JSON with Gson into a list of cNews stored in the application, rewrites the cache and opens
 * the main screen after one second. Offline, a toast is shown and the cached news is parsed
 * directly. When no news can be found, the splash closes itself after three seconds without
 * opening the main screen.
 */
package com.dallanor.lbnews;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallanor.utilities.clsHTTP;

import java.util.List;

public class Splash extends AppCompatActivity {

    private MainApplication app;


    /**
     * Handler() binds to the calling thread's looper; it is called from onCreate and
     * onPostExecute, both on the main thread. finish() only marks the activity for closing, so the
     * rest of run still starts the main activity.
     */
    private void navigateToMainDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Close the splash screen and start the main activity after 1 second
                finish();
                Intent mainIntent = new Intent(Splash.this, MainActivityOld.class);

                Splash.this.startActivity(mainIntent);

            }
        }, 1000);
    }


    private class FetchNewsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {

            String result;
            try {
                clsHTTP chttp = new clsHTTP();

                String URL = "https://backend.example/FCM/data/getData.php";
                // Sent as a form-encoded POST body.
                String PARAMS = "appname=lbnews&APP=com.dallanor.lbnews";
                result = chttp.postData(URL, PARAMS);

            } catch (Throwable e) {
                // A failed fetch falls back to the cached news like an empty one.
                result = "";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String readInfo) {

            app = (MainApplication) getApplication();
            // Fall back to the cached news when nothing was received
            if (readInfo.equalsIgnoreCase("")) {

                readInfo = app.readNews();
            }

            // If the cache is empty too, no main screen is opened and the splash closes after
            // three seconds.
            if (!readInfo.equalsIgnoreCase("")) {

                try {

                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<cNews>>() {
                    }.getType();
                    // Maps the JSON array to a list; a parse error is caught below, and the main
                    // screen still opens even though no list was stored.
                    List<cNews> list_Source = gson.fromJson(readInfo, type);

                    if (Constants.isDebug) {
                        for (cNews listItem1 : list_Source) {
                            Log.v("source", listItem1.source);
                            Log.v("GetDataTask1 news title", String.valueOf(listItem1.title));
                            Log.v("GetDataTask1 link", listItem1.link);
                            Log.v("GetDataTask1 desc", listItem1.description);
                            Log.v("GetDataTask1 date", listItem1.date);
                        }
                    }

                    app.setListNews_ModeList(list_Source);
                    // The cache is rewritten only after parsing and storing did not throw, so text
                    // that failed to parse is not saved.
                    app.writeNews(readInfo);

                } catch (Exception e) {
                    Log.v("GetDataTask Exception", e.toString());
                }

                navigateToMainDelayed();
            } else {

                // Close the splash screen after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
            }

        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {

        super.onCreate(paramBundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryDark));
        }

        app = (MainApplication) getApplication();

        // Nothing below runs when a winner code is stored.
        if (app.getWinnerCode().isEmpty()) {

            if (app.connectionPresent()) {
                new FetchNewsTask().execute();
            } else {


                Context context = getBaseContext();
                String msg = "خدمة الانترنت غير متوفرة حاليا...";
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(context, msg, duration);
                toast.show();


                // Offline, the cached copy from an earlier successful fetch is the only source.
                String readInfo = app.readNews();

                // Stays true when the cache is empty or fails to parse; unlike the online path, a
                // parse failure here closes the splash instead of opening the main screen.
                Boolean watingToFinish = true;

                if (!readInfo.equalsIgnoreCase("")) {
                    try {

                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<List<cNews>>() {
                        }.getType();
                        List<cNews> list_Source = gson.fromJson(readInfo, type);
                        app.setListNews_ModeList(list_Source);
                        watingToFinish = false;

                        navigateToMainDelayed();

                    } catch (Exception e) {
                        Log.v("onCreate Exception", e.toString());
                    }
                }

                if (watingToFinish) {
                    // Close the splash screen after 3 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);

                }
            }

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}

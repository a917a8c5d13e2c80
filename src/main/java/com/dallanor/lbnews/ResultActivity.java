/*
 * Shows the current vote results as a bar chart of percentages and offers a share action with the
 * question text. onCreate reads the "questioninfo" extra, configures the chart and starts
 * LoadResultsTask; its background step calls ReadResults, and its UI step parses the answers and
 * vote counts into one coloured bar data set per answer, three or four, or shows a toast when
 * results are missing. onCreateOptionsMenu builds the share intent from the question text read in
 * onCreate.
 */
package com.dallanor.lbnews;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends AppCompatActivity {

    private AdView adView;
    private TextView questionText;

    private BarChart barChart;

    /**
     * Replaced in onCreate by the "questioninfo" extra; if the extra is absent it becomes null and
     * the share text then contains "null".
     */
    private String questionInfo = "";

    /**
     * Blocking request for the results, run only from LoadResultsTask.doInBackground; returns the
     * raw response, or "" when the URI cannot be built.
     */
    public String ReadResults() {

        String InfoOut = "";
        try {
            String url = "https://backend.example/FCM/Questions/qcm_80.php?action=getresult&appname=lbnews";

            URI reqUrl = new URI(url);

            clsJson j = new clsJson();

            InfoOut = j.readJSONInfo(reqUrl);
            // Errors are only logged in debug builds; the returned text is still parsed, and a
            // failed parse shows the toast.
            if (j.lastError != "" && j.lastError != null) {
                if (Constants.isDebug) {
                    Log.v("error", j.lastError);
                }
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return InfoOut;
    }

    /**
     * Creating the intent to share info.
     */
    private Intent createShareIntent() {
        String txt = "شارك بالتصويت على السؤال التالي:";

        txt += "\n" + questionInfo;
        txt += "\nمن خلال المشاركة عبر التطبيق";

        txt += "\n'" + getResources().getString(R.string.app_name) + "'.";
        txt += "\n\nhttps://play.google.com/store/apps/details?id=com.dallanor.lbnews";
        // Start intent to share info about the question
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
        return shareIntent;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);

        adView = (AdView) findViewById(R.id.adresult);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Listed devices are served test ads instead of live ones.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequestBuilder.addTestDevice("TEST_DEVICE_ID");

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        adView.loadAd(adRequestBuilder.build());

        // setStatusBarColor exists from API 21; system bar backgrounds must be drawn and
        // translucency cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryDark));
        }

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbarResult);
        mActionBarToolbar.setTitle("Result - النتائج");

        setSupportActionBar(mActionBarToolbar);

        // Relies on the toolbar installed as the action bar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        questionInfo = intent.getStringExtra("questioninfo");

        questionText = (TextView) findViewById(R.id.txtQuestionresult);

        barChart = (BarChart) findViewById(R.id.chart);

        // The "%" unit is drawn after each value once setDrawUnitsInChart(true) is called after
        // the data is set.
        barChart.setDescriptionTextSize(40.f);
        barChart.setUnit("%");
        barChart.setDescription("نتائج التصويت");

        // With touch off the chart cannot be zoomed or dragged.
        barChart.setTouchEnabled(false);

        // Animates both axes over 1500 ms each.
        barChart.animateXY(1500, 1500);

        // Results are parsed and drawn on the main thread in onPostExecute.
        new LoadResultsTask().execute();

    }

    /**
     * The share intent is built once, here, from questionInfo, which onCreate has already set. The
     * default history file lets the provider rank share targets by past use.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_action_provider, menu);

        MenuItem shareItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
        ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        mShareActionProvider.setShareHistoryFileName(ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        Intent si = createShareIntent();
        mShareActionProvider.setShareIntent(si);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled by the toolbar's navigation listener set in onCreate.
        return super.onOptionsItemSelected(item);
    }

    // Loads the vote results and shows them as a bar chart
    private class LoadResultsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                return ReadResults();
            } catch (Throwable e) {
                return "error:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String readInfo) {

            try {
                // An empty response or an "error:" string fails here and ends in the toast from
                // the catch.
                JSONObject jObject = new JSONObject(readInfo);

                // All ten keys are required. Any missing key throws JSONException, and the chart
                // stays empty with a toast.
                String question = jObject.getString("question");
                String answer1 = jObject.getString("ans1");
                String answer2 = jObject.getString("ans2");
                String answer3 = jObject.getString("ans3");
                String answer4 = jObject.getString("ans4");
                String votes1 = jObject.getString("vote_1");
                String votes2 = jObject.getString("vote_2");
                String votes3 = jObject.getString("vote_3");
                String votes4 = jObject.getString("vote_4");
                String total = jObject.getString("total");

                // An empty question means the server has no results to show, so only a toast
                // appears and the chart stays empty.
                if (question.equalsIgnoreCase("")) {
                    Context context = getBaseContext();
                    String msg = "عذرا النتائج غير متوفرة حاليا... ";
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    questionText.setText(question);

                    ArrayList<String> labels = new ArrayList<String>();
                    // One blank x label per answer. The bars are told apart by colour and by the
                    // legend, which shows each data set's answer text.
                    labels.add(" ");
                    labels.add(" ");
                    labels.add(" ");

                    // Each answer has its own list and data set so it gets its own colour and
                    // legend entry.
                    ArrayList<BarEntry> vals1 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> vals2 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> vals3 = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> vals4 = new ArrayList<BarEntry>();

                    // Share of the total as a percentage. For example, vote_1 "30" with total
                    // "120" gives 25.0. With no votes yet, every share is 0.
                    double totalVotes = Math.max(1, Double.parseDouble(total));
                    float percent = (float) (Double.parseDouble(votes1) * 100 / totalVotes);

                    // The second argument is the x index: 0 places this bar in the first label
                    // slot, and the other answers use 1, 2 and 3.
                    vals1.add(new BarEntry(percent, 0));

                    BarDataSet set1 = new BarDataSet(vals1, answer1);
                    set1.setColor(Color.rgb(197, 227, 53));


                    percent = (float) (Double.parseDouble(votes2) * 100 / totalVotes);

                    vals2.add(new BarEntry(percent, 1));

                    BarDataSet set2 = new BarDataSet(vals2, answer2);
                    set2.setColor(Color.rgb(255, 198, 49));

                    percent = (float) (Double.parseDouble(votes3) * 100 / totalVotes);

                    vals3.add(new BarEntry(percent, 2));

                    BarDataSet set3 = new BarDataSet(vals3, answer3);
                    set3.setColor(Color.rgb(200, 58, 196));

                    // Stays null for three-answer questions; it is added below only under the same
                    // check, so null is never added.
                    BarDataSet set4 = null;
                    if (!answer4.equalsIgnoreCase("")) {
                        percent = (float) (Double.parseDouble(votes4) * 100 / totalVotes);

                        vals4.add(new BarEntry(percent, 3));
                        // The fourth label keeps the label count equal to the number of x indexes,
                        // 0 to 3.
                        labels.add(" ");


                        set4 = new BarDataSet(vals4, answer4);
                        set4.setColor(Color.rgb(50, 127, 205));
                    }

                    ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                    dataSets.add(set1); // add the datasets
                    dataSets.add(set2);
                    dataSets.add(set3);

                    if (!answer4.equalsIgnoreCase("")) {
                        dataSets.add(set4);
                    }

                    // create a data object with the labels and the datasets
                    BarData data = new BarData(labels, dataSets);

                    // Resets any zoom, then draws the bars in 3D with the x labels above them.
                    barChart.fitScreen();
                    barChart.set3DEnabled(true);

                    barChart.getXLabels().setPosition(XLabels.XLabelPosition.TOP);

                    // display the graphic data
                    barChart.setData(data);
                    barChart.getLegend().setFormSize(14);

                    barChart.setDrawUnitsInChart(true);

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Shown for any missing key or unparseable response.
                Toast.makeText(getBaseContext(), "عذرا النتائج غير متوفرة حاليا... ", Toast.LENGTH_SHORT).show();
            }

        }
    }

}

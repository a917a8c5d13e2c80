/*
 * Shows the results of the previous poll question as a pie chart. onCreate sets up the ad, status
 * bar and toolbar, stores the chart and question views, then starts ResultsTask. The task's
 * background step calls ReadResults to fetch a JSON string, and its UI-thread step parses that
 * string into a question, three or four answers and their vote figures, then draws them. A failed
 * or empty download and any malformed JSON all end in the same "results unavailable" toast.
 */
package com.dallanor.lbnews;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OldResultActivity extends AppCompatActivity {

    public AdView adView;
    public PieChart pieChart;
    public TextView questionView;

    /**
     * Runs on the worker thread of ResultsTask, because clsJson.readJSONInfo performs the network
     * read. It returns an empty string if the URI cannot be built, and otherwise whatever text
     * readJSONInfo produced.
     */
    public String ReadResults(){
        String jsonstring = "";
        try {
            URI rssUri = new URI("https://polls.example/FCM/Questions/qcm_80.php?action=getoldquestionresult&appname=lbnews");
            clsJson json = new clsJson();
            jsonstring = json.readJSONInfo(rssUri);
            // Any error recorded by clsJson is only logged, and only in debug builds; the caller
            // still receives the returned string and relies on JSON parsing to reject bad content.
            if(json.lastError != "" && json.lastError != null )
            {
                if(Constants.isDebug){
                    Log.v("error",json.lastError);
                }
            }
        }catch (URISyntaxException ex){
            ex.printStackTrace();
        }
        return jsonstring;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.oldresult);

        this.adView  = (AdView)this.findViewById(R.id.adoldresult);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("TEST_DEVICE_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        this.adView.loadAd(adRequestBuilder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.ColorPrimaryDark));
        }
        Toolbar toolbar = findViewById(R.id.toolbarOldResult);
        toolbar.setTitle("Result - نتائج السؤال السابق");
        setSupportActionBar(toolbar);
        // With the up arrow shown, the navigation listener below routes taps to onBackPressed, so
        // it acts like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        // Both views are assigned before the task is started, because onPostExecute writes to them
        // and would fail on null references otherwise.
        this.pieChart = (PieChart) findViewById(R.id.piechart);
        this.questionView = (TextView) findViewById(R.id.txtQuestionoldresult);
        new ResultsTask().execute();

    }
    public class ResultsTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... args) {
            try {
                return ReadResults();
            } catch (Throwable ex) {
                return "error:" + ex.getMessage();
            }
        }
        @Override
        public void onPostExecute(String json) {
            try {
                JSONObject jsonRootObject = new JSONObject(json);
                String question = jsonRootObject.getString("question");
                String ans1 = jsonRootObject.getString("ans1");
                String ans2 = jsonRootObject.getString("ans2");
                String ans3 = jsonRootObject.getString("ans3");
                String ans4 = jsonRootObject.getString("ans4");
                String stat1 = jsonRootObject.getString("stat1");
                String stat2 = jsonRootObject.getString("stat2");
                String stat3 = jsonRootObject.getString("stat3");
                String stat4 = jsonRootObject.getString("stat4");
                // An empty question is the server's way of saying there are no results; only the
                // toast is shown and the chart stays empty.
                if(question.equalsIgnoreCase("")){
                    Toast.makeText(getBaseContext(), "عذرا النتائج غير متوفرة حاليا... ", Toast.LENGTH_SHORT).show();
                }else {
                    questionView.setText(question);
                    ArrayList<Entry> vals1 = new ArrayList<Entry>();
                    // The x-indexes 0, 1, 2 and 3 line up with the order of the labels in xVals,
                    // which is how each slice gets its answer text.
                    vals1.add(new Entry(Float.parseFloat(stat1), 0));
                    vals1.add(new Entry(Float.parseFloat(stat2), 1));
                    vals1.add(new Entry(Float.parseFloat(stat3), 2));
                    ArrayList<String> xVals = new ArrayList<String>();
                    xVals.add(ans1);
                    xVals.add(ans2);
                    xVals.add(ans3);
                    // The fourth answer is optional
                    if(!ans4.equalsIgnoreCase("")){
                        vals1.add(new Entry(Float.parseFloat(stat4), 3));
                        xVals.add(ans4);
                    }
                    PieDataSet dataSet = new PieDataSet(vals1, "");
                    dataSet.setSliceSpace(3f);
                    int yellow = Color.rgb(197, 227, 53);
                    int orange = Color.rgb(255, 198, 49);
                    int purple = Color.rgb(200, 58, 196);
                    int blue = Color.rgb(50, 127, 205);
                    // Colours are applied to slices in order, and four are listed so a four-answer
                    // poll gets four distinct slices.
                    ArrayList<Integer> colors = new ArrayList<Integer>();
                    colors.add(yellow);
                    colors.add(orange);
                    colors.add(purple);
                    colors.add(blue);
                    dataSet.setColors(colors);
                    PieData data1 = new PieData(xVals, dataSet);
                    pieChart.animateXY(1500, 1500);
                    pieChart.setDescription("");
                    pieChart.setData(data1);
                    // Slices are labelled as shares of the total, so stats of 30, 10 and 10 show
                    // as 60%, 20% and 20%.
                    pieChart.setUsePercentValues(true);
                    pieChart.setDrawUnitsInChart(true);
                    pieChart.setCenterText("نتائج التصويت");
                    pieChart.highlightValues(null);
                    pieChart.invalidate();
                    Legend l = pieChart.getLegend();
                    l.setFormSize(14f);
                    l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), "عذرا النتائج غير متوفرة حاليا... ", Toast.LENGTH_SHORT).show();
            }
        }
    }



}

/*
 * Shows one multiple-choice question fetched from the server, lets the user send a vote for it,
 * and opens the result screens. onCreate wires the views, disables the vote button and starts
 * LoadQuestionTask, whose background step calls ReadQuestions and whose UI step parses the JSON
 * into the radio buttons, the questionId field and the static currentQuestion. Only a successful
 * load enables voting, so a vote always follows a load. onbtnvoteclick passes questionId and the
 * checked button's tag to SendVoteTask, which calls SendVote and shows its returned string, or a
 * thank-you message when it is empty.
 */
package com.dallanor.lbnews;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class QuestionActivity extends AppCompatActivity {

    Button voteButton;
    RadioButton radioAnswer1, radioAnswer2, radioAnswer3, radioAnswer4;
    RadioGroup radioGroup;
    TextView questionText, noteText;
    /**
     * Static, so it is shared by every instance of this activity. Each onCreate replaces it,
     * LoadQuestionTask fills it, and onbtnResultclick reads it to build the text passed to
     * ResultActivity.
     */
    static clsQuestion currentQuestion;
    MainApplication app;
    AdView adView;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Stays empty until a question has loaded, then holds the server's id and is sent as the q
     * parameter of a vote.
     */
    String questionId = "";

    /**
     * Blocking network call, so it runs only from LoadQuestionTask.doInBackground. Returns the raw
     * response text for the UI step to parse, or the initial "" when the URI cannot be built.
     */
    public String ReadQuestions() {

        String InfoOut = "";
        try {
            String url = "https://backend.example/FCM/Questions/qcm_80.php?action=getquestion&appname=lbnews";

            URI reqUrl = new URI(url);

            clsJson j = new clsJson();

            InfoOut = j.readJSONInfo(reqUrl);
            // A reported error is only logged in debug builds; whatever text was read is still
            // returned and the JSON parse decides the outcome.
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
     * Returns "" on success, or a message that SendVoteTask shows as is. A lastError from clsJson
     * is returned first; otherwise the response must be JSON holding both "data" and "error", and
     * a non-empty "error" is returned. When the response is not such JSON, the raw text falls
     * through to the final return.
     */
    public String SendVote(String questionID, String answerID) {

        String InfoOut = "";
        try {
            // Registration id and question id are URL-encoded; the answer id is one of the tags
            // set at load, e.g. "2", so the query ends like "&q=17&a=2&appname=lbnews".
            String url = "https://backend.example/FCM/Questions/qcm_80.php?action=vote&regId=" + URLEncoder.encode(app.getRegID(), "UTF-8") + "&q=" + URLEncoder.encode(questionID, "UTF-8") + "&a=" + answerID + "&appname=lbnews";

            if (Constants.isDebug) Log.v("vote", url);

            URI reqUrl = new URI(url);

            clsJson j = new clsJson();

            InfoOut = j.readJSONInfo(reqUrl);
            if (j.lastError != "" && j.lastError != null) {

                return j.lastError;

            }
            try {
                JSONObject jObject = new JSONObject(InfoOut);

                // Read only to require the "data" key: if it is missing, JSONException skips to
                // the catch and the raw response is returned.
                String subdata = jObject.getString("data");

                subdata = jObject.getString("error");

                // The server's error text becomes the snackbar message; an empty one means the
                // vote was accepted.
                if (!subdata.isEmpty()) return subdata;

                return "";

            } catch (JSONException e) {
                e.printStackTrace();

            }

        } catch (URISyntaxException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached when parsing failed, so the user sees the raw response, or "" if the URL could
        // not be built.
        return InfoOut;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question);

        adView = (AdView) findViewById(R.id.advote);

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


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // setStatusBarColor exists from API 21; drawing system bar backgrounds must be on and
        // translucent status off for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryDark));
        }

        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.toolbarVoting);
        mActionBarToolbar.setTitle("السؤال اليومي");

        setSupportActionBar(mActionBarToolbar);

        // Any failure here is swallowed so the screen still opens, just without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        } catch (Exception e) {

        }

        // The toolbar's navigation icon behaves like the back key.
        mActionBarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A fresh object per screen; its fields are set only once LoadQuestionTask succeeds.
        currentQuestion = new clsQuestion();

        app = (MainApplication) getApplication();

        questionText = (TextView) findViewById(R.id.txtQuestion);
        noteText = (TextView) findViewById(R.id.txtNote);
        radioAnswer1 = (RadioButton) findViewById(R.id.Ans1);
        radioAnswer2 = (RadioButton) findViewById(R.id.Ans2);
        radioAnswer3 = (RadioButton) findViewById(R.id.Ans3);
        radioAnswer4 = (RadioButton) findViewById(R.id.Ans4);
        voteButton = (Button) findViewById(R.id.btnVote);
        // Enabled at the end of a successful load, so a vote cannot be sent before questionId is
        // known.
        voteButton.setEnabled(false);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group_1);

        // The result arrives on the main thread in onPostExecute, where the views can be updated.
        new LoadQuestionTask().execute();


    }

    /**
     * Builds newline-joined text for ResultActivity's share message, e.g. "\nQ\n1- A\n2- B\n3- C",
     * with the fourth answer only when present.
     */
    public void onbtnResultclick(View view) {
        String questionInfo = "";
        if (currentQuestion != null) {
            questionInfo = "\n" + currentQuestion.question;
            questionInfo += "\n" + currentQuestion.answer1;
            questionInfo += "\n" + currentQuestion.answer2;
            questionInfo += "\n" + currentQuestion.answer3;

            // answer4 is "" when the loaded question has three answers, so no empty line is added.
            if (!currentQuestion.answer4.equalsIgnoreCase("")) {
                questionInfo += "\n" + currentQuestion.answer4;
            }
        }

        Intent intent =
                new Intent(this, ResultActivity.class);
        intent.putExtra("questioninfo", questionInfo);

        startActivity(intent);
    }

    /**
     * Opens the older results screen; it receives no extras.
     */
    public void onbtnoldresultclick(View view) {
        Intent intent =
                new Intent(this, OldResultActivity.class);
        startActivity(intent);
    }

    public void onbtnvoteclick(View view) {

        // get selected radio button from radioGroup
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // -1 means no answer is checked, so a snackbar asks for one and no request is sent.
        if (selectedId == -1) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.snackbar_selectans, Snackbar.LENGTH_SHORT);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.accent_material_light));
            snackbar.show();
            return;
        }
        // find the radiobutton by returned id
        RadioButton radioButton = (RadioButton) findViewById(selectedId);

        // The tag set during load is the answer number, e.g. "3" for the third button.
        new SendVoteTask().execute(String.valueOf(questionId), String.valueOf(radioButton.getTag()));

    }

    // Loads the current question and fills the answer buttons
    private class LoadQuestionTask extends AsyncTask<String, Integer, String> {

        /**
         * Any throwable becomes "error:" and its message, so onPostExecute always receives the
         * outcome as a string.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                return ReadQuestions();
            } catch (Throwable e) {
                return "error:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String readInfo) {

            try {
                // An "error:" string or an empty response is not valid JSON, so the catch below
                // only prints it; the views keep their layout text and voting stays disabled.
                JSONObject jObject = new JSONObject(readInfo);

                // All answer and note keys are read before any view changes, so a missing key
                // leaves the views untouched, although questionId may already be set.
                String question = jObject.getString("question");

                questionId = jObject.getString("id");
                currentQuestion.qid = questionId;

                String answer1 = jObject.getString("answer1");
                String answer2 = jObject.getString("answer2");
                String answer3 = jObject.getString("answer3");
                String answer4 = jObject.getString("answer4");
                String note1 = jObject.getString("note");

                questionText.setText(question);
                currentQuestion.question = question;

                // The "1- " prefix is also stored in currentQuestion so the shared text matches
                // the buttons; the tag is what a vote sends.
                radioAnswer1.setText("1- " + answer1);
                currentQuestion.answer1 = "1- " + answer1;
                radioAnswer1.setTag("1");

                radioAnswer2.setText("2- " + answer2);
                currentQuestion.answer2 = "2- " + answer2;
                radioAnswer2.setTag("2");

                radioAnswer3.setText("3- " + answer3);
                currentQuestion.answer3 = "3- " + answer3;
                radioAnswer3.setTag("3");

                // GONE removes the fourth button from the layout, so three-answer questions show
                // no gap and it cannot be checked.
                if (answer4.isEmpty()) {
                    radioAnswer4.setVisibility(View.GONE);
                    currentQuestion.answer4 = "";
                } else {
                    radioAnswer4.setText("4- " + answer4);
                    radioAnswer4.setTag("4");
                    currentQuestion.answer4 = "4- " + answer4;
                }
                // INVISIBLE hides the note but keeps its space, so the layout does not shift.
                if (note1.isEmpty()) {
                    noteText.setVisibility(View.INVISIBLE);
                    currentQuestion.note = "";
                } else {
                    noteText.setVisibility(View.VISIBLE);
                    noteText.setText(note1);
                    currentQuestion.note = note1;
                }

                voteButton.setEnabled(true);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // Sends the selected answer and reports the outcome in a snackbar
    private class SendVoteTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the question id and params[1] the answer tag, in the order
                // onbtnvoteclick passes them.
                return SendVote(params[0], params[1]);
            } catch (Throwable e) {
                return "error:" + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String readInfo) {

            Snackbar snackbar;

            // Empty means success; any other text, including an "error:" message from
            // doInBackground, is shown verbatim.
            if (readInfo.isEmpty()) {
                snackbar = Snackbar.make(coordinatorLayout, R.string.snackbar_thanksforanswering, Snackbar.LENGTH_SHORT);
            } else {
                snackbar = Snackbar.make(coordinatorLayout, readInfo, Snackbar.LENGTH_SHORT);
            }

            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.accent_material_light));
            snackbar.show();

        }
    }


}

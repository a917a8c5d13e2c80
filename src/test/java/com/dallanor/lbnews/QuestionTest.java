/*
 * Tests QuestionActivity, ResultActivity and OldResultActivity against the server that startServer
 * fills with question JSON. openQuestion builds the question screen and lets its loading finish.
 * snackbar reads the message of the Snackbar shown in the coordinator layout. Together the tests
 * cover loading and voting, hiding an empty fourth answer and note, showing an error the server
 * returns, the bar chart's shares and the share text, the pie chart of the previous question, and
 * the toast when no results exist.
 */
package com.dallanor.lbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.dallanor.server.StandInServer;
import com.dallanor.utilities.clsHTTP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

public class QuestionTest extends AppTestBase {

    /**
     * The checks that follow read the loaded question, so idle() runs before the activity is
     * returned.
     */
    private QuestionActivity openQuestion() {
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        idle();
        return question;
    }

    private static String snackbar(QuestionActivity question) {
        idle();
        // snackbar_text is the Material library's id for a Snackbar's message view, looked up
        // under coordinatorLayout; the idle() call first lets pending work show the Snackbar.
        TextView text = question.findViewById(R.id.coordinatorLayout).findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    @Test
    public void questionLoadsAndAVoteReachesTheServer() throws Exception {
        startServer("[]", QUESTIONS);
        // The vote is sent with this registration id, so the server records it under "reg-1".
        app.setRegID("reg-1");
        QuestionActivity question = openQuestion();

        assertEquals("Which?", ((TextView) question.findViewById(R.id.txtQuestion)).getText().toString());
        // Each answer is shown as its number, "- " and its text.
        assertEquals("4- z", ((RadioButton) question.findViewById(R.id.Ans4)).getText().toString());
        assertEquals("today", ((TextView) question.findViewById(R.id.txtNote)).getText().toString());
        assertTrue(question.findViewById(R.id.btnVote).isEnabled());

        question.findViewById(R.id.btnVote).performClick();
        assertEquals(question.getString(R.string.snackbar_selectans), snackbar(question));

        ((RadioButton) question.findViewById(R.id.Ans2)).setChecked(true);
        question.findViewById(R.id.btnVote).performClick();
        // The server records a vote as "question id:answer number", so "2:2" is answer 2 of
        // question 2.
        assertEquals("2:2", server.voters().get("reg-1"));
        assertEquals(question.getString(R.string.snackbar_thanksforanswering), snackbar(question));
    }

    @Test
    public void threeAnswersHideTheFourthAndAServerErrorIsShown() throws Exception {
        // An empty answer4 and an empty note are hidden differently: the answer is GONE and takes
        // no space, while the note is INVISIBLE and keeps its place.
        startServer("[]", "[{\"id\":\"5\",\"question\":\"Q\",\"answer1\":\"a\",\"answer2\":\"b\",\"answer3\":\"c\",\"answer4\":\"\",\"note\":\"\"}]");
        QuestionActivity question = openQuestion();
        assertEquals(View.GONE, question.findViewById(R.id.Ans4).getVisibility());
        assertEquals(View.INVISIBLE, question.findViewById(R.id.txtNote).getVisibility());

        // A second server, whose current question is not id 5, takes the vote. Its reply carries
        // "Unknown question" in the error field, and the activity shows that text unchanged.
        // start(0) picks a free port.
        StandInServer next = new StandInServer("[]", QUESTIONS);
        System.setProperty(clsHTTP.SERVER_PROPERTY, next.start(0));
        try {
            ((RadioButton) question.findViewById(R.id.Ans1)).setChecked(true);
            question.findViewById(R.id.btnVote).performClick();
            assertEquals("Unknown question", snackbar(question));
        } finally {
            // Stopped in finally so its port is freed even when the assertion fails.
            next.stop();
        }
    }

    @Test
    public void resultsChartHoldsEachAnswersShareAndTheShareTextTheQuestion() throws Exception {
        startServer("[]", QUESTIONS);
        QuestionActivity question = openQuestion();
        // The click handler is called directly with a null View.
        question.onbtnResultclick(null);
        Intent intent = shadowOf(question).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        idle();

        assertEquals("Which?", ((TextView) result.findViewById(R.id.txtQuestionresult)).getText().toString());
        BarData data = ((BarChart) result.findViewById(R.id.chart)).getData();
        assertEquals(4, data.getXVals().size());
        List<BarDataSet> sets = data.getDataSets();
        // Each bar is that answer's percentage of all votes: 100/3 and 200/3 mean a third and two
        // thirds on answers 1 and 3, none on 2 and 4, compared within 0.01.
        float[] shares = {100 / 3f, 0, 200 / 3f, 0};
        for (int i = 0; i < 4; i++) {
            // Every answer has its own data set with a single entry at x index i, labelled with
            // the answer text.
            assertEquals(shares[i], sets.get(i).getEntries().get(0).getVal(), 0.01f);
            assertEquals(i, sets.get(i).getEntries().get(0).getXIndex());
        }
        assertEquals("w", sets.get(0).getLabel());
        // createShareIntent is private, so it is reached by reflection.
        Method share = ResultActivity.class.getDeclaredMethod("createShareIntent");
        share.setAccessible(true);
        String text = ((Intent) share.invoke(result)).getStringExtra(Intent.EXTRA_TEXT);
        // The share text holds the question and the four numbered answers, one per line.
        assertTrue(text, text.contains("\nWhich?\n1- w\n2- x\n3- y\n4- z\n"));
    }

    @Test
    public void oldResultsChartHoldsThePreviousQuestion() throws Exception {
        startServer("[]", QUESTIONS);
        QuestionActivity question = openQuestion();
        question.onbtnoldresultclick(null);
        Intent intent = shadowOf(question).getNextStartedActivity();

        OldResultActivity old = Robolectric.buildActivity(OldResultActivity.class, intent).setup().get();
        idle();

        assertEquals("Old?", ((TextView) old.findViewById(R.id.txtQuestionoldresult)).getText().toString());
        PieData data = ((PieChart) old.findViewById(R.id.piechart)).getData();
        // Only the three answers of the previous question become x values, with one pie entry
        // each.
        assertEquals(List.of("a", "b", "c"), data.getXVals());
        List<Entry> entries = data.getDataSets().get(0).getEntries();
        assertEquals(3, entries.size());
        assertEquals(2f, entries.get(0).getVal(), 0);
        assertEquals(1f, entries.get(2).getVal(), 0);
    }

    @Test
    public void resultsWithoutAQuestionOnlySayTheyAreMissing() throws Exception {
        startServer("[]", "[]");
        // With no intent extras and no questions the screen shows an Arabic toast and leaves the
        // chart without data.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        idle();
        assertEquals("عذرا النتائج غير متوفرة حاليا... ", ShadowToast.getTextOfLatestToast());
        assertNull(((BarChart) result.findViewById(R.id.chart)).getData());
    }
}

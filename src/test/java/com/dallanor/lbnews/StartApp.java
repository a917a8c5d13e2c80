/*
 * Runs the same start path as SplashTest without assertions. Splash gets the package's launch
 * intent and one second of main-looper time. If it starts the main screen, that screen is built
 * and made visible, and each news row's four text fields are printed.
 */
package com.dallanor.lbnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app in its host here, beside the stand-in server fed with -Dnews (and -Dquestions),
 * and prints what the main screen shows. Run as the README says; an example, not a test.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Reads the whole files named by -Dnews and -Dquestions, by default stubs/news.json and
        // stubs/questions.json under the working directory, decoded as UTF-8.
        startServer(new String(Files.readAllBytes(Paths.get(System.getProperty("news", "stubs/news.json"))), "UTF-8"),
                new String(Files.readAllBytes(Paths.get(System.getProperty("questions", "stubs/questions.json"))), "UTF-8"));
        // The launcher intent from the manifest, so the splash starts as it would from the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        idle();
        // One second of main-looper time, as in SplashTest, lets the splash hand over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("The splash closed: no news.");
            return;
        }
        // visible() attaches the window, so the list lays out its rows.
        MainActivityOld main = Robolectric.buildActivity(MainActivityOld.class, next).setup().visible().get();
        System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbarM)).getTitle());
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to the row and idling binds it; without this, an off-screen row has no
            // view holder and the lookup returns null.
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            for (int id : new int[] {R.id.txtTitle, R.id.txtDesc, R.id.txtDate, R.id.txtLink}) {
                // Title lines start with "- "; the description, date and link lines are indented
                // by two spaces.
                System.out.println((id == R.id.txtTitle ? "- " : "  ") + ((TextView) row.findViewById(id)).getText());
            }
        }
    }
}

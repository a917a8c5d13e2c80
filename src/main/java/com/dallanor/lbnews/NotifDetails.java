/*
 * Shows one news item in full and lets the user share it or open its link. On creation, a launch
 * intent that carries notification extras is turned into a Message and stored as the application's
 * current message. The page body, the share intent and the link button all then read that same
 * current message from MainApplication. The body is rendered as HTML in a WebView, with a source
 * logo picked from a fixed list of names. The publish time is shown both as HH:mm and as an Arabic
 * relative phrase from formatTimeAgo, which relies on the static unit-difference helpers at the
 * end.
 */
package com.dallanor.lbnews;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotifDetails extends AppCompatActivity implements View.OnClickListener {
    /**
     * Unit lengths in milliseconds: DAY_MILLIS is 24 × 3,600,000, and YEAR_MILLIS is a flat 365
     * days with no leap-year adjustment.
     */
    public static final long DAY_MILLIS = 86400000L;
    public static final long HOUR_MILLIS = 3600000L;
    public static final long MINUTE_MILLIS = 60000L;
    public static final long SECOND_MILLIS = 1000L;
    public static final long YEAR_MILLIS = 31536000000L;
    public AdView adView;
    public MainApplication mainApp;
    public Drawable sourceIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifdetails);
        this.adView = (AdView) findViewById(R.id.ad1);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("TEST_DEVICE_ID");
        // The listener only defers to the default callback, so a loaded ad changes nothing else on
        // this screen.
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        this.adView.loadAd(adRequestBuilder.build());
        // setStatusBarColor exists only from API 21, so the status bar is tinted just on those
        // devices and left as themed elsewhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the system bar background and color the status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ColorPrimaryDark));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarDetails);
        toolbar.setTitle("أخبار طرابلس");
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's up arrow behaves exactly like the back key, returning to whatever screen
        // launched this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        Button btnmoreinfo = (Button) findViewById(R.id.btnmoreinfo);
        // The button starts hidden and is shown below only when the current message has a
        // non-empty link, so tapping it always leads to onNewsDetails with a link present.
        btnmoreinfo.setVisibility(View.INVISIBLE);
        ((ScrollView) findViewById(R.id.scrollView1)).setOnClickListener(this);
        try {
            this.mainApp = (MainApplication) getApplication();
            // A details notification carries its own article: it becomes the current message.
            Intent intent = getIntent();
            if (intent.hasExtra("NOTIFICATION_DESC")) {
                Message notified = new Message();
                notified.setTitle(intent.getStringExtra("NOTIFICATION_TITLE"));
                notified.setDescription(this.mainApp.getFontSizePref(), intent.getStringExtra("NOTIFICATION_DESC"));
                notified.setDate(intent.getStringExtra("NOTIFICATION_DATE"));
                notified.setLink(intent.getStringExtra("NOTIFICATION_URL"));
                notified.setImage(intent.getStringExtra("NOTIFICATION_IMAGE"));
                notified.setSource(intent.getStringExtra("NOTIFICATION_SOURCE"));
                // This must happen before getCurrentMessage below, so the notified item, not an
                // earlier selection, is displayed, shared and linked.
                this.mainApp.setCurrentMessage(notified);
            }
            Message message = this.mainApp.getCurrentMessage();
            if (message != null) {
                URL murl = this.mainApp.getCurrentMessage().getLink();
                if (murl != null && !murl.toString().equalsIgnoreCase("")) {
                    btnmoreinfo.setVisibility(View.VISIBLE);
                }
                ImageView icon = (ImageView) findViewById(R.id.imgSourceDetails);
                String source = this.mainApp.getCurrentMessage().getSource();
                icon.setVisibility(View.VISIBLE);
                // Source names are compared ignoring case against a fixed list. An unmatched name
                // hides the logo, and sourceIcon keeps its earlier value, which is null on a fresh
                // activity, so setImageDrawable clears the image.
                if (source.equalsIgnoreCase("lbc")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.lbc);
                } else if (source.equalsIgnoreCase("aljadeed")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.aljadeed);
                } else if (source.equalsIgnoreCase("al joumhouria")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.aljoumhouriya);
                } else if (source.equalsIgnoreCase("tayyar")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.tayyar);
                } else if (source.equalsIgnoreCase("elmarada")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.elmarada);
                } else if (source.equalsIgnoreCase("mtv")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.mtv);
                } else if (source.equalsIgnoreCase("beirutobserver")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.beirutobserver);
                } else if (source.equalsIgnoreCase("lebanese-forces")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.lebaneseforces);
                } else if (source.equalsIgnoreCase("lebanon 24")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.lebanon24);
                }else if (source.equalsIgnoreCase("ساسة بوست")) {
                    this.sourceIcon = ContextCompat.getDrawable(this, R.drawable.sasapost);
                } else {
                    icon.setVisibility(View.INVISIBLE);
                }
                icon.setImageDrawable(this.sourceIcon);
                TextView txtDate = (TextView) findViewById(R.id.txtDetailsPubDate);
                TextView txtFromNow = (TextView) findViewById(R.id.txtDetailsDiffPubDate);
                try {
                    // The date is parsed with the shared Constants.FORMATTER. If parsing fails,
                    // the raw date string is shown instead and the relative-time view is left
                    // empty.
                    SimpleDateFormat dt1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    Date date = Constants.FORMATTER.parse(message.getDate());
                    Date now = new Date();
                    txtDate.setText(dt1.format(date));
                    txtFromNow.setText(formatTimeAgo(date, now));
                } catch (Exception e2) {
                    txtDate.setText(message.getDate());
                }
                WebView wvd = (WebView) findViewById(R.id.webView1);
                // toHexString of an opaque ARGB colour gives eight digits, and substring(2) drops
                // the alpha pair: 0xFF123456 becomes "ff123456" and then "#123456", a form the
                // HTML bgcolor and font attributes accept.
                String background = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.theme3BackColor)).substring(2);
                String txtcolor = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.theme3TitleColor)).substring(2);
                // An empty image string selects the text-only page; otherwise the image is centred
                // at 300×240 above the text. Both pages turn newlines into <BR/> so paragraph
                // breaks survive, and each returns early so the toast below is skipped.
                if (message.getImage().equalsIgnoreCase("")) {
                    wvd.loadDataWithBaseURL(null, "<HTML><Body style='text-align:right;font-size:20px' bgcolor=" + background + "><font color=" + txtcolor + " >" + message.getDescription().replace("\n", "<BR/>") + "</font></Body></HTML>", "text/html", "UTF-8", null);
                    return;
                }
                wvd.loadDataWithBaseURL(null, "<HTML><Body style='text-align:right;font-size:20px' bgcolor=" + background + "><p  align='center'><img   src='" + message.getImage() + "' width='300' height='240'/> </p><BR/><font color=" + txtcolor + " >" + message.getDescription().replace("\n", "<BR/>") + "</font></Body></HTML>", "text/html", "UTF-8", null);
                return;
            }
            // Reached only when no current message exists, either stored earlier or built from the
            // intent.
            Toast.makeText(this, "Error, no current item selected, nothing to see here", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the largest unit that is still small: seconds under 60, then minutes under 60, then
     * hours under 24, else days. Each unit uses a singular phrase for 1 and separate wordings for
     * 10 and up versus the rest. For example, 10:00:50 to 10:02:20 is 90 seconds, so numMins is 2
     * and the result is the short-plural minutes phrase.
     */
    public final String formatTimeAgo(Date earlyDate, Date laterDate) {
        String durationstring;
        int numSecs = secondsDiff(earlyDate, laterDate);
        // Zero (also returned for a null date) and negative differences, as for a future
        // timestamp, fall into this seconds branch and print that number.
        if (numSecs < 60) {
            if (numSecs == 1) {
                durationstring = "منذ  ثانية";
            }else if (numSecs >= 10) {
                durationstring = "منذ " + numSecs + " ثانية ";
            } else {
                durationstring = " منذ " + numSecs + " ثواني ";
            }
            return durationstring;
        }
        int numMins = minutesDiff(earlyDate, laterDate);
        if (numMins < 60) {
            if (numMins == 1) {
                durationstring = "منذ دقيقة واحدة";
            } else if (numMins >= 10) {
                durationstring = " منذ " + numMins + " دقيقة ";
            } else {
                durationstring = " منذ " + numMins + " دقائق ";
            }
            return durationstring;
        }
        int numHours = hoursDiff(earlyDate, laterDate);
        if (numHours < 24) {
            if (numHours == 1) {
                durationstring = "منذ ساعة واحدة";
            } else if (numHours >= 10) {
                durationstring = " منذ " + numHours + "ساعة  ";
            } else {
                durationstring = " منذ " + numHours + " ساعات ";
            }
            return durationstring;
        }
        int numDays = daysDiff(earlyDate, laterDate);
        if (numDays == 1) {
            durationstring = "منذ يوم واحد";
        } else if (numDays >= 10) {
            durationstring = " منذ " + numDays + " يوم ";
        } else {
            durationstring = " منذ " + numDays + " ايام ";
        }
        return durationstring;
    }

    /**
     * Chooses the API 24 overload with legacy mode where available, and the single-argument form
     * on older releases, so callers get one Spanned either way.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_action_provider, menu);
        // The share intent is built once, when the menu is created, so it carries whichever
        // message was current at that moment.
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_item_share_action_provider_action_bar));
        // Naming a history file lets the provider remember recently used share targets between
        // uses.
        shareActionProvider.setShareHistoryFileName("share_history.xml");
        shareActionProvider.setShareIntent(createShareIntent());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds plain-text share content from the current message: the title with HTML markup
     * stripped, a blank line and the link if one exists, then a line naming the app and a store
     * link. A null message still produces a share with only the trailing app lines.
     */
    public final Intent createShareIntent() {
        this.mainApp = (MainApplication) getApplication();
        String msg = "";
        Message message = this.mainApp.getCurrentMessage();
        if (message != null) {
            URL url = message.getLink();
            String strurl = "";
            if (url != null) {
                strurl = url.toString();
            }
            String strtitle = message.getTitle();
            if (strtitle != null) {
                strtitle = Html.fromHtml(strtitle).toString();
            } else {
                strtitle = "";
            }
            // Example: title "A" with link "u" gives "A\n\nu", and with no link just "A".
            msg = !strurl.equalsIgnoreCase("") ? strtitle + "\n\n" + strurl : strtitle;
        }
        String msg2 = (msg + "\n\nShared via '" + getResources().getString(R.string.app_name) + "'.") + "\n\nhttps://play.google.com/store/apps/details?id=com.dallanor.lbnews";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg2);
        return shareIntent;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens DetailsWebActivity without extras, so that screen has to find its link through the
     * application's current message; nothing happens when the link is null or empty.
     */
    public void onNewsDetails(View v) {
        URL murl = this.mainApp.getCurrentMessage().getLink();
        if (murl != null && !murl.toString().equalsIgnoreCase("")) {
            Intent intent = new Intent(this, DetailsWebActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each time is cut down to whole seconds since the epoch before subtracting, so the result
     * counts second boundaries crossed, not elapsed time. For example, x.900 s to (x+1).100 s
     * gives 1 even though only 0.2 s passed. A null on either side gives 0.
     */
    public static int secondsDiff(Date earlierDate, Date laterDate) {
        if (earlierDate == null || laterDate == null) {
            return 0;
        }
        return (int) ((laterDate.getTime() / SECOND_MILLIS) - (earlierDate.getTime() / SECOND_MILLIS));
    }

    public static int minutesDiff(Date earlierDate, Date laterDate) {
        if (earlierDate == null || laterDate == null) {
            return 0;
        }
        // Counts minute boundaries crossed: 10:00:59 to 10:01:01 gives 1.
        return (int) ((laterDate.getTime() / MINUTE_MILLIS) - (earlierDate.getTime() / MINUTE_MILLIS));
    }

    public static int hoursDiff(Date earlierDate, Date laterDate) {
        if (earlierDate == null || laterDate == null) {
            return 0;
        }
        return (int) ((laterDate.getTime() / HOUR_MILLIS) - (earlierDate.getTime() / HOUR_MILLIS));
    }

    /**
     * Day boundaries fall at midnight UTC, since epoch millis are divided by DAY_MILLIS directly,
     * so the count can differ from calendar days in the local time zone.
     */
    public static int daysDiff(Date earlierDate, Date laterDate) {
        if (earlierDate == null || laterDate == null) {
            return 0;
        }
        return (int) ((laterDate.getTime() / DAY_MILLIS) - (earlierDate.getTime() / DAY_MILLIS));
    }
}

/*
 * Asks for a store rating once the app has been used long enough. appLaunched counts launches and
 * stamps the first launch time through KHLApplication, and calls showRateDialog once both the
 * launch and the day thresholds are reached. Nothing runs after isRating turns false. The dialog
 * offers rate (opens the store page and disables prompting), later (restarts both thresholds) and
 * never (disables prompting).
 */
package ru.mirerix.khl.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.mirerix.khl.KHLApplication;
import ru.mirerix.khl.R;

public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 15;

    public static void appLaunched(Context mContext) {
        if (KHLApplication.isRating(mContext)) {
            int launches = KHLApplication.getLaunches(mContext);
            // The stored count is incremented, but the check uses the value read before the
            // increment. With a threshold of 15, the dialog can first appear on the 16th counted
            // launch.
            KHLApplication.setLaunches(mContext, launches + 1);
            long date_firstLaunch = KHLApplication.getFirstLaunch(mContext);
            // A zero value means no first launch is stored yet, so this call stamps the current
            // time.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                KHLApplication.setFirstLaunch(mContext, date_firstLaunch);
            }
            if (launches >= LAUNCHES_UNTIL_PROMPT) {
                // Three days is 3*24*60*60*1000 = 259,200,000 ms, computed in long arithmetic to
                // match the millisecond timestamp.
                if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24L * 60L * 60L * 1000L)) {
                    showRateDialog(mContext);
                }
            }
        }
    }

    /**
     * Builds the dialog layout in code: a vertical LinearLayout holding the subtitle text and
     * three buttons, with the m8 dimension as padding on both the layout and the text.
     */
    public static void showRateDialog(final Context mContext) {
        final String appName = mContext.getString(R.string.app_name);
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(mContext.getString(R.string.rate_title, appName));
        int padding = ((int) mContext.getResources().getDimension(R.dimen.m8));
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(padding, padding, padding, padding);
        TextView tv = new TextView(mContext);
        tv.setText(mContext.getString(R.string.rate_subtitle, appName));
        tv.setPadding(padding, padding, padding, padding);
        ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button b1 = new Button(mContext);
        b1.setText(mContext.getString(R.string.rate_title, appName));
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
                KHLApplication.disableRating(mContext);
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText(mContext.getString(R.string.rate_later));
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "Later" resets the count to zero and the first launch to now, so both thresholds
                // must be reached again.
                KHLApplication.setLaunches(mContext, 0);
                KHLApplication.setFirstLaunch(mContext, System.currentTimeMillis());
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText(mContext.getString(R.string.rate_never));
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                KHLApplication.disableRating(mContext);
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }

}

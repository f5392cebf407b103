package ru.mirerix.khl.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.mirerix.khl.R;

/**
 * Various utilities for dealing with UI.
 */
public class UIUtils {

    /**
     * Formats the date as today, yesterday or tomorrow, otherwise with the given format.
     */
    public static String formatToTodayOrYesterday(Date date, DateFormat format, Context context) {
        Calendar calendar_received_date = Calendar.getInstance();
        calendar_received_date.setTime(date);

        Calendar calendar_today = Calendar.getInstance();
        Calendar calendar_yestoday = Calendar.getInstance();
        Calendar calendar_tomorrow = Calendar.getInstance();

        calendar_yestoday.add(Calendar.DATE, -1);
        calendar_tomorrow.add(Calendar.DATE, 1);

        // Today is checked first, then yesterday, then tomorrow; matching on year plus day of year
        // handles the turn of the year correctly.
        return (calendar_received_date.get(Calendar.YEAR) == calendar_today.get(Calendar.YEAR) &&
                calendar_received_date.get(Calendar.DAY_OF_YEAR) == calendar_today.get(Calendar.DAY_OF_YEAR)) ?
                context.getResources().getString(R.string.today) :
                (calendar_received_date.get(Calendar.YEAR) == calendar_yestoday.get(Calendar.YEAR) &&
                calendar_received_date.get(Calendar.DAY_OF_YEAR) == calendar_yestoday.get(Calendar.DAY_OF_YEAR)) ?
                context.getResources().getString(R.string.yesterday) :
                (calendar_received_date.get(Calendar.YEAR) == calendar_tomorrow.get(Calendar.YEAR) &&
                        calendar_received_date.get(Calendar.DAY_OF_YEAR) == calendar_tomorrow.get(Calendar.DAY_OF_YEAR)) ?
                        context.getResources().getString(R.string.tomorrow) :
                        format.format(date);
    }

    /**
     * Loads nothing when no drawable named after the club exists, so the image view keeps its
     * previous content.
     */
    public static void setTeamLogoById(Context ctx, String clubID, ImageView image) {

        int id;
        id = getTeamLogoByID(ctx, clubID);

        if (id != 0) {
            Picasso
                    .with(ctx)
                    .load(id)
                    .into(image);
        }

    }

    /**
     * Looks up a drawable named "team_" followed by the club ID; returns 0 when there is none.
     */
    public static int getTeamLogoByID(Context ctx, String clubID) {

        String teamLogoURI = "team_" + clubID;
        return ctx.getResources().getIdentifier(
                teamLogoURI,
                "drawable",
                ctx.getPackageName());
    }


    public static void setTeamBackgroundByID(Context ctx, String clubID, View layout) {

        // A zero ID from a missing "cover_" drawable makes setBackgroundResource remove the
        // background.
        layout.setBackgroundResource(getTeamBackgroundByID(ctx, clubID));
    }


    public static int getTeamBackgroundByID(Context ctx, String clubID) {

        String teamLogoURI = "cover_" + clubID;
        return ctx.getResources().getIdentifier(
                teamLogoURI,
                "drawable",
                ctx.getPackageName());
    }

    /**
     * Check if the device is running API 8 or higher
     */
    public static boolean hasFroyo() {

        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }


    /**
     * Check if the device is running API 9 or higher
     */
    public static boolean hasGingerbread() {

        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }


    /**
     * Check if the device is running API 11 or higher
     */
    public static boolean hasHoneycomb() {

        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }


    /**
     * Check if the device is running API 12 or higher
     */
    public static boolean hasHoneycombMR1() {

        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }


    /**
     * Check if the device is running API 14 or higher
     */
    public static boolean hasICS() {

        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }


    /**
     * Check if the device is running API 16 or higher
     */
    public static boolean hasJellyBean() {

        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }


    /**
     * Picks a rounded-corner background by row position; a single row has both flags set and gets
     * the full background.
     */
    public static void setListViewRow(Context ctx, View v, boolean first, boolean last) {

        View innerLayoutRow = v.findViewById(R.id.innerLayoutRow);

        //start and end
        if (first && last)
            innerLayoutRow.setBackgroundResource(R.drawable.list_view_row_background_full);

            //middle
        else if (!first && !last) {
            innerLayoutRow.setBackgroundResource(R.drawable.list_view_row_background_midle);

            //end
        } else if (!first && last) {
            innerLayoutRow.setBackgroundResource(R.drawable.list_view_row_background_bottom);

            //start
        } else if (first && !last) {
            innerLayoutRow.setBackgroundResource(R.drawable.list_view_row_background_top);
        }
    }

    public static void styleListFragment(View root, ListView mListView, Context ctx) {
        root.setBackgroundColor(ctx.getResources().getColor(R.color.listBackground));
        mListView.setBackgroundColor(ctx.getResources().getColor(R.color.listBackground));
        // A transparent cache hint stops scrolling from painting a solid colour over the custom
        // background.
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
    }

    public static void setupListHeaderAndFooter(ListView mListView, boolean footer, boolean header, Context ctx) {
        View mView = new View(ctx);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ctx.getResources().getDimensionPixelSize(R.dimen.list_view_header_and_footer_size));

        mView.setBackgroundResource(R.color.listBackground);
        mView.setLayoutParams(lp);

        // The count checks stop repeated calls from adding a second spacer; header and footer each
        // get their own spacer view.
        if (footer && mListView.getFooterViewsCount() == 0) mListView.addFooterView(mView, null, false);
        if (header && mListView.getHeaderViewsCount() == 0) {
            View hView = new View(ctx);
            hView.setBackgroundResource(R.color.listBackground);
            hView.setLayoutParams(new AbsListView.LayoutParams(lp));
            mListView.addHeaderView(hView, null, false);
        }
    }

    public static void setBlackAndWhite(boolean isBlackAndWhite, ImageView mImageView) {
        if (isBlackAndWhite) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            mImageView.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            mImageView.setColorFilter(null);
        }
    }

    public static boolean isLand(Context ctx) {
        return (ctx.getResources().getDisplayMetrics().widthPixels >
                ctx.getResources().getDisplayMetrics().heightPixels);

    }

    public static boolean isTablet(Context ctx) {

        return ctx.getResources().getBoolean(R.bool.is_tablet_7);
    }

    public static boolean isTabletLand(Context ctx) {

        return (isTablet(ctx)
                && isLand(ctx));
    }

    public static boolean isTablet10(Context ctx) {

        return ctx.getResources().getBoolean(R.bool.is_tablet_10);
    }

    public static boolean isSlidingMenu(Context ctx) {

        return (!isTabletLand(ctx)
                && !isTablet10(ctx));
    }

    public static void clearListStyle(ListView list) {
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setDivider(null);
        list.setDividerHeight(0);
    }

    public static void listPadding(Context ctx, ListView mListView) {
        int padding = ((int) ctx.getResources().getDimension(R.dimen.m8));
        mListView.setPadding(0, padding, 0, padding);
        mListView.setClipToPadding(false);
    }

    public static void setPlayerName(Context ctx, TextView tv, String name) {
        String lastName = "";
        String firstName = "";

        // The first space-separated token is treated as the last name and the rest as first names,
        // each followed by a space. Empty tokens from double spaces are kept.
        String[] nameSplit = name.split(" ");

        if (nameSplit[0] != null) {
            lastName = nameSplit[0];
        }
        if (nameSplit.length > 1) {

            for (int i = 1; i < nameSplit.length; i++) {
                firstName += nameSplit[i] + " ";
            }
        }

        tv.setText(Html.fromHtml(ctx.getString(R.string.player_name,
                lastName.toUpperCase(),
                firstName)));
    }

    public static Picasso getPicassoHttpsIgnore(Context ctx){
         OkHttpClient okHttpClient = new OkHttpClient();
         OkHttpDownloader okHttpDownloader = new OkHttpDownloader(okHttpClient);
         Picasso picasso = new Picasso.Builder(ctx)
                 .downloader(okHttpDownloader)
                 .build();

        return picasso;

    }

    public static void expand(final View v) {
        // Passes layout constants as raw measure specs, which decode to an unspecified mode, so
        // the view reports its natural height.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targtetHeight = v.getMeasuredHeight();

        // Starts from zero height after measuring, so the view grows from nothing into its
        // measured height.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the height returns to WRAP_CONTENT, so later changes to the
                // content can still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targtetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(1000);
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the last measured height, so the view must already have been laid out.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view is hidden instead of shrunk to zero, and its layout height
                // stays at the last interpolated value.
                if(interpolatedTime == 1){
                    v.setVisibility(View.GONE);
                }else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse runs for ten seconds, while expand runs for one.
        a.setDuration(10000);
        v.startAnimation(a);
    }

    public static void setTournamentLogo(Context ctx, String logo, ImageView imageView) {
        // Null or empty logo URLs are skipped, leaving the image view unchanged.
        if (!TextUtils.isEmpty(logo)) {
            Picasso
                    .with(ctx)
                    .load(logo)
                    .into(imageView);
        }
    }
}

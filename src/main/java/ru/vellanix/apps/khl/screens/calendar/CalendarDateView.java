/*
 * Date header row. It inflates its layout into itself, binds the date text view, and shows a day
 * as dd.MM.yyyy, switching the text background's level to highlight today.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.R;

public final class CalendarDateView extends LinearLayout {

    /**
     * Formats with the default locale and the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");

    private LevelListDrawable mDrawable;

    @Bind(R.id.date) protected TextView mDateTextView;

    public CalendarDateView(Context context) {
        super(context);
        init();
    }

    public CalendarDateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public CalendarDateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.calendar_date_view, this, true);
        ButterKnife.bind(this);
        
        // Needs the layout to give the text view a LevelListDrawable background; any other
        // drawable fails this cast.
        mDrawable = (LevelListDrawable) mDateTextView.getBackground();
        int padding = (int) getResources().getDimension(R.dimen.calendar_item_vertical_margin);
        // The bottom padding is half the top padding.
        setPadding(0, padding, 0, padding / 2);
    }

    public void displayDate(long timeMs) {
        if (DateUtils.isToday(timeMs)) {
            // Level 1 marks today, level 0 any other day.
            mDrawable.setLevel(1);
        } else {
            mDrawable.setLevel(0);
        }
        mDateTextView.setText(DATE_FORMAT.format(new Date(timeMs)));
    }
}

/*
 * Connects a CalendarEventView to its inflated children and resources, and later releases them.
 * The constructor looks up each view id in source with a type check and writes the result into the
 * view's protected fields. It then reads the rate title size and the three title strings from
 * resources. unbind clears the view fields and may run only once.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

/**
 * target is non-null only between construction and unbind; null marks the binding as cleared.
 */
public final class CalendarEventView_ViewBinding implements Unbinder {

    private CalendarEventView target;

    /**
     * findRequiredViewAsType fails when an id is missing or has another type, quoting the field
     * name, so both layouts that CalendarEventView.init can inflate must hold all these ids.
     */
    public CalendarEventView_ViewBinding(CalendarEventView target, View source) {
        this.target = target;

        target.mLeftTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.left_team_title, "field 'mLeftTeamNameTextView'", TextView.class);
        target.mLeftTeamLogo = Utils.findRequiredViewAsType(source, R.id.left_team_logo, "field 'mLeftTeamLogo'", SimpleDraweeView.class);
        target.mRightTeamNameTextView = Utils.findRequiredViewAsType(source, R.id.right_team_title, "field 'mRightTeamNameTextView'", TextView.class);
        target.mRightTeamLogo = Utils.findRequiredViewAsType(source, R.id.right_team_logo, "field 'mRightTeamLogo'", SimpleDraweeView.class);
        target.mScoreAccentView = Utils.findRequiredViewAsType(source, R.id.score_accent, "field 'mScoreAccentView'", CalendarScoreView.class);
        target.mScoreLayout = Utils.findRequiredViewAsType(source, R.id.score_period_layout, "field 'mScoreLayout'", ViewGroup.class);
        target.mScoreFirstPeriodView = Utils.findRequiredViewAsType(source, R.id.score_first_period, "field 'mScoreFirstPeriodView'", CalendarScorePeriodView.class);
        target.mScoreSecondPeriodView = Utils.findRequiredViewAsType(source, R.id.score_second_period, "field 'mScoreSecondPeriodView'", CalendarScorePeriodView.class);
        target.mScoreThirdPeriodView = Utils.findRequiredViewAsType(source, R.id.score_third_period, "field 'mScoreThirdPeriodView'", CalendarScorePeriodView.class);
        target.mScoreOvertimeView = Utils.findRequiredViewAsType(source, R.id.score_overtime, "field 'mScoreOvertimeView'", CalendarScorePeriodView.class);
        target.mScoreBullittView = Utils.findRequiredViewAsType(source, R.id.score_bullit, "field 'mScoreBullittView'", CalendarScorePeriodView.class);
        target.mDateDayTextView = Utils.findRequiredViewAsType(source, R.id.date_day, "field 'mDateDayTextView'", FontTextView.class);
        target.mDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'mDateTimeTextView'", TextView.class);
        target.mSubscriptionButton = Utils.findRequiredViewAsType(source, R.id.subscription, "field 'mSubscriptionButton'", ImageButton.class);
        target.mSeriesScore = Utils.findRequiredViewAsType(source, R.id.series_score, "field 'mSeriesScore'", TextView.class);
        target.mTeamsWinRate1 = Utils.findRequiredViewAsType(source, R.id.rate1, "field 'mTeamsWinRate1'", TextView.class);
        target.mTeamsWinRate2 = Utils.findRequiredViewAsType(source, R.id.rate2, "field 'mTeamsWinRate2'", TextView.class);
        target.mTeamsWinRate3 = Utils.findRequiredViewAsType(source, R.id.rate3, "field 'mTeamsWinRate3'", TextView.class);

        final Resources resources = source.getContext().getResources();
        // getDimensionPixelSize yields whole pixels, which matches the pixel size
        // AbsoluteSizeSpan(int) expects in buildRateText.
        target.mRateTitleSize = resources.getDimensionPixelSize(R.dimen.calendar_teams_rate_title);
        target.mRate1Title = resources.getString(R.string.calendar_teams_rate_1);
        target.mRate2Title = resources.getString(R.string.calendar_teams_rate_2);
        target.mRate3Title = resources.getString(R.string.calendar_teams_rate_3);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws, since the field is cleared before the view
        // fields are reset.
        final CalendarEventView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only view fields are cleared; the size and strings read from resources stay set.
        target.mLeftTeamNameTextView = null;
        target.mLeftTeamLogo = null;
        target.mRightTeamNameTextView = null;
        target.mRightTeamLogo = null;
        target.mScoreAccentView = null;
        target.mScoreLayout = null;
        target.mScoreFirstPeriodView = null;
        target.mScoreSecondPeriodView = null;
        target.mScoreThirdPeriodView = null;
        target.mScoreOvertimeView = null;
        target.mScoreBullittView = null;
        target.mDateDayTextView = null;
        target.mDateTimeTextView = null;
        target.mSubscriptionButton = null;
        target.mSeriesScore = null;
        target.mTeamsWinRate1 = null;
        target.mTeamsWinRate2 = null;
        target.mTeamsWinRate3 = null;
    }
}

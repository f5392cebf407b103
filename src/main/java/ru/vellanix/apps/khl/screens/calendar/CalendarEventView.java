/*
 * Renders one calendar row for a match: team names and logos, then either the scheduled date and
 * time or a per-period score strip, plus a subscription star, a series score and optional betting
 * rates. Construction inflates one of two layouts, binds the child views through ButterKnife and
 * prepares the star drawables. Callers then call bindToGame or bindToTeams for each event. Both
 * share bindEvent and differ only in which views receive click listeners. The game state checked
 * in bindEvent decides whether setScheduleDate or bindScore runs, and whether the star and rates
 * are shown.
 */
package ru.vellanix.apps.khl.screens.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;


import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import drawables.DrawableUtils;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.nav.FragmentVisibilityListener;

import ru.vellanix.apps.khl.model.Bets;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Scores;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.ShortDayNames;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

/**
 * Because a row can be rebound to another event, both bind methods reset the click listeners, the
 * star, the series score and the rate views in every branch instead of setting them only when data
 * is present.
 */
@Deprecated
public final class CalendarEventView extends ConstraintLayout {

    /**
     * Passed to DrawableUtils.tintWithAttrs when accentStar is built in initIcons.
     */
    private static final int[] COLOR_ACCENT_ATTRS = new int[]{R.attr.colorAccent};

    /**
     * Star shown for a live or upcoming event that the caller marks as not subscribed.
     */
    @Nullable
    private Drawable defaultStar;

    @Nullable
    private Drawable accentStar;

    /**
     * Blank drawable used in init and for any state other than IN_PROGRESS or SOON, so the button
     * has an image of the star's size but shows nothing.
     */
    @Nullable
    private Drawable placeholderDrawable;

    /**
     * Read from styleable index 0 in init and false for views built from code; rates can only
     * appear when this is true.
     */
    private boolean showBets;

    @BindView(R.id.left_team_title)
    protected TextView mLeftTeamNameTextView;
    @BindView(R.id.left_team_logo)
    protected SimpleDraweeView mLeftTeamLogo;
    @BindView(R.id.right_team_title)
    protected TextView mRightTeamNameTextView;
    @BindView(R.id.right_team_logo)
    protected SimpleDraweeView mRightTeamLogo;
    @BindView(R.id.score_accent)
    protected CalendarScoreView mScoreAccentView;
    @BindView(R.id.score_period_layout)
    protected ViewGroup mScoreLayout;
    @BindView(R.id.score_first_period)
    protected CalendarScorePeriodView mScoreFirstPeriodView;
    @BindView(R.id.score_second_period)
    protected CalendarScorePeriodView mScoreSecondPeriodView;
    @BindView(R.id.score_third_period)
    protected CalendarScorePeriodView mScoreThirdPeriodView;
    @BindView(R.id.score_overtime)
    protected CalendarScorePeriodView mScoreOvertimeView;
    @BindView(R.id.score_bullit)
    protected CalendarScorePeriodView mScoreBullittView;
    @BindView(R.id.date_day)
    protected FontTextView mDateDayTextView;
    @BindView(R.id.date_time)
    protected TextView mDateTimeTextView;
    /**
     * Both formatters use the default locale and receive epoch milliseconds directly, which
     * DateFormat.format(Object) accepts as a Number.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    @BindView(R.id.subscription)
    protected ImageButton mSubscriptionButton;
    @BindView(R.id.series_score)
    protected TextView mSeriesScore;

    @BindView(R.id.rate1)
    protected TextView mTeamsWinRate1;
    @BindView(R.id.rate2)
    protected TextView mTeamsWinRate2;
    @BindView(R.id.rate3)
    protected TextView mTeamsWinRate3;
    /**
     * Supplies the short weekday name appended after the date for days other than today.
     */
    private ShortDayNames dateFormatter;

    /**
     * Pixel size applied only to the title part of each rate text in buildRateText.
     */
    @BindDimen(R.dimen.calendar_teams_rate_title)
    protected int mRateTitleSize;
    @BindString(R.string.calendar_teams_rate_1)
    protected String mRate1Title;
    @BindString(R.string.calendar_teams_rate_2)
    protected String mRate2Title;
    @BindString(R.string.calendar_teams_rate_3)
    protected String mRate3Title;


    /**
     * Day-label colors, blue for today and white otherwise, resolved once in init.
     */
    private int whiteColor;
    private int blueColor;
    /**
     * Locale.US fixes a dot as the decimal separator and exactly two decimals, so 1.5 becomes 1.50
     * whatever the device locale is.
     */
    private final DecimalFormat rateFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Code-built rows get no attributes, so showBets stays false and the normal layout is used.
     */
    public CalendarEventView(Context context) {
        super(context);
        init(null);
    }

    /**
     * The whole row opens the game screen; team listeners are cleared so a reused row keeps none
     * set earlier by bindToTeams.
     */
    public void bindToGame(Event event, boolean subscribed, boolean hideScore) {
        bindEvent(event, subscribed, hideScore);
        setOnClickListener(gameClickListener(event));
        mLeftTeamLogo.setOnClickListener(null);
        mLeftTeamNameTextView.setOnClickListener(null);
        mRightTeamLogo.setOnClickListener(null);
        mRightTeamNameTextView.setOnClickListener(null);
    }

    /**
     * The row itself is made non-clickable so taps go only to the team views; for non-regular
     * events no team listeners are set, and any old ones are cleared.
     */
    public void bindToTeams(Event event, boolean subscribed, boolean hideScore) {
        bindEvent(event, subscribed, hideScore);
        setOnClickListener(null);
        if (!event.isNotRegular()) {
            final View.OnClickListener leftTeamListener = teamClickListener(event.getTeamA());
            final View.OnClickListener rightTeamListener = teamClickListener(event.getTeamB());
            mLeftTeamLogo.setOnClickListener(leftTeamListener);
            mLeftTeamNameTextView.setOnClickListener(leftTeamListener);
            mRightTeamLogo.setOnClickListener(rightTeamListener);
            mRightTeamNameTextView.setOnClickListener(rightTeamListener);
        } else {
            mLeftTeamLogo.setOnClickListener(null);
            mLeftTeamNameTextView.setOnClickListener(null);
            mRightTeamLogo.setOnClickListener(null);
            mRightTeamNameTextView.setOnClickListener(null);
        }
    }

    /**
     * The XML attributes can choose the wide layout and turn on the rates.
     */
    public CalendarEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Expects getTeamA and getTeamB to be non-null, since their names and images are read without
     * checks.
     */
    private void bindEvent(Event event, boolean subscribed, boolean hideScore) {
        mLeftTeamNameTextView.setText(event.getTeamA().getName());
        ImageHelper.setImage(mLeftTeamLogo, event.getTeamA().getImage());
        mRightTeamNameTextView.setText(event.getTeamB().getName());
        ImageHelper.setImage(mRightTeamLogo, event.getTeamB().getImage());
        final Event.State state = event.getGameStateKey();
        // A null state, SOON or hideScore all show the date, and hideScore wins even for a
        // finished game; any other state matches neither branch and leaves the score and date
        // views as the previous bind left them.
        if (state == null || state == Event.State.SOON || hideScore) {
            setScheduleDate(event);
        } else if (state == Event.State.IN_PROGRESS || state == Event.State.FINISHED) {
            bindScore(state, event);
        }

        // The star is enabled only while the game is live or upcoming; in both branches the
        // drawable is replaced so a reused row never keeps an old star.
        if (state == Event.State.IN_PROGRESS || state == Event.State.SOON) {
            mSubscriptionButton.setEnabled(true);
            mSubscriptionButton.setImageDrawable(subscribed ? accentStar : defaultStar);
        } else {
            mSubscriptionButton.setEnabled(false);
            mSubscriptionButton.setImageDrawable(placeholderDrawable);
        }

        // INVISIBLE rather than GONE keeps the series score's space in the layout when it is
        // hidden.
        if (!hideScore && !TextUtils.isEmpty(event.getSscore())) {
            mSeriesScore.setText(getResources().getString(R.string.calendar_series_score, event.getSscore()));
            mSeriesScore.setVisibility(View.VISIBLE);
        } else {
            mSeriesScore.setText(null);
            mSeriesScore.setVisibility(View.INVISIBLE);
        }

        // Rates need all three conditions: showBets set, bets present, and the game SOON or
        // IN_PROGRESS.
        if (!showBets || event.getBets() == null || !(state == Event.State.SOON || state == Event.State.IN_PROGRESS)) {
            setTeamWinRatesVisibity(false);
        } else {
            setTeamWinRatesVisibity(true);
            setTeamWinRates(event.getBets());
        }
    }

    /**
     * Returns null for a missing rate, which empties the TextView. Otherwise the text is the
     * title, two spaces, then the formatted rate: a rate of 2.3 gives the title plus "  2.30". The
     * span covers 0 up to title.length(), so only the title takes mRateTitleSize and the number
     * keeps the view's own size.
     */
    @Nullable
    private CharSequence buildRateText(String title, @Nullable Double rate) {
        if (rate == null) {
            return null;
        }
        final String rateText = rateFormat.format(rate);
        final String text = title + "  " + rateText;
        final SpannableString result = new SpannableString(text);
        final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(mRateTitleSize);
        result.setSpan(sizeSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private void init(AttributeSet attrs) {
        final boolean isLibellePortrait = AndroidUtils.isLandscape(getContext());
        final boolean onlyInLandscape;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarEventView);
            // Styleable index 1 feeds onlyInLandscape and index 0 feeds showBets; the array is
            // recycled right after reading.
            onlyInLandscape = a.getBoolean(1, false);
            showBets = a.getBoolean(0, false);
            a.recycle();
        } else {
            onlyInLandscape = false;
        }
        dateFormatter = new ShortDayNames(getContext());
        // The wide layout is chosen only when onlyInLandscape is set and isLibellePortrait is
        // true. Both layouts must contain every id bound below, or binding fails.
        LayoutInflater.from(getContext()).inflate(onlyInLandscape && isLibellePortrait ?
                R.layout.calendar_event_view_wide :
                R.layout.calendar_event_view, this, true);
        // Must follow inflation, because the ids are looked up among the children just added.
        ButterKnife.bind(this);
        whiteColor = ContextCompat.getColor(getContext(), R.color.calendar_white);
        blueColor = ContextCompat.getColor(getContext(), R.color.calendar_blue);
        // Horizontal padding is replaced and vertical padding kept, unless the screen is small and
        // isLibellePortrait is false.
        if (!AndroidUtils.isSmallScreen(getContext()) || isLibellePortrait) {
            final int padding = (int) getResources().getDimension(R.dimen.calendar_item_padding);
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        // Icons are built before the next line needs placeholderDrawable; the button then starts
        // INVISIBLE until a caller enables it.
        initIcons(getContext());
        mSubscriptionButton.setImageDrawable(placeholderDrawable);
        setSubscriptionButtonEnabled(false);
    }

    /**
     * accentStar must exist before the bitmap, whose size is taken from its intrinsic width and
     * height.
     */
    private void initIcons(Context context) {
        defaultStar = DrawableUtils.tint(context, R.drawable.vc_star, ContextCompat.getColorStateList(context, R.color.calendar_selector_default));
        accentStar = DrawableUtils.tintWithAttrs(context, R.drawable.vc_star, COLOR_ACCENT_ATTRS);
        // пустая заглушка размером со звезду
        Bitmap bitmap = Bitmap.createBitmap(accentStar.getIntrinsicWidth(), accentStar.getIntrinsicHeight(), Bitmap.Config.ALPHA_8);
        placeholderDrawable = new BitmapDrawable(getResources(), bitmap);
    }


    /**
     * Static, so the listener holds only the event. The FragmentVisibilityListener is found from
     * the clicked view's context at tap time, and the tap does nothing when none is found.
     */
    private static OnClickListener gameClickListener(final Event event) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentVisibilityListener listener = AndroidUtils.findAppContext(view.getContext());
                if (listener != null) {
                    Fragment fragment = new AppGameFragment();
                    fragment.setArguments(AppGameFragment.createArguments(event));
                    listener.onFragmentVisibilityChanged(fragment, true);
                }
            }
        };
    }

    /**
     * Same lookup as gameClickListener, but it opens the club screen for the given team.
     */
    private static OnClickListener teamClickListener(final Team team) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentVisibilityListener listener = AndroidUtils.findAppContext(view.getContext());
                if (listener != null) {
                    Fragment fragment = new ClubFragment.Builder(team).create();
                    listener.onFragmentVisibilityChanged(fragment, true);
                }
            }
        };
    }

    private void bindScore(Event.State state, Event event) {
        mScoreAccentView.setVisibility(View.VISIBLE);
        mScoreLayout.setVisibility(View.VISIBLE);
        mDateTimeTextView.setVisibility(View.GONE);
        mDateDayTextView.setVisibility(View.GONE);

        mScoreAccentView.bindEvent(event, true);

        final Scores scores = event.getScores();
        // The tournament is looked up by stage id in cached common data; a missing tournament
        // counts as non-playoff, so the bullitt column stays visible.
        Tournament tournament = CommonDataStorage.getCachedCommonData().findTournamentById(event.getStageId());

        if (tournament != null && tournament.getType() == Tournament.Type.PLAYOFF) {
            mScoreBullittView.setVisibility(View.GONE);
        }else {
            mScoreBullittView.setVisibility(View.VISIBLE);
        }


        // Without scores, every period view falls back to its base look and no indicator is shown.
        if (scores == null) {
            mScoreFirstPeriodView.showBase();
            mScoreSecondPeriodView.showBase();
            mScoreThirdPeriodView.showBase();
            mScoreOvertimeView.showBase();
            mScoreBullittView.showBase();
        } else {
            // Entries 0 to 2 are the periods, 3 is overtime and 4 is bullitts. The loop below
            // reads them by child position j, so the strip's children must follow this order.
            final String[] periods = AndroidUtils.arrayOf(new String[]{
                    scores.getFirstPeriod(),
                    scores.getSecondPeriod(),
                    scores.getThirdPeriod(),
                    scores.getOvertime(),
                    scores.getBullitt()});
            final int period = event.getPeriod();
            final boolean overtime = period == 10;
            int currentIndicatorPosition = -1; // индекс текущего этапа игры, -1 если его нет
            // For a live game the first null entry marks where play is. With scores for periods 1
            // and 2 and period 3, i=2 is null and period equals i+1, so the indicator goes on
            // index 2. With period 2 it moves back to index 1, and with period 1 and a null first
            // entry it becomes -1, which means no indicator. With the overtime flag the first null
            // index is used as is.
            if (state == Event.State.IN_PROGRESS) {
                boolean indicatorFound = false;
                for (int i = 0; i < periods.length; i++) {
                    if (periods[i] == null && !indicatorFound) {
                        currentIndicatorPosition = (period == i + 1 || overtime) ? i : i - 1;
                        indicatorFound = true;
                    }
                    // Every entry from the first null on is blanked, so no later column shows a
                    // score ahead of the current one.
                    if (indicatorFound) {
                        periods[i] = null;
                    }
                }
                // если индикатор не найден, ставим его на буллиты
                if (!indicatorFound) {
                    // With no null entry, the bullitt slot is blanked and marked, so bindPeriod
                    // shows it as current instead of as a score.
                    currentIndicatorPosition = 4;
                    periods[4] = null;
                }
            }
            // Children that are not CalendarScorePeriodView are skipped, but they still advance j.
            for (int j = 0; j < mScoreLayout.getChildCount(); j++) {
                View view = mScoreLayout.getChildAt(j);
                final String result = periods[j];
                if (view instanceof CalendarScorePeriodView) {
                    final boolean isCurrentPeriod = currentIndicatorPosition == j;
                    // A pause replaces the indicator only when the overtime flag is set; for
                    // example, period 10 with the first null at index 3 shows a pause on the
                    // overtime view.
                    final boolean isPauseForView = isCurrentPeriod && overtime;
                    bindPeriod((CalendarScorePeriodView) view, result, isCurrentPeriod, isPauseForView);
                }
            }
        }
    }

    /**
     * The checks run in this order, so a pause or the current indicator wins over any score still
     * in result. From bindScore, isPausePeriod is true only when isCurrentPeriod is true as well.
     */
    private static void bindPeriod(CalendarScorePeriodView view,
                                   String result,
                                   boolean isCurrentPeriod,
                                   boolean isPausePeriod) {
        if (isPausePeriod) {
            view.showPause();
        } else if (isCurrentPeriod) {
            view.showCurrent();
        } else if (result == null) {
            view.showDefault();
        } else {
            view.setDone(result);
        }
    }

    private void setScheduleDate(Event event) {
        final long startAt = event.getStartAt();

        mScoreAccentView.setVisibility(View.GONE);
        mScoreLayout.setVisibility(View.GONE);

        // Time is shown as HH:mm in the default time zone.
        mDateTimeTextView.setText(timeFormat.format(startAt));
        mDateTimeTextView.setVisibility(View.VISIBLE);
        // Font and color are set in both branches, so a reused row never keeps today's bold blue
        // styling. Other days show dd.MM.yyyy, a comma and the weekday name from ShortDayNames.
        if (DateUtils.isToday(startAt)) {
            mDateDayTextView.setFontFamily(R.font.roboto_bold);
            mDateDayTextView.setTextColor(blueColor);
            mDateDayTextView.setText(R.string.calendar_today);
        } else {
            mDateDayTextView.setFontFamily(R.font.roboto_regular);
            mDateDayTextView.setTextColor(whiteColor);
            String dayName = dateFormat.format(startAt) + ", " + dateFormatter.getShortDayName(startAt);
            mDateDayTextView.setText(dayName);
        }
        mDateDayTextView.setVisibility(View.VISIBLE);
    }


    private void setTeamWinRates(Bets bets) {
        // The order is team A, then the draw, then team B; a null value empties its view through
        // buildRateText.
        mTeamsWinRate1.setText(buildRateText(mRate1Title, bets.getTeamAWin()));
        mTeamsWinRate2.setText(buildRateText(mRate2Title, bets.getDraw()));
        mTeamsWinRate3.setText(buildRateText(mRate3Title, bets.getTeamBWin()));
    }

    private void setTeamWinRatesVisibity(boolean visibity) {
        final int visibility = visibity ? View.VISIBLE : View.GONE;
        mTeamsWinRate1.setVisibility(visibility);
        mTeamsWinRate2.setVisibility(visibility);
        mTeamsWinRate3.setVisibility(visibility);
    }

    /**
     * Toggles visibility only, not the enabled state that bindEvent sets; INVISIBLE keeps the
     * button's space.
     */
    public void setSubscriptionButtonEnabled(boolean enabled) {
        mSubscriptionButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Clicks reach this listener only while bindEvent leaves the button enabled, that is, for live
     * or upcoming games, because a disabled ImageButton does not deliver clicks.
     */
    public void setSubscriptionButtonOnClickListener(OnClickListener listener) {
        mSubscriptionButton.setOnClickListener(listener);
    }

    /**
     * One listener is shared by all three rate views.
     */
    public void setTeamsWinRateClickListener(OnClickListener listener) {
        mTeamsWinRate1.setOnClickListener(listener);
        mTeamsWinRate2.setOnClickListener(listener);
        mTeamsWinRate3.setOnClickListener(listener);
    }

}

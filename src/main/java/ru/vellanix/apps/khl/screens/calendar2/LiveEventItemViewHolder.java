/*
 * Shows a match in progress: team names and logos, one combined score, per-period scores with the
 * current period highlighted, a subscription star and an optional series line. The constructor
 * inflates the row, lets ButterKnife fill the fields and records the period text colors from the
 * layout. It also installs a three-level background on each period view and tints the two star
 * icons once. bind copies a LiveEventItemData into the views and stores two listeners, which
 * recycle later drops. Row taps go to one listener and star taps to the other, and each tap is
 * ignored while its listener is null.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import drawables.DrawableUtils;
import ru.vellanix.apps.khl.utils.image.ImageHelper;
import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;
import ru.mirerix.khl.R;

public final class LiveEventItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {
  /**
   * A theme attribute array handed to DrawableUtils.tintWithAttrs so the favorite star takes the
   * theme's accent color.
   */
  private static final int[] accentColorAttr = {R.attr.colorAccent};
  /**
   * Both star icons are built once in the constructor and reused by every bind.
   */
  private Drawable defaultIcon;
  private Drawable favoriteIcon;
  private ViewHolderBoundListener listener;
  @BindView(R.id.bullitt_score)
  protected TextView mBullittTextView;
  @BindView(R.id.first_period_score)
  protected TextView mFirstPeriodTextView;
  @BindView(R.id.first_team_logo)
  protected SimpleDraweeView mFirstTeamLogoImageView;
  @BindView(R.id.first_team_title)
  protected TextView mFirstTeamNameTextView;
  @BindView(R.id.over_period_score)
  protected TextView mOverPeriodTextView;
  @BindView(R.id.score)
  protected TextView mScoreTextView;
  @BindView(R.id.second_period_score)
  protected TextView mSecondPeriodTextView;
  @BindView(R.id.second_team_logo)
  protected SimpleDraweeView mSecondTeamLogoImageView;
  @BindView(R.id.second_team_title)
  protected TextView mSecondTeamNameTextView;
  @BindView(R.id.series_score)
  protected TextView mSeriesScore;
  @BindView(R.id.subscription)
  protected ImageButton mSubscriptionButton;
  private ItemClickListener subscriptionListener;
  @BindView(R.id.third_period_score)
  protected TextView mThirdPeriodTextView;
  /**
   * Text color for the active period, drawn over the level-1 circle.
   */
  private final ColorStateList blackTextColor = ColorStateList.valueOf(Color.BLACK);
  /**
   * Colors read from the first period view as inflated, then applied to every period cell that
   * holds a score but is not active.
   */
  private final ColorStateList defaultTextColors;

  /**
   * A null score clears the text and selects the level-0 stub. The active period's score gets
   * black text over the level-1 circle. Any other score gets the default colors over the
   * transparent level 2.
   */
  private void setPeriodScore(TextView textView, String periodScore, boolean active) {
    if (periodScore == null) {
      textView.setText((CharSequence) null);
      textView.getBackground().setLevel(0);
      return;
    }
    textView.setText(periodScore);
    if (active) {
      textView.setTextColor(this.blackTextColor);
      textView.getBackground().setLevel(1);
      return;
    }
    textView.setTextColor(this.defaultTextColors);
    textView.getBackground().setLevel(2);
  }

  // Level 0 shows a stub for a missing score, level 1 marks the current period, level 2 is transparent.
  private static Drawable createPeriodBackground(Context context) {
    LevelListDrawable background = new LevelListDrawable();
    background.addLevel(0, 0, ContextCompat.getDrawable(context, R.drawable.calendar_score_stub));
    background.addLevel(1, 1, new CircleDrawable(context));
    background.addLevel(2, 2, new ColorDrawable(0));
    return background;
  }

  private void loadStarIcons(Context context) {
    this.defaultIcon = DrawableUtils.tint(context, R.drawable.vc_star, ContextCompat.getColorStateList(context, R.color.calendar_selector_default));
    this.favoriteIcon = DrawableUtils.tintWithAttrs(context, R.drawable.vc_star, accentColorAttr);
  }

  private void onItemClick(View view) {
    if (this.listener != null) {
      this.listener.onViewHolderBound(this);
    }
  }

  private void onSubscriptionClick(View view) {
    if (this.subscriptionListener != null) {
      this.subscriptionListener.onItemClick(this);
    }
  }

  @Override // recycling.Recyclable
  public void recycle() {
    this.listener = null;
    this.subscriptionListener = null;
    ImageHelper.setImage(this.mFirstTeamLogoImageView, null);
    ImageHelper.setImage(this.mSecondTeamLogoImageView, null);
  }

  public void bind(LiveEventItemData data, ViewHolderBoundListener listener, ItemClickListener subscriptionListener) {
    this.listener = listener;
    this.subscriptionListener = subscriptionListener;
    this.mFirstTeamNameTextView.setText(data.firstTeamTitle);
    ImageHelper.setImage(this.mFirstTeamLogoImageView, data.firstTeamLogoUrl);
    this.mSecondTeamNameTextView.setText(data.secondTeamTitle);
    ImageHelper.setImage(this.mSecondTeamLogoImageView, data.secondTeamLogoUrl);
    this.mScoreTextView.setText(data.score);
    // With hasSubscriptions set the accent-tinted star is shown, otherwise the selector-tinted
    // default star.
    this.mSubscriptionButton.setImageDrawable(data.hasSubscriptions ? this.favoriteIcon : this.defaultIcon);
    // Playoff rows hide the shootout cell, whose score is still written below.
    this.mBullittTextView.setVisibility(data.playoff ? View.GONE : View.VISIBLE);
    // activePeriod indexes the five cells 0 to 4 in column order. For example, activePeriod 2
    // highlights only the third-period cell, and a value outside 0 to 4 highlights none.
    setPeriodScore(this.mFirstPeriodTextView, data.firstPeriodScore, data.activePeriod == 0);
    setPeriodScore(this.mSecondPeriodTextView, data.secondPeriodScore, data.activePeriod == 1);
    setPeriodScore(this.mThirdPeriodTextView, data.thirdPeriodScore, data.activePeriod == 2);
    setPeriodScore(this.mOverPeriodTextView, data.overPeriodScore, data.activePeriod == 3);
    setPeriodScore(this.mBullittTextView, data.bullittScore, data.activePeriod == 4);
    // Without a series score the line is emptied and hidden, and bind returns. Otherwise the line
    // is filled from the calendar_series_score format.
    if (data.seriesScore == null) {
      this.mSeriesScore.setText((CharSequence) null);
      this.mSeriesScore.setVisibility(View.GONE);
      return;
    }
    Context context = this.itemView.getContext();
    String seriesText = context.getString(R.string.calendar_series_score, data.seriesScore);
    this.mSeriesScore.setVisibility(View.VISIBLE);
    this.mSeriesScore.setText(seriesText);
  }

  public LiveEventItemViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_event_live, parent, false));
    ButterKnife.bind(this, this.itemView);
    // This is read before any setTextColor call, so it holds the layout's own colors.
    this.defaultTextColors = this.mFirstPeriodTextView.getTextColors();
    this.mFirstPeriodTextView.setBackground(createPeriodBackground(this.mFirstPeriodTextView.getContext()));
    this.mSecondPeriodTextView.setBackground(createPeriodBackground(this.mSecondPeriodTextView.getContext()));
    this.mThirdPeriodTextView.setBackground(createPeriodBackground(this.mThirdPeriodTextView.getContext()));
    this.mOverPeriodTextView.setBackground(createPeriodBackground(this.mOverPeriodTextView.getContext()));
    this.mBullittTextView.setBackground(createPeriodBackground(this.mBullittTextView.getContext()));
    // This must run before the first bind, which puts one of these icons on the button.
    loadStarIcons(this.mSubscriptionButton.getContext());
    this.itemView.setOnClickListener(view -> {
      onItemClick(view);
    });
    // Star taps are kept separate from row taps and go through onSubscriptionClick to the
    // subscription listener.
    this.mSubscriptionButton.setOnClickListener(view2 -> {
      onSubscriptionClick(view2);
    });
  }
}

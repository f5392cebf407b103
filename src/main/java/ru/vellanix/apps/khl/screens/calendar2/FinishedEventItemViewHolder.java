/*
 * Shows a finished match row: team names, scores and logos, an optional period label, per-period
 * scores and an optional playoff series line. The constructor inflates the layout and lets
 * ButterKnife fill the annotated fields. It then gives each period view its own level-list
 * background. bind copies a FinishedEventItemData into the views and keeps the row listener, and
 * recycle drops that listener. A tap on the row reports this holder through the stored listener,
 * so a tap between recycle and the next bind does nothing.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;
import recycling.Recyclable;
import recyclerview.ViewHolderBoundListener;
import ru.mirerix.khl.R;

public final class FinishedEventItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {
  /**
   * Set by bind and cleared by recycle; while it is null, row taps are ignored.
   */
  private ViewHolderBoundListener listener;
  @BindView(R.id.bullitt_score)
  protected TextView mBullittTextView;
  @BindView(R.id.first_period_score)
  protected TextView mFirstPeriodTextView;
  @BindView(R.id.first_team_logo)
  protected SimpleDraweeView mFirstTeamLogoImageView;
  @BindView(R.id.first_team_title)
  protected TextView mFirstTeamNameTextView;
  @BindView(R.id.first_team_score)
  protected TextView mFirstTeamScoreTextView;
  @BindView(R.id.over_period_score)
  protected TextView mOverPeriodTextView;
  @BindView(R.id.period)
  protected TextView mPeriodTextView;
  @BindView(R.id.score_divider)
  protected View mScoreDividerView;
  @BindView(R.id.second_period_score)
  protected TextView mSecondPeriodTextView;
  @BindView(R.id.second_team_logo)
  protected SimpleDraweeView mSecondTeamLogoImageView;
  @BindView(R.id.second_team_title)
  protected TextView mSecondTeamNameTextView;
  @BindView(R.id.second_team_score)
  protected TextView mSecondTeamScoreTextView;
  @BindView(R.id.series_score)
  protected TextView mSeriesScore;
  @BindView(R.id.third_period_score)
  protected TextView mThirdPeriodTextView;

  /**
   * Relies on the background being the LevelListDrawable from createPeriodBackground. A null score
   * clears the text and selects level 0, the stub. Any non-null score is shown over level 1, which
   * is transparent.
   */
  private static void setPeriodScore(TextView textView, String periodScore) {
    if (periodScore == null) {
      textView.setText((CharSequence) null);
      textView.getBackground().setLevel(0);
      return;
    }
    textView.setText(periodScore);
    textView.getBackground().setLevel(1);
  }

  // Level 0 shows a stub for a missing score, level 1 a transparent background.
  private static Drawable createPeriodBackground(Context context) {
    // Each view needs a fresh drawable because the level is state of the drawable itself; a shared
    // instance would make every period cell show whichever level was set last.
    LevelListDrawable background = new LevelListDrawable();
    background.addLevel(0, 0, ContextCompat.getDrawable(context, R.drawable.calendar_score_stub));
    background.addLevel(1, 1, new ColorDrawable(0));
    return background;
  }

  private void onItemClick(View view) {
    if (this.listener != null) {
      this.listener.onViewHolderBound(this);
    }
  }

  @Override // recycling.Recyclable
  public void recycle() {
    this.listener = null;
    // Null is passed for both logos so the recycled holder no longer refers to the previous row's
    // image addresses.
    ImageHelper.setImage(this.mFirstTeamLogoImageView, null);
    ImageHelper.setImage(this.mSecondTeamLogoImageView, null);
  }

  public void bind(FinishedEventItemData itemData, ViewHolderBoundListener listener) {
    this.listener = listener;
    this.mFirstTeamNameTextView.setText(itemData.firstTeamTitle);
    this.mFirstTeamScoreTextView.setText(itemData.firstTeamScore);
    ImageHelper.setImage(this.mFirstTeamLogoImageView, itemData.firstTeamLogoUrl);
    this.mSecondTeamNameTextView.setText(itemData.secondTeamTitle);
    this.mSecondTeamScoreTextView.setText(itemData.secondTeamScore);
    ImageHelper.setImage(this.mSecondTeamLogoImageView, itemData.secondTeamLogoUrl);
    this.mPeriodTextView.setText(itemData.period);
    // A null period hides the label and shows the divider in its place, and any period text does
    // the reverse, so exactly one of the two is visible.
    if (itemData.period == null) {
      this.mPeriodTextView.setVisibility(View.GONE);
      this.mScoreDividerView.setVisibility(View.VISIBLE);
    } else {
      this.mPeriodTextView.setVisibility(View.VISIBLE);
      this.mScoreDividerView.setVisibility(View.GONE);
    }
    // Playoff games hide the shootout cell, but its score is still written below, so the cell is
    // right if the holder later shows a non-playoff game.
    this.mBullittTextView.setVisibility(itemData.playoff ? View.GONE : View.VISIBLE);
    setPeriodScore(this.mFirstPeriodTextView, itemData.firstPeriodScore);
    setPeriodScore(this.mSecondPeriodTextView, itemData.secondPeriodScore);
    setPeriodScore(this.mThirdPeriodTextView, itemData.thirdPeriodScore);
    setPeriodScore(this.mOverPeriodTextView, itemData.overPeriodScore);
    setPeriodScore(this.mBullittTextView, itemData.bullittScore);
    // Without a series score the line is emptied and hidden, and bind stops here. Otherwise the
    // score is inserted into the calendar_series_score format string and the line is shown.
    if (itemData.seriesScore == null) {
      this.mSeriesScore.setText((CharSequence) null);
      this.mSeriesScore.setVisibility(View.GONE);
      return;
    }
    Context context = this.itemView.getContext();
    String seriesText = context.getString(R.string.calendar_series_score, itemData.seriesScore);
    this.mSeriesScore.setVisibility(View.VISIBLE);
    this.mSeriesScore.setText(seriesText);
  }

  public FinishedEventItemViewHolder(ViewGroup parent) {
    // The row is inflated with the parent for layout params but not attached, because RecyclerView
    // attaches item views itself.
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_calendar_item_event_finished, parent, false));
    // This must run before the backgrounds are set, since it is what fills the period view fields
    // used below.
    ButterKnife.bind(this, this.itemView);
    this.mFirstPeriodTextView.setBackground(createPeriodBackground(this.mFirstPeriodTextView.getContext()));
    this.mSecondPeriodTextView.setBackground(createPeriodBackground(this.mSecondPeriodTextView.getContext()));
    this.mThirdPeriodTextView.setBackground(createPeriodBackground(this.mThirdPeriodTextView.getContext()));
    this.mOverPeriodTextView.setBackground(createPeriodBackground(this.mOverPeriodTextView.getContext()));
    this.mBullittTextView.setBackground(createPeriodBackground(this.mBullittTextView.getContext()));
    // The whole row is clickable; taps go through onItemClick to the listener stored by bind.
    this.itemView.setOnClickListener(view -> {
      onItemClick(view);
    });
  }
}

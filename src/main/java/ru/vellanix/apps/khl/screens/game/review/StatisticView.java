/*
 * Shows a game's comparative statistics. Each constructor inflates the statistic layout into this
 * dotted-header layout and binds its nine widgets, and display then fills them from a GameItem.
 * Goals and shots go to one wheel widget per team, each given that team's value and the combined
 * total. The other five figures go to progress widgets that take team A's value and then team B's.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.screens.game.ObjectDisplay;
import ru.vellanix.apps.khl.widgets.DotsHeaderLinearLayout;

final class StatisticView extends DotsHeaderLinearLayout implements ObjectDisplay {

  @Bind(R.id.left_goals)
  protected StatisticWheelView mLeftGoalsView;
  @Bind(R.id.left_shots)
  protected StatisticWheelView mLeftShotsView;
  @Bind(R.id.right_goals)
  protected StatisticWheelView mRightGoalsView;
  @Bind(R.id.right_shots)
  protected StatisticWheelView mRightShotsView;
  @Bind(R.id.goals_at_majority)
  protected StatisticProgressView mGoalAtMajorityView;
  @Bind(R.id.goals_at_minority)
  protected StatisticProgressView mGoalAtMinorityView;
  @Bind(R.id.excellence_count)
  protected StatisticProgressView mExcellenceCountView;
  @Bind(R.id.win_throws)
  protected StatisticProgressView mWinThrowsView;
  @Bind(R.id.penalty_time)
  protected StatisticProgressView mPenaltyTimeView;

  public StatisticView(Context context) {
    super(context);
    init();
  }

  public StatisticView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public StatisticView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * The layout is inflated with attachToRoot true, so its children become children of this view;
   * this has to happen before ButterKnife.bind, which looks the ids up among them.
   */
  private void init() {
    LayoutInflater.from(getContext())
        .inflate(R.layout.game_statistic_view, this, true);
    ButterKnife.bind(this);
  }


  /**
   * Anything that is not a GameItem, null included, is ignored and leaves the widgets showing
   * their previous values.
   */
  @Override
  public void display(@Nullable Object object) {
    if (object instanceof GameItem) {
      displayItem((GameItem) object);
    }
  }

  private void displayItem(@NonNull GameItem item) {

    final Team teamA = item.event.getTeamA();
    final Team teamB = item.event.getTeamB();

    // The score must be two integers around a colon. For example "3:1" gives scoreA 3 and scoreB
    // 1, while a string with no colon or with a non-numeric part throws here.
    final String[] scores = item.event.getScore().split(":");
    int scoreA = Integer.parseInt(scores[0]);
    int scoreB = Integer.parseInt(scores[1]);

    // Each wheel gets its team's goals out of the match total, so 3:1 shows 3 of 4 on the left and
    // 1 of 4 on the right; a 0:0 score passes a total of zero.
    mLeftGoalsView.display(scoreA, scoreA + scoreB);
    mRightGoalsView.display(scoreB, scoreA + scoreB);

    mLeftShotsView.display(teamA.getShots(), teamA.getShots() + teamB.getShots());
    mRightShotsView.display(teamB.getShots(), teamA.getShots() + teamB.getShots());

    mGoalAtMajorityView.display(teamA.getPpg(), teamB.getPpg());
    mGoalAtMinorityView.display(teamA.getShg(), teamB.getShg());

    // The argument order is team A then team B, the same as the neighbouring bars.
    mExcellenceCountView.display(teamA.getPpc(), teamB.getPpc());

    mWinThrowsView.display(teamA.getVbr(), teamB.getVbr());
    mPenaltyTimeView.display(teamA.getPim(), teamB.getPim());

  }
}

/*
 * Lists a game's goals as table rows under a header, reusing existing rows and adding or removing
 * only the difference on each bind. Goals are sorted, each row is bound to one goal and the game
 * event, and a row whose goal has a quote becomes clickable. A click forwards that goal to the
 * GoalListener stored at click time, so setListener may be called before or after binding.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import java.util.Arrays;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.model.EventAction;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.HeaderLinearLayout;
import ru.mirerix.khl.R;

final class GoalsView extends HeaderLinearLayout {
    private TableLayout goalsTable;

    private GoalListener listener;

    public GoalsView(Context context) {
        super(context);

        initViews();
    }

    public void bind(Object item) {
        if (item instanceof GameItem) {
            GameItem gameItem = (GameItem) item;
            bindGoals(gameItem);
        }
    }

    private void bindGoals(GameItem gameItem) {
        EventAction[] goals = gameItem.event.getGoals();
        // Sorts the event's goal array with compareByTime. The reversed index in the loop below
        // then decides which sorted element lands in which row.
        Arrays.sort(goals, GoalsView::compareByTime);
        int childCount = goalsTable.getChildCount();
        // Rows change only when the counts differ. For example, 5 rows and 3 goals give diff 2,
        // and 2 rows and 5 goals add 3 rows.
        if (goals.length != childCount) {
            int diff = Math.abs(goals.length - childCount);
            if (goals.length > childCount) {
                for (int i = 0; i < diff; i++) {
                    View view = new GoalsItemView(getContext());
                    int height = (int) getResources().getDimension(R.dimen.game_goals_item_size);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    // The colour is chosen from the live child count, so only a row added to an
                    // empty table gets the plain white background. Every later row gets the place
                    // background.
                    view.setBackgroundResource(goalsTable.getChildCount() == 0 ? R.color.line_up_white : R.drawable.championship_place_background);
                    goalsTable.addView(view);
                }
            } else {
                // With 5 rows and 3 goals this removes 2 rows starting at index 3, keeping rows 0
                // to 2 for reuse.
                goalsTable.removeViews(goals.length, diff);
            }
        }
        // Re-read after adding or removing, so the count now equals goals.length and the index
        // below stays in range.
        childCount = goalsTable.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = goalsTable.getChildAt(i);
            if (view instanceof GoalsItemView) {
                // rows are filled from the last sorted goal to the first
                EventAction action = goals[childCount - i - 1];
                ((GoalsItemView) view).bindAction(action, gameItem.event);
                // A reused row may still hold a listener from an earlier bind, so rows whose goal
                // has no quote get their listener cleared.
                if (action.getQuote() == null) {
                    view.setOnClickListener(null);
                } else {
                    // The lambda captures this row's action, so each row reports its own goal.
                    view.setOnClickListener(v -> onGoalClicked(action, v));
                }
            }
        }
    }

    private void initViews() {
        setHeaderTitle(R.string.game_goals);

        goalsTable = new TableLayout(getContext());
        // Column 1 stretches only on screens that are not small. Column 2 always both stretches
        // and shrinks, so it absorbs changes in width.
        if (!AndroidUtils.isSmallScreen(getContext())) {
            goalsTable.setColumnStretchable(1, true);
        }
        goalsTable.setColumnStretchable(2, true);
        goalsTable.setColumnShrinkable(2, true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goalsTable.setLayoutParams(params);
        addView(goalsTable);
    }

    /**
     * Orders goals by time through AndroidUtils.compareDesc and is used only by the sort in
     * bindGoals.
     */
    private static int compareByTime(EventAction action1, EventAction action2) {
        return AndroidUtils.compareDesc(action1.getTime(), action2.getTime());
    }

    private void onGoalClicked(EventAction action, View view) {
        notifyListener(action);
    }

    private void notifyListener(EventAction action) {
        // Reads the field once, so the null check and the call use the same reference.
        GoalListener listener = this.listener;
        if (listener != null) {
            listener.onGoalSelected(action);
        }
    }

    public void setListener(GoalListener listener) {
        this.listener = listener;
    }

    public interface GoalListener {
        void onGoalSelected(EventAction action);
    }
}

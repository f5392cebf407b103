/*
 * Implements the line-up view over a bound layout with a score header, a vertical recycler with
 * its own adapter and spacing decoration, and an error messenger. Adapter clicks and the header's
 * subscription button are forwarded to the presenter. The presenter must be set before
 * onViewCreated. onDestroyView detaches the adapter and every listener before calling the base
 * class.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import ru.vellanix.apps.khl.screens.mvp.ButterKnifeViewDelegate;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.vellanix.apps.khl.screens.game.lineup.adapter.LineUpAdapter;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

final class LineUpViewDelegate extends ButterKnifeViewDelegate implements LineUpView {
    @BindView(R.id.game_score)
    protected CalendarEventView mScoreView;
    @BindView(R.id.recycler_view)
    protected RecyclerView mContentView;
    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;
    private final LineUpAdapter adapter = new LineUpAdapter();
    private LineUpPresenterContract presenter;

    @Override
    public void attachPresenter(Object presenter) {
        this.setPresenter((LineUpPresenterContract) presenter);
    }

    @Override
    public void showScore(Event event, boolean hasSubscriptions, boolean isScoreVisible) {
        // isScoreVisible is passed inverted as the header's third argument.
        this.mScoreView.bindToTeams(event, hasSubscriptions, !isScoreVisible);
    }

    @Override
    public void showItems(final List items) {
        adapter.setItems(items);
    }

    @Override
    public void onDestroyView() {
        // Clearing listeners and the adapter drops the destroyed views' references to this
        // delegate. The adapter is a field, so it outlives the view and is reattached on the next
        // onViewCreated.
        mScoreView.setSubscriptionButtonOnClickListener(null);

        mContentView.setAdapter(null);
        adapter.setOnPlayerClickListener(null);
        adapter.setOnPlayerSelectListener(null);
        adapter.setOnVoteClickListener(null);

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        Context context = view.getContext();
        mContentView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        mContentView.addItemDecoration(new LineUpItemDecoration(context));
        mContentView.setAdapter(adapter);

        adapter.setOnPlayerClickListener(this::notifyPlayerClick);
        adapter.setOnPlayerSelectListener(this::notifyPlayerSelect);
        // This method reference captures the presenter now, so a null presenter throws here. The
        // other listeners read the field on each click.
        this.adapter.setOnVoteClickListener(this.presenter::onOpenEventClick);

        mScoreView.setSubscriptionButtonEnabled(true);
        mScoreView.setSubscriptionButtonOnClickListener(this::onSubscriptionClick);
    }

    public void setPresenter(LineUpPresenterContract presenter) {
        this.presenter = presenter;
    }

    private void notifyPlayerClick(final int playerId) {
        this.presenter.onPlayerClick(playerId);
    }

    private void onSubscriptionClick(View buttonView) {
        presenter.onSubscriptionClick();
    }

    private void notifyPlayerSelect(int player) {

        this.presenter.onPlayerSelect(player);
    }
}

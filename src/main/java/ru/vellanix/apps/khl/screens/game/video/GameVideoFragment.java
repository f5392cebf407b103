/*
 * Fragment for the video tab of a game screen: it turns the current GameItem into rows through
 * EventCardBuilder, shows them in a vertical list with divider decoration, and binds the score
 * header. The builder, navigator, billing controller and adapter listener are set up in onCreate,
 * before any view exists. Views are bound in onCreateView and released in onDestroyView, while the
 * listener and navigator are cleared in onDestroy. GameVideoActionListener reads the
 * package-private navigator and subscriptionManager fields directly, and onStart and onStop report
 * the VIDEO tab to the presenter as shown or hidden.
 */
package ru.vellanix.apps.khl.screens.game.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.event.EventPresenter;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import ru.vellanix.apps.khl.screens.game.GameItemFragment;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;

import java.util.List;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.billing.BillingController;
import ru.vellanix.apps.khl.billing.BillingProvider;
import ru.vellanix.apps.khl.screens.calendar.CalendarEventView;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.mirerix.khl.R;

import time.clock.Clock;

import app.di.AppComponent;

public final class GameVideoFragment extends GameItemFragment {

    @BindView(R.id.recycler_view) RecyclerView mContentView;
    @BindView(R.id.game_score) protected CalendarEventView mScoreView;

    /**
     * The action listener reads this to check whether payment services are owned.
     */
    BillingController subscriptionManager;

    private Unbinder unbinder;
    private EventCardBuilder cardBuilder;
    /**
     * Created with the fragment rather than the view, so both survive view recreation; the
     * listener keeps a back reference to this fragment.
     */
    private final GameVideoAdapter adapter = new GameVideoAdapter();
    private final GameVideoAdapter.Listener actionListener = new GameVideoActionListener(this);

    Navigator navigator;

    /**
     * Rebuilds every row from the item and replaces the adapter contents in one step.
     */
    private void updateItems(GameItem item) {
        List<VideoItem> result = null;
        if (item != null) {
            result = cardBuilder.buildItems(item);
        }
        adapter.setItems(result);
    }

    private void onSubscriptionButtonClick(View view) {
        toggleSubscriptionsForEvent();
    }

    /**
     * Called when a new GameItem arrives; mScoreView is null while no view is bound, so in that
     * case only the list is refreshed.
     */
    @Override
    protected void onUpdateGameItem(GameItem gameItem) {
        updateItems(gameItem);

        if (mScoreView != null) {
            mScoreView.bindToTeams(gameItem.event, gameItem.hasSubscriptions, !gameItem.isScoreVisible);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created before any view exists because updateItems and the action listener
        // depend on them.
        navigator = Routers.createNavigator(getActivity());
        Clock clock = AppComponent.getInstance(getContext()).getClock();
        cardBuilder = new EventCardBuilder(getContext(), clock);
        subscriptionManager = BillingProvider.getProvider(getActivity());

        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime and not only while views exist.
        EventBus.register(this);

        adapter.setListener(actionListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.game_video_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);
        mContentView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.VERTICAL, false));
        mContentView.addItemDecoration(new VideoDividerDecoration(inflater.getContext()));
        // Rows are filled before the adapter is attached, so the first layout already shows them.
        updateItems(getGameItem());
        mContentView.setAdapter(adapter);
        mScoreView.setSubscriptionButtonEnabled(true);
        mScoreView.setSubscriptionButtonOnClickListener(this::onSubscriptionButtonClick);
        GameItem item = getGameItem();
        // The item may not be loaded yet; onUpdateGameItem binds it once it arrives.
        if (item != null) {
            mScoreView.bindToTeams(item.event, item.hasSubscriptions, !item.isScoreVisible);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        // Clearing the listener stops adapter callbacks from reaching a destroyed fragment.
        adapter.setListener(null);
        navigator = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so it is detached from the RecyclerView being destroyed.
        mContentView.setAdapter(null);
        mScoreView.setSubscriptionButtonOnClickListener(null);
        // unbind sets the bound view fields to null, and onUpdateGameItem relies on that to skip
        // the score view.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onTabShown(EventPresenter.Tab.VIDEO);
    }

    @Override
    public void onStop() {
        getPresenter().onTabHidden(EventPresenter.Tab.VIDEO);
        super.onStop();
    }
}

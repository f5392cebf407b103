/*
 * Hosts the line-up tab of a game screen. onCreate builds the line-up components around its view
 * delegate, registers with the event bus, and adds the presenter as a lifecycle observer so its
 * start and stop follow the fragment. Game data reaches the screen by dispatching the current game
 * item into the store on start and on each update; a null item is skipped. The delegate binds its
 * views in onCreateView and releases them in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import ru.vellanix.apps.khl.screens.game.GameItemFragment;

import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class LineUpFragment extends GameItemFragment {

    private final LineUpViewDelegate viewDelegate = new LineUpViewDelegate();

    private LineUpPresenterContract presenter;

    private LineUpStore store;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        EventBus.register(this);

        // The retry callback toggles subscriptions for the event; the subscription button reaches
        // it through presenter and store. The inherited getPresenter() result is passed in as the
        // analytics sink.
        LineUpComponents components = LineUpComponents.create(getActivity(), viewDelegate, () ->
                onRetry(this),
                this.getPresenter());

        this.presenter = components.getPresenter();
        this.store = components.getStore();

        LifecycleUtils.addObserver(this, this.presenter);
    }

    private static void onRetry(LineUpFragment fragment) {

        fragment.toggleSubscriptionsForEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_line_up_fragment, container, false);
        this.viewDelegate.onViewCreated(view);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewDelegate.onDestroyView();
        super.onDestroyView();
    }


    @Override
    protected void onUpdateGameItem(GameItem gameItem) {
        dispatchAction(this.store, gameItem);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dispatch runs in onStart, before the lifecycle delivers ON_START to the presenter; the
        // store's behavior relay replays this latest snapshot when the presenter subscribes.
        dispatchAction(store, getGameItem());
    }

    /**
     * Null items are dropped because the store reads fields straight from the item.
     */
    private void dispatchAction(final LineUpStore store, GameItem item) {

        if (item != null) {
            store.dispatch(item);
        }
    }
}

/*
 * Shows a game's line-up. On creation it builds the presenter, model and view delegate through
 * LineUpComponent and ties the presenter to the fragment's lifecycle. It then feeds each game item
 * it gets to the model, both on start and whenever the item changes, and skips null items.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.game.GameItemFragment;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.LifecycleHelper;

public final class GameLineUpFragment extends GameItemFragment {

    private final LineUpViewDelegate mView = new LineUpViewDelegate();

    private LineUpContract.Presenter mPresenter;
    private LineUpContract.Model mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and removal in onDestroy span the fragment's whole life, not just its
        // view's.
        EventBus.register(this);
        LineUpComponent component = LineUpComponent.build(getActivity(), mView, this::toggleSubscriptionsForEvent, getGameAnalyticsHelper());
        mPresenter = component.getPresenter();
        mModel = component.getModel();
        LifecycleHelper.addObservers(this, mPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_line_up_fragment, container, false);
        mView.onViewCreated(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The current item is pushed again on every start, so the model receives it after each
        // stop as well.
        pushGameItemToModel(mModel, getGameItem());
    }

    @Override
    protected void onUpdateGameItem(GameItem gameItem) {
        pushGameItemToModel(mModel, gameItem);
    }

    @Override
    public void onDestroyView() {
        // The delegate lets go of its views before the superclass tears the view down.
        mView.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    private void pushGameItemToModel(LineUpContract.Model model, GameItem gameItem) {
        if (gameItem != null) model.onGameItemUpdate(gameItem);
    }
}

/*
 * Supplies the fun screen's model with the current GameItem and handles its push-permission
 * request. setGameItem pushes each game item into a BehaviorRelay, and gameItem exposes that relay
 * as an Observable. New subscribers first get the latest value, then every later one.
 * toggleSubscriptions reaches the host fragment through a weak reference and asks its parent
 * fragment to request push permission.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.lang.ref.WeakReference;

import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.game.GameItemFragment;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

import rx.Observable;

final class GameItemFragmentModelDelegate implements FunContract.ModelDelegate {

    /**
     * Holds the latest game item so late subscribers still get it.
     */
    private final BehaviorRelay<GameItem> mGameItemRelay = BehaviorRelay.create();
    /**
     * Weak, so this delegate does not keep the fragment alive; once the fragment is collected,
     * toggleSubscriptions does nothing.
     */
    private final WeakReference<GameFunFragment> mFragmentRef;

    public GameItemFragmentModelDelegate(GameFunFragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    void setGameItem(GameItem gameItem) {
        mGameItemRelay.call(gameItem);
    }

    @Override
    public Observable<GameItem> gameItem() {
        // A serialized view of the relay, so values pushed from different threads reach
        // subscribers one at a time.
        return mGameItemRelay.serialize();
    }

    @Override
    public void toggleSubscriptions() {
        GameFunFragment fragment = mFragmentRef == null ? null : mFragmentRef.get();
        if (fragment != null) {
            // Expects the fun fragment to be hosted inside an AppGameFragment.
            AppGameFragment parent = ((AppGameFragment) fragment.getParentFragment());
            parent.requestPushPermission();
        }
    }

}

/*
 * Player search screen: the full player list is fetched once through KhlClient.playersLight, or
 * taken from PlayersDataStorage if it is already cached there, and then filtered on the client by
 * name as the user types. Text changes in mSearchView become an Rx stream that pairs each query
 * with the cached list, filters it on a background thread and hands the result to PlayersAdapter
 * on the main thread. The fragment is retained, so the adapter and the network subscription live
 * from onCreate to onDestroy, while view-bound pieces (text subscription, drawer listener,
 * ButterKnife fields) are created in onCreateView and released in onDestroyView. While the list is
 * missing, a spinner shows and the search field is disabled.
 */
package ru.vellanix.apps.khl.screens.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.storage.PlayersDataStorage;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public final class AppPlayersSearchFragment extends ActionBarFragment {

    @Bind(R.id.clear_button)
    protected View mClearButton;
    @Bind(R.id.content_view)
    protected RecyclerView mContentView;
    @Bind(R.id.search_view)
    protected EditText mSearchView;
    @Bind(R.id.loader)
    protected ProgressWheel mProgressWheel;
    @Bind(R.id.empty_text)
    protected View mEmptyView;
    @Bind(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;
    @Bind(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    /**
     * Created once per retained instance, so its contents outlive view recreation and must be
     * detached from the old RecyclerView in onDestroyView.
     */
    private final PlayersAdapter mAdapter = new PlayersAdapter();
    private KhlClient mClient;

    private InputMethodManager mInputManager;

    /**
     * The network load. It is started in onCreate or onCreateView, or by the retry action, and
     * cancelled only in onDestroy, so a load in flight survives rotation.
     */
    private Subscription mRequestSubscription;
    /**
     * Valid only while the view exists; unsubscribing it also removes the TextWatcher from
     * mSearchView.
     */
    private Subscription mOnEditTextSubscription;

    /**
     * Only the slide callback acts: as soon as the drawer starts moving, the search field loses
     * focus and the keyboard is hidden. It is registered with MainActivity in onCreateView and
     * removed in onDestroyView.
     */
    private final DrawerLayout.DrawerListener mDrawerLayoutListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            if (mSearchView.isFocused()) {
                mSearchView.clearFocus();
                mInputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        mClient = KhlClient.getInstance(getContext());
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Here the views are not bound yet, which is why getRequestSubscription and its callbacks
        // null-check every view.
        if (PlayersDataStorage.getPlayers() == null) {
            mRequestSubscription = getRequestSubscription();
        } else {
            mAdapter.setPlayers(PlayersDataStorage.getPlayers());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.players_search_fragment, container, false);
        ButterKnife.bind(this, view);

        mContentView.setLayoutManager(new LinearLayoutManager(inflater.getContext(),
                LinearLayoutManager.VERTICAL, false));

        mContentView.setAdapter(mAdapter);

        // The stub returns false from onCreateActionMode, so the text selection action mode never
        // starts for the search field.
        mSearchView.setCustomSelectionActionModeCallback(makeActionModeCallbackStub());

        // Subscribing attaches the TextWatcher before view state is restored, so a restored query
        // text also runs through the filter.
        mOnEditTextSubscription = getEditTextSubscription();
        mSearchView.clearFocus();

        if (PlayersDataStorage.getPlayers() == null) {
            // A request started in onCreate may still be running, so a new one is made only if
            // there is none or it has already ended.
            if (mRequestSubscription == null || mRequestSubscription.isUnsubscribed()) {
                mRequestSubscription = getRequestSubscription();
            }
            // Sets the loading UI directly, because a request started in onCreate ran before these
            // views existed and skipped its UI updates.
            mSearchView.setEnabled(false);
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        } else {
            mSearchView.setEnabled(true);
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }

        final Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerLayoutListener(mDrawerLayoutListener);
        }

        // Covers a cached list whose current filter result is empty.
        showEmptyViewIfNeeded();
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // The text stream updates the clear button only when the text changes, so its state is
        // synced here with the restored text.
        mClearButton.setVisibility(TextUtils.isEmpty(mSearchView.getText().toString())
                ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the field is torn down, the same way the drawer listener does.
        if (mSearchView.isFocused()) {
            mSearchView.clearFocus();
            mInputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }

        final Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerLayoutListener(null);
        }

        if (mOnEditTextSubscription != null) {
            mOnEditTextSubscription.unsubscribe();
            mOnEditTextSubscription = null;
        }

        // The retained adapter would otherwise stay attached to the old RecyclerView.
        mContentView.setAdapter(null);

        // After this every @Bind field is null, matching the null checks in the request callbacks
        // and in showEmptyViewIfNeeded.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The request is cancelled only here, so a rotation does not restart the download.
        cancelSubscriptions();
        mInputManager = null;
        super.onDestroy();
    }

    @NonNull
    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @OnClick(R.id.clear_button)
    protected void onClear() {
            // Setting null fires the watcher with an empty string, which hides the clear button
            // and makes filter return the full cached list.
            mSearchView.setText(null);
    }

    private void cancelSubscriptions() {
        if (mRequestSubscription != null) {
            mRequestSubscription.unsubscribe();
            mRequestSubscription = null;
        }
    }

    private void showEmptyViewIfNeeded() {
        if (mEmptyView != null) {
            // Empty text is shown only after the list has loaded and the filter matched nothing,
            // e.g. query "zz" with no match; before loading, the empty adapter does not count.
            final boolean show = (mAdapter.getItemCount() == 0 && PlayersDataStorage.getPlayers() != null);
            mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private Subscription getRequestSubscription() {
        if (mProgressWheel != null) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }

        if (mSearchView != null) {mSearchView.setEnabled(false);}

        // The request runs on a new thread and its results come back on the main thread, where
        // views and the adapter are touched.
        return mClient.playersLight()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(players -> {
                            // Caching first means later views and the text filter see the list;
                            // the search field is disabled during loading, so there is no query to
                            // reapply.
                            PlayersDataStorage.setPlayers(players);
                            mAdapter.setPlayers(players);
                            showEmptyViewIfNeeded();

                            if (mProgressWheel != null) {
                                mProgressWheel.setVisibility(View.GONE);
                                mProgressWheel.stopSpinning();
                            }

                            if (mSearchView != null) { mSearchView.setEnabled(true);}
                        },
                        throwable -> {
                            if (mProgressWheel != null) {
                                mProgressWheel.setVisibility(View.GONE);
                                mProgressWheel.stopSpinning();
                            }

                            // After a failure the field stays disabled until a retry succeeds.
                            if (mSearchView != null) {mSearchView.setEnabled(false);}

                            if (mErrorMessenger != null) {
                                // The retry action starts a fresh request and replaces the ended
                                // subscription in the field.
                                mErrorMessenger.show(throwable, () -> mRequestSubscription = getRequestSubscription());
                            }
                        });
    }

    /**
     * An empty or null query returns the same array; otherwise names are matched as
     * case-insensitive substrings in their original order, e.g. "OV" lowercases to "ov" and
     * matches "Ivanov".
     */
    private static Player[] filter(String query, Player[] players) {
        if (!TextUtils.isEmpty(query)) {
            final List<Player> list = new ArrayList<>();
            final String queryLowerCase = query.toLowerCase();
            for (Player player : players) {
                if (player.getName().toLowerCase().contains(queryLowerCase)) {
                    list.add(player);
                }
            }
            players = list.toArray(new Player[list.size()]);
        }
        return players;
    }

    /**
     * distinctUntilChanged skips repeated text, the clear button updates on every change, and
     * queries are dropped until the cache exists. Each query is paired with the cached array,
     * filtered on a new thread, and the result goes to the adapter on the main thread; errors are
     * only printed.
     */
    private Subscription getEditTextSubscription() {
        return getEditTextObservable(mSearchView)
                .subscribeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(text -> mClearButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE))
                .filter(query -> PlayersDataStorage.getPlayers() != null)
                .map(query -> Pair.create(query, PlayersDataStorage.getPlayers()))
                .observeOn(Schedulers.newThread())
                .map(pair -> filter(pair.first, pair.second))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playersArray -> {
                    mAdapter.setPlayers(playersArray);
                    showEmptyViewIfNeeded();
                }, Throwable::printStackTrace);
    }

    private static Observable<String> getEditTextObservable(EditText editText) {
        // Each subscriber gets its own watcher, and removal is tied to that subscriber, so
        // unsubscribing detaches it from the EditText.
        return Observable.create(subscriber -> {
            final TextWatcher watcher = new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stops emitting into a subscriber that has already unsubscribed but whose
                    // watcher has not been removed yet.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s.toString());
                    }
                }
            };

            editText.addTextChangedListener(watcher);
            subscriber.add(Subscriptions.create(() -> editText.removeTextChangedListener(watcher)));
        });
    }

    private static ActionMode.Callback makeActionModeCallbackStub() {
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return false; }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }

            @Override
            public void onDestroyActionMode(ActionMode mode) {}
        };
    }

    /**
     * No-op TextWatcher base, so the anonymous watcher overrides only onTextChanged.
     */
    private static class TextWatcherAdapter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {}
    }
}

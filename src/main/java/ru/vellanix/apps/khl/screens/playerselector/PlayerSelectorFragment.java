/*
 * Fragment for picking players from a searchable list, built on MultiselectorFragment. Text typed
 * in the search field goes to the presenter as a query, and the presenter answers through
 * showNotifications with new PlayerItem rows. A tap on a row goes to the presenter's
 * showNotification. The clear button asks the presenter to submit, which comes back as dismiss and
 * empties the search field. The keyboard is hidden while the host's drawer slides and when the
 * fragment is being removed.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import ru.vellanix.apps.khl.utils.function.Action;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import java.util.List;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorFragment;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.utils.TextActionModeCallback;
import ru.mirerix.khl.R;

public final class PlayerSelectorFragment extends MultiselectorFragment<PlayerItem> implements PlayerSelectorView {

    @BindView(R.id.clear_button)
    protected View mClearButton;

    @BindView(R.id.search_view)
    protected EditText mSearchView;

    private final PlayerSelectorAdapter adapter = new PlayerSelectorAdapter();

    /**
     * Registered on MainActivity only while this fragment's view exists. Only a drawer slide does
     * anything here: it hides the keyboard.
     */
    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerClosed(final View drawerView) {

        }

        @Override
        public void onDrawerOpened(final View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(final int newState) {

        }

        @Override
        public void onDrawerSlide(final View drawerView, final float slideOffset) {
            hideKeyboard();
        }
    };

    /**
     * Typed copy of the presenter, set in setPresenter, which also hands the presenter to the base
     * class through super.setPresenter.
     */
    private PlayerSelectorController presenter2;

    public PlayerSelectorFragment() {
        // The instance is kept across configuration changes, so the adapter and presenter survive
        // while the view is rebuilt.
        setRetainInstance(true);
    }

    private void hideKeyboard() {
        AndroidUtils.hideKeyboard(getContext(), mSearchView);
    }

    private void scrollToTop() {
        mContentView.scrollToPosition(0);
    }

    /**
     * Posting defers the scroll until the RecyclerView's message queue reaches it, after the work
     * already queued there.
     */
    private void scheduleScrollToTop() {
        mContentView.post(this::scrollToTop);
    }

    /**
     * The chain, traced: onClear calls submitSelection, and the presenter calls dismiss. dismiss
     * clears the text, and the text watcher then calls onSearchQueryChanged with empty text, which
     * hides this button and sends an empty query.
     */
    @OnClick
    protected void onClear() {
        presenter2.submitSelection();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        final SelectedPlayersState state = Parameters.fromBundle(arguments, SelectedPlayersState.class);
        // presenter2 is assigned only in setPresenter, so the next two lines need that call to
        // have happened by the time create returns.
        PlayerSelectorFactory.create(getActivity(), this, state);
        LifecycleUtils.addObserver(this, presenter2);
        adapter.setOnItemClickListener(presenter2::showNotification);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.player_selector_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the adapter, which lives as long as this fragment, from
        // calling the presenter after destruction.
        adapter.setOnItemClickListener(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerListener(null);
        }
    }

    @OnTextChanged
    protected void onSearchQueryChanged(CharSequence q) {
        // The clear button is visible only while the query is non-empty, and the query is sent to
        // the presenter on every text change.
        mClearButton.setVisibility(TextUtils.isEmpty(q) ? View.GONE : View.VISIBLE);
        presenter2.togglePlayer(q.toString());
    }

    @Override
    public void onStop() {
        // The keyboard is hidden only when the fragment is leaving, not on every stop.
        if (isRemoving()) {
            hideKeyboard();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelButtonVisible(false);
        // The adapter is a field, so rows already loaded reappear when the view is rebuilt.
        mContentView.setAdapter(adapter);
        mContentView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSearchView.setCustomSelectionActionModeCallback(new TextActionModeCallback());
        mSearchView.clearFocus();

        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setDrawerListener(drawerListener);
        }
    }

    @Override
    public void onViewStateRestored(final Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Sets the clear button to match the text the search field holds after state restore.
        mClearButton.setVisibility(TextUtils.isEmpty(mSearchView.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void dismiss() {
        mSearchView.setText(null);
    }

    @Override
    public void setPresenter(final PlayerSelectorController presenter) {
        super.setPresenter(presenter);
        presenter2 = presenter;
    }

    @Override
    public void showNotifications(final List<PlayerItem> notifications) {
        final Action action;
        // scroll back to the top once the changed list has been applied
        if (adapter.getItemCount() != notifications.size() && !notifications.isEmpty()) {
            action = this::scheduleScrollToTop;
        } else {
            action = null;
        }
        adapter.setItemsWithCallback(notifications, action);
    }
}

/*
 * Shows the user's club: a header with title and logo above a list of club items, a prompt to
 * choose a club when none is set, plus progress and message states. The presenter calls the
 * display methods through the view interface, and taps in the list or on the logo go back to it.
 * onCreate builds the component and ties its presenter to this fragment's lifecycle, and the
 * retained instance keeps it across view recreation, while view objects are set up in
 * onViewCreated and released in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import databinding.MyClubBinding;

import design.ScreenBackground;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class MyClubFragment extends Fragment implements MyClubView {

    private final MyClubAdapter adapter = new MyClubAdapter();
    /**
     * Forwards each list action to the presenter, read at call time, so it works once a presenter
     * has been set.
     */
    private final MyClubAdapter.Listener adapterListener = new MyClubAdapter.Listener() {
        @Override
        public void openLink(final String url) {
            MyClubFragment.this.presenter.openLink(url);
        }

        @Override
        public void openTeam(final Team team) {
            MyClubFragment.this.presenter.openTeam(team);
        }

        @Override
        public void openFeedItem(final FeedItem feedItem) {
            MyClubFragment.this.presenter.openFeedItem(feedItem);
        }

        // Returns null for every match id, so the adapter gets no event state from this screen.
        @Override
        @Nullable
        public Event.State getState(final int matchId) {
            return null;
        }

        @Override
        public void openPlayer(final Player player) {
            MyClubFragment.this.presenter.openPlayer(player);
        }
    };

    /**
     * Valid only between onCreateView and onDestroyView; it is null outside that span.
     */
    private MyClubBinding binding;
    /**
     * Prefix built in onCreate, ending in a newline so the club name sits on its own line.
     */
    private String title;
    private MyClubPresenterContract presenter;

    public MyClubFragment() {
        // A retained instance keeps the adapter, title and presenter across configuration changes
        // while the view is rebuilt.
        setRetainInstance(true);
    }

    private void setupRecycler(final RecyclerView recycler, final RecyclerView.Adapter adapter) {
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        this.binding.recycler.setAdapter(adapter);
        this.binding.recycler.addItemDecoration(new SpacingItemDecoration(getContext()));
    }

    private void onClubButtonClicked(final View view) {
        this.presenter.onClubButtonClicked();
    }

    /**
     * The bottom inset pads the list and message so content stays clear of the bottom system bar,
     * the top inset pads the root, and side insets pad only the message view; the insets are
     * returned unconsumed.
     */
    private WindowInsets onApplyInsets(final View view, final WindowInsets inset) {
        this.binding.recycler.setPadding(0, 0, 0, inset.getSystemWindowInsetBottom());
        this.binding.messageView.setPadding(inset.getSystemWindowInsetLeft(), 0, inset.getSystemWindowInsetRight(), inset.getSystemWindowInsetBottom());
        view.setPadding(0, inset.getSystemWindowInsetTop(), 0, 0);

        return inset;
    }

    /**
     * Before the first presenter update everything is hidden; INVISIBLE keeps layout space, so
     * nothing shifts when content appears.
     */
    private void showInitialState() {
        this.binding.messageView.hide();
        this.binding.content.setVisibility(View.INVISIBLE);
        this.binding.progressView.setVisibility(View.INVISIBLE);
    }

    // =========================================================================
    // Mvc
    // =========================================================================

    @Override
    public void showUndefinedClub() {
        this.binding.clubTitle.setText(R.string.my_club_undefined);
        // In this state the logo acts as a choose-club button, and tapping it reaches
        // onClubButtonClicked.
        this.binding.clubLogo.setImageResource(R.drawable.choose_my_club_btn);
        this.binding.undefinedClubHint.setVisibility(View.VISIBLE);

        // Progress is GONE here but INVISIBLE in the other states.
        this.binding.progressView.setVisibility(View.GONE);
        this.binding.content.setVisibility(View.VISIBLE);
        this.binding.recycler.setVisibility(View.GONE);
        this.binding.messageView.hide();
    }

    @Override
    public void showClub(final String title, final String clubImageId, final List items) {
        this.binding.messageView.hide();
        this.binding.content.setVisibility(View.VISIBLE);
        this.binding.progressView.setVisibility(View.INVISIBLE);

        // Prefix plus name gives two lines, the screen label and then the club name.
        this.binding.clubTitle.setText(this.title + title);
        ImageHelper.setImage(this.binding.clubLogo, clubImageId);
        this.binding.undefinedClubHint.setVisibility(View.GONE);
        this.binding.recycler.setVisibility(View.VISIBLE);
        this.adapter.setItems(items);
    }

    @Override
    public void showProgress() {
        this.binding.content.setVisibility(View.INVISIBLE);
        this.binding.progressView.setVisibility(View.VISIBLE);
        this.binding.messageView.hide();
    }

    @Override
    public void showMessage(String message) {
        // The message's retry action calls presenter.refresh, which asks the repository to reload.
        this.binding.messageView.show(message, presenter::refresh);
    }

    // =========================================================================
    // Mvp
    // =========================================================================

    @Override
    public void attachPresenter(final Object presenter) {
        // The presenter must implement MyClubPresenterContract, otherwise the cast throws
        // ClassCastException.
        setPresenter((MyClubPresenterContract) presenter);
    }

    public void setPresenter(final MyClubPresenterContract presenter) {
        this.presenter = presenter;
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getString needs an attached context, so the prefix is built here rather than in a field
        // initializer.
        this.title = getString(R.string.my_club) + "\n";

        final MyClubComponent c = MyClubComponent.create(getActivity(), this);
        LifecycleUtils.attach(this, c.getPresenter());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.binding = MyClubBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Items are cleared only when the fragment itself is destroyed, not on view recreation, so
        // retained items survive a rotation.
        this.adapter.setItems(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Each listener set in onViewCreated is cleared before binding becomes null, so no
        // callback reaches a released view.
        requireView().setOnApplyWindowInsetsListener(null);
        this.adapter.setListener(null);
        this.binding.recycler.setAdapter(null);
        this.binding.clubLogo.setOnClickListener(null);
        this.binding = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackground(ScreenBackground.create(view.getContext()));
        view.setOnApplyWindowInsetsListener(this::onApplyInsets);
        // Reattached for each new view, since onDestroyView cleared it.
        this.adapter.setListener(adapterListener);
        setupRecycler(this.binding.recycler, this.adapter);
        showInitialState();

        this.binding.clubLogo.setOnClickListener(this::onClubButtonClicked);
    }
}

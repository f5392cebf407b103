/*
 * Renders the player screen. It fills the header views and toolbar from values the presenter
 * pushes in, shows the item list through a GamerAdapter in a grid RecyclerView, and forwards
 * photo, list, error and button taps to the presenter. The adapter is a field that lasts as long
 * as the delegate. The views are used between onViewCreated, which sets up the grid and the
 * adapter callbacks, and onDestroyView, which detaches them. A presenter must be set through
 * attachPresenter or setPresenter before showMessage or any tap, because those read the presenter
 * field directly.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.graphics.PointF;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.screens.mvp.ButterKnifeViewDelegate;
import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.util.List;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.screens.gamer.adapter.GamerAdapter;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

final class GamerViewDelegate extends ButterKnifeViewDelegate implements GamerView {

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.progress)
    protected View mProgress;

    @BindView(R.id.photo)
    protected SimpleDraweeView mPlayerPhoto;

    @BindView(R.id.flag)
    protected SimpleDraweeView mPlayerFlag;

    @BindView(R.id.name)
    protected FontTextView mName;

    @BindView(R.id.number)
    protected FontTextView mNumber;

    @BindView(R.id.role)
    protected FontTextView mRole;

    @BindView(R.id.country)
    protected FontTextView mCountry;

    @BindView(R.id.seasons_in_team_title)
    protected FontTextView mSeasonsInTeamTitle;

    @BindView(R.id.seasons_in_team)
    protected FontTextView mSeasonsInTeam;

    @BindView(R.id.seasons_in_khl)
    protected FontTextView mSeasonsInKhl;

    @BindView(R.id.seasons_in_khl_title)
    protected FontTextView mSeasonsInKhlTitle;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.toolbar_logo)
    protected SimpleDraweeView mToolbarLogoImageView;

    /**
     * Created once with the delegate, so showItems works the same across view recreation.
     */
    private final GamerAdapter adapter = new GamerAdapter();
    private GamerPresenterContract presenter;

    @Override
    public void showItems(List items) {
        adapter.setItems(items);
    }

    @Override
    public void showScore(Integer teamSeasons, Integer khlSeasons) {
        // A null count clears the text instead of printing "null".
        mSeasonsInTeam.setText(teamSeasons == null ? null : Integer.toString(teamSeasons));
        mSeasonsInKhl.setText(khlSeasons == null ? null : Integer.toString(khlSeasons));
    }

    @Override
    public void showNames(String flag, String country) {
        ImageHelper.setImage(mPlayerFlag, flag);
        mCountry.setText(country);
    }

    @Override
    public void showLoading() {
        // Views are made INVISIBLE rather than GONE, so the header keeps its layout space while
        // the progress indicator shows.
        mName.setVisibility(View.INVISIBLE);
        mNumber.setVisibility(View.INVISIBLE);
        mRole.setVisibility(View.INVISIBLE);
        mPlayerFlag.setVisibility(View.INVISIBLE);
        mCountry.setVisibility(View.INVISIBLE);
        mSeasonsInKhlTitle.setVisibility(View.INVISIBLE);
        mSeasonsInKhl.setVisibility(View.INVISIBLE);
        mSeasonsInTeamTitle.setVisibility(View.INVISIBLE);
        mSeasonsInTeam.setVisibility(View.INVISIBLE);
        mContentView.setVisibility(View.INVISIBLE);
        mPlayerPhoto.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        // The bound method reference reads the presenter now, so a null presenter throws
        // NullPointerException at this call. The error callback runs presenter.onClubsClick.
        mErrorMessenger.showMessageWithCallback(message, this.presenter::onClubsClick);
    }

    @Override
    public void hideLoading() {
        mName.setVisibility(View.VISIBLE);
        mNumber.setVisibility(View.VISIBLE);
        mRole.setVisibility(View.VISIBLE);
        mPlayerFlag.setVisibility(View.VISIBLE);
        mCountry.setVisibility(View.VISIBLE);
        mSeasonsInKhlTitle.setVisibility(View.VISIBLE);
        mSeasonsInKhl.setVisibility(View.VISIBLE);
        mSeasonsInTeamTitle.setVisibility(View.VISIBLE);
        mSeasonsInTeam.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.VISIBLE);
        mPlayerPhoto.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void showPlayerInfo(String name, String role, String teamName, String teamPhoto) {
        mToolbarLayout.getToolbar().setTitle(name);
        // The subtitle is "role • team" only when both parts are present; otherwise it is cleared.
        if (role != null && teamName != null) {
            mToolbarLayout.getToolbar().setSubtitle(role + " • " + teamName);
        } else {
            mToolbarLayout.getToolbar().setSubtitle(null);
        }
        // A null photo clears the logo.
        mToolbarLogoImageView.setImageURI(teamPhoto != null ? Uri.parse(teamPhoto) : null);
    }

    @Override
    public void attachPresenter(Object presenter) {
        // Any object that is not a GamerPresenterContract throws ClassCastException here.
        setPresenter((GamerPresenterContract) presenter);
    }

    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void showRole(Player.Role role) {
        if (role == null) {
            mRole.setText(null);
        } else {
            // Any non-null role other than DEFENDER or GOALTENDER shows the forward label.
            final int title = role == Player.Role.DEFENDER ? R.string.defender
                    : role == Player.Role.GOALTENDER ? R.string.goaltender : R.string.forward;
            mRole.setText(title);
        }
    }

    public void setPresenter(GamerPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPosition(String position) {
        // Prefixes the numero sign, so "17" shows as "№17".
        mNumber.setText("\u2116" + position);
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the views and its callbacks capture this delegate, so the listener,
        // the adapter link and the callbacks are all cleared before the parent tears down.
        mPlayerPhoto.setOnClickListener(null);
        mContentView.setAdapter(null);
        clearAdapterCallbacks();
        super.onDestroyView();
    }

    @Override
    public void showClubName(String photo) {
        ImageHelper.setImage(mPlayerPhoto, photo);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        // With Fresco focus cropping, the focus point at horizontal centre and top edge keeps the
        // top of the photo visible.
        mPlayerPhoto.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0));
        mPlayerPhoto.setOnClickListener(v -> onPhotoClick(v));
        setupContentView(mContentView, adapter);
        bindAdapterCallbacks();
        // The toolbar title stays empty until showPlayerInfo supplies the name.
        mToolbarLayout.getToolbar().setTitle("");
    }

    @Override
    public void showSeasons(String season) {
        mName.setText(season);
    }

    private void onPhotoClick(View v) {
        // A photo tap asks the presenter to refresh.
        presenter.onRefresh();
    }

    private static void setupContentView(RecyclerView contentView, final RecyclerView.Adapter contentAdapter) {
        final int regularSpan;
        // The span count sets the row width: landscape rows hold eight single-span items and
        // portrait rows hold four.
        if (AndroidUtils.isLandscape(contentView.getContext())) {
            regularSpan = 8;
        } else {
            regularSpan = 4;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(contentView.getContext(), regularSpan);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // view type 2 takes a single column, every other item fills the whole row
                return contentAdapter.getItemViewType(position) == 2 ? 1 : regularSpan;
            }
        });
        contentView.setLayoutManager(layoutManager);
        contentView.setAdapter(contentAdapter);
        contentView.addItemDecoration(new GamerItemDecoration(contentView.getContext()));
    }

    private void bindAdapterCallbacks() {
        // Each adapter event goes through a private helper below. An item tap reaches onItemClick,
        // the club header reaches onStatsClick, the vote button reaches onRetry and the ratings
        // button reaches onBackClick.
        adapter.setListener(i -> this.onItemSelected(i));
        adapter.setClubHeaderAction(() -> this.onRetry());
        adapter.setVoteButtonAction(() -> this.onRatingsClick());
        adapter.setRatingsButtonAction(() -> this.onTeamsClick());
    }

    private void clearAdapterCallbacks() {
        adapter.setListener(null);
        adapter.setClubHeaderAction(null);
        adapter.setVoteButtonAction(null);
        adapter.setRatingsButtonAction(null);
    }

    private void onItemSelected(int position) {
        presenter.onItemClick(position);
    }

    private void onTeamsClick() {
        presenter.onBackClick();
    }

    private void onRatingsClick() {
        presenter.onRetry();
    }

    private void onRetry() {
        presenter.onStatsClick();
    }

}

/*
 * Android fragment that shows the Cast mini controller: a thumbnail, a title, a progress bar and a
 * play/pause button that swaps with a buffering spinner. onCreate builds the binder, which hands
 * this fragment its presenter, and then passes presenter and model to LifecycleUtils. Views are
 * bound in onViewCreated and released in onDestroyView, and presenter calls decide what is shown.
 * Taps on the root view and on the button go back to the presenter.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.mirerix.khl.R;

public final class CastMiniControllerFragment extends Fragment implements MiniControllerView {

    @BindView(R.id.image) SimpleDraweeView mImage;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.play_pause_button) ImageButton mPlayPauseButton;
    @BindView(R.id.progress) ProgressBar mProgress;
    @BindView(R.id.progress_bar) View mProgressBar;

    private Unbinder unbinder;
    private MiniControllerPresenter presenter;

    private void onContainerClick(View view) {
        presenter.openPlayer();
    }

    @Override
    public void showPlayPauseState(boolean isPlaying) {
        mProgressBar.setVisibility(View.INVISIBLE);
        mPlayPauseButton.setVisibility(View.VISIBLE);
        // Level 1 when not playing and 0 when playing; the drawable decides which icon each level
        // shows.
        mPlayPauseButton.setImageLevel(!isPlaying ? 1 : 0);
    }

    @Override
    public void hide() {
        // getView() is non-null only between onCreateView and onDestroyView, so show and hide must
        // be called while the view exists.
        getView().setVisibility(View.GONE);
    }

    @Override
    public void showBuffering() {
        mProgressBar.setVisibility(View.VISIBLE);
        mPlayPauseButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setImageUrl(String url) {
        mImage.setImageURI(url);
    }

    @Override
    public void attachPresenter(Object presenter) {
        this.setPresenter((MiniControllerPresenter) presenter);
    }

    public void setPresenter(MiniControllerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgress(float progress) {
        // Scales the 0..1 fraction to the 0..1000 range set in onViewCreated, truncating: 0.2505
        // gives 250.
        mProgress.setProgress((int)(progress * 1e3f));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create attaches the presenter to this fragment, so the presenter field is already set
        // when the next line reads it.
        final CastMiniControllerBinder binder = CastMiniControllerBinder.create(getActivity(), this);
        LifecycleUtils.addObservers(this, presenter, binder.getModel());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_cast_mini_controller, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes the root click listener and nulls the bound fields before the view goes away;
        // unbind throws if it is called a second time.
        getView().setOnClickListener(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.play_pause_button)
    void onPlayPauseButtonClick() {
        presenter.togglePlayPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        view.setOnClickListener(v -> CastMiniControllerFragment.this.onContainerClick(v));
        // Must match the 1e3 factor used in setProgress.
        mProgress.setMax(1000);
        // Stays hidden until the presenter renders an item other than EMPTY.
        hide();
    }
}

/*
 * Hosts a multi-select list screen: a toolbar with OK and cancel, a toggle button, a RecyclerView,
 * and progress and error widgets. The widgets are bound through ButterKnife in onViewCreated and
 * released in onDestroyView. A presenter set through setPresenter or attachPresenter drives the
 * screen: lifecycle callbacks forward to presenter.start, stop and hideLoading, and the OK and
 * toggle clicks forward to onCreated and onDetached. The view switches between three looks:
 * hideProgress shows a spinner, showError shows a message, and showEmptyState restores input. The
 * first two dim the content and install touch listeners that swallow every touch, and the screen
 * starts in the loading look until the presenter renders.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import app.notifications.ui.NotificationsLifecycleView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.nav.ToolbarFragment;

import app.notifications.ui.NotificationsProgressView;

import recyclerview.PassThroughTouchListener;

import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public abstract class MultiselectorFragment<T> extends ToolbarFragment implements NotificationsProgressView<T>, MultiselectorContract.View<T> {

    /**
     * Each of these four listeners returns true, which consumes every touch on its view. showError
     * and hideProgress install them and showEmptyState removes them with null, so the list and
     * toggle take no input while blocked.
     */
    private static boolean consumeContentTouchOnError(View v, MotionEvent me) {
        return true;
    }

    private static boolean consumeToggleTouchOnError(View v, MotionEvent me) {
        return true;
    }

    private static boolean consumeContentTouchOnLoading(View v, MotionEvent me) {
        return true;
    }

    private static boolean consumeToggleTouchOnLoading(View v, MotionEvent me) {
        return true;
    }



    @Override
    public void setRefreshing(boolean allSelected) {
        setToggleButtonChecked(allSelected);
    }

    @Override
    public void setToggleButtonChecked(boolean checked) {
        mToggleButton.setActivated(checked);
    }

    /**
     * The presenter calls showNotifications; a subclass overrides either it or setItems.
     */
    @Override
    public void showNotifications(List<T> items) {
        setItems(items);
    }

    @Override
    public void setItems(List<T> items) {
        showNotifications(items);
    }

    @Override
    public void setOkButtonEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void showProgress() {
        hideProgress();
    }

    @Override
    public void showContent() {
        showEmptyState();
    }

    @Override
    public void showText(String text) {
        mErrorMessenger.showWithOkButton(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // When enabled, the OK button fades in; otherwise it is dimmed, and then its enabled flag
        // is set. The null check skips all of this once unbind has cleared the field.
        if(mToolbarOkButton != null) {
            if(enabled) {
                ViewAnimations.fadeIn(mToolbarOkButton);
            } else {
                ViewAnimations.dimView(mToolbarOkButton);
            }

            mToolbarOkButton.setEnabled(enabled);
        }
    }

    /**
     * Show a loading indicator.
     *
     * @see #hideProgress()
     * @see #showEmptyState()
     */
    @Override
    public void hideProgress() {
        // Blocks input as well as spinning: the content is dimmed, both touch listeners swallow
        // events, the list is disabled, and the OK button is dimmed and disabled.
        mProgressView.spin();
        mProgressView.setVisibility(View.VISIBLE);
        ViewAnimations.dimView(mContentLayout);
        mContentView.setOnTouchListener(MultiselectorFragment::consumeContentTouchOnLoading);
        mContentView.setEnabled(false);
        mToggleButton.setOnTouchListener(MultiselectorFragment::consumeToggleTouchOnLoading);
        setEnabled(false);

    }

    /**
     * Show an error message and block the content.
     */
    @Override
    public void showError(String error) {
        mProgressView.stopSpinning();
        mProgressView.setVisibility(View.GONE);
        ViewAnimations.dimView(mContentLayout);
        mContentView.setOnTouchListener(MultiselectorFragment::consumeContentTouchOnError);
        mContentView.setEnabled(false);
        mToggleButton.setOnTouchListener(MultiselectorFragment::consumeToggleTouchOnError);
        setEnabled(false);
        // The callback passed with the message is presenter::showLoading, which hands control back
        // to the presenter. The spinner is stopped first, so only the error is visible.
        mErrorMessenger.showMessageWithCallback(error, presenter::showLoading);
    }

    @Override
    public void showEmptyState() {
        // Undoes both blocked looks: it stops the spinner, fades the content in, drops the touch
        // listeners with null, and re-enables the list and OK button. The presenter's HIDE and
        // SAVE_CLOSE renders then set the OK button's real enabled flag right after.
        mProgressView.stopSpinning();
        mProgressView.setVisibility(View.GONE);
        ViewAnimations.fadeIn(mContentLayout);
        mContentView.setOnTouchListener(null);
        mContentView.setEnabled(true);
        mToggleButton.setOnTouchListener(null);
        setEnabled(true);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void attachPresenter(Object presenter) {
        // The cast throws ClassCastException for any object that is not a
        // NotificationsLifecycleView. Only the untyped field is set here, so getPresenter keeps
        // returning the earlier typed presenter.
        setPresenter((NotificationsLifecycleView) presenter);
    }

    protected void setCancelButtonVisible(boolean visible) {
        mToolbarCancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setNavigationIcon2(int iconRedId) {
        mToolbarLayout.getToolbar().setNavigationIcon(iconRedId);
    }


    /**
     * Receives every lifecycle and click forward in this class; the typed setPresenter makes it
     * the same object as mPresenter.
     */
    protected NotificationsLifecycleView presenter;

    /**
     * Filled only by the typed setPresenter and returned by getPresenter.
     */
    protected MultiselectorContract.Presenter<T> mPresenter;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.content_layout)
    protected View mContentLayout;

    @BindView(R.id.content_view)
    protected RecyclerView mContentView;

    @BindView(R.id.toggle_button)
    protected FontTextView mToggleButton;

    @BindView(R.id.progress)
    protected ProgressWheel mProgressView;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.toolbar_ok)
    protected View mToolbarOkButton;

    @BindView(R.id.toolbar_cancel)
    protected View mToolbarCancelButton;

    private Unbinder unbinder;

    /**
     * Added to the list in onViewCreated and removed in onDestroyView; the same final instance is
     * reused on every view rebuild.
     */
    private final RecyclerView.OnItemTouchListener scrollListener = new PassThroughTouchListener();

    public MultiselectorFragment() {
        // A retained instance keeps this fragment object, and with it both presenter fields,
        // across activity recreation, while the view is still destroyed and rebuilt.
        this.setRetainInstance(true);
    }

    public void setPresenter(NotificationsLifecycleView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPresenter(MultiselectorContract.Presenter<T> presenter) {
        this.mPresenter = presenter;
        this.presenter = presenter;
    }

    @Override
    public MultiselectorContract.Presenter<T> getPresenter() {
        return mPresenter;
    }


    protected void setSubtitle2(CharSequence s) {
        mToolbarLayout.getToolbar().setSubtitle(s);
    }

    protected void setTitle2(CharSequence s) {
        mToolbarLayout.getToolbar().setTitle(s);
    }

    protected void setToggleText(CharSequence s) {
        mToggleButton.setText(s);
    }

    protected void setToggleVisible(boolean visible) {
        mToggleButton.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    /**
     * These protected names only forward to the toolbar and toggle helpers above.
     */
    protected void setTitle(CharSequence s) {
        setTitle2(s);
    }

    protected void setSubtitle(CharSequence s) {
        setSubtitle2(s);
    }

    protected void setToggleButtonText(CharSequence s) {
        setToggleText(s);
    }

    protected void setToggleButtonVisible(boolean visible) {
        setToggleVisible(visible);
    }

    protected void setNavigationIcon(int iconResId) {
        setNavigationIcon2(iconResId);
    }

    @Override
    public void close() {
        // Both close and the cancel click leave the screen through the activity's back handling.
        // The presenter calls close only while started and defers it otherwise.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.toolbar_cancel)
    protected void onCancelClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multiselector_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // The touch listener and adapter are released before unbind, because unbind sets
        // mContentView to null.
        this.mContentView.removeOnItemTouchListener(this.scrollListener);

        this.mContentView.setAdapter(null);

        // Unbind nulls every bound field and click listener. Dropping the unbinder lets the next
        // onViewCreated store a fresh one.
        this.unbinder.unbind();
        this.unbinder = null;

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Goes to presenter.hideLoading, which in MultiselectorPresenter calls the source's
        // onRetry.
        presenter.hideLoading();
    }

    @OnClick(R.id.toolbar_ok)
    protected void onOkClick() {
        // In MultiselectorPresenter, onCreated calls source.showProgress.
        presenter.onCreated();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart because starting the presenter subscribes to its streams and
        // may call close at once if a close was deferred.
        presenter.start();
    }

    @Override
    public void onStop() {
        // The presenter is stopped before super.onStop, so its subscriptions are cleared and any
        // close that arrives meanwhile is deferred.
        presenter.stop();
        super.onStop();
    }

    @OnClick(R.id.toggle_button)
    protected void onToggleClick() {
        // In MultiselectorPresenter, onDetached calls source.showEmpty.
        presenter.onDetached();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any view field is used; it fills the fields and wires the OK,
        // cancel and toggle clicks.
        this.unbinder = ButterKnife.bind(this, view);

        this.mContentView.addOnItemTouchListener(this.scrollListener);

        // The view starts in the blocked loading look until the presenter's first render replaces
        // it.
        hideProgress();
    }


}

/*
 * Shows a popup dialog where the user picks the game screen's reload interval (15 s, 30 s, 1 min
 * or 2 min) and whether all events or only important ones are shown. Each tap writes its choice to
 * PreferencesStorage at once. show() adds a single instance, tagged with the class name, and sets
 * the calling fragment as its target. onCreateView inflates and binds the layout, wires
 * dismiss-on-outside-tap, and calls init(), which marks the stored settings as activated.
 * onDestroyView unbinds the views.
 */
package ru.vellanix.apps.khl.screens.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.storage.PreferencesStorage;

public class GameReloadDialogFragment extends GameDialogFragment {

    /**
     * Used both as the target request code in show() and as the request code passed to
     * onActivityResult in onDispatchResult.
     */
    public static final int REQUEST_CODE_RELOAD = 909;

    @Bind(R.id.arrow)
    protected View mArrowView;
    @Bind(R.id.layout)
    protected View mLayoutView;
    @Bind(R.id.content_view)
    protected View mContentView;
    @Bind(R.id.mode_layout)
    protected ViewGroup mModeLayout;
    @Bind(R.id.reload_15_sec)
    protected View mReload15SecView;
    @Bind(R.id.reload_30_sec)
    protected View mReload30SecView;
    @Bind(R.id.reload_1_min)
    protected View mReload1MinView;
    @Bind(R.id.reload_2_min)
    protected View mReload2MinView;
    @Bind(R.id.all_events)
    protected View mAllEventsView;
    @Bind(R.id.important_events)
    protected View mImportantEventsView;

    /**
     * Decides by view identity: the important-events view selects important events, and any other
     * view this listener is attached to selects all events. The two views are always set to
     * opposite activated states.
     */
    private final View.OnClickListener mOnEventsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            final boolean important = v == mImportantEventsView;
            PreferencesStorage.getInstance().setImportantEvents(v.getContext(), important);
            mImportantEventsView.setActivated(important);
            mAllEventsView.setActivated(!important);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.game_dialog_reload, container, false);
        ButterKnife.bind(this, v);

        // Tapping the content view dismisses the dialog without writing any setting.
        mContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameReloadDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        // Registering a listener makes mLayoutView clickable, so taps on the dialog body are
        // consumed there instead of reaching a clickable ancestor that would dismiss.
        mLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swallow clicks on the dialog body
            }
        });

        init();

        return v;
    }

    @Override
    protected int getToolbarButtonResourceId() {
        return R.id.toolbar_reload;
    }

    /**
     * Each child of mModeLayout gets the interval listener and is reset to inactive, and then the
     * first threshold the stored value fits activates one option. For example, 45000 ms is above
     * 30000 and at most 60000, so the 1 min view is activated. Any value up to 15000, including 0,
     * maps to 15 sec. A value above 120000 leaves no option activated.
     */
    private void init() {
        for (int i = 0; i < mModeLayout.getChildCount(); i++) {
            final View child = mModeLayout.getChildAt(i);
            child.setOnClickListener(mOnClickListener);
            child.setActivated(false);
        }

        final long reloadTimeMs = PreferencesStorage.getInstance().getReloadTimeMs(getContext());
        if (reloadTimeMs <= 15000) {
            mReload15SecView.setActivated(true);
        } else if (reloadTimeMs <= 30000) {
            mReload30SecView.setActivated(true);
        } else if (reloadTimeMs <= 60000) {
            mReload1MinView.setActivated(true);
        } else if (reloadTimeMs <= 120000) {
            mReload2MinView.setActivated(true);
        }

        mAllEventsView.setOnClickListener(mOnEventsClickListener);
        mImportantEventsView.setOnClickListener(mOnEventsClickListener);
        final boolean importantEvents = PreferencesStorage.getInstance().hasImportantEvents(getContext());
        mImportantEventsView.setActivated(importantEvents);
        mAllEventsView.setActivated(!importantEvents);
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the bound view fields while the view hierarchy is being
        // destroyed.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    protected void onDispatchResult(@NonNull final Fragment targetFragment) {
        // Always reports RESULT_CANCELED with no data. The chosen values are not carried in the
        // result because they have already been written to PreferencesStorage.
        targetFragment.onActivityResult(REQUEST_CODE_RELOAD, Activity.RESULT_CANCELED, null);
    }

    @Override
    protected void onRefreshArrowPosition(final int popUpLeft, final int popUpViewTop) {
        // Centres the arrow on popUpLeft using integer halving. For example, popUpLeft 300 and
        // width 40 give translationX 280. The arrow and the body both shift down by popUpViewTop.
        mArrowView.setTranslationX(popUpLeft - mArrowView.getWidth() / 2);
        mArrowView.setTranslationY(popUpViewTop);
        mLayoutView.setTranslationY(popUpViewTop);
    }

    /**
     * Maps the tapped child's id to milliseconds and stores it. Any other child of mModeLayout,
     * such as the close item, dismisses the dialog without saving. After a save, the dialog stays
     * open and only the tapped option stays activated. The reload_close child is skipped so its
     * activated state is left unchanged.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            long reloadTimeMs = 0;
            final int id = v.getId();
            if (id == R.id.reload_15_sec) {
                reloadTimeMs = 15000;
            } else if (id == R.id.reload_30_sec) {
                reloadTimeMs = 30000;
            } else if (id == R.id.reload_1_min) {
                reloadTimeMs = 60000;
            } else if (id == R.id.reload_2_min) {
                reloadTimeMs = 120000;
            } else {
                GameReloadDialogFragment.this.dismissAllowingStateLoss();
                return;
            }

            PreferencesStorage.getInstance().setReloadTimeMs(v.getContext(), reloadTimeMs);

            for (int i = 0; i < mModeLayout.getChildCount(); i++) {
                final View child = mModeLayout.getChildAt(i);
                if (child.getId() == R.id.reload_close) {
                    continue;
                }
                child.setActivated(v == child);
            }
        }
    };

    /**
     * Returns silently when there is no fragment manager, the manager is destroyed, or the
     * fragment has no host. It also returns if an added instance with the same tag already exists,
     * so repeated taps do not stack dialogs. commitAllowingStateLoss lets the add go through even
     * after state has been saved, at the cost of possibly losing the dialog on restore.
     */
    public static void show(final Fragment fragment) {
        final FragmentManager fm = fragment.getFragmentManager();
        if (fm == null || fm.isDestroyed() || fragment.getHost() == null) {
            // TODO add log
            return;
        }

        final String tag = GameReloadDialogFragment.class.getName();
        final Fragment current = fm.findFragmentByTag(tag);
        if (current instanceof GameReloadDialogFragment && current.isAdded()) {
            return;
        }

        final DialogFragment dialog = new GameReloadDialogFragment();
        dialog.setTargetFragment(fragment, REQUEST_CODE_RELOAD);
        final FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, tag);
        ft.commitAllowingStateLoss();
    }

}

/*
 * Base for dialogs pinned beneath a view of the target AppGameFragment. After the dialog is shown,
 * and again after each configuration change, positionDialog gets the anchor's rect from the
 * target, marks that button active, and passes the anchor's bottom-centre point to the subclass's
 * applyPosition. If there is no anchor, the dialog is dismissed instead. Cancel and dismiss both
 * report to the target through notifyTarget, and saving state dismisses the dialog rather than
 * keeping it.
 */
package ru.vellanix.apps.khl.screens.game;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import drawables.DrawableUtils;

import ru.vellanix.apps.khl.model.Event;
import ru.mirerix.khl.R;

abstract class AnchoredDialogFragment extends AppCompatDialogFragment {

    protected abstract int getAnchorId();

    protected abstract void notifyTarget(Fragment fragment);

    protected abstract void applyPosition(int x, int y);

    /**
     * Does nothing when no target fragment is set, so subclasses only ever receive a non-null
     * fragment.
     */
    private void notifyTargetDismissed() {
        Fragment target = getTargetFragment();
        if (target != null) {
            notifyTarget(target);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Positioning waits until the dialog is shown; onConfigurationChanged runs it again later.
        dialog.setOnShowListener(this::onDialogShown);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.copyFrom(dialog.getWindow().getAttributes());
        // Sizing the window to match its parent lets subclasses place their views anywhere on
        // screen by translation.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes(params);
        DrawableUtils.setupWindow(dialog.getWindow());
    }

    // snap this dialog to anchor.
    private void onDialogShown(DialogInterface dialog) {
        positionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialog);
    }

    /**
     * Returns null when there is no target or the target is not an AppGameFragment, so callers
     * must handle null.
     */
    protected Event getEvent() {
        Fragment target = getTargetFragment();
        if (target instanceof AppGameFragment) {
            return ((AppGameFragment) target).getEvent();
        }
        return null;
    }

    public AnchoredDialogFragment() {
        setRetainInstance(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyTargetDismissed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyTargetDismissed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Dismissing before the state is written means the dialog is not brought back when the
        // fragment is recreated.
        dismissAllowingStateLoss();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getView() != null) {
            // Posted so that positioning runs after the view has been laid out again for the new
            // configuration.
            getView().post(this::positionDialog);
        }
    }

    void positionDialog() {
        // Point the dialog at the bottom center of the anchor view
        AppGameFragment target = ((AppGameFragment) getTargetFragment());
        target.setActiveButton(getAnchorId());

        Rect anchorRect = target.getViewRectById(getAnchorId());

        if (anchorRect == null) {
            // anchor view is not available
            dismissAllowingStateLoss();
            return;
        }

        // The x value is the anchor's horizontal centre: left 100 and right 180 give 100 + 80 / 2
        // = 140, and y is the anchor's bottom edge.
        applyPosition(anchorRect.left + (anchorRect.right - anchorRect.left) / 2, anchorRect.bottom);
    }
}

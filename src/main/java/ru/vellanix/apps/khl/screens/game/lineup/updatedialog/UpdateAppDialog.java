/*
 * Shows a dialog with no title whose one button closes it and opens the link held in
 * R.string.khl_app_link. The view is inflated, added to the dialog and bound in setupDialog, then
 * unbound in onDestroyView. The static show adds at most one instance under TAG to a
 * FragmentManager.
 */
package ru.vellanix.apps.khl.screens.game.lineup.updatedialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.ExternalLinks;

public final class UpdateAppDialog extends AppCompatDialogFragment {

    private static final String TAG = Utils.tag(UpdateAppDialog.class);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.LightDialog);
    }

    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        super.setupDialog(dialog, style);

        // There is no parent to inflate against here, so the match-parent layout params on the
        // next line supply the sizing instead.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(getContext()).inflate(R.layout.update_app_dialog, null);
        dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ButterKnife.bind(this, v);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);

        super.onDestroyView();
    }

    @OnClick(R.id.updateBtn)
    protected void onUpdateBtnClick() {
        dismiss();

        ExternalLinks.openLink(getString(R.string.khl_app_link), getContext());
    }

    /**
     * If a dialog with TAG is already in the manager, even one that is being removed, nothing new
     * is shown.
     */
    public static void show(final FragmentManager fragmentManager) {
        UpdateAppDialog existDialog = (UpdateAppDialog) fragmentManager.findFragmentByTag(TAG);
        if (null == existDialog) {
            UpdateAppDialog fragment = new UpdateAppDialog();
            fragment.show(fragmentManager, TAG);
        }
    }
}

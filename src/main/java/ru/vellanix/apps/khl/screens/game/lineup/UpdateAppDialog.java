/*
 * Shows a dialog fragment whose single button dismisses it and opens the link from the app link
 * string resource. setupDialog inflates the content and binds the button, and onDestroyView
 * unbinds it. The static show method adds the dialog only when the fragment manager holds no
 * fragment under this class's tag.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.app.Dialog;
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

public class UpdateAppDialog extends AppCompatDialogFragment {

    private static final String TAG = Utils.tag(UpdateAppDialog.class);

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The content is inflated without a parent and added to the dialog at full size. bind then
        // uses this view as the source for the button id.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.update_app_dialog, null);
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

    public static void show(FragmentManager fragmentManager) {
        // The tag lookup means a second call while a dialog is present does not stack another one.
        UpdateAppDialog dialog = (UpdateAppDialog) fragmentManager.findFragmentByTag(TAG);
        if (dialog == null) {
            dialog = new UpdateAppDialog();
            dialog.show(fragmentManager, TAG);
        }
    }
}

/*
 * Dialog asking the user to update the app. show adds it only when no fragment with its tag
 * exists. onCreate sets the untitled light style and builds a navigator for the host activity.
 * setupDialog inflates the layout into the dialog and binds its views, and the update button opens
 * the app link through the navigator and dismisses the dialog. onDestroyView releases the bindings
 * before the view goes away, and onDestroy drops the navigator.
 */
package ru.vellanix.apps.khl.screens.updatedialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import navigation.Navigator;
import navigation.Routers;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

public final class UpdateAppDialog extends AppCompatDialogFragment {

    private static final String TAG = AndroidUtils.simpleNameOf(UpdateAppDialog.class);

    public static void show(FragmentManager fm) {
        // The tag check keeps repeated calls from stacking copies of the dialog.
        if (((UpdateAppDialog) fm.findFragmentByTag(TAG)) == null) {
            UpdateAppDialog dialog = new UpdateAppDialog();
            dialog.show(fm, TAG);
        }
    }

    private Navigator updateController;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LightDialog);
        this.updateController = Routers.createNavigator(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.updateController = null;
    }

    @Override
    public void onDestroyView() {
        // unbinder is set in setupDialog, so this relies on setupDialog having run for this view.
        this.unbinder.unbind();
        this.unbinder = null;
        super.onDestroyView();
    }

    /**
     * The binding class attaches R.id.updateBtn to this method.
     */
    @OnClick
    protected void onUpdateBtnClick() {
        this.updateController.openKhlAppLink();
        dismiss();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.update_app_dialog, null);
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.unbinder = ButterKnife.bind(this, contentView);
    }
}

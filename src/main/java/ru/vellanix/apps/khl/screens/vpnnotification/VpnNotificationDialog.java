/*
 * Shows a titleless notice dialog with close and OK buttons, and both buttons just dismiss it.
 * Callers use the static show method, which reuses any instance already registered under the class
 * tag. Button clicks arrive through a view binding that onViewCreated creates and onDestroyView
 * releases, so the binding exists only while the dialog has a view.
 */
package ru.vellanix.apps.khl.screens.vpnnotification;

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

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

public final class VpnNotificationDialog extends AppCompatDialogFragment {

    /**
     * Fragment tag used both to look for an existing dialog and to register a new one.
     */
    private static final String TAG = AndroidUtils.simpleNameOf(VpnNotificationDialog.class);

    private Unbinder unbinder;

    public static void show(FragmentManager fm) {
        final String tag = TAG;
        // Looking up by tag first keeps repeated calls from stacking a second dialog while one is
        // already added.
        VpnNotificationDialog dialog = (VpnNotificationDialog) fm.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new VpnNotificationDialog();
            dialog.show(fm, tag);
        }
    }

    @OnClick
    protected void onCloseClick() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before the dialog itself is built.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.LightDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vpn_notification_dialog, null);
    }

    @Override
    public void onDestroyView() {
        final Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Keep a retained dialog from dismissing itself when its view is destroyed
            dialog.setDismissMessage(null);
        }
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick
    protected void onOkBtnClick() {
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }
}

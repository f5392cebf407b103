/*
 * Shows a non-cancelable dialog asking the user to approve advertising identifier use, and stores
 * the answer in the AdIdProvider obtained from AdIdRequestSettingsProvider. The static show method
 * adds the fragment under a fixed tag. onCreate fetches the provider, and onCreateView inflates
 * the explanation layout, binds its views through ButterKnife and sets the request texts. The
 * positive and negative buttons, wired by the binding class, record true or false and then dismiss
 * the dialog. onDestroyView releases the bindings.
 */
package ru.vellanix.apps.khl.screens.adidrequest;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

import drawables.DrawableUtils;

import ru.mirerix.khl.R;

public final class AdIdRequestDialogFragment extends AppCompatDialogFragment {

    /**
     * Returns without showing anything once the manager has saved its state, since a fragment
     * added after that point would not be part of the saved state.
     */
    public static void show(FragmentManager fm) {
        if (fm.isStateSaved()) {
            return;
        }
        AdIdRequestDialogFragment f = new AdIdRequestDialogFragment();
        final FragmentTransaction ft = fm.beginTransaction();
        // Any earlier instance under the same tag is removed in the same transaction, so repeated
        // calls leave one copy of this dialog attached.
        final Fragment prev = fm.findFragmentByTag("AdIdRequestDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.add(f, "AdIdRequestDialogFragment");
        // Commits even if the state is saved before the transaction runs, instead of throwing.
        ft.commitAllowingStateLoss();
    }


    @BindView(R.id.message_text)
    protected TextView mMessageTextView;
    @BindView(android.R.id.button3)
    protected Button mMessageNeutralButton;
    @BindView(android.R.id.button2)
    protected Button mMessageNegativeButton;
    @BindView(android.R.id.button1)
    protected Button mMessagePositiveButton;

    private Unbinder binding;

    private AdIdProvider adIdSettings;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog has been created by this point, so its window can be handed to DrawableUtils.
        DrawableUtils.setupWindow(getDialog().getWindow());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.LightDialog);
        // Back presses and outside taps do not close the dialog; the answer buttons close it.
        setCancelable(false);
        // The provider is fetched once per fragment creation and kept for the two click handlers
        // below.
        this.adIdSettings = AdIdRequestSettingsProvider.create(requireContext()).getSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.explanation_dialog_fragment, container, false);
        // ButterKnife.bind builds the binding that fills the @BindView fields and attaches the
        // button click listeners; those fields are null before this call.
        this.binding = ButterKnife.bind(this, view);

        mMessageTextView.setText(R.string.ad_id_request_text);
        mMessagePositiveButton.setText(R.string.ad_id_request_positive_button_text);
        mMessageNegativeButton.setText(R.string.ad_id_request_negative_button_text);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Keeps a retained dialog from being dismissed together with its view.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        // Clears the view fields and button listeners; the field is then nulled so the fragment
        // keeps no reference to the released binding.
        binding.unbind();
        binding = null;
        super.onDestroyView();
    }

    @OnClick
    void onNegativeButtonClick() {
        // Stores a refusal, then closes the dialog even if state has already been saved.
        adIdSettings.setAdIdUsageApproved(false);
        dismissAllowingStateLoss();
    }

    @OnClick
    void onPostitiveButtonClick() {
        // Stores approval, then closes the dialog the same way.
        adIdSettings.setAdIdUsageApproved(true);
        dismissAllowingStateLoss();
    }
}

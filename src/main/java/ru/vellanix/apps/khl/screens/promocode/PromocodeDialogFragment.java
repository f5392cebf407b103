/*
 * Hosts the promo code dialog. The factory stores the event in the arguments, and onCreate reads
 * it back to build the component that joins the view helper, this fragment and the presenter. The
 * presenter follows the fragment's lifecycle, while the view helper is bound and unbound with the
 * inflated layout. closeScreen is how the presenter dismisses the dialog.
 */
package ru.vellanix.apps.khl.screens.promocode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ru.vellanix.apps.khl.model.Event;
import ru.mirerix.khl.R;

/**
 * Dialog for entering a promo code for an event: PromocodeView shows it, PromocodePresenter
 * redeems it and closes the dialog on success.
 */
public final class PromocodeDialogFragment extends DialogFragment implements PromocodeFragmentView {

    public static Factory factory() {
        return new Factory();
    }

    public static final class Factory {

        public PromocodeDialogFragment withEvent(@NonNull Event event) {
            PromocodeDialogFragment fragment = new PromocodeDialogFragment();
            // Passing the event through arguments keeps it when the system recreates the fragment,
            // because onCreate reads the arguments again.
            fragment.setArguments(new PromocodeParams(event).toBundle());
            return fragment;
        }
    }

    private final PromocodeView view = new PromocodeView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PromocodeParams params = PromocodeParams.fromBundle(requireArguments());
        PromocodeComponent component = PromocodeComponent.create(requireContext(), view, this, params);
        // The presenter observes the fragment's own lifecycle rather than the view's, so it lives
        // from onCreate until the fragment is destroyed.
        getLifecycle().addObserver(component.getPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.promocode_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view.bindView(view);
    }

    @Override
    public void onDestroyView() {
        view.unbindView();
        super.onDestroyView();
    }

    @Override
    public void closeScreen() {
        // Allowing state loss keeps the dismissal from throwing when the presenter closes the
        // dialog after the fragment's state was already saved.
        dismissAllowingStateLoss();
    }
}

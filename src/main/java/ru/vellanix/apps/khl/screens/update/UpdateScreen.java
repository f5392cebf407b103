/*
 * Dialog fragment that is both the view and the navigator of its presenter. In onCreate the
 * assembler wires the presenter, which is then registered as a lifecycle observer of this
 * fragment. The two ButterKnife-bound clicks go to the presenter, and it answers through close()
 * or openStore().
 */
package ru.vellanix.apps.khl.screens.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.router.Routers;
import ru.mirerix.khl.R;

/**
 * Dialog asking to update the app: the update button opens the app's store page, close dismisses
 * it. Shown by UpdateScreenHelper / UpdateDialogLauncher under TAG.
 */
public final class UpdateScreen extends DialogFragment implements UpdateScreenView, UpdateScreenNavigator {

    public static final String TAG = "UpdateScreen";

    private UpdateScreenContract presenter;
    private Unbinder unbinder;

    public void setPresenter(UpdateScreenContract presenter) {
        this.presenter = presenter;
    }

    /**
     * The cast is unchecked at compile time, so an object that is not an UpdateScreenContract
     * throws ClassCastException here.
     */
    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((UpdateScreenContract) presenter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assembler hands the presenter back through setPresenter.
        UpdateScreenAssembler.create(requireContext(), this, this);
        // This must follow the assembler call, because only that call sets presenter; the
        // presenter then receives this fragment's lifecycle events.
        getLifecycle().addObserver(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // The bound views are released before super, since the fragment can outlive its view; the
        // next onViewCreated binds again.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.updateBtn)
    void onUpdateBtnClick() {
        presenter.onUpdateRequested();
    }

    @OnClick(R.id.close)
    void onCloseBtnClick() {
        presenter.onCloseRequested();
    }

    @Override
    public void close() {
        // The state-loss variant still dismisses after the host has saved its state, where plain
        // dismiss() would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void openStore() {
        FragmentActivity activity = getActivity();
        // getActivity() is null once the fragment is detached, and the store request is then
        // dropped.
        if (activity != null) {
            Routers.getMainRouter(activity).openApplicationPage();
        }
    }
}

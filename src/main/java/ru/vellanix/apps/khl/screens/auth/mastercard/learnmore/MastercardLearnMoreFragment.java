/*
 * Shows a fixed learn-more layout with no data of its own. Its one behaviour is the home button,
 * which passes the click to the activity's back handling. ButterKnife binds the click in
 * onViewCreated and unbinds it in onDestroyView, so the handler works only while the view exists.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.learnmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.mirerix.khl.R;

/**
 * Static page about the Priceless League, opened from the Mastercard login; its home button
 * goes back.
 */
public final class MastercardLearnMoreFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_learn_more_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick(R.id.home)
    void onHomeClick() {
        // getActivity is null once the fragment is detached, so a late click is ignored instead of
        // failing.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}

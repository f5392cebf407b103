/*
 * Base for fragments that own a toolbar. Once the host activity is created, the subclass's toolbar
 * is installed as the support action bar, and window insets are requested again when the view is
 * created.
 */
package ru.vellanix.apps.khl.screens;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class ActionBarFragment extends Fragment {
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks for window insets to be dispatched again, so a view added after the first dispatch
        // still receives them.
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so getToolbar can return a toolbar from the already inflated
        // view.
        setSupportActionBar(getToolbar());
    }

    @NonNull
    protected abstract Toolbar getToolbar();

    private void setSupportActionBar(final Toolbar toolbar) {
        final AppCompatActivity activity = getAppCompatActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }
    }

    /**
     * Returns null when the fragment is detached or the host is not an AppCompatActivity; in that
     * case the toolbar is not installed.
     */
    @Nullable
    private AppCompatActivity getAppCompatActivity() {
        final FragmentActivity activity = getActivity();
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}

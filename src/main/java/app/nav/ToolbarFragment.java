/*
 * Base fragment that installs the Toolbar a subclass supplies as the host activity's support
 * action bar once the activity is created. It also requests that window insets be applied again to
 * its view as soon as that view exists. Hosts that are not AppCompatActivity get no toolbar, and
 * no error is raised.
 */
package app.nav;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class ToolbarFragment extends Fragment {

    private AppCompatActivity getActionBarHost() {
        FragmentActivity activity = getActivity();
        return (activity instanceof AppCompatActivity) ? (AppCompatActivity) activity : null;
    }

    private void setToolbar(Toolbar toolbar) {
        AppCompatActivity actionBarHost = getActionBarHost();

        if (actionBarHost != null) {
            actionBarHost.setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbar(getToolbar());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Called from onActivityCreated, so the toolbar must already be present in the inflated view
     * by then.
     */
    protected abstract Toolbar getToolbar();
}

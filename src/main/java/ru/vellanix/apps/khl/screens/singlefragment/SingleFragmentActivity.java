/*
 * Hosts one fragment in its own activity. The intent picks the fragment by either a FragmentType
 * or an AppScreen extra, and any Parameters are written into the same intent. onCreate builds the
 * fragment only on a fresh start and finishes at once when the intent names neither. The toolbar a
 * fragment installs through setSupportActionBar gets the home-as-up button, which acts as back.
 */
package ru.vellanix.apps.khl.screens.singlefragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.nav.AppScreen;

import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.utils.ActionBarHelper;
import ru.mirerix.khl.R;

/**
 * Shows one screen (e.g. a policy) on top of an activity other than MainActivity, so that
 * activity is kept. Up and back close it.
 */
public final class SingleFragmentActivity extends AppCompatActivity {

    private static final String EXTRA_FRAGMENT_TYPE = "fragment_type";
    private static final String EXTRA_SCREEN = "screen";

    /**
     * The parameters write their own extras beside the fragment type, and createFragment later
     * hands all the extras back to the type to rebuild them.
     */
    public static Intent buildItent(Activity activity, FragmentType fragmentType, @Nullable Parameters parameters) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        // The cast needs the object to be Parcelable at runtime; getParcelableExtra reads it back
        // under the same key.
        intent.putExtra(EXTRA_FRAGMENT_TYPE, (Parcelable) fragmentType);
        if (parameters != null) {
            parameters.toIntent(intent);
        }
        return intent;
    }

    public static Intent createIntent(Activity activity, AppScreen screen, @Nullable Parameters parameters) {
        Intent intent = new Intent(activity, SingleFragmentActivity.class);
        intent.putExtra(EXTRA_SCREEN, (Parcelable) screen);
        if (parameters != null) {
            parameters.toIntent(intent);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);

        // After recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(getIntent());
            if (fragment == null) {
                // An intent with neither extra has nothing to show, so the activity closes instead
                // of staying empty.
                finish();
                return;
            }
            // commitNow adds the fragment synchronously, so it exists before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_view, fragment)
                    .commitNow();
        }
    }

    @Nullable
    private Fragment createFragment(Intent intent) {
        FragmentType fragmentType = intent.getParcelableExtra(EXTRA_FRAGMENT_TYPE);
        AppScreen screen = intent.getParcelableExtra(EXTRA_SCREEN);
        Bundle extras = intent.getExtras();
        Class fragmentClass;
        Parameters parameters;
        // The fragment type is checked first, so when an intent carries both extras the AppScreen
        // one is ignored.
        if (fragmentType != null) {
            fragmentClass = fragmentType.getFragmentClass();
            parameters = fragmentType.getParameters(extras);
        } else if (screen != null) {
            fragmentClass = screen.getFragmentClass();
            parameters = screen.wrapArguments(extras);
        } else {
            return null;
        }
        // Instantiating through the fragment factory creates the fragment by class name, the same
        // way the fragment manager does when it restores it.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(fragmentClass.getClassLoader(), fragmentClass.getName());
        // Without parameters the fragment gets no arguments at all.
        if (parameters != null) {
            fragment.setArguments(parameters.asBundle());
        }
        return fragment;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setDisplayHomeAsUp(actionBar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up does the same as back, so with nothing on the back stack it closes this activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

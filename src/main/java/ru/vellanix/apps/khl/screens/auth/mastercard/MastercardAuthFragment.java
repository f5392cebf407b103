/*
 * Runs the Mastercard sign-in flow as a host fragment that swaps step screens into
 * R.id.screen_holder through the activity's fragment manager. It starts with the email screen,
 * then listens on the event bus for MastercardAuthEvent and moves to the PIN or registration-data
 * screen, pushing each onto the back stack. mExitPopsCount records how many back-stack entries to
 * pop once the user is authorized. The current step is attached and detached with this fragment's
 * start and stop and removed on destroy, and the description line is shown only while the
 * registration-data screen is current.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.Toolbar;

public class MastercardAuthFragment extends AbsScreenFragment {

    /**
     * Optional binding: a layout without R.id.description leaves this null, which turns off the
     * back-stack listener and the description updates.
     */
    @SuppressWarnings("unused")
    @Nullable
    @Bind(R.id.description)
    protected TextView mDescription;

    @SuppressWarnings("unused")
    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;

    /**
     * Tag prefix made from the class name plus the identity hash, so step tags carry this host
     * instance's identity; in the field initializer getClass already returns the runtime class.
     */
    private final String mScreenId = getScreenIdentifier(this);
    /**
     * Number of back-stack entries exit() pops after authorization; it stays 0 until a PIN step is
     * shown, so an earlier USER_AUTHORIZED pops nothing.
     */
    private int mExitPopsCount = 0;
    /**
     * Refreshes the description whenever a step is pushed onto or popped off the back stack.
     */
    private FragmentManager.OnBackStackChangedListener mBackStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            updateDescription();
        }
    };

    /**
     * The instance is retained across configuration changes, so onCreate, and with it the initial
     * email step, runs once per flow instead of on each rotation.
     */
    public MastercardAuthFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered for the whole fragment life, not just while visible, so step events are
        // handled even between onStop and onStart; onDestroy unregisters it.
        EventBus.register(this);
        // The first step is not added to the back stack, so it is never popped off to leave an
        // empty holder.
        showScreen(new MastercardEmailFragment(), false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The same null check guards removal in onDestroyView, so adding and removing the listener
        // stay paired.
        if (mDescription != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .addOnBackStackChangedListener(mBackStackListener);
        }

        // Sets the description for whatever step is already in the holder, for example after a
        // rotation recreated this view.
        updateDescription();
    }

    @Override
    public void onStart() {
        // The child step is re-attached before super.onStart so it comes back with the host;
        // detachScreen does the reverse on stop.
        attachScreen();
        super.onStart();
    }

    @Override
    public void onStop() {
        detachScreen();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (mDescription != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .removeOnBackStackChangedListener(mBackStackListener);
        }

        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes the step this host put in the shared holder, because it lives in the activity's
        // manager and would otherwise outlive this fragment.
        cleanup();

        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Shows the registration text only when the holder's current fragment is a
     * MastercardUserDataFragment. Any other step, or an empty holder, hides it with INVISIBLE, so
     * the layout keeps its space.
     */
    final void updateDescription() {
        if (mDescription != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_holder);
            if (fragment instanceof MastercardUserDataFragment) {
                mDescription.setText(R.string.mastercard_registration_description);
                mDescription.setVisibility(View.VISIBLE);
            } else {
                mDescription.setText(null);
                mDescription.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showScreen(Fragment screen, boolean addToBackStack) {
        // For the email step the tag is mScreenId, an underscore, then Utils.tag of
        // MastercardEmailFragment; the same tag names the back-stack entry.
        String tag = mScreenId + "_" + Utils.tag(screen.getClass());
        FragmentTransaction ft = getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.screen_holder, screen, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }

        // Allowing state loss lets steps change on bus events that can arrive after the activity
        // saved its state, at the cost that such a change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    private void attachScreen() {
        Fragment screen = getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_holder);
        if (screen != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .attach(screen)
                    .commitAllowingStateLoss();
        }
    }

    private void detachScreen() {
        Fragment screen = getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_holder);
        if (screen != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The activity's manager can already be destroyed when onStop runs during teardown,
            // and committing on it then would throw, so the detach is skipped.
            if (!fm.isDestroyed()) {
                fm.beginTransaction()
                        .detach(screen)
                        .commitAllowingStateLoss();
            }
        }
    }

    private void cleanup() {
        Fragment screen = getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_holder);
        if (screen != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(screen)
                    .commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void onMastercardAuthEvent(MastercardAuthEvent event) {
        switch (event.getType()) {
            case USER_CHECK_FOUND: {
                Fragment fragment = MastercardPinFragment.builder()
                        .setEmail(event.getEmail())
                        .auth()
                        .build();
                showScreen(fragment, true);
                // Found path: one entry was pushed here (the PIN step), so 2 pops remove it and
                // the entry below it.
                mExitPopsCount = 2;
            }
            break;
            case USER_CHEN_NOT_FOUND: {
                Fragment fragment = MastercardUserDataFragment.builder(event.getEmail())
                        .build();
                showScreen(fragment, true);
            }
            break;
            case USER_DATA_RECEIVED: {
                Fragment fragment = MastercardPinFragment.builder()
                        .setEmail(event.getEmail())
                        .setFirstName(event.getFirstName())
                        .setLastName(event.getLastName())
                        .setTeamId(event.getTeamId())
                        .register()
                        .build();
                showScreen(fragment, true);
                // Registration path: two entries were pushed here (user data, then PIN), so 3 pops
                // remove both and the entry below them.
                mExitPopsCount = 3;
            }
            break;
            case USER_AUTHORIZED: {
                // The login event is posted before the back stack is popped.
                EventBus.post(new MastercardLoginEvent());
                exit();
            }
            break;
        }
    }

    /**
     * Pops synchronously mExitPopsCount times, and only while some step is in the holder; a pop on
     * an empty back stack just returns false.
     */
    private void exit() {
        Fragment screen = getActivity().getSupportFragmentManager().findFragmentById(R.id.screen_holder);
        if (screen != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            for (int i = 0; i < mExitPopsCount; ++i) {
                fm.popBackStackImmediate();
            }
        }
    }

    private static String getScreenIdentifier(Fragment screen) {
        return screen.getClass().getName() + System.identityHashCode(screen);
    }
}

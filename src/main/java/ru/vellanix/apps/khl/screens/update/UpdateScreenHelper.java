/*
 * Decides at runtime whether to show the update dialog, and shows it at most once per fragment
 * manager state. showIfNeeded does nothing when a fragment with the update screen tag already
 * exists. Otherwise it asks a new repository whether to show the screen, waits on the main thread,
 * and shows an UpdateScreen only if the answer is true and the manager can still commit.
 */
package ru.vellanix.apps.khl.screens.update;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.screens.update.model.UpdateScreenRepository;
import ru.vellanix.apps.khl.utils.Impossibru;
import rx.android.ErrorLogger;

import rx.android.schedulers.AndroidSchedulers;

public final class UpdateScreenHelper {

    /**
     * Upper bound on the wait for the repository's answer.
     */
    private static final int DATA_COLLECTING_TIMEOUT_MS = 5000;

    private UpdateScreenHelper() {

        // The helper only has static methods, so creating an instance throws.
        throw new Impossibru();
    }

    public static void showIfNeeded(final Context context, final FragmentManager fm) {

        final String updateScreenTag = UpdateScreen.TAG;
        final Fragment updateScreenFragment = fm.findFragmentByTag(updateScreenTag);
        // An existing fragment with this tag means the screen is already shown or pending, so no
        // second copy is created.
        if (updateScreenFragment == null) {

            final CommonDataProvider provider = KhlProvidersFactory.getInstance(context).commonDataProvider();
            final UpdateScreenRepository repository = new UpdateScreenRepository(context, provider);
            // If the data does not arrive within 5 seconds, the timeout errors, goes to
            // ErrorLogger::onError, and nothing is shown.
            repository.shouldShowScreen()
                    .timeout(DATA_COLLECTING_TIMEOUT_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(shouldShow -> {

                        // Showing the dialog after the host has saved its state would throw
                        // IllegalStateException on commit, so in that case the answer is dropped.
                        if (shouldShow && !fm.isStateSaved()) {
                            final UpdateScreen screen = new UpdateScreen();
                            screen.show(fm, updateScreenTag);
                        }
                    }, ErrorLogger::onError);
        }
    }
}

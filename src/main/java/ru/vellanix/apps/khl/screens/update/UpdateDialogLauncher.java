/*
 * Asks VersionNoticeManager whether an update notice is due and shows UpdateScreen as a dialog
 * when it is, unless a fragment with that tag is already attached.
 */
package ru.vellanix.apps.khl.screens.update;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

import rx.android.ErrorLogger;

import app.di.AppComponent;

import app.notice.VersionNoticeManager;

import app.content.ContentSource;
import rx.android.schedulers.AndroidSchedulers;

public abstract class UpdateDialogLauncher {

    /**
     * needUpdate is unboxed, so a null value would throw; the isStateSaved check skips showing
     * once the host has saved its state, when committing the dialog would throw.
     */
    private static void showIfNeeded(FragmentManager fm, String  tag, Boolean needUpdate) {
        if (needUpdate && !fm.isStateSaved())
            new UpdateScreen().show(fm, tag);
    }

    public static void checkAndShow(Context context, final FragmentManager fm) {
        String tag = UpdateScreen.TAG;
        if (fm.findFragmentByTag(tag) == null) {
            ContentSource contentSource = AppComponent.getInstance(context).getContentSource();
            VersionNoticeManager updater = new VersionNoticeManager(context, contentSource);
            // If no answer arrives within 5000 ms, the timeout raises an error, which is only
            // logged, so no dialog appears.
            updater.observeVersionNotice().timeout(5000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(needUpdate -> showIfNeeded(fm, tag, (Boolean) needUpdate), error -> ErrorLogger.onError((Throwable) error));
        }
    }
}

package ru.vellanix.apps.khl.screens.update;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

import mm.ErrorLogger;

import ti.AppComponent;

import wl.UpdaterImpl;

import app.content.ContentSource;

public abstract class UpdateDialogLauncher {

    private static void showIfNeeded(FragmentManager fm, String  tag, Boolean needUpdate) {
        if (needUpdate && !app.background.T0())
            new UpdateScreen().show(fm, tag);
    }

    public static void checkAndShow(Context context, final FragmentManager fm) {
        String tag = UpdateScreen.TAG;
        if (fm.findFragmentByTag(tag) == null) {
            ContentSource contentSource = AppComponent.getInstance(context).contentSource();
            UpdaterImpl updater = new UpdaterImpl(context, contentSource);
            updater.checkForUpdate().C(5000L, TimeUnit.MILLISECONDS, an.a_2.b()).s(an.a_2.b()).y(needUpdate -> showIfNeeded(fm, tag, (Boolean) needUpdate), error -> ErrorLogger.log((Throwable) error));
        }
    }
}

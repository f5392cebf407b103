package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import android.text.TextUtils;

import ec.a_2;
import ym.f_2;

/**
 * Holds the edited title and whether it differs from the title the screen was opened with.
 */
final class TitleFilterModel implements TitleFilterModelContract {

    private final TitleFilterResultBridge mStore;

    private final a_2 titleRelay;

    private final f_2 mApplyEnabled;

    private final String initialTitle;

    private boolean isTitleChanged(final String title) {
        // Empty and null count as the same title, so clearing an already empty filter does not
        // enable Apply.
        return !d0.c_2.a(title == null || title.isEmpty()
                        ? null : title,
                initialTitle);
    }

    @Override
    public f_2 getTitleState() {
        return this.titleRelay;
    }

    @Override
    public void applyFilter() {
        final String title = (String) titleRelay.t1();
        // An empty title is published as null, meaning no title filter.
        mStore.setTitle(TextUtils.isEmpty(title) ? null : title);
    }

    @Override
    public void discardFilter() {
        titleRelay.d("");
    }

    @Override
    public void setTitle(final String title) {
        // Input is trimmed, so "  cup " and "cup" compare as the same title.
        titleRelay.d(title == null ? "" : title.trim());
    }

    @Override
    public f_2 getApplyEnabledState() {
        return mApplyEnabled;
    }

    public TitleFilterModel(final TitleFilterParameters initialParameters,
                            final TitleFilterResultBridge store) {

        // The initial title is normalised to null when empty, to match the check in
        // isTitleChanged.
        initialTitle = TextUtils.isEmpty(initialParameters.getTitle()) ? null
                : initialParameters.getTitle();
        this.titleRelay = a_2.r1(initialTitle);
        this.mApplyEnabled = titleRelay.k0(title -> isTitleChanged((String) title)).I();
        mStore = store;
    }
}

/*
 * Holds the title being edited and decides whether Apply should be offered. Text from the view
 * goes into a BehaviorRelay, which replays the latest value to each new subscriber. The apply flag
 * is derived from that relay by comparing each value with the opening title. applyFilter publishes
 * the current value to the result bridge.
 */
package ru.vellanix.apps.khl.screens.videosearch.titlefilter;

import android.text.TextUtils;

import com.jakewharton.rxrelay.BehaviorRelay;
import rx.Observable;

final class TitleFilterModel implements TitleFilterModelContract {

    private final TitleFilterResultBridge mStore;

    private final BehaviorRelay titleRelay;

    private final Observable mApplyEnabled;

    private final String initialTitle;

    private boolean isTitleChanged(final String title) {
        // Empty and null compare alike. With an initial title of null, "" gives false; with an
        // initial title of "goal", "goals" gives true.
        return !androidx.core.util.ObjectsCompat.equals(title == null || title.isEmpty()
                        ? null : title,
                initialTitle);
    }

    @Override
    public Observable getTitleState() {
        return this.titleRelay;
    }

    @Override
    public void applyFilter() {
        final String title = (String) titleRelay.getValue();
        // An empty title is sent as null, so the bridge never receives an empty string.
        mStore.setTitle(TextUtils.isEmpty(title) ? null : title);
    }

    @Override
    public void discardFilter() {
        titleRelay.call("");
    }

    @Override
    public void setTitle(final String title) {
        // Because of trimming, " goal " counts as unchanged against an initial title of "goal",
        // and Apply stays hidden.
        titleRelay.call(title == null ? "" : title.trim());
    }

    @Override
    public Observable getApplyEnabledState() {
        return mApplyEnabled;
    }

    public TitleFilterModel(final TitleFilterParameters initialParameters,
                            final TitleFilterResultBridge store) {

        initialTitle = TextUtils.isEmpty(initialParameters.getTitle()) ? null
                : initialParameters.getTitle();
        this.titleRelay = BehaviorRelay.create(initialTitle);
        // distinctUntilChanged emits only when the flag flips, so typing within already changed
        // text does not re-send true on each keystroke.
        this.mApplyEnabled = titleRelay.map(title -> isTitleChanged((String) title)).distinctUntilChanged();
        mStore = store;
    }
}

/*
 * Binds HolderGamesFragment's calendar and backdrop views from its layout and routes backdrop
 * clicks to consume(). reset nulls both fields. A missing id raises IllegalStateException before
 * any later field is set.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

/**
 * Inject code for {@link ru.mirerix.khl.fragments.HolderGamesFragment}
 */
public class HolderGamesFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HolderGamesFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.calendar);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558569' for field 'mCalendar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mCalendar = view;

        view = finder.findById(source, R.id.bg);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558522' for field 'mBg' and method 'consume' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mBg = view;
        // Having a click listener makes the backdrop clickable, so taps on it go to consume
        // instead of reaching the list beneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.consume();
            }
        });
    }

    /**
     * Clears both view references that inject set.
     */
    public static void reset(HolderGamesFragment target) {
        target.mCalendar = null;
        target.mBg = null;
    }
}

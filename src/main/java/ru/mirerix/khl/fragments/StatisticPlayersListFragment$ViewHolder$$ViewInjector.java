/*
 * Binds the six views of StatisticPlayersListFragment.ViewHolder from a source object through a
 * ButterKnife Finder, and clears them again in reset. inject looks up each view by numeric id,
 * casts it to the field's type and stores it; all six fields are required, so it throws
 * IllegalStateException naming the first field whose view is absent, leaving any earlier fields
 * already set.
 */
package ru.mirerix.khl.fragments;

import android.view.View;

import butterknife.ButterKnife;

public class StatisticPlayersListFragment$ViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ru.mirerix.khl.fragments.StatisticPlayersListFragment.ViewHolder target, Object source) {
        View view;
        // The same view is reused for each lookup, and every result is checked for null before the
        // cast so a missing view fails with a clear message.
        view = finder.findById(source, 2131558547);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558547' for field 'position' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.position = (android.widget.TextView) view;
        view = finder.findById(source, 2131558525);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558525' for field 'team' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.team = (android.widget.TextView) view;
        view = finder.findById(source, 2131558549);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558549' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.name = (android.widget.TextView) view;
        view = finder.findById(source, 2131558684);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558684' for field 'gp' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.gp = (android.widget.TextView) view;
        view = finder.findById(source, 2131558617);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558617' for field 'value' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.value = (android.widget.TextView) view;
        view = finder.findById(source, 2131558545);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558545' for field 'foto' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.foto = (android.widget.ImageView) view;
    }

    /**
     * Sets each field to null so the holder stops referencing its views.
     */
    public static void reset(ru.mirerix.khl.fragments.StatisticPlayersListFragment.ViewHolder target) {
        target.position = null;
        target.team = null;
        target.name = null;
        target.gp = null;
        target.value = null;
        target.foto = null;
    }
}

/*
 * Binds the content view of a TeamDetailActivity: inject finds R.id.content through the
 * ButterKnife finder, throws IllegalStateException if it is missing and stores it in mContent.
 */
package ru.mirerix.khl.activities;

import android.view.View;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class TeamDetailActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final TeamDetailActivity target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558504' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mContent = view;
    }

    public static void reset(TeamDetailActivity target)
    {
        // Clears the reference so the activity no longer holds the view after reset.
        target.mContent = null;
    }
}

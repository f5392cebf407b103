/*
 * Binds the ten view fields of GamesListFragment.ViewHolder to the views inside one list row, and
 * clears them again. inject looks up each id through the ButterKnife finder in a fixed order. It
 * stops with an IllegalStateException at the first missing id; otherwise it casts the view to the
 * field's type. reset sets every field back to null. The holder's constructor passes its row view
 * to ButterKnife.inject, and this class supplies the lookups for that call.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

/**
 * Inject code for {@link ru.mirerix.khl.fragments.GamesListFragment.ViewHolder}
 */
public class GamesListFragment$ViewHolder$$ViewInjector {
    /**
     * Fills target from views found under source. A failure partway leaves the earlier fields
     * assigned and the later ones untouched.
     */
    public static void inject(ButterKnife.Finder finder, final GamesListFragment.ViewHolder target, Object source) {
        View view;
        // header is stored as a plain View with no cast, because the adapter only changes its
        // visibility and looks up its title and clear children itself.
        view = finder.findById(source, R.id.header);
        if (view == null) {
            // A required view that the row layout lacks fails at bind time rather than later as a
            // null field.
            throw new IllegalStateException("Required view with id '2131558544' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.header = view;

        view = finder.findById(source, R.id.logo_left);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558508' for field 'logoLeft' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast throws ClassCastException if the layout puts a different widget type under this
        // id.
        target.logoLeft = (ImageView) view;

        view = finder.findById(source, R.id.team_left);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558509' for field 'teamLeft' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.teamLeft = (TextView) view;

        view = finder.findById(source, R.id.score_left);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558510' for field 'scoreLeft' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.scoreLeft = (TextView) view;

        view = finder.findById(source, R.id.logo_right);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558514' for field 'logoRight' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.logoRight = (ImageView) view;

        view = finder.findById(source, R.id.team_right);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558515' for field 'teamRight' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.teamRight = (TextView) view;

        view = finder.findById(source, R.id.score_right);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558516' for field 'scoreRight' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.scoreRight = (TextView) view;

        view = finder.findById(source, R.id.time);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558511' for field 'time' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.time = (TextView) view;

        view = finder.findById(source, R.id.status);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558512' for field 'status' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.status = (TextView) view;

        // The resource id is named higlight while the field is named highlight; both names must
        // stay as they are to match the layout and the holder.
        view = finder.findById(source, R.id.higlight);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558676' for field 'highlight' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.highlight = (TextView) view;
    }

    /**
     * Drops every view reference held by the holder, in the same field set that inject fills.
     */
    public static void reset(GamesListFragment.ViewHolder target) {
        target.header = null;
        target.logoLeft = null;
        target.teamLeft = null;
        target.scoreLeft = null;
        target.logoRight = null;
        target.teamRight = null;
        target.scoreRight = null;
        target.time = null;
        target.status = null;
        target.highlight = null;
    }
}

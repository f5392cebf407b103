/*
 * Binds the ten view fields of GameReloadDialogFragment to views looked up by resource id in the
 * inflated dialog layout, and clears them again. bind finds each id with findRequiredView, where
 * the description string names the field in the error ButterKnife reports if that id is absent.
 * unbind sets every field back to null so the fragment keeps no references to destroyed views. The
 * fragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView, and
 * these two calls drive this class.
 */
package ru.vellanix.apps.khl.screens.game;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class GameReloadDialogFragment$$ViewBinder<T extends ru.vellanix.apps.khl.screens.game.GameReloadDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.arrow, "field 'mArrowView'");
        target.mArrowView = view;
        view = finder.findRequiredView(source, R.id.layout, "field 'mLayoutView'");
        target.mLayoutView = view;
        view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
        target.mContentView = view;
        view = finder.findRequiredView(source, R.id.mode_layout, "field 'mModeLayout'");
        // mModeLayout is the only field typed as ViewGroup, so the found view is passed through
        // castView, which checks the type and reports the same field description on a mismatch.
        target.mModeLayout = (ViewGroup) finder.castView(view, R.id.mode_layout, "field 'mModeLayout'");
        view = finder.findRequiredView(source, R.id.reload_15_sec, "field 'mReload15SecView'");
        target.mReload15SecView = view;
        view = finder.findRequiredView(source, R.id.reload_30_sec, "field 'mReload30SecView'");
        target.mReload30SecView = view;
        view = finder.findRequiredView(source, R.id.reload_1_min, "field 'mReload1MinView'");
        target.mReload1MinView = view;
        view = finder.findRequiredView(source, R.id.reload_2_min, "field 'mReload2MinView'");
        target.mReload2MinView = view;
        view = finder.findRequiredView(source, R.id.all_events, "field 'mAllEventsView'");
        target.mAllEventsView = view;
        view = finder.findRequiredView(source, R.id.important_events, "field 'mImportantEventsView'");
        target.mImportantEventsView = view;
    }

    @Override
    public void unbind(final T target) {
        // Every field assigned in bind is cleared here, so the two methods must list the same
        // fields.
        target.mArrowView = null;
        target.mLayoutView = null;
        target.mContentView = null;
        target.mModeLayout = null;
        target.mReload15SecView = null;
        target.mReload30SecView = null;
        target.mReload1MinView = null;
        target.mReload2MinView = null;
        target.mAllEventsView = null;
        target.mImportantEventsView = null;
    }
}

/*
 * Looks up the player controller, the video surface and the surface container by id and assigns
 * them to the fragment's fields, failing if any one is missing. unbind nulls all three. The
 * fragment reaches this class through ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView.
 */
package ru.vellanix.apps.khl.screens.player;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class ExoVideoViewFragment$$ViewBinder<T extends ExoVideoViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.controller_view, "field 'mControllerView'");
        target.mControllerView = finder.castView(view, R.id.controller_view, "field 'mControllerView'");
        view = finder.findRequiredView(source, R.id.player_surface_view, "field 'mVideoSurface'");
        target.mVideoSurface = finder.castView(view, R.id.player_surface_view, "field 'mVideoSurface'");
        view = finder.findRequiredView(source, R.id.surface_container, "field 'mSurfaceContainer'");
        target.mSurfaceContainer = finder.castView(view, R.id.surface_container, "field 'mSurfaceContainer'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields matters because the fragment is retained and outlives its views;
        // without this it would keep views from a destroyed layout.
        target.mControllerView = null;
        target.mVideoSurface = null;
        target.mSurfaceContainer = null;
    }
}

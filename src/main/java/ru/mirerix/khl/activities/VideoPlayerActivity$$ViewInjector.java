/*
 * Binds the VideoView of a VideoPlayerActivity: inject finds R.id.surface_view through the
 * ButterKnife finder, throws IllegalStateException if it is missing and casts it into mVideoView,
 * and reset nulls the field.
 */
package ru.mirerix.khl.activities;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class VideoPlayerActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final VideoPlayerActivity target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.surface_view);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131558500' for field 'mVideoView' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Throws ClassCastException if the view found is not a VideoView.
        target.mVideoView = (VideoView)view;
    }

    public static void reset(VideoPlayerActivity target)
    {
        target.mVideoView = null;
    }
}

package ru.vellanix.apps.khl.cast;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/**
 * No-op base for RemoteMediaClient.Listener, so subclasses override only the updates they need.
 */
public class DefaultRemoteMediaCientListener implements RemoteMediaClient.Listener {

    /**
     * Every callback is empty, so a subclass that overrides none of them receives updates and
     * ignores them all.
     */
    @Override
    public void onStatusUpdated() {
        // Do nothing
    }

    @Override
    public void onMetadataUpdated() {
        // Do nothing
    }

    @Override
    public void onQueueStatusUpdated() {
        // Do nothing
    }

    @Override
    public void onPreloadStatusUpdated() {
        // Do nothing
    }

    @Override
    public void onSendingRemoteMediaRequest() {
        // Do nothing
    }

    @Override
    public void onAdBreakStatusUpdated() {
        // Do nothing
    }
}

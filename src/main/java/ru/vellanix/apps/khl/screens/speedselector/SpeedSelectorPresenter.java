/*
 * Shows the playback speeds for one stream with the stored speed passed in, as items built by the
 * mapper, and handles a pick. A speed different from the stored one produces new settings for the
 * same stream id, which go to the view to apply. Picking the stored speed again only closes the
 * view.
 */
package ru.vellanix.apps.khl.screens.speedselector;

import java.util.List;

import player.PlaybackSpeed;

final class SpeedSelectorPresenter implements SpeedSelectorPresenterContract {

    private final SpeedSelectorView view;
    private final SpeedMapper speedMapper;
    private final SpeedSettings speedSettings;

    SpeedSelectorPresenter(SpeedSelectorView view,
                           SpeedMapper speedMapper,
                           SpeedSettings speedSettings) {

        this.view = view;
        this.speedMapper = speedMapper;
        this.speedSettings = speedSettings;
    }

    @Override
    public void start() {
        List speeds = speedMapper.createItems(speedSettings.getStreamId(), speedSettings.getSpeed());
        view.showSpeeds(speeds);
    }

    @Override
    public void stop() {
        // Nothing to do
    }

    @Override
    public void onSpeedChanged(PlaybackSpeed s) {
        float speed = speedMapper.toValue(s);
        if (speed != speedSettings.getSpeed()) {
            SpeedSettings settings = new SpeedSettings(speedSettings.getStreamId(), speed);
            view.applySettings(settings);
        } else {
            view.close();
        }
    }
}

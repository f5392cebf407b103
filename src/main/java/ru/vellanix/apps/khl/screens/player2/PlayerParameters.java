/*
 * Carries the settings the player screen starts from: an id, title, stream URL and its VideoType,
 * an optional live window, a target time, audio tracks and a safe live shift in milliseconds.
 * Instances are immutable and come from the nested Builder, which the static create overloads fill
 * from a feed media item, Video, Quote, Event or TranslationEntry. Every HLS overload reads the
 * safe live shift from the cached common data in seconds and converts it to milliseconds. Any
 * value a factory does not set keeps the builder's default of 0 or null.
 */
package ru.vellanix.apps.khl.screens.player2;

import java.beans.ConstructorProperties;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import lombok.NonNull;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.player.model.entities.VideoType;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class PlayerParameters extends Parameters {

    private final long mId;
    private final String mTitle;
    private final String mVideoUrl;
    private final VideoType mVideoType;
    /**
     * Both live bounds stay 0 unless create(Event) finds the event in progress or about to start.
     */
    private final long mLiveStartTimeMillis;
    private final long mLiveFinishTimeMillis;
    /**
     * No create overload sets this, so it is 0 unless a caller sets it through the builder
     * directly.
     */
    private final long mTargetTimeMs;
    /**
     * Held as given: neither the constructor nor the getter copies the array, so later changes to
     * it show through every holder.
     */
    private final AudioTrack[] mAudioTracks;
    private final long mSafeLiveShiftMs;

    /**
     * Maps each constructor argument, in order, to its property name for tools that read
     * ConstructorProperties, so it must stay in step with the parameter list.
     */
    @ConstructorProperties({"id", "title", "videoUrl", "videoType", "liveStartTimeMillis", "liveFinishTimeMillis", "targetTimeMs", "audioTracks", "safeLiveShiftMs"})
    PlayerParameters(long id, String title, String videoUrl, VideoType videoType, long liveStartTimeMillis, long liveFinishTimeMillis, long targetTimeMs, AudioTrack[] audioTracks, long safeLiveShiftMs) {
        mId = id;
        mTitle = title;
        mVideoUrl = videoUrl;
        mVideoType = videoType;
        mLiveStartTimeMillis = liveStartTimeMillis;
        mLiveFinishTimeMillis = liveFinishTimeMillis;
        mTargetTimeMs = targetTimeMs;
        mAudioTracks = audioTracks;
        mSafeLiveShiftMs = safeLiveShiftMs;
    }

    /**
     * Returns a new, empty builder on each call, so separate create calls never share builder
     * state.
     */
    public static Builder builder() {
        return new PlayerParameters.Builder();
    }

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public VideoType getVideoType() {
        return mVideoType;
    }

    public long getLiveStartTimeMillis() {
        return mLiveStartTimeMillis;
    }

    public long getLiveFinishTimeMillis() {
        return mLiveFinishTimeMillis;
    }

    public long getTargetTimeMs() {
        return mTargetTimeMs;
    }

    public AudioTrack[] getAudioTracks() {
        return mAudioTracks;
    }

    public long getSafeLiveShiftMs() {
        return mSafeLiveShiftMs;
    }


    @NonNull
    public static PlayerParameters create(@NonNull TweetItemData.MediaItem mediaItem) {
        // A null argument fails here, with the parameter name as the message, rather than later
        // inside the builder chain.
        if (mediaItem == null) {
            throw new NullPointerException("mediaItem");
        }

        // Feed media items play as plain MP4 with only a URL, so id and safe shift stay 0 and
        // title and audio tracks stay null.
        return PlayerParameters.builder()
                .videoType(VideoType.MP4)
                .videoUrl(mediaItem.videoUrl)
                .build();
    }

    @NonNull
    public static PlayerParameters create(@NonNull Video video) {
        if (video == null) {
            throw new NullPointerException("video");
        }

        // A cached safe live shift of 30 seconds becomes 30000 ms, and TimeUnit saturates at
        // Long.MAX_VALUE instead of overflowing.
        return PlayerParameters.builder()
                .id(video.getId())
                .videoType(VideoType.HLS)
                .title(video.getName())
                .videoUrl(video.getM3U8Url())
                .audioTracks(video.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .build();
    }

    @NonNull
    public static PlayerParameters create(@NonNull Quote quote) {
        if (quote == null) {
            throw new NullPointerException("quote");
        }

        // A quote uses its description as the title but is otherwise built the same way as a
        // video.
        return PlayerParameters.builder()
                .id(quote.getId())
                .videoType(VideoType.HLS)
                .title(quote.getDescription())
                .videoUrl(quote.getM3u8Url())
                .audioTracks(quote.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .build();
    }
    
    @NonNull
    public static PlayerParameters create(@NonNull Event event) {
        if (event == null) {
            throw new NullPointerException("event");
        }

        Builder builder = PlayerParameters.builder()
                .id(event.getId())
                .videoType(VideoType.HLS)
                .title(event.getName())
                .videoUrl(event.getM3u8Url())
                .audioTracks(event.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()));

        // Only IN_PROGRESS and SOON get a live window, and the start and end values pass through
        // unchanged. For any other state, including null, both bounds stay 0.
        Event.State state = event.getGameStateKey();
        if (state == Event.State.IN_PROGRESS || state == Event.State.SOON) {
            builder.liveStartTimeMillis(event.getEventStartAt())
                   .liveFinishTimeMillis(event.getEndAt());
        }

        return builder.build();
    }
    

    @NonNull
    public static PlayerParameters create(@NonNull TranslationEntry entry) {
        if (entry == null) {
            throw new NullPointerException("entry");
        }

        // A translation entry sets no id, so id stays 0, and its simple text becomes the title.
        return PlayerParameters.builder()
                .videoType(VideoType.HLS)
                .title(entry.getSimpleText())
                .videoUrl(entry.getM3u8Url())
                .audioTracks(entry.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .build();
    }


    /**
     * Each setter stores one value and returns the same builder for chaining, so calling one twice
     * keeps the last value. Nothing is validated, so build accepts any mix, including a null URL
     * or type.
     */
    public static class Builder {

        private long id;

        private String title;

        private String videoUrl;

        private VideoType videoType;

        private long liveStartTimeMillis;

        private long liveFinishTimeMillis;

        private long targetTimeMs;

        private AudioTrack[] audioTracks;

        private long safeLiveShiftMs;

        /**
         * Package-private, so outside code obtains a builder only through
         * PlayerParameters.builder().
         */
        Builder() {
        }

        public PlayerParameters.Builder audioTracks(AudioTrack[] audioTracks) {
            this.audioTracks = audioTracks;
            return this;
        }

        public PlayerParameters build() {
            // Copies the current values into a new instance, and the builder stays usable
            // afterwards. Later setter calls do not affect instances already built, apart from
            // changes made inside the shared audio-track array.
            return new PlayerParameters(this.id, this.title, this.videoUrl, this.videoType, this.liveStartTimeMillis, this.liveFinishTimeMillis, this.targetTimeMs, this.audioTracks, this.safeLiveShiftMs);
        }

        public PlayerParameters.Builder id(long id) {
            this.id = id;
            return this;
        }

        public PlayerParameters.Builder liveFinishTimeMillis(long liveFinishTimeMillis) {
            this.liveFinishTimeMillis = liveFinishTimeMillis;
            return this;
        }

        public PlayerParameters.Builder liveStartTimeMillis(long liveStartTimeMillis) {
            this.liveStartTimeMillis = liveStartTimeMillis;
            return this;
        }

        public PlayerParameters.Builder safeLiveShiftMs(long safeLiveShiftMs) {
            this.safeLiveShiftMs = safeLiveShiftMs;
            return this;
        }

        public PlayerParameters.Builder targetTimeMs(long targetTimeMs) {
            this.targetTimeMs = targetTimeMs;
            return this;
        }

        public PlayerParameters.Builder title(String title) {
            this.title = title;
            return this;
        }

        @Override
        public String toString() {
            // Arrays.deepToString prints each track through its own toString and writes null when
            // no array was set.
            return "PlayerParameters.Builder(id=" + this.id + ", title=" + this.title + ", videoUrl=" + this.videoUrl + ", videoType=" + this.videoType + ", liveStartTimeMillis=" + this.liveStartTimeMillis + ", liveFinishTimeMillis=" + this.liveFinishTimeMillis + ", targetTimeMs=" + this.targetTimeMs + ", audioTracks=" + Arrays.deepToString(this.audioTracks) + ", safeLiveShiftMs=" + this.safeLiveShiftMs + ")";
        }

        public PlayerParameters.Builder videoType(VideoType videoType) {
            this.videoType = videoType;
            return this;
        }

        public PlayerParameters.Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }
    }

}

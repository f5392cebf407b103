/*
 * Carries what the player screen needs to open one video: id, title, stream and image URLs, stream
 * type, an optional live window, a target time, audio tracks, a safe live shift and a metadata
 * URL. Instances come from the Lombok-generated builder, usually through one of six static create
 * factories that map a feed media item, a video, a quote, an event, a translation entry or another
 * parameters class onto it. Being Parcelable, an instance can travel in a Bundle, and the parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package ru.vellanix.apps.khl.screens.player2;

import android.os.Parcel;
import android.os.Parcelable;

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

/**
 * Every field is final and set only in the two constructors; the audio track array is stored and
 * returned as given.
 */
final public class VideoPlayerParameters extends Parameters implements Parcelable {

    private final long mId;
    private final String mTitle;
    private final String mVideoUrl;
    private final String mImageUrl;
    private final VideoType mVideoType;
    /**
     * Both live times stay 0 unless set, and among the factories only the Event one fills them.
     */
    private final long mLiveStartTimeMillis;
    private final long mLiveFinishTimeMillis;
    /**
     * None of the create factories here sets a target time, so instances built through them carry
     * 0.
     */
    private final long mTargetTimeMs;
    private final AudioTrack[] mAudioTracks;
    /**
     * In milliseconds; most factories read the cached common data value as seconds and convert it.
     */
    private final long mSafeLiveShiftMs;
    private final String mMetaInfoUrl;

    /**
     * Lombok generates builder() and the nested Builder class from this constructor; a parameter
     * never set on the builder keeps its Java default, 0 or null.
     */
    @lombok.Builder(builderClassName = "Builder")
    protected VideoPlayerParameters(long id,
                                    String title,
                                    String videoUrl,
                                    String imageUrl,
                                    VideoType videoType,
                                    long liveStartTimeMillis,
                                    long liveFinishTimeMillis,
                                    long targetTimeMs,
                                    AudioTrack[] audioTracks,
                                    long safeLiveShiftMs,
                                    String metaInfoUrl) {
        mId = id;
        mTitle = title;
        mVideoUrl = videoUrl;
        mImageUrl = imageUrl;
        mVideoType = videoType;
        mLiveStartTimeMillis = liveStartTimeMillis;
        mLiveFinishTimeMillis = liveFinishTimeMillis;
        mTargetTimeMs = targetTimeMs;
        mAudioTracks = audioTracks;
        mSafeLiveShiftMs = safeLiveShiftMs;
        mMetaInfoUrl = metaInfoUrl;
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

    public String getImageUrl() {
        return mImageUrl;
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

    public String getMetaInfoUrl() {
        return mMetaInfoUrl;
    }

    //region Parcelable implementation
    public static final Parcelable.Creator<VideoPlayerParameters> CREATOR = new Parcelable.Creator<VideoPlayerParameters>() {
        @Override
        public VideoPlayerParameters createFromParcel(Parcel source) {
            return new VideoPlayerParameters(source);
        }

        @Override
        public VideoPlayerParameters[] newArray(int size) {
            return new VideoPlayerParameters[size];
        }
    };

    /**
     * Reads in the same order as writeToParcel; changing one side without the other shifts every
     * later field.
     */
    protected VideoPlayerParameters(Parcel in) {
        mId = in.readLong();
        mTitle = in.readString();
        mVideoUrl = in.readString();
        mImageUrl = in.readString();
        int tmpMVideoType = in.readInt();
        // -1 stands for null, and any other value indexes VideoType.values(), so reordering that
        // enum changes what an existing parcel decodes to.
        mVideoType = tmpMVideoType == -1 ? null : VideoType.values()[tmpMVideoType];
        mLiveStartTimeMillis = in.readLong();
        mLiveFinishTimeMillis = in.readLong();
        mTargetTimeMs = in.readLong();
        // Paired with writeTypedArray below, which also handles a null array.
        mAudioTracks = in.createTypedArray(AudioTrack.CREATOR);
        mSafeLiveShiftMs = in.readLong();
        mMetaInfoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeString(mVideoUrl);
        dest.writeString(mImageUrl);
        // The enum is stored by ordinal, with -1 for null, to match the read above.
        dest.writeInt(mVideoType == null ? -1 : mVideoType.ordinal());
        dest.writeLong(mLiveStartTimeMillis);
        dest.writeLong(mLiveFinishTimeMillis);
        dest.writeLong(mTargetTimeMs);
        // The flags are passed on to each AudioTrack's own writeToParcel.
        dest.writeTypedArray(mAudioTracks, flags);
        dest.writeLong(mSafeLiveShiftMs);
        dest.writeString(mMetaInfoUrl);
    }
    //endregion

    static public VideoPlayerParameters create(@NonNull final TweetItemData.MediaItem mediaItem) {
        // The @NonNull parameter annotation is Lombok's, so a null argument throws
        // NullPointerException; feed media become MP4 with only the two URLs, leaving id, title
        // and audio tracks at 0 or null.
        return VideoPlayerParameters.builder()
                .videoType(VideoType.MP4)
                .videoUrl(mediaItem.videoUrl)
                .imageUrl(mediaItem.imageUrl)
                .build();
    }

    static public VideoPlayerParameters create(@NonNull final Video video) {
        // Catalog videos play as HLS; the safe live shift is read from cached common data at call
        // time and converted from seconds, so 30 becomes 30000 ms.
        return VideoPlayerParameters.builder()
                .id(video.getId())
                .videoType(VideoType.HLS)
                .title(video.getName())
                .videoUrl(video.getM3U8Url())
                .imageUrl(video.getImage())
                .audioTracks(video.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .metaInfoUrl(video.getFeedUrl())
                .build();
    }

    static public VideoPlayerParameters create(@NonNull final Quote quote) {
        // Maps the same fields as the Video factory, taken from the quote's own getters.
        return VideoPlayerParameters.builder()
                .id(quote.getId())
                .videoType(VideoType.HLS)
                .title(quote.getTitle())
                .videoUrl(quote.getM3u8Url())
                .imageUrl(quote.getImage())
                .audioTracks(quote.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .metaInfoUrl(quote.getFeedUrl())
                .build();
    }

    static public VideoPlayerParameters create(@NonNull final Event event) {
        VideoPlayerParameters.Builder builder = VideoPlayerParameters.builder()
                .id(event.getId())
                .videoType(VideoType.HLS)
                .title(event.getName())
                .videoUrl(event.getM3u8Url())
                .imageUrl(event.getBigImageUrl())
                .audioTracks(event.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .metaInfoUrl(event.getFeedUrl());
        // Only games in progress or about to start get a live window; for any other state both
        // live times stay 0.
        final Event.State gameStateKey = event.getGameStateKey();
        if (gameStateKey == Event.State.IN_PROGRESS || gameStateKey == Event.State.SOON) {
            builder.liveStartTimeMillis(event.getEventStartAt())
                    .liveFinishTimeMillis(event.getEndAt());
        }
        return builder.build();
    }

    /**
     * The routers' parameters (the newer screens' class). The fields this player doesn't read are
     * left out: the live window, the match, the stage and the rights.
     */
    static public VideoPlayerParameters create(@NonNull final ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters parameters) {
        // The video type is copied rather than forced to HLS, and the safe live shift is taken as
        // already in milliseconds, without the seconds conversion the other factories apply.
        return VideoPlayerParameters.builder()
                .id(parameters.getId())
                .videoType(parameters.getVideoType())
                .title(parameters.getTitle())
                .videoUrl(parameters.getVideoUrl())
                .imageUrl(parameters.getImageUrl())
                .audioTracks(parameters.getAudioTracks())
                .safeLiveShiftMs(parameters.getSafeLiveShiftMs())
                .metaInfoUrl(parameters.getMetaInfoUrl())
                .build();
    }

    static public VideoPlayerParameters create(@NonNull final TranslationEntry entry) {
        // Translation entries give no id, so it stays 0, while the rest is mapped as for catalog
        // videos.
        return VideoPlayerParameters.builder()
                .videoType(VideoType.HLS)
                .title(entry.getSimpleText())
                .imageUrl(entry.getImageUrl())
                .videoUrl(entry.getM3u8Url())
                .audioTracks(entry.getAudioTracks())
                .safeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .metaInfoUrl(entry.getFeedUrl())
                .build();
    }

}

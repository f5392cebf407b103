/*
 * Immutable bundle of what the player screen needs for one video, built through Builder, produced
 * from tweet media, events, quotes, translation entries, videos and playlist items by static
 * factories, and passed around as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order and encodings: the video type travels as its ordinal or -1, booleans as 1
 * or 0, the stage id as a tagged value. Values a factory does not set keep the Builder defaults of
 * 0, false or null.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import android.os.Parcel;
import android.os.Parcelable;

import app.feed.TweetItemData;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.AudioTrack;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.model.TranslationEntry;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.model.VideoPlaylistsItem;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

import ru.vellanix.apps.khl.player.model.entities.VideoType;

public final class VideoPlayerParameters extends Parameters implements Parcelable {

    /**
     * Content id; tweet media sets none, so it stays 0 there.
     */
    private final long mId;

    private final String mTitle;
    private final String mVideoUrl;
    private final String mImageUrl;
    private final VideoType mVideoType;
    /**
     * Live window bounds, set only by fromEvent for in-progress or upcoming events and 0 in every
     * other case.
     */
    private final long mLiveStartTimeMillis;
    private final long mLiveFinishTimeMillis;
    /**
     * Builder offers no setter for this value, so instances it builds hold 0; a parcel restores
     * whatever value was written.
     */
    private final long mTargetTimeMillis;
    /**
     * May be null; stored and returned as the same array, without copying.
     */
    private final AudioTrack[] mAudioTracks;
    /**
     * Zero or negative makes VideoPlayerComponent fall back to the player constructor without a
     * live shift.
     */
    private final long mSafeLiveShiftMs;
    private final String mMetaInfoUrl;
    private final String mMatchId;
    private final String mYandexId;
    private final boolean mIsYandexRights;
    private final boolean mIsFree;
    private final String mBalancerType;
    private final String mEventOrQuoteTypeName;
    /**
     * Boxed so it can be null; the parcel writes it with writeValue so null survives.
     */
    private final Long mOuterStageId;
    private final String mStageName;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Tweet media always plays as MP4 with only the video and image URLs set; id, audio tracks and
     * live shift keep their defaults.
     */
    public static VideoPlayerParameters fromMediaItem(final TweetItemData.TweetMedia mediaItem) {
        if (mediaItem == null) throw new NullPointerException("mediaItem is marked non-null but is null");
        return VideoPlayerParameters.builder()
                .setVideoType(VideoType.MP4)
                .setVideoUrl(mediaItem.mp4Url)
                .setImageUrl(mediaItem.url)
                .build();
    }

    public static VideoPlayerParameters fromEvent(final Event event) {
        // Every factory rejects a null source with NullPointerException before touching the
        // builder.
        if (event == null) throw new NullPointerException("event is marked non-null but is null");

        // Events, quotes, translation entries and videos all play as HLS and take the live shift
        // from cached common data in seconds, e.g. 30 becomes 30000 ms; that cached data is
        // dereferenced directly, so it must be present.
        final Builder builder = VideoPlayerParameters.builder()
                .setId(event.getId())
                .setVideoType(VideoType.HLS)
                .setTitle(event.getName())
                .setVideoUrl(event.getM3u8Url())
                .setImageUrl(event.getBigImageUrl())
                .setAudioTracks(event.getAudioTracks())
                .setSafeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .setMetaInfoUrl(event.getFeedUrl())
                .setMatchId(event.getMatchId())
                .setYandexId(event.getYandexId())
                .setYandexRights(event.isYandexRights())
                .setFree(event.isFree())
                .setBalancerType(event.getBalancerType())
                .setEventOrQuoteTypeName(event.getEventOrQuoteTypeName())
                .setOuterStageId(event.getOuterStageId())
                .setStageName(event.getStageName());

        final Event.State gameState = event.getGameStateKey();
        // Only in-progress or upcoming events get a live window; any other state leaves both
        // bounds at 0.
        if (gameState == Event.State.IN_PROGRESS || gameState == Event.State.SOON) {
            builder.setLiveStartTimeMillis(event.getEventStartAt())
                    .setLiveFinishTimeMillis(event.getEndAt());
        }

        return builder.build();
    }

    public static VideoPlayerParameters fromQuote(final Quote quote) {
        if (quote == null) throw new NullPointerException("quote is marked non-null but is null");
        return VideoPlayerParameters.builder()
                .setId(quote.getId())
                .setVideoType(VideoType.HLS)
                .setTitle(quote.getTitle())
                .setVideoUrl(quote.getM3u8Url())
                .setImageUrl(quote.getImage())
                .setAudioTracks(quote.getAudioTracks())
                .setSafeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .setMetaInfoUrl(quote.getFeedUrl())
                .setMatchId(quote.getMatchId())
                .setYandexId(quote.getYandexId())
                .setYandexRights(quote.isYandexRights())
                .setFree(quote.isFree())
                .setBalancerType(quote.getBalancerType())
                .setEventOrQuoteTypeName(quote.getEventOrQuoteTypeName())
                .setOuterStageId(quote.getOuterStageId())
                .setStageName(quote.getStageName())
                .build();
    }

    public static VideoPlayerParameters fromTranslationEntry(final TranslationEntry entry) {
        if (entry == null) throw new NullPointerException("entry is marked non-null but is null");
        // Id and title come from the entry's quote id and quote name.
        return VideoPlayerParameters.builder()
                .setId(entry.getQuoteId())
                .setVideoType(VideoType.HLS)
                .setTitle(entry.getQuoteName())
                .setImageUrl(entry.getImageUrl())
                .setVideoUrl(entry.getM3u8Url())
                .setAudioTracks(entry.getAudioTracks())
                .setSafeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .setMetaInfoUrl(entry.getFeedUrl())
                .setMatchId(entry.getMatchId())
                .setYandexId(entry.getYandexId())
                .setYandexRights(entry.isYandexRights())
                .setFree(entry.isFree())
                .setBalancerType(entry.getBalancerType())
                .setEventOrQuoteTypeName(entry.getEventOrQuoteTypeName())
                .setOuterStageId(entry.getOuterStageId())
                .setStageName(entry.getStageName())
                .build();
    }

    public static VideoPlayerParameters fromVideo(final Video video) {
        if (video == null) throw new NullPointerException("video is marked non-null but is null");
        return VideoPlayerParameters.builder()
                .setId(video.getId())
                .setVideoType(VideoType.HLS)
                .setTitle(video.getName())
                .setVideoUrl(video.getM3U8Url())
                .setImageUrl(video.getImage())
                .setAudioTracks(video.getAudioTracks())
                .setSafeLiveShiftMs(TimeUnit.SECONDS.toMillis(CommonDataStorage.getCachedCommonData().getSafeLiveShift()))
                .setMetaInfoUrl(video.getFeedUrl())
                .setMatchId(video.getMatchId())
                .setYandexId(video.getYandexId())
                .setYandexRights(video.isYandexRights())
                .setFree(video.isFree())
                .setBalancerType(video.getBalancerType())
                .setEventOrQuoteTypeName(video.getEventOrQuoteTypeName())
                .setOuterStageId(video.getOuterStageId())
                .setStageName(video.getStageName())
                .build();
    }

    public static VideoPlayerParameters fromPlaylistItem(final VideoPlaylistsItem item) {
        if (item == null) throw new NullPointerException("item is marked non-null but is null");
        // Playlist items set no live shift, so it stays 0 and the player is built without one.
        return VideoPlayerParameters.builder()
                .setId(item.getId())
                .setTitle(item.getName())
                .setImageUrl(item.getImage())
                .setVideoType(VideoType.HLS)
                .setVideoUrl(item.getM3u8Url())
                .setMetaInfoUrl(item.getFeedUrl())
                .setAudioTracks(item.getAudioTracks())
                .setMatchId(item.getMatchId())
                .setYandexId(item.getYandexId())
                .setYandexRights(item.isYandexRights())
                .setFree(item.isFree())
                .setBalancerType(item.getBalancerType())
                .setEventOrQuoteTypeName(item.getEventOrQuoteTypeName())
                .setOuterStageId(item.getOuterStageId())
                .setStageName(item.getStageName())
                .build();
    }

    /**
     * May be null when the source had no stage id.
     */
    public Long getOuterStageId() {
        return mOuterStageId;
    }

    public long getSafeLiveShiftMs() {
        return mSafeLiveShiftMs;
    }

    public String getStageName() {
        return mStageName;
    }

    public String getTitle() {
        return mTitle;
    }

    public VideoType getVideoType() {
        return mVideoType;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getYandexId() {
        return mYandexId;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public boolean isYandexRights() {
        return mIsYandexRights;
    }

    /**
     * Returns the stored array itself, so changes by a caller are visible to every holder of these
     * parameters.
     */
    public AudioTrack[] getAudioTracks() {
        return mAudioTracks;
    }

    public String getBalancerType() {
        return mBalancerType;
    }

    public String getEventOrQuoteTypeName() {
        return mEventOrQuoteTypeName;
    }

    public long getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getMatchId() {
        return mMatchId;
    }

    public String getMetaInfoUrl() {
        return mMetaInfoUrl;
    }

    /**
     * Stores each argument as given, without checks or copies; Builder.build passes its values in
     * this exact parameter order.
     */
    protected VideoPlayerParameters(
            long id,
            String title,
            String videoUrl,
            String imageUrl,
            VideoType videoType,
            long liveStartTimeMillis,
            long liveFinishTimeMillis,
            long targetTimeMillis,
            AudioTrack[] audioTracks,
            long safeLiveShiftMs,
            String metaInfoUrl,
            final String matchId,
            final String yandexId,
            final boolean isYandexRights,
            final boolean isFree,
            final String balancerType,
            String eventOrQuoteTypeName,
            Long outerStageId,
            String stageName) {

        this.mId = id;
        this.mTitle = title;
        this.mVideoUrl = videoUrl;
        this.mImageUrl = imageUrl;
        this.mVideoType = videoType;
        this.mLiveStartTimeMillis = liveStartTimeMillis;
        this.mLiveFinishTimeMillis = liveFinishTimeMillis;
        this.mTargetTimeMillis = targetTimeMillis;
        this.mAudioTracks = audioTracks;
        this.mSafeLiveShiftMs = safeLiveShiftMs;
        this.mMetaInfoUrl = metaInfoUrl;
        this.mMatchId = matchId;
        this.mYandexId = yandexId;
        this.mIsYandexRights = isYandexRights;
        this.mIsFree = isFree;
        this.mBalancerType = balancerType;
        this.mEventOrQuoteTypeName = eventOrQuoteTypeName;
        this.mOuterStageId = outerStageId;
        this.mStageName = stageName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mVideoUrl);
        dest.writeString(this.mImageUrl);
        // -1 stands for a null type, anything else is the enum ordinal, so reordering VideoType
        // constants changes what existing parcels decode to.
        dest.writeInt(this.mVideoType == null ? -1 : this.mVideoType.ordinal());
        dest.writeLong(this.mLiveStartTimeMillis);
        dest.writeLong(this.mLiveFinishTimeMillis);
        dest.writeLong(this.mTargetTimeMillis);
        // A null array is written with length -1 and read back as null by createTypedArray.
        dest.writeTypedArray(mAudioTracks, flags);
        dest.writeLong(this.mSafeLiveShiftMs);
        dest.writeString(this.mMetaInfoUrl);
        dest.writeString(this.mMatchId);
        dest.writeString(this.mYandexId);
        // Booleans are written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(this.mIsYandexRights ? 1 : 0);
        dest.writeInt(this.mIsFree ? 1 : 0);
        dest.writeString(this.mBalancerType);
        dest.writeString(this.mEventOrQuoteTypeName);
        // writeValue stores a type tag first, so readValue can return either null or a Long.
        dest.writeValue(this.mOuterStageId);
        dest.writeString(this.mStageName);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value.
     */
    protected VideoPlayerParameters(Parcel in) {
        this.mId = in.readLong();
        this.mTitle = in.readString();
        this.mVideoUrl = in.readString();
        this.mImageUrl = in.readString();
        int tmpMVideoType = in.readInt();
        // -1 restores null; any other value indexes VideoType.values() and throws if it is out of
        // range.
        this.mVideoType = tmpMVideoType == -1 ? null : VideoType.values()[tmpMVideoType];
        this.mLiveStartTimeMillis = in.readLong();
        this.mLiveFinishTimeMillis = in.readLong();
        this.mTargetTimeMillis = in.readLong();
        this.mAudioTracks = in.createTypedArray(AudioTrack.CREATOR);
        this.mSafeLiveShiftMs = in.readLong();
        this.mMetaInfoUrl = in.readString();
        this.mMatchId = in.readString();
        this.mYandexId = in.readString();
        this.mIsYandexRights = in.readInt() == 1;
        this.mIsFree = in.readInt() == 1;
        this.mBalancerType = in.readString();
        this.mEventOrQuoteTypeName = in.readString();
        // A null class loader is enough because the value is only ever a boxed Long or null.
        this.mOuterStageId = (Long) in.readValue(null);
        this.mStageName = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a parcel.
     */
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
     * Mutable collector of values for VideoPlayerParameters; each setter returns this for
     * chaining, and build() can run repeatedly, producing a new instance from the current values
     * each time.
     */
    public static class Builder {
        private long id;
        private String title;
        private String videoUrl;
        private String imageUrl;
        private VideoType videoType;
        private long liveStartTimeMillis;
        private long liveFinishTimeMillis;
        private long targetTimeMs;
        private AudioTrack[] audioTracks;
        private long safeLiveShiftMs;
        private String metaInfoUrl;
        private String matchId;
        private String yandexId;
        private boolean yandexRights;
        private boolean isFree;
        private String balancerType;
        private String eventOrQuoteTypeName;
        private Long outerStageId;
        private String stageName;

        public Builder setAudioTracks(AudioTrack[] audioTracks) {
            this.audioTracks = audioTracks;
            return this;
        }

        public Builder setBalancerType(String balancerType) {
            this.balancerType = balancerType;
            return this;
        }

        public VideoPlayerParameters build() {
            // Several neighbouring arguments share a type, so swapping two of them would still
            // compile; the order must match the constructor's parameter list.
            return new VideoPlayerParameters(id, title, videoUrl, imageUrl, videoType, liveStartTimeMillis, liveFinishTimeMillis, targetTimeMs, audioTracks, safeLiveShiftMs, metaInfoUrl, matchId, yandexId, yandexRights, isFree, balancerType, eventOrQuoteTypeName, outerStageId, stageName);
        }

        public Builder setEventOrQuoteTypeName(String eventOrQuoteTypeName) {
            this.eventOrQuoteTypeName = eventOrQuoteTypeName;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setFree(boolean isFree) {
            this.isFree = isFree;
            return this;
        }

        public Builder setLiveFinishTimeMillis(long liveFinishTimeMillis) {
            this.liveFinishTimeMillis = liveFinishTimeMillis;
            return this;
        }

        public Builder setLiveStartTimeMillis(long liveStartTimeMillis) {
            this.liveStartTimeMillis = liveStartTimeMillis;
            return this;
        }

        public Builder setMatchId(String matchId) {
            this.matchId = matchId;
            return this;
        }

        public Builder setMetaInfoUrl(String metaInfoUrl) {
            this.metaInfoUrl = metaInfoUrl;
            return this;
        }

        public Builder setOuterStageId(Long outerStageId) {
            this.outerStageId = outerStageId;
            return this;
        }

        /**
         * Expects milliseconds; the factories convert from seconds before calling it.
         */
        public Builder setSafeLiveShiftMs(long safeLiveShiftMs) {
            this.safeLiveShiftMs = safeLiveShiftMs;
            return this;
        }

        public Builder setStageName(String stageName) {
            this.stageName = stageName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setVideoType(VideoType videoType) {
            this.videoType = videoType;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setYandexId(String yandexId) {
            this.yandexId = yandexId;
            return this;
        }

        public Builder setYandexRights(boolean yandexRights) {
            this.yandexRights = yandexRights;
            return this;
        }

        /**
         * Package-private, so code outside this package starts from
         * VideoPlayerParameters.builder().
         */
        Builder() {
        }

        @Override
        public String toString() {
            // Arrays.deepToString prints the audio tracks by content, and a null array prints as
            // null.
            return "VideoPlayerParameters.Builder(id=" + this.id + ", title=" + this.title + ", videoUrl=" + this.videoUrl + ", imageUrl=" + this.imageUrl + ", videoType=" + this.videoType + ", liveStartTimeMillis=" + this.liveStartTimeMillis + ", liveFinishTimeMillis=" + this.liveFinishTimeMillis + ", targetTimeMs=" + this.targetTimeMs + ", audioTracks=" + Arrays.deepToString(this.audioTracks) + ", safeLiveShiftMs=" + this.safeLiveShiftMs + ", metaInfoUrl=" + this.metaInfoUrl + ", matchId=" + this.matchId + ", yandexId=" + this.yandexId + ", yandexRights=" + this.yandexRights + ", isFree=" + this.isFree + ", balancerType=" + this.balancerType + ", eventOrQuoteTypeName=" + this.eventOrQuoteTypeName + ", outerStageId=" + this.outerStageId + ", stageName=" + this.stageName + ")";
        }
    }
}

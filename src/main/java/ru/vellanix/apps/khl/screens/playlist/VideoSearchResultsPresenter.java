/*
 * Presents video search results on top of BasePlaylistPresenter, where the state holds a plain
 * list of videos. The title is one fixed string resource. Selecting an entry takes one snapshot of
 * the repository state, finds the video with the item's key and opens the player for it. Only
 * VIDEO items are accepted.
 */
package ru.vellanix.apps.khl.screens.playlist;

import android.content.res.Resources;

import ru.vellanix.apps.khl.model.optional.OptionalField;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import java.util.List;

import navigation.Navigator;

import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.Video;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.ListUtils;
import ru.mirerix.khl.R;

import rx.android.ErrorLogger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * This class is responsible for handling user interaction with the "Video search results" page.
 */
final class VideoSearchResultsPresenter extends BasePlaylistPresenter<List<Video>, Long> {

    private final Navigator router;
    /**
     * Used only to read the title string.
     */
    private final Resources resources;

    public VideoSearchResultsPresenter(final Resources resources,
                                       final PlaylistFragmentContract view,
                                       final PlaylistView repository,
                                       final ItemMapper itemMapper,
                                       final MessageMaker errorMapper,
                                       final Navigator router) {
        super(view, repository, itemMapper, errorMapper);
        this.router = router;
        this.resources = resources;
    }

    private static boolean hasVideoId(final long videoId, final Video video) {
        return video.getId() == videoId;
    }

    /**
     * Null data, a null list or no id match all end in an empty OptionalField.
     */
    private static OptionalField findVideoResult(final DataNotification<ItemsData<List<Video>>> notification, final long videoId) {
        final ItemsData<List<Video>> data = notification.getData();
        Video video = null;
        if (data != null) {
            final List<Video> videos = data.getItems();
            if (videos != null) {
                video = ListUtils.findFirst(videos, videoObject -> hasVideoId(videoId, videoObject));
            }
        }
        if (video == null) {
            return OptionalField.empty();
        }
        return new OptionalField(video);
    }

    private static OptionalField toVideoResult(final long videoId, final DataNotification<ItemsData<List<Video>>> notification) {
        return findVideoResult(notification, videoId);
    }

    @Override
    protected Observable getTitleSource() {
        // fromCallable defers reading the resource until subscription and then emits it once.
        return Observable.fromCallable(this::getTitle);
    }

    private String getTitle() {
        return resources.getString(R.string.video_search_results_title);
    }

    @Override
    public void onItemSelected(final Item item) {
        // Anything other than VIDEO, playlist entries included, fails with AssertionFailure.
        switch (item.getType()) {
            case VIDEO:
                loadVideoById(item);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void loadVideoById(final Item item) {
        final long key = itemMapper.toKey(item);
        // Searches only the first emitted state, on the thread that emits it; the player is opened
        // on the main thread.
        final Subscription disposable = repository.getStateStream()
                .take(1)
                .map(notification -> toVideoResult(key, (DataNotification<ItemsData<List<Video>>>) notification))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        binder -> openVideoPlayer((OptionalField) binder),
                        throwable -> ErrorLogger.onError((Throwable) throwable));
        subscriptions.add(disposable);
    }

    private void openVideoPlayer(final OptionalField billingBinder) {
        // No matching video means nothing is opened.
        if (!billingBinder.isPresent()) {
            return;
        }

        // Uses fromVideo, not fromPlaylistItem, because entries here are Video objects.
        final VideoPlayerParameters videoItemParameters = VideoPlayerParameters.fromVideo((Video) billingBinder.getValue());
        router.showPlayer(videoItemParameters);
    }
}

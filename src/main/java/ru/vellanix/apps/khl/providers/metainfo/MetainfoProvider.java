package ru.vellanix.apps.khl.providers.metainfo;

import rx.Single;

public interface MetainfoProvider {

    Single<FeedMetainfo> feedMetainfo(String feedMetainfoUrl);
}

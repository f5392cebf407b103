/*
 * Paginator that has nothing to load: every page request completes at once with no items, and
 * hasNext always returns false.
 */
package ru.vellanix.apps.khl.screens.feed;
import rx.Observable;

final class EmptyPaginator implements Paginator {
    @Override
    public Observable getFirstPage() {
        return Observable.empty();
    }

    @Override
    public Observable getSecondPage() {
        return Observable.empty();
    }

    @Override
    public Observable getThirdPage() {
        return Observable.empty();
    }

    @Override
    public Observable getFourthPage() {
        return Observable.empty();
    }

    @Override
    public boolean hasNext() {
        return false;
    }
}

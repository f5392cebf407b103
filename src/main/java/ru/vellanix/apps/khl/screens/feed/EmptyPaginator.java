package ru.vellanix.apps.khl.screens.feed;

/**
 * Paginator for a feed with nothing to load: every page is empty and there is never a next page.
 */
final class EmptyPaginator implements Paginator {
    @Override
    public ym.f_2 getFirstPage() {
        return ym.f_2.R();
    }

    @Override
    public ym.f_2 getSecondPage() {
        return ym.f_2.R();
    }

    @Override
    public ym.f_2 getThirdPage() {
        return ym.f_2.R();
    }

    @Override
    public ym.f_2 getFourthPage() {
        return ym.f_2.R();
    }

    @Override
    public boolean hasNext() {
        return false;
    }
}

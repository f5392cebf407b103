package ru.vellanix.apps.khl.screens.feed;

/**
 * Gives the feed's first four pages and reports whether more data remains.
 */
interface Paginator {
    ym.f_2 getFirstPage();

    ym.f_2 getSecondPage();

    ym.f_2 getThirdPage();

    ym.f_2 getFourthPage();

    boolean hasNext();
}

/*
 * Declares four page-loading observables and a hasNext check.
 */
package ru.vellanix.apps.khl.screens.feed;
import rx.Observable;

interface Paginator {
    Observable getFirstPage();

    Observable getSecondPage();

    Observable getThirdPage();

    Observable getFourthPage();

    boolean hasNext();
}

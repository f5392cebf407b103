/*
 * Drives the filter screen's horizontal day list: bind attaches the adapter, scrolls to today and
 * loads marks, and unbind detaches it. Marks are day start times fetched from the feed or game
 * range endpoint for the selected club ids. Each one becomes a MARKED entry, keyed by adapter
 * position, in the states array the adapter was built with. Changing the filter or the ids clears
 * the marks and, if a view is bound, fetches them again. onStop cancels a running fetch, and a
 * later bind fetches again only if the marks never finished loading.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import app.di.AppComponent;
import app.di.AppComponent2;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The day strip of the filter screen. A tap selects a day (a second tap clears it) and reports it
 * to the date listener; days that have games, or news in feed mode, are marked.
 */
final class CalendarHolder {

  interface OnDateSelectedListener {
    void onDateSelected(Date date);
  }

  private final KhlApi api;
  /**
   * This array is passed to the adapter at construction; here it is cleared and refilled, then the
   * adapter is told to redraw.
   */
  private final SparseArray states = new SparseArray();
  private final CalendarAdapter adapter;

  private RecyclerView calendarView;
  private ErrorMessenger errorMessenger;
  private OnDateSelectedListener dateListener;
  private Subscription subscription;

  /**
   * Club ids whose days are marked; null marks the days of every club.
   */
  private Set selectedIds;
  private boolean markDays;
  private boolean feed;
  /**
   * Set only when a fetch succeeds and cleared by reloadMarks; bind uses it to skip a fetch while
   * the current marks are still valid.
   */
  private boolean marksLoaded;

  CalendarHolder(Context context) {
    AppComponent2 component = AppComponent.getInstance(context);
    this.api = component.getApiClient();
    this.adapter = new CalendarAdapter(Calendar.getInstance(), component.getClock(), states);
    this.adapter.setOnDayClickListener(this::onDayClick);
  }

  private void onDayClick(int position) {
    // The adapter reports -1 when the selected day was tapped again.
    Date date = position == -1 ? null : adapter.getDate(position);
    if (dateListener != null) {
      dateListener.onDateSelected(date);
    }
  }

  /**
   * With markDays the days that have content are loaded and marked: news days when feed is set,
   * game days otherwise.
   */
  void setDateFilter(boolean markDays, boolean feed) {
    this.markDays = markDays;
    this.feed = feed;
    reloadMarks();
  }

  void setDateListener(OnDateSelectedListener listener) {
    this.dateListener = listener;
  }

  void setSelectedIds(Set ids) {
    this.selectedIds = ids;
    reloadMarks();
  }

  /**
   * Null clears the selection.
   */
  void selectDate(Date date) {
    // A null date maps to -1, which clears the selection; only a position of 0 or more is scrolled
    // to.
    int position = date == null ? -1 : adapter.positionOf(date);
    adapter.setSelectedPosition(position);
    if (position > -1 && calendarView != null) {
      calendarView.scrollToPosition(position);
    }
  }

  void setErrorMessenger(ErrorMessenger errorMessenger) {
    this.errorMessenger = errorMessenger;
  }

  void bind(View view) {
    calendarView = (RecyclerView) view;
    Context context = view.getContext();
    calendarView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    calendarView.addItemDecoration(new CalendarDividerDecoration(context));
    calendarView.setAdapter(adapter);
    // The list starts scrolled to the current day's position.
    calendarView.scrollToPosition(adapter.positionOf(new Date()));
    if (!marksLoaded) {
      loadMarks();
    }
  }

  void unbind() {
    // Requires an earlier bind, since calendarView is used without a null check.
    calendarView.setAdapter(null);
    calendarView = null;
    errorMessenger = null;
  }

  void onStop() {
    // Only the fetch is cancelled; marksLoaded stays false if it was cut off, so the next bind
    // starts it again.
    cancelLoad();
  }

  private void reloadMarks() {
    // Old marks are dropped and redrawn empty at once, so the previous filter's marks never show
    // with the new one; without a view the fetch waits for bind.
    marksLoaded = false;
    states.clear();
    adapter.notifyDataSetChanged();
    if (calendarView != null) {
      loadMarks();
    }
  }

  private void cancelLoad() {
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

  private void loadMarks() {
    // A running fetch is cancelled first, so two responses cannot both refill states.
    cancelLoad();
    // With marking off nothing is fetched; states is already empty at this point, so no day shows
    // a mark.
    if (!markDays) {
      return;
    }
    String timezoneId = TimeZone.getDefault().getID();
    // A null id set sends null, asking for days of all clubs; otherwise the ids are sent as an int
    // array.
    int[] teamIds = selectedIds == null ? null : Utils.toPrimitiveIntArray(selectedIds);
    Observable<long[]> days = feed
        ? api.fetchFeedRangeItems(timezoneId, null, null, teamIds)
        : api.fetchRangeItems(timezoneId, null, null, teamIds);
    subscription = days
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onMarksLoaded, this::onMarksError);
  }

  private void onMarksLoaded(long[] dayStarts) {
    // Cleared first so the new result replaces the old marks instead of adding to them.
    states.clear();
    for (long dayStart : dayStarts) {
      states.put(adapter.positionOf(new Date(dayStart)), CalendarAdapter.DayState.MARKED);
    }
    marksLoaded = true;
    adapter.notifyDataSetChanged();
  }

  private void onMarksError(Throwable error) {
    // The finished subscription is dropped. The messenger's retry runs loadMarks again; with no
    // messenger, as after unbind, nothing is shown and the next bind refetches because marksLoaded
    // is still false.
    subscription = null;
    if (errorMessenger != null) {
      errorMessenger.showError(error, this::loadMarks);
    }
  }
}

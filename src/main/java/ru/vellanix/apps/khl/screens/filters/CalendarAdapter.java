/*
 * Lays out days as a flat list of 73000 positions, where position 0 is the start of the day 36500
 * days before the clock's current day, so each position maps to one calendar day through the
 * supplied Calendar. getDate and positionOf convert between positions and dates in both
 * directions. The states array is keyed by position and decides whether a day is drawn as marked.
 * Item clicks from view holders come back through onDayClicked, which toggles the single selected
 * position, repaints the affected rows and forwards the new position to the outside listener.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;

import time.clock.Clock;

import ru.vellanix.apps.khl.utils.DateUtils;
import ru.mirerix.khl.R;

final class CalendarAdapter extends RecyclerView.Adapter {

  enum DayState {
    MARKED, NOT_MARKED, PROCESSING
  }

  interface OnDayClickListener {
    void onDayClick(int position);
  }

  private final int todayPosition;

  private final long baseTime;

  private final SparseArray /*DayState*/ states;

  private final Calendar calendar;

  private int selectedPosition = -1;

  private OnDayClickListener clickListener;

  /**
   * Tapping the already selected day clears the selection, so the listener receives -1 rather than
   * the tapped position.
   */
  private void onDayClicked(int position) {
    if (position == selectedPosition) {
      position = -1;
    }

    setSelectedPosition(position);
    if (clickListener != null) {
      clickListener.onDayClick(position);
    }
  }

  CalendarAdapter(Calendar calendar, Clock clock, SparseArray states) {
    this.calendar = calendar;
    // Position p is baseTime plus p days, so position 36500 falls on the start of the clock's
    // current day.
    this.baseTime = DateUtils.addDays(
        calendar,
        DateUtils.startOfDay(calendar, clock.now()), -36500); //100 years befor today
    // Today is found from the system date via new Date(), not from the clock used for baseTime.
    this.todayPosition = positionOf(new Date());
    setHasStableIds(true);

    this.states = states;
  }

  Date getDate(int position) {
    long ts = DateUtils.addDays(calendar, baseTime, position);
    return new Date(ts);
  }

  public DayState getDayState(int position) {
    return (DayState) states.get(position);
  }

  int positionOf(Date date) {
    return DateUtils.daysBetween(calendar, baseTime, date.getTime());
  }

  @Override
  public long getItemId(int position) {
    // Positions are already stable ids because each position always stands for the same day.
    return position;
  }

  @Override
  public int getItemCount() {
    // 73000 items, so the clock's current day at position 36500 sits near the middle of the list.
    return 365 * 200; //200 years
  }

  @Override
  public CalendarItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filters_calendar_item, parent, false);
    return new CalendarItemViewHolder(view, itemClick);
  }

  private final OnDayClickListener itemClick = this::onDayClicked;

  public void bindItem(CalendarItemViewHolder holder, int position) {
    Date date = getDate(position);
    // Days absent from states default to NOT_MARKED, and PROCESSING is also drawn as not marked.
    boolean marked = states.get(position, DayState.NOT_MARKED) == DayState.MARKED;
    holder.bind(date, todayPosition == position, position == selectedPosition, marked);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((CalendarItemViewHolder) holder, position);
  }

  /**
   * The old selection is repainted before it is overwritten, so its highlight is cleared.
   */
  void setSelectedPosition(int position) {
    if (selectedPosition > -1) {
      notifyItemChanged(selectedPosition);
    }
    selectedPosition = position;
    notifyItemChanged(selectedPosition);
  }

  void setOnDayClickListener(OnDayClickListener listener) {
    this.clickListener = listener;
  }
}

package ru.vellanix.apps.khl.screens.filters;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.mirerix.khl.R;

/**
 * One day of the filter calendar: the day of week over the day of month. Today is shown bold, the
 * selected day as the selected state and a day with content as the activated state; a tap reports
 * the holder's position.
 */
final class CalendarItemViewHolder extends RecyclerView.ViewHolder {

  /**
   * Each holder keeps its own formatters because SimpleDateFormat is not thread-safe. With no
   * locale given, "EE" prints the short weekday name in the default locale.
   */
  private final SimpleDateFormat weekDayFormat = new SimpleDateFormat("EE");
  private final SimpleDateFormat dayFormat = new SimpleDateFormat("d");

  private final TextView weekDay;
  private final TextView day;

  CalendarItemViewHolder(View itemView, CalendarAdapter.OnDayClickListener listener) {
    super(itemView);
    this.weekDay = itemView.findViewById(R.id.week_day);
    this.day = itemView.findViewById(R.id.day);
    itemView.setOnClickListener(v -> onItemClick(listener));
  }

  private void onItemClick(CalendarAdapter.OnDayClickListener listener) {
    // The position is NO_POSITION while the item is being removed or a layout is pending. A tap at
    // that moment is dropped.
    int position = getAdapterPosition();
    if (position != RecyclerView.NO_POSITION) {
      listener.onDayClick(position);
    }
  }

  void bind(Date date, boolean today, boolean selected, boolean marked) {
    weekDay.setText(weekDayFormat.format(date));
    day.setText(dayFormat.format(date));
    // NORMAL is set explicitly because holders are recycled, so a former "today" cell must lose
    // its bold. A null typeface changes only the style.
    day.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
    itemView.setSelected(selected);
    itemView.setActivated(marked);
  }
}

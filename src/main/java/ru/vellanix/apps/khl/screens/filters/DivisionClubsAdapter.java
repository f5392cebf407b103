/*
 * Shows teams grouped by division in one RecyclerView list, where a null entry stands for a
 * division header and the team that follows it supplies the header text. Selected team ids are
 * kept in a sorted set. Toggling a club, selecting all or clearing reports the set to the
 * FilterListener, together with a flag that says whether every team is selected. setSelected
 * replaces the selection from outside without calling the listener.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.CopyUtils;
import ru.mirerix.khl.R;

import app.filter.FilterListener;

class DivisionClubsAdapter extends ClubSelectionAdapter {

  public enum ViewType {
    REGULAR, HEADER
  }

  @Override
  void selectAll() {
    // Null entries are header placeholders and are skipped. The listener gets the adapter's own
    // set here, while toggleClub passes a copy.
    for (Team item : (ArrayList<Team>) items) {
      if (item != null) {
        this.selectedIds.add(item.getId());
      }
    }

    notifyItemRangeChanged(0, items.size());

    if (this.selectionListener != null) {
      this.selectionListener.onFilterChanged(selectedIds, true);
    }
  }

  private final ArrayList items = new ArrayList();
  private final Set selectedIds = new TreeSet();
  private FilterListener selectionListener;

  @Override
  void setTeams(Team[] teams) {
    items.clear();

    String prevDivision = null;
    int count = teams.length;
    for (int i = 0; i < count; i++) {
      Team team = teams[i];
      // A header is inserted whenever the division differs from the previous team's, including
      // before the first team. For example, divisions A, A, B give [null, A1, A2, null, B1]. Teams
      // of one division are grouped only when they are adjacent in the input.
      if (!TextUtils.equals(prevDivision, team.getDivision())) {
        items.add(null); //стиавим divider, который не активный
        prevDivision = team.getDivision();
      }
      items.add(team);
    }

    notifyDataSetChanged();
  }

  @Override
  void setSelectionListener(FilterListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  @Override
  void setSelected(Set selected) {
    // The old ids are copied before clearing so that rows that lose their selection are refreshed
    // along with the rows that gain it.
    ArrayList notifyIndexes = new ArrayList(this.selectedIds);
    this.selectedIds.clear();
    if (selected != null) {
      this.selectedIds.addAll(selected);
    }

    int count = items.size();
    for (int i = 0; i < count; i++) {
      Team team = (Team) items.get(i);
      if (team != null) {
        // A row is refreshed if it is selected in either the new set or the old set.
        if ((selected != null && selected.contains(team.getId())) || notifyIndexes.contains(team.getId())) {
          notifyItemChanged(i);
        }
      }
    }
    notifyIndexes.clear();
  }

  @Override
  void clearSelection() {
    // The listener then receives the emptied set and false.
    resetSelection();

    if (selectionListener != null) {
      selectionListener.onFilterChanged(selectedIds, false);
    }
  }

  private RecyclerView.ViewHolder createDivisionHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filters_division_header, parent, false);
    return new DivisionViewHolder(view);
  }

  private RecyclerView.ViewHolder createClubHolder(ViewGroup parent) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filters_club_item, parent, false);
    return new ClubViewHolder(view, clubClickListener);
  }

  private ClubViewHolder.OnClubClickListener clubClickListener = this::toggleClub;

  private List toTeamIds(Collection items) {
    ArrayList ids = new ArrayList(items.size());
    for (Team item : (Collection<Team>) items) {
      if (item != null) {
        ids.add(item.getId());
      }
    }
    return ids;
  }

  private void toggleClub(int position) {
    // This is only reached from club rows, so the entry is a Team. When remove finds no id, it
    // returns false, and the id is added instead.
    int teamId = ((Team) items.get(position)).getId();

    if (!selectedIds.remove(teamId)) {
      selectedIds.add(teamId);
    }

    if (selectionListener != null) {
      // The flag is true only when every team id in the list is selected. The copy keeps later
      // toggles from changing the set the listener holds.
      selectionListener.onFilterChanged(CopyUtils.copySet(selectedIds), selectedIds.containsAll(toTeamIds(items)));
    }

    notifyItemChanged(position);
  }

  private void resetSelection() {
    ArrayList notifyIndexes = new ArrayList(selectedIds);
    selectedIds.clear();

    int count = items.size();
    for (int i = 0; i < count; i++) {
      Team team = (Team) items.get(i);
      if (team != null && notifyIndexes.contains(team.getId())) {
        notifyItemChanged(i);
      }
    }

    notifyIndexes.clear();
  }

  DivisionClubsAdapter() {
    setHasStableIds(true);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * A header takes the id of the team below it, offset by Long.MIN_VALUE so that it differs from
   * that team's own id. setTeams always puts a team right after each null, so position + 1 exists.
   */
  @Override
  public long getItemId(int position) {
    Team item = (Team) items.get(position);
    if (null == item) {
      item = (Team) items.get(position + 1);
      return Long.MIN_VALUE + item.getId();
    } else {
      return item.getId();
    }
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position) == null ? ViewType.HEADER.ordinal() : ViewType.REGULAR.ordinal();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    Team item = (Team) items.get(position);
    switch (item == null ? ViewType.HEADER : ViewType.REGULAR) {
      case HEADER:
        Team r = (Team) items.get(position + 1);
        ((DivisionViewHolder) holder).bind(r.getDivision());
        break;
      case REGULAR:
        ((ClubViewHolder) holder).bind(
            item,
            selectedIds.contains(item.getId()),
            position);
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is the ViewType ordinal returned by getItemViewType.
    switch (ViewType.values()[viewType]) {
      case HEADER:
        return createDivisionHolder(parent);
      case REGULAR:
        return createClubHolder(parent);
    }

    throw new AssertionError("unknown viewType");
  }
}

/*
 * A retained fragment that lets the user filter by one date or by a set of clubs, and by content
 * types in feed mode. onCreate reads the arguments once and builds the calendar, club and type
 * holders. onCreateView attaches those holders to freshly inflated views, and onDestroyView
 * detaches them. The date and club selections clear each other through their listeners. OK posts a
 * FilterEvent and closes the screen.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import androidx.collection.ArraySet;

import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.utils.CopyUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

import app.di.AppComponent;

import app.filter.FilterEvent;
import app.filter.FilterListener;
import app.nav.ToolbarFragment;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class Filters extends ToolbarFragment {

  enum FilterMode {
    FEED, CALENDAR
  }

  @BindView(R.id.calendar)
  protected View mCalendarView;
  @BindView(R.id.clubs)
  protected View mClubsView;
  @BindView(R.id.error_messenger)
  protected ErrorMessenger mErrorMessenger;
  @BindView(R.id.type)
  protected ViewGroup mTypeView;
  @BindView(R.id.toolbar_layout)
  protected ToolbarLayout mToolbarLayout;

  private Unbinder unbinder;

  private FilterMode mode;

  private CalendarHolder calendarHolder;

  private ClubsHolder clubsHolder;

  private final TypeFilter typeFilter = new TypeFilter();

  private final Set selectedClubs = new ArraySet();

  private Date date;

  private String title;

  private String subtitle;

  private Set selectedTypes;

  private static boolean isFeedMode(FilterMode filterMode) {
    return filterMode == FilterMode.FEED;
  }

  @Override
  protected Toolbar getToolbar() {
    return null;
  }

  /**
   * Choosing clubs clears the date. With selectAll, the stored club set is emptied instead of
   * being filled with every id.
   */
  private void applySelection(Set newSelection, boolean selectAll) {
    if (selectAll) {
      calendarHolder.setSelectedIds(null);
      selectedClubs.clear();
    } else {
      selectedClubs.clear();
      selectedClubs.addAll(newSelection);
    }

    date = null;
    calendarHolder.selectDate(null);
  }

  /**
   * Picking a date empties the club selection and pushes an empty copy to the club list, so date
   * and clubs are never both set.
   */
  private void applyDate(Date date) {
    this.date = date;
    this.selectedClubs.clear();
    this.clubsHolder.setSelected(CopyUtils.copySet(selectedClubs));
  }

  private void readArguments(Bundle bundle) {
    FilterArguments args = Parameters.fromBundle(bundle, FilterArguments.class);

    this.date = args.getDate();
    Set selectedTeams = args.getSelected();
    if (selectedTeams != null) {
      this.selectedClubs.addAll(selectedTeams);
    }
    this.mode = args.getType();
    this.title = args.getTitle();
    this.subtitle = args.getSubtitle();

    // Extras are read as the selected types only in FEED mode.
    if (mode == FilterMode.FEED) {
      this.selectedTypes = args.getExtras();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Because the instance is retained, onCreate and its holders survive configuration changes
    // while only the views are rebuilt.
    setRetainInstance(true);

    readArguments(getArguments());

    this.calendarHolder = new CalendarHolder(getContext());
    this.calendarHolder.setDateFilter(true, mode == FilterMode.FEED);
    this.calendarHolder.setDateListener(dateListener);

    calendarHolder.selectDate(date);

    this.clubsHolder = new ClubsHolder(getContext());
    // The fragment's own set is passed here, not a copy.
    this.clubsHolder.setSelected(selectedClubs);
    this.clubsHolder.setSelectionListener(selectionListener);

    if (isFeedMode(mode)) {

      int conferencesChangedPoint = AppComponent.getInstance(getContext())
          .getComponent().getPreferences()
          .getConferencesChangedPoint().get();

      EnumSet<FeedItem.Type> enabledTypes;
      // RSS is offered only when the stored preference holds a value other than Integer.MIN_VALUE.
      if (conferencesChangedPoint != Integer.MIN_VALUE) {
        enabledTypes = EnumSet.of(
            FeedItem.Type.NEWS,
            FeedItem.Type.TWEET,
            FeedItem.Type.VK,
            FeedItem.Type.RSS,
            FeedItem.Type.PHOTOGALLERY,
            FeedItem.Type.VIDEO);
      } else {
        enabledTypes = EnumSet.of(
            FeedItem.Type.NEWS,
            FeedItem.Type.TWEET,
            FeedItem.Type.VK,
            FeedItem.Type.PHOTOGALLERY,
            FeedItem.Type.VIDEO);
      }

      typeFilter.setEnabledTypes(enabledTypes);

      if (this.selectedTypes != null) {
        typeFilter.restoreSelected(selectedTypes);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.filters, container, false);
    unbinder = ButterKnife.bind(this, view);
    // The type filter is attached in both modes but is only visible in feed mode.
    mTypeView.setVisibility(isFeedMode(mode) ? View.VISIBLE : View.GONE);
    typeFilter.attach(mTypeView);

    this.mToolbarLayout.getToolbar().setTitle(title);
    this.mToolbarLayout.getToolbar().setSubtitle(subtitle);

    calendarHolder.bind(mCalendarView);
    calendarHolder.setErrorMessenger(mErrorMessenger);

    clubsHolder.bind(mClubsView);
    clubsHolder.setErrorMessenger(mErrorMessenger);

    return view;
  }

  @Override
  public void onDestroy() {
    calendarHolder.onStop();
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    // The holders are unbound before unbinder clears the bound view fields.
    calendarHolder.unbind();
    clubsHolder.unbind();
    typeFilter.detach();
    unbinder.unbind();
    unbinder = null;
    super.onDestroyView();
  }

  private final FilterListener selectionListener = this::applySelection;

  private final CalendarHolder.OnDateSelectedListener dateListener = this::applyDate;

  @OnClick
  void onCancel() {
    getActivity().onBackPressed();
  }

  @OnClick
  void onOk() {
    // Feed types are null in calendar mode.
    Set feedTypes = isFeedMode(mode) ?
        typeFilter.getSelectedTypes() :
        null;

    // The event carries the fragment's live club set, not a copy.
    EventBus.post(new FilterEvent(date, selectedClubs, feedTypes));
    getActivity().onBackPressed();
  }

}

/*
 * Finds the team-info row's views inside a source view, stores them in TeamViewHolder's fields and
 * attaches click handlers that forward to the holder's methods; unbind reverses all of this. Each
 * lookup uses Butter Knife's required-view helpers, which throw when the id is missing or the view
 * has the wrong type, naming the quoted field or method in the message. The clickable views are
 * also kept in this object's own fields, so unbind can remove their listeners after the holder's
 * fields are cleared.
 */
package ru.vellanix.apps.khl.screens.myclub;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class TeamViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private TeamViewHolder target;

  private View locationView;

  private View siteView;

  private View closeInfoView;

  private View telegramView;

  private View vkView;

  private View okView;

  private View youtubeView;

  private View openClubView;

  public TeamViewHolder_ViewBinding(final TeamViewHolder target, View source) {
    this.target = target;

    // Reused for each clickable view, so it is captured into the matching field before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.location, "field 'mLocationTextView' and method 'onLocationClick'");
    target.mLocationTextView = (TextView) Utils.castView(view, R.id.location, "field 'mLocationTextView'", TextView.class);
    locationView = view;
    // Butter Knife's debouncing listener suppresses clicks that arrive in quick succession, so a
    // rapid double tap calls onLocationClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLocationClick();
      }
    });
    // Views without click handlers are found and type-checked in one step and need no local
    // reference.
    target.mInfoLocation = (TextView) Utils.findRequiredViewAsType(source, R.id.info_location, "field 'mInfoLocation'", TextView.class);
    target.mYearTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.year, "field 'mYearTextView'", TextView.class);
    target.mMainCoachTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.main_coach, "field 'mMainCoachTextView'", TextView.class);
    target.mContactDetails = (TextView) Utils.findRequiredViewAsType(source, R.id.contact_details, "field 'mContactDetails'", TextView.class);
    view = Utils.findRequiredView(source, R.id.site, "field 'mSiteTextView' and method 'onSiteClick'");
    target.mSiteTextView = (TextView) Utils.castView(view, R.id.site, "field 'mSiteTextView'", TextView.class);
    siteView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSiteClick();
      }
    });
    // info_block is taken as a plain View, so no type check is made.
    target.mInfoBlock = Utils.findRequiredView(source, R.id.info_block, "field 'mInfoBlock'");
    view = Utils.findRequiredView(source, R.id.close_info, "field 'mCloseInfoButton' and method 'onCloseInfoClick'");
    target.mCloseInfoButton = view;
    closeInfoView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.telegram, "field 'mTelegramButton' and method 'onTelegramClick'");
    target.mTelegramButton = view;
    telegramView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTelegramClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vk, "field 'mVkButton' and method 'onVkClick'");
    target.mVkButton = view;
    vkView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'mOkButton' and method 'onOkClick'");
    target.mOkButton = view;
    okView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.youtube, "field 'mYoutubeButton' and method 'onYoutubeClick'");
    target.mYoutubeButton = view;
    youtubeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onYoutubeClick();
      }
    });
    // open_club has a click handler but no holder field, so openClubView is the only reference
    // kept to it.
    view = Utils.findRequiredView(source, R.id.open_club, "method 'onOpenClubClick'");
    openClubView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOpenClubClick();
      }
    });
  }

  @Override
  public void unbind() {
    TeamViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field assigned in the constructor, so the holder keeps no references to
    // views after unbind.
    target.mLocationTextView = null;
    target.mInfoLocation = null;
    target.mYearTextView = null;
    target.mMainCoachTextView = null;
    target.mContactDetails = null;
    target.mSiteTextView = null;
    target.mInfoBlock = null;
    target.mCloseInfoButton = null;
    target.mTelegramButton = null;
    target.mVkButton = null;
    target.mOkButton = null;
    target.mYoutubeButton = null;

    // Removes each listener so the views no longer call into the holder, then drops this object's
    // own references to those views.
    locationView.setOnClickListener(null);
    locationView = null;
    siteView.setOnClickListener(null);
    siteView = null;
    closeInfoView.setOnClickListener(null);
    closeInfoView = null;
    telegramView.setOnClickListener(null);
    telegramView = null;
    vkView.setOnClickListener(null);
    vkView = null;
    okView.setOnClickListener(null);
    okView = null;
    youtubeView.setOnClickListener(null);
    youtubeView = null;
    openClubView.setOnClickListener(null);
    openClubView = null;
  }
}

/*
 * Connects AppGameFragment to its inflated game-screen layout: it fills the fragment's view fields
 * and routes clicks to its handler methods. It uses ButterKnife lookups that throw when an id is
 * missing or a view has the wrong type. The constructor does all the lookups and wiring. The View
 * fields kept here exist only so that unbind can detach the listeners later. unbind clears the
 * fragment's fields and those listeners, and it can run only once.
 */
package ru.vellanix.apps.khl.screens.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.elmefen.fragmentswitcher.FragmentSwitcher;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class AppGameFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as already released.
   */
  private AppGameFragment target;

  /**
   * Kept only so that unbind can remove its click listener; the other View fields below work the
   * same way.
   */
  private View lineupTabView;

  private View ticketsButtonView;

  private View shareButtonView;

  private View notificationButtonView;

  private View previewTabView;

  private View videoTabView;

  private View funTabView;

  @Override
  public void unbind() {
    AppGameFragment target = this.target;
    // Makes unbind single-use: a second call throws instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabsLayout = null;
    target.mLineupTab = null;
    target.mFragmentSwitcher = null;
    target.mContentBlock = null;
    target.mProgressView = null;
    target.mProgressLayout = null;
    target.mToolbarLayout = null;
    target.mToolbarTicketButton = null;
    target.mToolbarShareButton = null;
    target.mToolbarNotificationButton = null;
    target.mFirstTabTextView = null;
    target.mFourTabTextView = null;
    target.mErrorMessenger = null;

    // Each anonymous listener captures the fragment, so removing it stops the views from holding
    // on to the fragment after unbind.
    lineupTabView.setOnClickListener(null);
    lineupTabView = null;
    ticketsButtonView.setOnClickListener(null);
    ticketsButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    notificationButtonView.setOnClickListener(null);
    notificationButtonView = null;
    previewTabView.setOnClickListener(null);
    previewTabView = null;
    videoTabView.setOnClickListener(null);
    videoTabView = null;
    funTabView.setOnClickListener(null);
    funTabView = null;
  }

  /**
   * Each description string names the field or method, so a failed lookup reports exactly which
   * binding is broken.
   */
  public AppGameFragment_ViewBinding(final AppGameFragment target, View source) {
    this.target = target;

    target.mTabsLayout = Utils.findRequiredViewAsType(source, R.id.tabs_layout, "field 'mTabsLayout'", ViewGroup.class);
    View view;
    // A single lookup serves both the field and the click handler, and castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.line_up_tab, "field 'mLineupTab' and method 'onLineUpTab'");
    target.mLineupTab = Utils.castView(view, R.id.line_up_tab, "field 'mLineupTab'", TextView.class);
    lineupTabView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLineUpTab();
      }
    });
    // The tab content container must be a FragmentSwitcher, or the typed lookup throws.
    target.mFragmentSwitcher = Utils.findRequiredViewAsType(source, R.id.tab_content, "field 'mFragmentSwitcher'", FragmentSwitcher.class);
    target.mContentBlock = Utils.findRequiredView(source, R.id.content_block, "field 'mContentBlock'");
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mProgressView'", ProgressWheel.class);
    target.mProgressLayout = Utils.findRequiredView(source, R.id.loader_layout, "field 'mProgressLayout'");
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    // Toolbar buttons are stored as plain View with no cast, so any view type is accepted for
    // these ids.
    view = Utils.findRequiredView(source, R.id.toolbar_tickets, "field 'mToolbarTicketButton' and method 'onTickets'");
    target.mToolbarTicketButton = view;
    ticketsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTickets();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_share, "field 'mToolbarShareButton' and method 'onShare'");
    target.mToolbarShareButton = view;
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_notification, "field 'mToolbarNotificationButton' and method 'onNotification'");
    target.mToolbarNotificationButton = view;
    notificationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_tab, "field 'mFirstTabTextView' and method 'onPreviewTab'");
    target.mFirstTabTextView = Utils.castView(view, R.id.preview_tab, "field 'mFirstTabTextView'", TextView.class);
    previewTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviewTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tab, "field 'mFourTabTextView' and method 'onVideoTab'");
    target.mFourTabTextView = Utils.castView(view, R.id.video_tab, "field 'mFourTabTextView'", TextView.class);
    videoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoTab();
      }
    });
    // The error messenger is bound as a field only and has no click handler.
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    // fun_tab is bound only to a click method, so the fragment gets no field for it and only this
    // binding keeps the view.
    view = Utils.findRequiredView(source, R.id.fun_tab, "method 'onFunTab'");
    funTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFunTab();
      }
    });
  }
}

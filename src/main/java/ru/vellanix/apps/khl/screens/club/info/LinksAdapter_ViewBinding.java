/*
 * Wires LinksAdapter's seven link click handlers to whichever of the telegram, vk, ok, youtube,
 * appstore, playstore and winstore views exist in one inflated page. Each id is looked up with
 * findViewById and skipped when absent, matching the adapter's @Optional handlers, so a page need
 * not contain every id. unbind() detaches listeners only from the views that were found, and it
 * may run only once.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

import ru.mirerix.khl.R;

public class LinksAdapter_ViewBinding implements Unbinder {
  private LinksAdapter target;

  /**
   * Each field stays null when its id was not found in the source view, which is why unbind()
   * checks for null before clearing a listener.
   */
  private View telegramView;

  private View vkView;

  private View okView;

  private View youtubeView;

  private View appstoreView;

  private View playstoreView;

  private View winstoreView;

  public LinksAdapter_ViewBinding(final LinksAdapter target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.telegram);
    if (view != null) {
      telegramView = view;
      // DebouncingOnClickListener suppresses a click that arrives while an earlier one is still
      // being handled, so rapid taps reach onTelegramClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTelegramClick();
        }
      });
    }
    view = source.findViewById(R.id.vk);
    if (view != null) {
      vkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onVkClick();
        }
      });
    }
    view = source.findViewById(R.id.ok);
    if (view != null) {
      okView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOkClick();
        }
      });
    }
    view = source.findViewById(R.id.youtube);
    if (view != null) {
      youtubeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onYoutubeClick();
        }
      });
    }
    // The store lookups follow the same pattern as the network ones: a missing id leaves its field
    // null and no handler attached.
    view = source.findViewById(R.id.appstore);
    if (view != null) {
      appstoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAppstoreClick();
        }
      });
    }
    view = source.findViewById(R.id.playstore);
    if (view != null) {
      playstoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlaystoreClick();
        }
      });
    }
    view = source.findViewById(R.id.winstore);
    if (view != null) {
      winstoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onWinstoreClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    LinksAdapter target = this.target;
    // Target is cleared before anything else, so a second unbind() fails here rather than acting
    // on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (telegramView != null) {
      telegramView.setOnClickListener(null);
      telegramView = null;
    }
    if (vkView != null) {
      vkView.setOnClickListener(null);
      vkView = null;
    }
    if (okView != null) {
      okView.setOnClickListener(null);
      okView = null;
    }
    if (youtubeView != null) {
      youtubeView.setOnClickListener(null);
      youtubeView = null;
    }
    if (appstoreView != null) {
      appstoreView.setOnClickListener(null);
      appstoreView = null;
    }
    if (playstoreView != null) {
      playstoreView.setOnClickListener(null);
      playstoreView = null;
    }
    if (winstoreView != null) {
      winstoreView.setOnClickListener(null);
      winstoreView = null;
    }
  }
}

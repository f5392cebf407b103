/*
 * Displays one quote as a horizontal row with an image and a title line, where the title is
 * followed by the quote's length. `bindQuote` takes the quote from a `VideoItem` and computes the
 * length as finish minus start timestamp. `formatDuration` turns that length into clock text.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.Quote;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.game.video.VideoItem;

public final class QuoteView extends LinearLayout {
     /**
      * Both views are filled by `ButterKnife.bind` in `initViews`, so they stay null until the
      * constructor has run.
      */
     @BindView(R.id.image_view) protected SimpleDraweeView mImageView;
     @BindView(R.id.title_text) protected TextView mTitleTextView;
     // Formats a duration as [HH:]MM:SS, the hours part only when non-zero.
     private static String formatDuration(long durationMillis) {
          String string = "";
          // Worked example for 3,725,000 ms: hours = 1, minutes = 125,000 / 60,000 = 2, and
          // seconds = (3,725,000 − 3,720,000) / 1000 = 5, which gives "01:02:05".
          long hours = durationMillis / (60 * 60 * 1000);
          if (hours != 0) {
               string += hours < 10 ? "0" + hours : hours;
               string += ":";
          }

          long minutes = (durationMillis % (60 * 60 * 1000)) / (60 * 1000);
          string += minutes < 10 ? "0" + minutes : minutes;
          string += ":";
          long seconds = (durationMillis - ((hours * 60 + minutes) * 60) * 1000) / 1000;
          string += seconds < 10 ? "0" + seconds : seconds;
          return string;
     }
     private void initViews() {
          setOrientation(LinearLayout.HORIZONTAL);
          // The layout is inflated straight into this view, and the bind must come after it so
          // that the bound ids exist in the hierarchy.
          LayoutInflater.from(getContext()).inflate(R.layout.game_quote_view, this, true);
          ButterKnife.bind(this);
          int minHeight = (int) getResources().getDimension(R.dimen.game_video_item_size);
          setMinimumHeight(minHeight);
          int padding = (int) getResources().getDimension(R.dimen.game_video_item_padding);
          setPadding(0, padding, 0, padding);
     }
     public QuoteView(Context context) {
          super(context);
          initViews();
     }
     public void bindQuote(VideoItem item) {
          Quote quote = item.quote;
          // The timestamp difference is passed to `formatDuration`, which reads it as
          // milliseconds.
          long duration = quote.getFinishTs() - quote.getStartTs();
          ImageHelper.setImage(mImageView, quote.getImage());
          mTitleTextView.setText(quote.getTitle() + ". " + formatDuration(duration));
     }
}

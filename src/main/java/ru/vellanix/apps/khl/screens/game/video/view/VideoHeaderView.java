/*
 * Displays a single line of header text, inflated from a layout into this horizontal row.
 * `setText` writes to the bound text view.
 */
package ru.vellanix.apps.khl.screens.game.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public final class VideoHeaderView extends LinearLayout {
     @BindView(R.id.title_text) protected TextView mTextView;
     private void initViews() {
          setOrientation(LinearLayout.HORIZONTAL);

          LayoutInflater.from(getContext()).inflate(R.layout.game_video_group_view, this, true);
          // The bind runs after inflation, so `mTextView` is null until the constructor finishes.
          // `setText` is therefore usable only on a constructed view.
          ButterKnife.bind(this);
     }
     public VideoHeaderView(Context context) {
          super(context);
          initViews();
     }
     public void setText(String text) {
          mTextView.setText(text);
     }
}

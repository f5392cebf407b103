/*
 * Displays a geo-restriction notice in a list row: a title that is hidden when it is empty, and an
 * HTML subtitle whose links are reported to a listener together with this holder. The constructor
 * inflates the row, binds the views and makes the subtitle's links clickable. `bind` then fills
 * them from each item.
 */
package ru.vellanix.apps.khl.screens.game.video.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.screens.game.video.viewholder.ItemViewHolder;

import ru.vellanix.apps.khl.widgets.text.TextViewUtils;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.screens.game.video.GeoRestriction;
import ru.vellanix.apps.khl.screens.game.video.VideoItem;

public final class GeoRestrictionViewHolder extends ItemViewHolder {
     @BindView(R.id.title) TextView mTitle;
     @BindView(R.id.subtitle) TextView mSubtitle;
     private final LinkClickListener listener;
     /**
      * The view is inflated without attaching it to the parent, because the list attaches item
      * views itself.
      */
     private static View createItemView(ViewGroup parent) {
          return LayoutInflater.from(parent.getContext())
               .inflate(R.layout.layout_geo_restriction_item, parent, false);
     }
     private void onLinkClicked(String link) {
          listener.onLinkClick(this, link);
     }
     @Override
     public void bind(VideoItem item) {
          GeoRestriction info = item.geoRestriction;
          mTitle.setText(info.getTitle());
          // An empty or null title collapses the view with GONE, so it takes no space.
          mTitle.setVisibility(TextUtils.isEmpty(info.getTitle()) ? View.GONE : View.VISIBLE);
          // Each link tapped in the subtitle is passed to `onLinkClicked`, which forwards it to
          // the listener with this holder.
          TextViewUtils.setHTML(mSubtitle, info.getSubtitle(), this::onLinkClicked);
     }
     public GeoRestrictionViewHolder(ViewGroup parent, LinkClickListener listener) {
          super(createItemView(parent));

          this.listener = listener;
          // This must follow `super`, which sets `itemView`. The movement method that follows
          // needs `mSubtitle`, which is bound here.
          ButterKnife.bind(this, itemView);
          // Without `LinkMovementMethod`, links in the HTML would be drawn but would not respond
          // to taps.
          mSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
     }
     public interface LinkClickListener {
          void onLinkClick(RecyclerView.ViewHolder viewHolder, String uri);
     }
}

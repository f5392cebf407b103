/*
 * Displays one VideoItem row with an image, a title, a date line and a divider, and reports taps
 * on the whole row. The adapter calls create, which inflates gamer_video_item, and ButterKnife
 * then fills the annotated fields. bind fills the views from the item's Quote.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import app.aboutteam.items.VideoItem;
import ru.vellanix.apps.khl.utils.image.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class VideoItemHolder extends RecyclerView.ViewHolder
{
    /**
     * A single formatter is shared by all instances; it prints day, month and four-digit year
     * separated by dots.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    @BindView(R.id.photo)
    SimpleDraweeView mPhoto;
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.divider)
    View mDivider;

    private VideoItemHolder(View itemView, HolderListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The click listener sits on the whole row view, not on a child.
        itemView.setOnClickListener(v -> onItemClick(listener, v));
    }

    static VideoItemHolder create(ViewGroup parent, HolderListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gamer_video_item, parent, false);
        return new VideoItemHolder(view, listener);
    }

    private void onItemClick(HolderListener listener, View view) {
        listener.onHolderSelected(this);
    }

    void bind(VideoItem item, boolean isLast) {
        final Quote quote = item.getQuote();

        ImageHelper.setImage(mPhoto, quote.getImage());
        // getStartTs() is passed to Date(long), so it is taken as milliseconds since the epoch;
        // the title and the formatted date end up on two lines.
        mText.setText(quote.getTitle() + "\n" + dateFormat.format(new Date(quote.getStartTs())));
        // The divider is GONE rather than INVISIBLE, so the last row in a run takes no space for
        // it.
        mDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
    }
}

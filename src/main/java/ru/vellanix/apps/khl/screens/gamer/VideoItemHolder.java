/*
 * Holder for one video row. The constructor binds the photo, text and divider views and routes
 * clicks on the whole row to the listener. bind loads the quote image, writes the description with
 * its start date, and shows the divider on every row except the last.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;
import ru.vellanix.apps.khl.utils.Utils;

class VideoItemHolder extends RecyclerView.ViewHolder {
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("dd.MM.yyyy");

    @Bind(R.id.photo)
    SimpleDraweeView mPhoto;

    @Bind(R.id.text)
    TextView mText;

    @Bind(R.id.divider)
    View mDivider;

    VideoItemHolder(View itemView, OnHolderItemClicklistener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener receives this holder rather than a quote, so it must map the holder back to
        // its item itself.
        itemView.setOnClickListener(view -> clickListener.onHolderItemClick(this));
    }

    void bind(Quote quote, boolean isLastItem) {
        Utils.setImageFromUrl(mPhoto, quote.getImage());
        // The Date constructor reads getStartTs as milliseconds since the epoch, formatted as
        // day.month.year on a line below the description.
        mText.setText(quote.getDescription() + "\n" + FORMATTER.format(new Date(quote.getStartTs())));
        // GONE removes the divider from layout entirely on the last row, so no space is left at
        // the list's end.
        mDivider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
    }
}

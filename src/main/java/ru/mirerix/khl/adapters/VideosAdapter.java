/*
 * Shows highlight videos from a cursor as list rows, each with a description and a thumbnail.
 * newView inflates a row and stores a ViewHolder in its tag. bindView runs for both new and
 * recycled rows, reads that tag and fills the views from the current cursor row. The adapter
 * starts with no cursor and shows rows only once one is supplied.
 */
package ru.mirerix.khl.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import ru.mirerix.khl.R;

/**
 * ListView adapter for latest videos
 */
public class VideosAdapter extends CursorAdapter {

    public VideosAdapter(Context context) {
        // Passing false turns off the CursorAdapter's automatic requery.
        super(context, null, false);
    }

    /**
     * The index constants are positions in PROJECTION, so the cursor must be queried with this
     * projection in this order for bindView to read the right columns.
     */
    public interface VideosQuery {
        String[] PROJECTION = {
                "_id",
                "highlight_id",
                "thumbnail_url",
                "embed",
                "title",
                "description"
        };

        int THUMBNAIL_URL = 2;
        int EMBED = 3;
        int TITLE = 4;
        int DESCRIPTION = 5;
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        final String description = cursor.getString(VideosQuery.DESCRIPTION);
        String thumbnail = cursor.getString(VideosQuery.THUMBNAIL_URL);
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.description.setText(description);

        // Picasso cancels any pending load into the same ImageView, so a recycled row does not
        // show a previous row's image; fit() waits until the view has been measured.
        Picasso.with(ctx).load(thumbnail)
                .fit()
                .centerCrop().into(holder.thumbnail);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_highlights, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }


    /**
     * Cache of the children views for a list item.
     */
    class ViewHolder {
        @InjectView(R.id.description)
        TextView description;
        @InjectView(R.id.thumbnail)
        ImageView thumbnail;


        /**
         * Injection runs once per inflated row, so bindView only reads the cached fields.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}

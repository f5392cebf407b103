/*
 * Fragment that shows one photogallery: a title, a formatted date and a grid of photos, opening a
 * full-screen PhotoScreen when a photo is tapped. Builder stores the gallery in the arguments,
 * onCreate reads it back and hooks up the adapter listener, and onCreateView binds views, sets up
 * the grid and fills it. The fragment depends on that order because fillViews reads mPhotogallery,
 * which only onCreate sets. Views are bound in onCreateView and unbound in onDestroyView, so the
 * view fields are only valid between those two calls.
 */
package ru.vellanix.apps.khl.screens.feed.photogallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Photogallery;
import recyclerview.SpacingItemDecoration;

public class PhotoGallery extends Fragment {

    private static final String PHOTOGALLERY = "photogalleryItem";

    public static class Builder {

        private final Photogallery mPhotogalllery;

        public Builder(Photogallery photogallery) {
            mPhotogalllery = photogallery;
        }

        public PhotoGallery build() {
            PhotoGallery fragment = new PhotoGallery();
            Bundle args = new Bundle();
            // The gallery travels as a Serializable argument, so it is restored along with the
            // fragment's arguments.
            args.putSerializable(PHOTOGALLERY, mPhotogalllery);
            fragment.setArguments(args);
            return fragment;
        }

    }

    /**
     * Formats as two-digit day, month and year joined by dots.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yy");

    private Photogallery mPhotogallery;

    @Bind(R.id.title_text)
    TextView mTitle;

    @Bind(R.id.date)
    TextView mDate;

    @Bind(R.id.gallery_content_view)
    RecyclerView mContentView;

    /**
     * Created with the fragment, not with its view, so it survives view recreation and keeps its
     * listener.
     */
    private GalleryAdapter mAdapter = new GalleryAdapter();

    private final GalleryAdapter.OnItemClickListener mOnItemClickListener = position -> {
        // A click on a holder whose position is no longer valid is ignored instead of indexing the
        // array with -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Passes the whole array plus the tapped photo's id so the pager can start on that photo
        // and swipe through the rest.
        openPhotoScreen(mAdapter.getItem(position).getId(), mAdapter.getItems());
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        initFromBundle(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.feed_photogallery_fragment, container, false);
        ButterKnife.bind(this, v);
        configContentView(mContentView);
        fillViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    private void initFromBundle(Bundle bundle) {
        // Throws if the fragment was created without arguments, since bundle is used without a
        // check.
        mPhotogallery = (Photogallery) bundle.getSerializable(PHOTOGALLERY);
    }

    private void fillViews() {
        mTitle.setText(mPhotogallery.getTitle());
        // Needs a non-null date; the date view shows the formatted day.
        mDate.setText(DATE_FORMAT.format(mPhotogallery.getDate()));
        mAdapter.setData(mPhotogallery.getPhotos());
    }

    private void configContentView(RecyclerView contentView) {
        // The grid has 5 spans per row, which the span lookup below divides up.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        // every third photo takes the full row, the others share a row as 2 + 3 spans
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Traced: positions 0, 1, 2, 3, 4, 5 get 5, 3, 2, 5, 2, 3, so the shared rows
                // alternate between a wide-then-narrow and a narrow-then-wide layout.
                return position % 3 == 0 ? 5 : (position % 2 == 0 ? 2 : 3);
            }
        });
        mContentView.setLayoutManager(manager);
        contentView.setAdapter(mAdapter);

        // getDimension returns pixels as a float; the cast truncates it.
        int halfGap = (int) getResources().getDimension(R.dimen.gallery_photo_half_gap);
        contentView.addItemDecoration(new SpacingItemDecoration(halfGap, 0, halfGap, halfGap * 2));
    }

    @OnClick(R.id.home)
    void onHomeBtnClick() {
        // Behaves like the system back button, leaving this gallery.
        getActivity().onBackPressed();
    }

    private void openPhotoScreen(String id, Photogallery.Photo[] photos) {
        Intent intent = new PhotoScreen.Builder()
                .setPhotos(photos)
                .setCurrentId(id)
                .build(getContext());
        // The builder returns null when there are no photos, and nothing is started then.
        if (intent != null) {
            startActivity(intent);
        }
    }

}

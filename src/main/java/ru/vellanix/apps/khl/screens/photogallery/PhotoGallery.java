/*
 * Fragment screen that shows one photo gallery's title, date and photos in a five-column grid, and
 * opens a tapped photo in a separate photo screen. onCreate reads the gallery from the fragment
 * arguments, creates the navigator and wires the adapter's click listener. onCreateView then binds
 * the views, sets up the grid and fills it. A tap goes from the adapter to openPhoto, which sends
 * the whole photo array and the tapped photo's id to the navigator. The adapter is a field, so it
 * outlives the view and is detached in onDestroyView.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.ToolbarFragment;
import app.photogallery.PhotogalleryParameters;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.text.SimpleDateFormat;

import navigation.Navigator;
import navigation.Routers;

import recyclerview.SpacingItemDecoration;

import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.screens.photo.PhotoGalleryParams;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class PhotoGallery extends ToolbarFragment {

    /**
     * Formats the gallery date as two-digit day, month and year separated by dots.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");

    @BindView(R.id.title_text)
    TextView mTitle;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.gallery_content_view)
    RecyclerView mContentView;

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    private PhotoAdapter adapter = new PhotoAdapter();

    private Navigator presenter;

    private Unbinder unbinder;

    private final PhotoAdapter.OnPhotoClickListener photoClickListener = this::openPhoto;

    private Photogallery gallery;

    private void setupRecyclerView(RecyclerView recyclerView) {
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
        // every third row is one full-width photo, the others are split 2/3
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Traced out of five spans: position 0 gets 5, 1 gets 3 (odd) and 2 gets 2, so the
                // second row is 3 + 2. Position 3 gets 5 again, then 4 gets 2 and 5 gets 3, so the
                // paired rows alternate between wide-left and wide-right.
                if (position % 3 == 0) {
                    return 5;
                } else if (position % 2 == 0) {
                    return 2;
                } else {
                    return 3;
                }
            }
        });
        // The layout manager is set on mContentView and the adapter on the parameter. onCreateView
        // passes mContentView, so both end up on the same view.
        mContentView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // getDimension returns pixels as a float and the cast truncates them. The last spacing
        // argument is twice this value.
        final int halfGap = (int) this.getResources().getDimension(R.dimen.gallery_photo_half_gap);
        recyclerView.addItemDecoration(
                new SpacingItemDecoration(halfGap, 0, halfGap, halfGap * 2)
        );
    }

    /**
     * Needs gallery to be loaded already, which onCreate does before onCreateView runs.
     */
    private void populateViews() {
        mTitle.setText(gallery.getTitle());
        mDate.setText(dateFormat.format(gallery.getDate()));
        adapter.setPhotos(gallery.getPhotos());
    }

    /**
     * Parameters.fromBundle turns the fragment arguments into PhotogalleryParameters. The gallery
     * kept here is what populateViews and the grid show.
     */
    private void loadGallery(Bundle bundle) {
        PhotogalleryParameters parameters = Parameters.fromBundle(bundle, PhotogalleryParameters.class);
        this.gallery = parameters.getPhotogallery();
    }

    /**
     * Resolves the tapped position to its photo, then passes that photo's id along with the full
     * array. The photo screen therefore gets the whole gallery with one entry marked as selected.
     */
    private void openPhoto(int position) {
        final PhotoAdapter adapter = this.adapter;
        final Photogallery.Photo photo = adapter.getPhoto(position);
        final Photogallery.Photo[] photos = adapter.getPhotos();
        openPhotoScreen(photo.getId(), photos);
    }

    private void openPhotoScreen(String id, Photogallery.Photo[] photos) {
        final PhotoGalleryParams params = PhotoGalleryParams.fromPhotos(photos)
                .withSelectedId(id)
                .build();
        presenter.showPhoto(params);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigator is built from the host activity and set to null again in onDestroy.
        presenter = Routers.createNavigator(getActivity());
        adapter.setListener(photoClickListener);
        loadGallery(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feed_photogallery_fragment, container, false);

        unbinder = ButterKnife.bind(this, root);

        setupRecyclerView(mContentView);
        populateViews();
        return root;
    }

    @Override
    public void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter, which lives as long as the fragment, separates it from the view
        // about to be discarded. unbind then clears the bound view fields, and unbinder is nulled
        // so it is not used again.
        mContentView.setAdapter(null);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }
}

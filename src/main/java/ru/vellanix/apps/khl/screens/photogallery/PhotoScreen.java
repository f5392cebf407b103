/*
 * Shows photos full screen in a swipeable pager, opened through an Intent made by Builder. Builder
 * turns tweet media or gallery photos into a PhotoItem array and the id of the photo to show
 * first. onCreate reads the array and the id from the Intent extras, or from the saved state on
 * re-creation, then opens the pager at the page whose id matches. Each page change updates
 * mCurrentId, and onSaveInstanceState writes both values back under the same keys, so a restored
 * screen reopens on the last viewed photo.
 */
package ru.vellanix.apps.khl.screens.photogallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Photogallery;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.utils.ActionBarHelper;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.utils.image.ImageHelper;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public class PhotoScreen extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * These keys are shared by the Intent extras and the saved-state Bundle, so initFromBundle can
     * read either one.
     */
    private static final String EXTRA_PHOTOS = "photos";
    private static final String EXTRA_ID = "id";

    @Bind(R.id.pager)
    protected ViewPager mViewPager;

    @Bind(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    private PhotoItem[] mItems;
    /**
     * Id of the page on screen, updated by onPageSelected.
     */
    private String mCurrentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Compat.setTranslucentStatus(this);
        setContentView(R.layout.photogallery_photo_activity);
        ButterKnife.bind(this);
        // On first launch the data comes from the Intent. After re-creation the saved state takes
        // its place.
        if (savedInstanceState == null) {
            initFromBundle(getIntent().getExtras());
        } else {
            initFromBundle(savedInstanceState);
        }

        // The adapter gets the array, and then the pager jumps to the matching index. For ids a,
        // b, c and a current id of b, it opens at page 1.
        mViewPager.setAdapter(new InternalPagerAdapter(mItems));
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(getIndexById(mItems, mCurrentId));

        // The overridden setSupportActionBar below also turns on the up arrow.
        setSupportActionBar(mToolbarLayout.getToolbar());
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the array and the current id lets a re-created activity skip the Intent and keep
        // its position.
        outState.putSerializable(EXTRA_PHOTOS, mItems);
        outState.putString(EXTRA_ID, mCurrentId);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before unbinding, because unbind sets mViewPager to null.
        mViewPager.setOnTouchListener(null);
        mViewPager.removeOnPageChangeListener(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home (up) button closes the activity rather than going through the parent
        // navigation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar can be null, so the up arrow is only set when one exists.
        if (supportActionBar != null) {
            ActionBarHelper.setDisplayHomeAsUp(supportActionBar);
        }
    }

    private void initFromBundle(Bundle extras) {
        // A missing id key gives a null id, which getIndexById maps to page 0.
        mCurrentId = extras.getString(EXTRA_ID);
        if (extras.containsKey(EXTRA_PHOTOS)) {
            // the restored array may come back as a plain Object[], so copy it into a typed one
            Object[] items = (Object[]) extras.getSerializable(EXTRA_PHOTOS);
            if (items != null) {
                mItems = Arrays.copyOf(items, items.length, PhotoItem[].class);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /** no-op */
    }

    @Override
    public void onPageSelected(int position) {
        // The position always indexes into mItems, because the adapter was built from the same
        // array.
        mCurrentId = mItems[position].id;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /** no-op */
    }

    /**
     * Each page is a new image view that is added to the container and also serves as the page
     * key.
     */
    private static class InternalPagerAdapter extends PagerAdapter {

        private final List<PhotoItem> mData = new ArrayList<>();

        /**
         * The array is copied into a list, so later changes to the array do not change the page
         * count.
         */
        InternalPagerAdapter(PhotoItem[] data) {
            Collections.addAll(mData, data);
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            SimpleDraweeView photoView = new SimpleDraweeView(collection.getContext());
            GenericDraweeHierarchy hierarchy;
            // The view's hierarchy is reused when it has one. Otherwise a fresh one is built, so
            // the scale type can be set in both cases.
            if (photoView.getHierarchy() != null) {
                hierarchy = photoView.getHierarchy();
            } else {
                hierarchy = new GenericDraweeHierarchyBuilder(collection.getResources()).build();
            }

            // FIT_CENTER shows the whole photo scaled inside the page.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            photoView.setHierarchy(hierarchy);
            ImageHelper.setImage(photoView, mData.get(position).imageUrl);
            collection.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The view that instantiateItem returned is removed again.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key is the view itself, so an identity check matches a page to its key.
            return view == object;
        }
    }

    /**
     * Returns the index of the first item with this id. A null id, or no match, gives 0, so for
     * ids a, b and id z the pager starts at page 0.
     */
    private static int getIndexById(PhotoItem[] items, String id) {
        if (id != null) {
            for (int i = 0; i < items.length; i++) {
                if (id.equals(items[i].id)) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Collects the photos and the current id, then packs them into the Intent that PhotoScreen
     * reads.
     */
    public static class Builder {

        private String mId;
        private PhotoItem[] mItems;

        public Builder setPhotos(@NonNull List<TweetItemData.MediaItem> items) {
            List<PhotoItem> photoItems = new ArrayList<>(items.size());
            for (int i = 0; i < items.size(); i++) {
                TweetItemData.MediaItem item = items.get(i);
                // Tweet media has only a URL, so the URL serves as the id too.
                // setCurrentId(MediaItem) must match on that same URL.
                PhotoItem photoItem = new PhotoItem(item.imageUrl, item.imageUrl);
                photoItems.add(photoItem);
            }
            mItems = photoItems.toArray(new PhotoItem[photoItems.size()]);
            return this;
        }

        /**
         * Each call replaces any photos set before it.
         */
        Builder setPhotos(Photogallery.Photo... photos) {
            List<PhotoItem> items = new ArrayList<>(photos.length);
            for (int i = 0; i < photos.length; i++) {
                Photogallery.Photo photo = photos[i];
                PhotoItem photoItem = new PhotoItem(photo.getId(), photo.getSrc());
                items.add(photoItem);
            }
            mItems = items.toArray(new PhotoItem[items.size()]);
            return this;
        }

        /**
         * Uses imageUrl, to match the ids that setPhotos(List) gives tweet media.
         */
        public Builder setCurrentId(TweetItemData.MediaItem item) {
            mId = item.imageUrl;
            return this;
        }

        Builder setCurrentId(String id) {
            mId = id;
            return this;
        }

        @Nullable
        public Intent build(Context context) {
            // With no photos there is nothing to show, so build returns null and callers must
            // check for it.
            if (mItems == null || mItems.length == 0) {
                return null;
            }
            Intent result = new Intent(context, PhotoScreen.class);
            // The id may be null, and the screen then opens on the first photo.
            result.putExtra(EXTRA_PHOTOS, mItems);
            result.putExtra(EXTRA_ID, mId);
            return result;
        }
    }
}

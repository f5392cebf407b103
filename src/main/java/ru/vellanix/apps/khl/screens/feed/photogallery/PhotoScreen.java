/*
 * Full-screen activity that pages horizontally through an array of photos, starting on the one
 * whose id was passed in. Builder packs the photos and the start id into an Intent; onCreate reads
 * them from the extras or from saved state, builds the pager adapter and jumps to the matching
 * index. onPageSelected keeps the current id in step with the visible page, and onDestroy detaches
 * listeners before unbinding views.
 */
package ru.vellanix.apps.khl.screens.feed.photogallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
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
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.compat.Compat;
import ru.vellanix.apps.khl.widgets.Toolbar;

public class PhotoScreen extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	private static final String EXTRA_ID = "id";
	private static final String EXTRA_PHOTOS = "photos";

	@Bind(R.id.toolbar)
	protected Toolbar mToolbar;

	@Bind(R.id.pager)
	protected ViewPager mViewPager;

	private Photogallery.Photo[] mPhotos;

	private String mCurrentId;
	private boolean mToolbarShown;

	/**
	 * The toolbar's home button simply closes the activity.
	 */
	private final View.OnClickListener mHomeButtonOnClickListener = v -> {
		finish();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Compat.setTranslucentStatus(this);
		setContentView(R.layout.photo_activity);
		ButterKnife.bind(this);

		// On first launch the data comes from the Intent extras; after recreation it comes from
		// the saved state.
		if (savedInstanceState == null) {
			initFromBundle(getIntent().getExtras());
		} else {
			initFromBundle(savedInstanceState);
		}

		mViewPager.setAdapter(new InternalPagerAdapter(mPhotos));
		mViewPager.addOnPageChangeListener(this);
		// Must come after the adapter is set so the index falls within the pager's range.
		mViewPager.setCurrentItem(getIndexById(mPhotos, mCurrentId));

		mToolbar.setHomeButtonClickListener(mHomeButtonOnClickListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the photo array is written here.
		outState.putSerializable(EXTRA_PHOTOS, mPhotos);
	}

	@Override
	protected void onDestroy() {
		// Listeners are detached before ButterKnife.unbind, which would otherwise leave these
		// fields null.
		mToolbar.setHomeButtonClickListener(null);
		mViewPager.setOnTouchListener(null);
		mViewPager.removeOnPageChangeListener(this);
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	private void initFromBundle(Bundle bundle) {
		// The id is read from whichever bundle was passed, and is null when that bundle lacks it.
		mCurrentId = bundle.getString(EXTRA_ID);
		if (bundle.containsKey(EXTRA_PHOTOS)) {
			// a serialized array may come back typed as Object[], so copy it into the proper type
			Object objects[] = (Object[]) bundle.getSerializable(EXTRA_PHOTOS);
			if (objects != null) {
				// Copying into a Photo[] turns any element that is not a Photo into an
				// ArrayStoreException.
				mPhotos = Arrays.copyOf(objects, objects.length, Photogallery.Photo[].class);
			}
		}
	}

	/**
	 * Linear search by id; a null id or an id not in the array both map to index 0, the first
	 * photo.
	 */
	private static int getIndexById(Photogallery.Photo[] photos, String id) {
		if (id != null) {
			for (int i = 0; i < photos.length; i++) {
				if (id.equals(photos[i].getId())) {
					return i;
				}
			}
			return 0;
		}
		return 0;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps mCurrentId pointing at the photo now on screen.
		mCurrentId = mPhotos[position].getId();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	public static class Builder {

		private Photogallery.Photo[] mPhoto;
		private String mId;

		public Builder setPhotos(Photogallery.Photo... photos) {
			mPhoto = photos;
			return this;
		}

		public Builder setCurrentId(String id) {
			mId = id;
			return this;
		}

		@Nullable
		public Intent build(Context context) {
			Intent intent = null;
			// A null or empty photo array yields a null Intent, so callers must check before
			// starting it.
			if (mPhoto != null && mPhoto.length != 0) {
				intent = new Intent(context, PhotoScreen.class);
				intent.putExtra(EXTRA_PHOTOS, mPhoto);
				intent.putExtra(EXTRA_ID, mId);
			}
			return intent;
		}
	}

	private static class InternalPagerAdapter extends PagerAdapter {

		/**
		 * A list copy of the array the adapter was created with; later changes to the array are
		 * not seen.
		 */
		private final List<Photogallery.Photo> mData = new ArrayList<>();

		public InternalPagerAdapter(Photogallery.Photo[] photos) {
			Collections.addAll(mData, photos);
		}

		@Override
		public Object instantiateItem(ViewGroup collection, int position) {
			// A new view is created for each page instead of being reused.
			SimpleDraweeView view = new SimpleDraweeView(collection.getContext());
			GenericDraweeHierarchy hierarchy;
			// The view's existing hierarchy is reused if present, so only its scale type changes.
			if (view.getHierarchy() != null) {
				hierarchy = view.getHierarchy();
			} else {
				hierarchy = new GenericDraweeHierarchyBuilder(collection.getResources()).build();
			}
			// FIT_CENTER shows the whole photo inside the page, letterboxed if its aspect ratio
			// differs.
			hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
			view.setHierarchy(hierarchy);
			Utils.setImageFromUrl(view, mData.get(position).getSrc());
			collection.addView(view);
			// The page view itself is the key object, which is why isViewFromObject compares by
			// identity.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// Removes the view that instantiateItem returned for this page.
			collection.removeView((View) view);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}

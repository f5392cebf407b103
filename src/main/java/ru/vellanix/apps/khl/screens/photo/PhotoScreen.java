/*
 * Full-screen activity that pages through the photos described by PhotoGalleryParams in its intent
 * extras. onCreate binds views, reads the items and selected id, fills the adapter and jumps to
 * that photo. onPageSelected keeps selectedId current, and onSaveInstanceState stores it under
 * "id", so after recreation the saved id wins over the one in the params. The toolbar's home
 * button finishes the activity.
 */
package ru.vellanix.apps.khl.screens.photo;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.compat.Compat;

import ru.vellanix.apps.khl.utils.ActionBarUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public class PhotoScreen extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    // parameters
    private PhotoItem[] photoItems;
    /**
     * Id of the photo on screen, matched against PhotoItem.id.
     */
    private String selectedId;

    private Unbinder unbinder;

    @BindView(R.id.pager)
    protected ViewPager mViewPager;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    /**
     * Linear search by id. A null or unknown id gives 0, e.g. "b" in [a, b, c] gives 1 and "z"
     * gives 0.
     */
    private static int indexOfPhoto(PhotoItem[] photoItems, String id) {
        if(id == null) {
            return 0;
        }
        for(int i = 0; i < photoItems.length; i++) {
            if(id.equals(photoItems[i].id)) {
                return i;
            }
        }
        return 0;
    }

    private void restoreState(Bundle params, Bundle state) {
        final PhotoGalleryParams photoGalleryParams = Parameters.fromBundle(params, PhotoGalleryParams.class);
        photoItems = photoGalleryParams.getItems();
        // A saved "id" key takes priority even if its value is null; the null then opens the first
        // photo.
        selectedId = state != null && state.containsKey("id") ? state.getString("id") : photoGalleryParams.getSelectedId();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Positions index photoItems because the adapter was filled from the same array.
        selectedId = photoItems[position].id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Compat.setTranslucentStatus(this);
        setContentView(R.layout.photo_screen_activity);
        unbinder = ButterKnife.bind(this);
        restoreState(getIntent().getExtras(), savedInstanceState);
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter();
        photoPagerAdapter.setItems(photoItems);
        mViewPager.setAdapter(photoPagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(indexOfPhoto(photoItems, selectedId));
        setSupportActionBar(mToolbarLayout.getToolbar());
    }

    @Override
    protected void onDestroy() {
        mViewPager.setOnTouchListener(null);
        mViewPager.removeOnPageChangeListener(this);
        unbinder.unbind();
        unbinder = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by restoreState when the activity is recreated.
        outState.putString("id", selectedId);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // The up arrow reaches onOptionsItemSelected as android.R.id.home, which finishes the
            // activity.
            ActionBarUtils.showHomeAsUp(actionBar);
        }
    }

}

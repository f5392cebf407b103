/*
 * Shows one gallery photo: onCreateView inflates the layout, binds mImage and has Picasso load the
 * photo_url argument into it.
 */
package ru.mirerix.khl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.SherlockFragment;
import com.squareup.picasso.Picasso;

import ru.mirerix.khl.R;
import ru.mirerix.khl.utils.UIUtils;

public class GalleryPageFragment extends SherlockFragment {

	@InjectView(R.id.image) ImageView mImage;
	
	public void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);
	}	
	
	//Изображения здесь загружаем при помощи Picasso
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The fragment must be created with arguments, or this line throws before inflation. A
		// missing photo_url only leaves the image unloaded.
		String photo_url = getArguments().getString("photo_url");
        
		View view = inflater.inflate(R.layout.gallery_page_item, container, false);
		// Binding must come before the Picasso call, because mImage stays null until inject runs.
		ButterKnife.inject(this, view);
        
        if (photo_url != null) { 
        	Picasso picasso = Picasso.with(getActivity());
    		picasso.load(photo_url).into(mImage);
        }

        return view;
    }
}

/*
 * Shows one image of a gallery at a time. onCreate starts a background thread that loads the
 * gallery's entries through WebServiceAPIConnector and passes each image URL to
 * Start.drawableManager, then returnRes on the UI thread shows the current image. The left and
 * right buttons move currentImage around the list, wrapping at both ends, and setImage fetches the
 * chosen image on another thread, which hands it to returnResImage. The save button asks for
 * confirmation and then stores the shown bitmap in MediaStore and as a JPEG file. The fields
 * items, drawable and progressDialog are written by background threads and read on the UI thread.
 */
package ru.mirerix.khl.galleries;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvanor.common.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.WebServiceAPIConnector;
import ru.mirerix.khl.news.NewsItem;

public class Gallery extends BaseActivity
{
	private Runnable viewItems;
	private String galleryId = "";
	private ProgressDialog progressDialog = null;
    private ArrayList<NewsItem> items = null;
	private int currentImage = 0;
	
	/**
	 * Gives 0 while items is still null, that is, before loading finishes or after it fails.
	 */
	private int getCount() 
	{
		return (items == null)?0:items.size();
	}
	
    private void setCurrentTitle()
    {
		// Shows a 1-based position, so index 2 of 12 reads "3 из 12".
		Start.setTitle(String.valueOf(currentImage+1) + " из " + String.valueOf(getCount()));
    }
	   
	private void setImage()
	{
	    setCurrentTitle();
    	// Starts a load only when the index is inside the list; otherwise only the title changes.
    	if ((getCount() > 0) && (currentImage >= 0) && (currentImage < items.size()))
    	{
		  	getItem = new Runnable()
			{
				public void run()
				{
					getItem();
				}
			};
			Thread thread =  new Thread(null, getItem, "MagentoBackground");
			thread.start();
			if (progressDialog != null)		
			{
				progressDialog.dismiss();
			}
			// The dialog is attached to the parent activity, because this activity runs inside the
			// GalleriesViewGroup.
			progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
    	}				
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The gallery id comes from the "galleryId" extra; if that extra is absent the id is null.
		this.galleryId = getIntent().getStringExtra("galleryId");
		setContentView(R.layout.gallery);
		
		viewItems = new Runnable()
		{
			public void run()
			{
				getItems();
			}
		};
		
		Thread thread =  new Thread(null, viewItems, "MagentoBackground");
		thread.start();		
		progressDialog = ProgressDialog.show(getParent(), getString(R.string.pls_wait), getString(R.string.data_retrieving), true);
	
		setOnClickListener(R.id.gallery_left, new View.OnClickListener() {
            public void onClick(View v) 
            {
            	if (getCount() > 0)
            	{
        			// Adding the count keeps the operand non-negative, because Java's % keeps the
        			// sign of the dividend. With 5 images and index 0, (0 - 1 + 5) % 5 = 4, so it
        			// wraps to the last image.
        			currentImage = (currentImage - 1 + getCount()) % getCount();
        			setImage();
            	}
            }
		});

		setOnClickListener(R.id.gallery_right, new View.OnClickListener() {
            public void onClick(View v) 
            {
            	if (getCount() > 0)
            	{
        			// With 5 images, index 4 gives (4 + 1) % 5 = 0, wrapping to the first image.
        			currentImage = ((currentImage + 1) % getCount());
        			setImage();
            	}
            }
		});
		
		setOnClickListener(R.id.gallery_save, new View.OnClickListener() {
            public void onClick(View v) 
            {
    			if (getCount() == 0)
    			{
    				return;
    			}
    			// path and filename are kept in fields so dialogClickListener can read them once
    			// the user confirms.
    			path = Environment.getExternalStorageDirectory().toString() + getString(R.string.khl_album);
    			filename = String.format("%s (%s)", items.get(currentImage).getShortText(), items.get(currentImage).getTitle());
    			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
    			builder.setMessage(getString(R.string.save_photo_to) + path + filename + "\"?").setPositiveButton(android.R.string.yes, dialogClickListener)
    			    .setNegativeButton(android.R.string.no, dialogClickListener).show();
    		}
    		});
		
	}
	
	/**
	 * Written by the save button and read by dialogClickListener.
	 */
	String path = "";
	String filename = "";
	
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        // Only the positive button saves; the negative button just closes the dialog.
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	            SaveImageToAlbum(path, filename);
	            Statistics.sendEvent(Gallery.this, R.string.gaCategoryEventGallery, R.string.gaActionEventSaveImageToGallery, "", null);
	            break;
	        }
	    }
	};	
	
	/**
	 * Takes the bitmap from the ImageView and inserts it into MediaStore first, then writes it as
	 * a JPEG at quality 85 under path. Any failure, such as a drawable that is not a
	 * BitmapDrawable, is caught and printed.
	 */
	private void SaveImageToAlbum(String path, String filename)
	{
        try 
        {
                ImageView image = (ImageView) findViewById(R.id.gallery_image);
                Drawable d = image.getDrawable();
                Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, 
                		filename, items.get(currentImage).getShortText());
                  
                File Directory = new File(path);
                Directory.mkdirs();
                
                File file = new File(path, filename + ".jpg");
                // Rejects names such as "../x" that would resolve outside the album directory.
                // Because the MediaStore insert runs earlier, that copy is still saved when this
                // check fails.
                if (!file.getCanonicalPath().startsWith(Directory.getCanonicalPath() + File.separator))
                {
                	throw new IOException("Invalid file name: " + filename);
                }
                OutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
                fOut.flush();
                fOut.close();
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
	}
	
    /**
     * Runs on the background thread. If loading throws, items may stay null, and returnRes then
     * shows nothing because getCount is 0.
     */
    private void getItems()
    {
    	try
    	{
	      WebServiceAPIConnector service = new WebServiceAPIConnector();
	      items = service.getGalleryImagesList(this.galleryId);
	      
	      for (NewsItem item:items)
    	  {
    		 String pathToImage = item.getLargeImageUrlForGallery();
    		 if (pathToImage != null)
    			{
    			 Start.drawableManager.fetchDrawableOnThread(pathToImage, null, false);
    			}
    	  }	      
    	} catch (Exception e) 
    	   {
    		 e.printStackTrace();
    	   }
      
      // Posted even after a failure, so the progress dialog is always dismissed.
      runOnUiThread(returnRes);	      		
    }

    private Runnable returnRes = new Runnable() 
    {
        public void run() 
        {
        	// setImage then opens its own dialog while the first image loads.
        	if (progressDialog != null) 
            {
            	progressDialog.dismiss();
            }
        	setImage();
        }
    };    
    
    /**
     * Runs on a background thread. If the URL is null or the fetch throws, drawable keeps its
     * earlier value, and returnResImage shows that value again.
     */
    private void getItem()
    {
    	try
    	{
		 String pathToImage = items.get(currentImage).getLargeImageUrlForGallery();
		 if (pathToImage != null)
			{
    		 drawable = Start.drawableManager.fetchDrawable(pathToImage, false);
			}    			
    	} 
    	catch (Exception e) 
    	{
    	    e.printStackTrace();
    	}
      
      runOnUiThread(returnResImage);	      		
    }    
    
    /**
     * Passes the fetched image from getItem's thread to returnResImage on the UI thread.
     */
    Drawable drawable = null;
    private Runnable returnResImage = new Runnable() 
    {
        public void run() 
        {
        	
        	if (drawable != null)
        	{
        		setFieldImage(R.id.gallery_image, drawable);
        	}
        	
        	if (progressDialog != null) 
            {
            	progressDialog.dismiss();
            }
        }
    };    
    
    private Runnable getItem;
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // A first back press is handed to the hosting group; repeats from a held key go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
    	    GalleriesViewGroup.getInstance().back();
	        return true;
        }
        else
        {
      	  return super.onKeyDown(keyCode, event);
        }    			
    }
	

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Restores the title when returning to this screen, but only once images are loaded.
		if (getCount() > 0)
		{
			setCurrentTitle();
		}
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
        // Records a screen view each time the activity starts.
        Statistics.sendView(this, R.string.gaViewGalleryMore);		
	}
	
	
}

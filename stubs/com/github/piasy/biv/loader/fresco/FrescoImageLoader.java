// Stand-in for BigImageViewer's Fresco loader com.github.piasy.biv.loader.fresco.FrescoImageLoader
// (com.github.piasy:FrescoImageLoader is not served by any registry here; BigImageViewer and Fresco
// are). It hands the work on to Fresco: the encoded image is fetched through Fresco's pipeline and
// written to a file in the app's cache, which is handed to BigImageViewer's callback.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.metadata.ImageInfoExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FrescoImageLoader implements ImageLoader {

    private final Context mAppContext;
    private final SparseArray<DataSource<?>> mRequestSourceMap = new SparseArray<>();

    private FrescoImageLoader(Context appContext) {
        mAppContext = appContext;
    }

    public static FrescoImageLoader with(Context appContext, ImagePipelineConfig imagePipelineConfig) {
        Fresco.initialize(appContext, imagePipelineConfig);
        return new FrescoImageLoader(appContext.getApplicationContext());
    }

    @Override
    public void loadImage(int requestId, Uri uri, Callback callback) {
        callback.onStart();
        callback.onProgress(0);
        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), true);
        // This stub copies the encoded bytes into this file in the app's cache directory on every
        // load, where the real loader serves a disk-cache hit through onCacheHit without fetching
        // again.
        final File target = new File(mAppContext.getCacheDir(), "biv-" + uri.toString().hashCode());
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                if (result == null) {
                    callback.onFail(new IOException("no image data for " + uri));
                    return;
                }
                try (InputStream in = new PooledByteBufferInputStream(result.get());
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    callback.onFail(e);
                    return;
                } finally {
                    CloseableReference.closeSafely(result);
                }
                // This stub reports progress only as 0 and 100, where the real loader reports it
                // as bytes arrive, and it always announces the result as a cache miss.
                callback.onProgress(100);
                callback.onFinish();
                callback.onCacheMiss(ImageInfoExtractor.getImageType(target), target);
                callback.onSuccess(target);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                Throwable t = dataSource.getFailureCause();
                callback.onFail(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        }, UiThreadImmediateExecutorService.getInstance());
        cancel(requestId);
        mRequestSourceMap.put(requestId, source);
    }

    @Override
    public void prefetch(Uri uri) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), false);
    }

    @Override
    public void cancel(int requestId) {
        DataSource<?> source = mRequestSourceMap.get(requestId);
        if (source != null) {
            source.close();
            mRequestSourceMap.remove(requestId);
        }
    }

    @Override
    public void cancelAll() {
        for (int i = 0; i < mRequestSourceMap.size(); i++) {
            mRequestSourceMap.valueAt(i).close();
        }
        mRequestSourceMap.clear();
    }
}

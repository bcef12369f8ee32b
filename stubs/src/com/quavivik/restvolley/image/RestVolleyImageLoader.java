/*
 * Stand-in for the maker's "RestVolley" HTTP library (not served by any registry): an image loader
 * with a disk cache, fetching through the library's Volley queue.
 */
package com.quavivik.restvolley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavivik.restvolley.R;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Loads images: each URL is fetched once into a file of the app's cache dir named by the URL's
 * MD5, and every load decodes that file.
 */
public class RestVolleyImageLoader {

    private static RestVolleyImageLoader sInstance;

    private final Context mContext;

    private RestVolleyImageLoader(Context context) {
        mContext = context;
    }

    /**
     * Returns the loader of {@code context}'s application.
     */
    public static synchronized RestVolleyImageLoader instance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new RestVolleyImageLoader(appContext);
        }
        return sInstance;
    }

    /**
     * Returns the path of the cache file for {@code url}, whether or not it exists yet.
     */
    public String getDiskCachePath(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(mContext.getCacheDir(), name.toString()).getAbsolutePath();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tells whether {@code url} has been fetched into the cache.
     */
    public boolean isCached(String url) {
        return new File(getDiskCachePath(url)).isFile();
    }

    /**
     * Loads the image of {@code url}. A cached image is handed over at once (isImmediate true);
     * otherwise the listener first gets an empty container, then, once the image is fetched and
     * cached, the image or an error.
     */
    public void loadImage(final String url, final ImageLoaderCompat.ImageListener listener) {
        final File file = new File(getDiskCachePath(url));
        Bitmap cached = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (cached != null) {
            listener.onResponse(new ImageLoaderCompat.ImageContainer(cached, url), true);
            return;
        }
        listener.onResponse(new ImageLoaderCompat.ImageContainer(null, url), true);
        Request<Bitmap> request = new Request<Bitmap>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                try {
                    File temp = File.createTempFile("image", ".tmp", file.getParentFile());
                    FileOutputStream out = new FileOutputStream(temp);
                    try {
                        out.write(response.data);
                    } finally {
                        out.close();
                    }
                    if (!temp.renameTo(file)) {
                        temp.delete();
                        return Response.error(new ParseError(new IOException("cannot write " + file)));
                    }
                } catch (IOException e) {
                    return Response.error(new ParseError(e));
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap == null) {
                    file.delete();
                    return Response.error(new ParseError(response));
                }
                return Response.success(bitmap, null);
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                listener.onResponse(new ImageLoaderCompat.ImageContainer(bitmap, url), false);
            }
        };
        request.setShouldCache(false);
        RestVolleyRequest.getRequestQueue(mContext).add(request);
    }

    /**
     * Loads the image of {@code url} into {@code imageView}, unless the view has been given
     * another URL meanwhile.
     */
    public void displayImage(final String url, final ImageView imageView) {
        imageView.setTag(R.id.restvolley_image_imageview_tag, url);
        loadImage(url, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null && url != null && url.equals(imageView.getTag(R.id.restvolley_image_imageview_tag))) {
                    imageView.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // the view keeps what it shows
            }
        });
    }
}

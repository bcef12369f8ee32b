package com.quavivik.js;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.js.api.HJUploadResourceMap;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

/**
 * Shows one image full screen (file_previewImage): a local resource URI from file_chooseImage, or
 * a URL loaded with RestVolleyImageLoader. A tap closes it.
 */
public class JSImagePreviewActivity extends Activity {

    /** The image: an http(s) URL or a {@code hjlocalresource://} URI. */
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);

        String url = getIntent().getStringExtra(EXTRA_URL);
        String localPath = HJUploadResourceMap.getPath(url);
        if (localPath != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(localPath));
        } else {
            RestVolleyImageLoader.instance(this).displayImage(url, imageView);
        }
    }
}

package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for Fresco's image view (Fresco is served only as AARs with resources): an ImageView
 * that fetches http(s) images off the main thread and shows them once they arrive.
 */
public class SimpleDraweeView extends ImageView {

    private String requested;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(final String uri) {
        requested = uri;
        if (TextUtils.isEmpty(uri)) {
            setImageDrawable(null);
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            // Each http(s) URI starts its own thread with no memory or disk cache, unlike Fresco's
            // shared image pipeline.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(uri).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // A later request wins over this one.
                                if (uri.equals(requested)) {
                                    setImageBitmap(bitmap);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.d("SimpleDraweeView", "no image from " + uri + ": " + e);
                    }
                }
            }).start();
        } else {
            setImageURI(Uri.parse(uri));
        }
    }
}

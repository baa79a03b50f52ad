package com.taobao.alijk.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.tao.log.TLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An image view showing a picture from an address. A plain placeholder shows while it loads off
 * the main thread, and stays when the address is empty or the load fails.
 */
public class JKUrlImageView extends ImageView {
    private static final String TAG = "JKUrlImageView";
    private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The address last asked for; a load that finishes after another was asked for is dropped.
     */
    private String mUrl;

    public JKUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        }
    }

    public void setImageUrl(final String url) {
        // A recycled row bound again to the same address keeps its picture.
        if (url != null && url.equals(mUrl)) {
            return;
        }
        mUrl = url;
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(mUrl)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            TLog.loge(TAG, "load failed: " + url + ", " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * download() calls onPrepare synchronously on the caller's thread, then enqueues the request on
 * the shared client and returns at once. OkHttp runs the callback on its own worker thread, which
 * streams the body to disk in 8 KB chunks. Every outcome goes through mHandler: onSuccess with the
 * absolute path, or failed() with the exception. A bad URL, a network error, a non-2xx status or a
 * write error all delete the target file and report the exception.
 */
package cn.veltefen.sdk.plugin.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载应用安装包到本应用的 files/download/应用名.apk，结果在主线程回调给监听。
 */
public class VeltefenDownloadManager {

    /**
     * One client is shared by every instance, so all downloads use the same connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Context mContext;
    private final String mUrl;
    private final String mAppName;
    /**
     * The posted runnables read this field when they run, so a listener set before a result is
     * posted still receives it. With null, results are dropped.
     */
    private VeltefenDownloadManagerListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VeltefenDownloadManager(Context context, String url, String appName) {
        mContext = context.getApplicationContext();
        mUrl = url;
        mAppName = appName;
    }

    public VeltefenDownloadManager setListener(VeltefenDownloadManagerListener listener) {
        mListener = listener;
        return this;
    }

    public void download() {
        if (mListener != null) {
            mListener.onPrepare();
        }
        final File dir = new File(mContext.getFilesDir(), "download");
        final File file = new File(dir, mAppName + ".apk");
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. That case
            // is reported through failed() like a network error, and no call is made.
            request = new Request.Builder().url(mUrl).build();
        } catch (IllegalArgumentException e) {
            failed(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status, for example 404, becomes IOException "HTTP 404", so it
                        // takes the same delete-and-fail path as a broken stream.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates the download folder on first use. An existing file with the same
                    // name is overwritten by the FileOutputStream.
                    dir.mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    file.delete();
                    failed(e);
                    return;
                } finally {
                    // Releases the response whether copying succeeded or threw. On success this
                    // happens before the success callback is posted.
                    response.close();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onSuccess(file.getAbsolutePath());
                        }
                    }
                });
            }
        });
    }

    private void failed(final Throwable t) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFailed(t);
                }
            }
        });
    }
}

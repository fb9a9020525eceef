/*
 * Downloads a file from the url extra on a new thread for each start command and writes it under
 * the name extra in the app's external downloads folder, or in the cache folder when that is
 * unavailable. Each thread calls stopSelf with its own start id, which stops the service only if
 * no later start has arrived.
 */
package com.ralterix.villagepost.dialog;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 后台下载新版本安装包（UpdateVersionDialog 传入 url 和 name），存到应用自己的下载目录
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir != null ? dir : getCacheDir(), intent.getStringExtra("name"));
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                 BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                sink.writeAll(response.body().source());
                ToastUtils.showShort("下载完成");
            } catch (IOException e) {
                // A failed or non-2xx download deletes the partial file, so no broken package is
                // left behind.
                file.delete();
                ToastUtils.showShort("下载失败");
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

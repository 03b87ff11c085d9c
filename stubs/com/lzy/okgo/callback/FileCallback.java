/* Stand-in for OkGo 3.x (not served): writes the response body to destFileDir/destFileName, reporting download progress. */
package com.lzy.okgo.callback;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        // With no file name given, this stub takes the last segment of the encoded URL path, which
        // is empty when the path ends in '/'. OkGo's own FileCallback first reads the file name
        // from the Content-Disposition header and falls back to the URL only after that.
        if (name == null || name.isEmpty()) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        okhttp3.ResponseBody body = response.body();
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long start = SystemClock.elapsedRealtime(), lastPost = 0;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                progress.currentSize += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastPost >= 300 || progress.currentSize == progress.totalSize) {
                    lastPost = now;
                    postProgress(progress, now - start);
                }
            }
        }
        return file;
    }

    private void postProgress(Progress p, long elapsed) {
        final Progress copy = new Progress();
        copy.totalSize = p.totalSize;
        copy.currentSize = p.currentSize;
        copy.speed = elapsed > 0 ? p.currentSize * 1000 / elapsed : 0;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(copy));
    }
}

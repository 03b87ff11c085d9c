/* Stand-in for Luban (not served): image compression by BitmapFactory sampling and JPEG re-encoding on a background thread. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate p) {
            predicate = p;
            return this;
        }

        public Builder setCompressListener(OnCompressListener l) {
            listener = l;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final String path : paths) {
                if (listener != null) main.post(listener::onStart);
                // Each path gets its own thread, so results may arrive out of order; the real
                // Luban runs paths one at a time.
                new Thread(() -> {
                    try {
                        final File out = compress(path);
                        if (listener != null) main.post(() -> listener.onSuccess(out));
                    } catch (final Throwable e) {
                        if (listener != null) main.post(() -> listener.onError(e));
                    }
                }, "Luban").start();
            }
        }

        private File compress(String path) throws IOException {
            File src = new File(path);
            if (predicate != null && !predicate.apply(path)) return src;
            if (!src.isFile()) throw new IOException("no such image: " + path);
            if (src.length() <= ignoreKb * 1024L) return src;
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            // The real Luban picks its own sample from the aspect ratio, applies EXIF rotation and
            // encodes at quality 60; here it halves until the longest side is at most 1280 and
            // uses 75.
            int sample = 1;
            while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIDE) sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            Bitmap bm = BitmapFactory.decodeFile(path, o);
            if (bm == null) throw new IOException("cannot decode " + path);
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bm.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            } finally {
                bm.recycle();
            }
            return out;
        }
    }
}

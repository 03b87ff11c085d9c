/*
 * Converts between files, content Uris and paths, and finds or creates storage folders for cache
 * and exported files. Uri conversion queries the media store or a content provider for the _data
 * column. The directory helpers create missing folders and hand back a File for callers to open or
 * write. Only saveString2FileInLocal writes a file itself.
 */
package cn.bridabex.www.toolslib.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 文件转Uri, Android N 以上走 FileProvider(authority 需在清单中声明)
     */
    public static Uri coverFile2Uri(Context context, File file, String authority) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, authority, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 在媒体库中查找图片的content Uri, 未收录时返回null
     */
    public static Uri coverImageFile2Uri(Context context, File imageFile) {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches the absolute path stored in the DATA column, so only a file the media store has
        // already indexed is found.
        try (Cursor cursor = context.getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{imageFile.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Builds the content Uri by appending the first matching row's _ID to the images
                // base Uri.
                return ContentUris.withAppendedId(base, cursor.getLong(0));
            }
        }
        return null;
    }

    /**
     * Uri 转本地路径; file 直接取路径, content 查询 _data 列
     */
    public static String coverUri2FilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path, so "/sdcard/a.jpg" parsed as a Uri gives
        // that same path back.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Providers without a _data column, or that reject the projection, end in the catch
            // and yield null.
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.e("uri转路径异常", e);
            }
        }
        return null;
    }

    /**
     * 应用专属缓存目录(外部存储优先), 按 type 分子目录
     */
    public static File getCacheDirectory(Context context, String type) {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // cache dir is used in that case.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getCacheDir(), type);
        }
        // A failed mkdirs is not reported here; getNewCacheFile checks isDirectory to catch that
        // case.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * 缓存目录下的新文件, 目录不可用时返回null
     */
    public static File getNewCacheFile(Context context, String name, String type) {
        File dir = getCacheDirectory(context, type);
        if (!dir.isDirectory()) return null;
        // Returns only a File object; nothing is created on disk.
        return new File(dir, name);
    }

    /**
     * 外部存储 dir 目录下的新文件
     */
    public static File getNewFile(String name, String dir) {
        // Uses the shared external storage root, unlike the app-specific cache helpers above.
        File parent = new File(Environment.getExternalStorageDirectory(), dir);
        if (!parent.exists()) parent.mkdirs();
        return new File(parent, name);
    }

    /**
     * 把文本写入外部存储 dir 目录下的文件
     */
    public static void saveString2FileInLocal(String content, String fileName, String dir) throws IOException {
        // Creates or overwrites the file and writes the text as UTF-8; the stream is closed even
        // when writing fails.
        try (FileOutputStream fos = new FileOutputStream(getNewFile(fileName, dir))) {
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}

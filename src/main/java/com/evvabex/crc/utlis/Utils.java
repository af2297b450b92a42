package com.evvabex.crc.utlis;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evvabex.crc.main.views.CRC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times in the forms the app stores and sends, and the paths of picked pictures.
 */
public class Utils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Today, as Room's PunchDate and MovementDate and the date queries hold it. */
    public static String getTodayDate() {
        return format("yyyy/M/d", new Date());
    }

    public static String getCurrentTime() {
        return format("hh:mm a", new Date());
    }

    public static String getCurrentDateTime() {
        return format("yyyy/M/d HH:mm:ss", new Date());
    }

    /** The first day of this month: the start of a date range. */
    public static String getFromMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format("yyyy/M/d", calendar.getTime());
    }

    /** The end of a date range: today. */
    public static String getToDate() {
        return getTodayDate();
    }

    /** The file behind a picked or taken picture; content that has none is copied to the cache. */
    public static String getPath(Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = CRC.getInstance();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // not a media row: copied below
        }
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    /** Keeps a bitmap as a JPEG file in the cache and gives its address. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }

    public static String getRealPathFromURI(Uri uri) {
        return getPath(uri);
    }
}

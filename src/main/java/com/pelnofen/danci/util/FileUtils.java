package com.pelnofen.danci.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {
    /**
     * Opens the url for reading; a null or malformed url throws IOException like a failed request.
     */
    public static InputStream getInputStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // The caller owns the stream and must close it; nothing here disconnects the connection.
        return connection.getInputStream();
    }

    /**
     * JPEG bytes of the bitmap; with needRecycle the bitmap is recycled afterwards.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps no alpha, so transparent pixels do not survive.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            // Safe to recycle here because the bytes are already in output.
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}

/*
 * Reads and writes the news JSON as one UTF-8 file in the app's private storage, turning every IO
 * failure into an empty text or false.
 */
package com.dallanor.lbnews;

import android.content.Context;

import com.dallanor.utilities.clsHTTP;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The news JSON cached in the app's private storage.
 */
public class MyJSONNews {
    public static final String FILE_NAME = "news.json";

    /** The cached JSON, or "" when there is none. */
    public String getData(Context context) {
        // A missing file raises FileNotFoundException, an IOException, so before the first save
        // this returns "".
        try (InputStream in = context.openFileInput(FILE_NAME)) {
            return clsHTTP.readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    public boolean saveData(Context context, String data) {
        // MODE_PRIVATE replaces the whole file each time, so only the last saved JSON is kept.
        try (OutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

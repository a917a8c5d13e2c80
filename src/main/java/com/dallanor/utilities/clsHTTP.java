/*
 * Sends GET or form POST requests through HttpURLConnection and returns the body as UTF-8 text.
 * Every call goes through open, which may swap in the host from a system property and sets
 * timeouts, then read, which turns status 400 and up into an IOException and always disconnects.
 */
package com.dallanor.utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls that return the response body as text and throw when the server can't be
 * reached or answers with an error status.
 */
public class clsHTTP {
    /**
     * A system property that, when set (such as http://127.0.0.1:8080), takes the place of each
     * URL's scheme and host; the path and query are kept.
     */
    public static final String SERVER_PROPERTY = "lbnews.server";

    /** Sends params, already form-encoded, by POST. */
    public String postData(String url, String params) throws IOException {
        // Method and doOutput must be set before getOutputStream, and the body stream is closed
        // before read asks for the response.
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    public String get(String url) throws IOException {
        return read(open(url));
    }

    /**
     * With the property set, a URL whose path and query are /news?id=1 becomes the property text
     * followed by /news?id=1; a trailing slash on the property would double the slash.
     */
    private static HttpURLConnection open(String url) throws IOException {
        // Parsed even when overridden, so a malformed URL still throws MalformedURLException, an
        // IOException.
        URL target = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            target = new URL(server + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        // A timed-out connect or read throws SocketTimeoutException, an IOException, handled like
        // any other failure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            }
            try (InputStream in = connection.getInputStream()) {
                return readText(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The rest of the stream as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding once at the end keeps a multi-byte character split across two reads whole; the
        // stream stays open for its owner to close.
        return out.toString("UTF-8");
    }
}

/*
 * Performs blocking HTTP GET requests with HttpURLConnection and returns the status code and the
 * body as text, folding any I/O failure into a result with code -1 and no body.
 */
package ru.velrovio.bigvill.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 15000;

    public static class HttpResult {
        private final int code;
        private final String body;

        HttpResult(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /** The HTTP status, or -1 when no answer came. */
        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }

        public boolean isSuccess() {
            // Only 2xx counts: 204 succeeds, while 304, 404 and the -1 of a failed request do not.
            return code >= 200 && code < 300;
        }
    }

    /** A plain GET; run it off the main thread. */
    public static HttpResult get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            // getInputStream throws for error statuses, so codes of 400 and up read the error
            // stream instead; that stream can be null, which leaves the body null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResult(code, in == null ? null : read(in));
        } catch (IOException e) {
            return new HttpResult(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are always decoded as UTF-8, whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

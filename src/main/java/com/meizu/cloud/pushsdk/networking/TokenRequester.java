/*
 * Builds one-shot HTTP requests. A static factory picks GET, POST or UPLOAD, the Builder collects
 * parameters and an optional file, and Request.execute opens a connection, sends them, reads the
 * reply and wraps it in a TokenResult. Exceptions during a request come back as a failed result
 * with a NetworkError. No connection or state is shared between requests.
 */
package com.meizu.cloud.pushsdk.networking;

import com.meizu.cloud.pushsdk.net.common.FormParams;
import com.meizu.cloud.pushsdk.network.error.NetworkError;
import com.meizu.cloud.pushsdk.networking.response.TokenResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP calls to the push server over HttpURLConnection: GET with a query, POST with a form, or a
 * multipart upload, to the address exactly as the caller gives it.
 */
public class TokenRequester {
    /**
     * Appears in the Content-Type header and before every multipart part, and with a trailing "--"
     * after the last part.
     */
    private static final String BOUNDARY = "----pushsdk-boundary";

    /** Nothing to set up: each request opens its own connection. */
    public static void init() {
    }

    public static Builder get(String url) {
        return new Builder("GET", url);
    }

    public static Builder post(String url) {
        return new Builder("POST", url);
    }

    public static Builder upload(String url) {
        // UPLOAD is not an HTTP verb: execute sends it as a POST with a multipart body.
        return new Builder("UPLOAD", url);
    }

    public static class Builder {
        private final String method;
        private final String url;
        /**
         * Insertion order is kept, so parameters go out in the order added. Adding a name again
         * keeps the later value in the first one's position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private String fileName;
        private File file;

        Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder addParams(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        /**
         * Only one file is held, and a second call replaces the first. GET and plain POST requests
         * never send it.
         */
        public Builder addFile(String name, File file) {
            this.fileName = name;
            this.file = file;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }

    public static class Request {
        private final Builder builder;

        Request(Builder builder) {
            this.builder = builder;
        }

        /**
         * Returns success only for HTTP 200. Any other code fails with that code, the server's
         * reason phrase and the body. An exception before a response fails with code 0 and the
         * exception's message, which is the text "null" when it has none.
         */
        public TokenResult<String> execute() {
            HttpURLConnection connection = null;
            try {
                String address = builder.url;
                FormParams form = new FormParams();
                for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
                boolean isGet = "GET".equals(builder.method);
                // For GET the encoded form becomes the query. An address ending in "?x=1" with
                // parameter a=b becomes "...?x=1&a=b", and one with no "?" gets "?a=b". With no
                // parameters the address is used unchanged.
                if (isGet && !builder.params.isEmpty()) {
                    address += (address.contains("?") ? "&" : "?") + form;
                }
                connection = (HttpURLConnection) new URL(address).openConnection();
                // Connecting and reading each give up after 30 seconds; the timeout exception
                // lands in the catch with code 0.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod(isGet ? "GET" : "POST");
                if (!isGet) {
                    connection.setDoOutput(true);
                    boolean multipart = "UPLOAD".equals(builder.method);
                    connection.setRequestProperty("Content-Type", multipart
                            ? "multipart/form-data; boundary=" + BOUNDARY : "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    if (multipart) {
                        writeMultipart(out);
                    } else {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    out.close();
                }
                int code = connection.getResponseCode();
                // Codes of 400 and above have their body on the error stream, which can be null;
                // the body then stays null.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String body = in == null ? null : new String(readAll(in), "UTF-8");
                // Other 2xx codes, such as 201 or 204, are reported as failures too.
                if (code == HttpURLConnection.HTTP_OK) {
                    return TokenResult.success(body);
                }
                return TokenResult.failure(new NetworkError(code, connection.getResponseMessage(), body));
            } catch (Exception e) {
                return TokenResult.failure(new NetworkError(0, String.valueOf(e.getMessage()), null));
            } finally {
                if (connection != null) {
                    // Runs on every path, failures included, so each request releases its
                    // connection.
                    connection.disconnect();
                }
            }
        }

        /**
         * Writes each parameter as its own part. When a file is set, it then writes a part header
         * naming the file, the file's bytes and a CRLF. Last comes the terminating boundary. With
         * no file, only the parameter parts and the terminator are sent.
         */
        private void writeMultipart(OutputStream out) throws Exception {
            StringBuilder head = new StringBuilder();
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(entry.getKey()).append("\"\r\n\r\n").append(entry.getValue()).append("\r\n");
            }
            if (builder.file != null) {
                head.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(builder.fileName).append("\"; filename=\"").append(builder.file.getName())
                        .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            }
            out.write(head.toString().getBytes("UTF-8"));
            if (builder.file != null) {
                try (InputStream in = new FileInputStream(builder.file)) {
                    out.write(readAll(in));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
    }

    /**
     * Reads the stream to its end in 4 KB chunks, closes it, and returns all the bytes at once.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}

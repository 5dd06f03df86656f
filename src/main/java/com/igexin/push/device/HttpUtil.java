/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as bytes. Query maps
 * are turned into text by buildQuery and then either put into the URL by buildUrl
 * (createConnection, request, get, getRaw) or written as the request body (postEncoded, sendRaw),
 * while postMultipartEncoded writes a multipart body of fields and MediaFile parts. Every path
 * opens its connection with openConnection, overrides the timeouts, reads the result through
 * readResponse and disconnects in a finally block. Checked exceptions are rethrown unchecked
 * through sneakyThrow, so callers see no declared IOException from most methods. postBytes is the
 * only public method.
 */
package com.igexin.push.device;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpUtil {

    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";
    private static final String EMPTY_HEADER = "";
    private static final String METHOD_GET = "GET";
    private static final String EMPTY_TEXT = "";
    /**
     * Default connect and read timeout of 30 seconds applied in openConnection; every caller shown
     * replaces both values with its own right after opening.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Reads the whole stream as text in the given encoding, 256 chars at a time, until read
     * reports no more data. The stream is closed in the finally block even when decoding or
     * reading fails.
     */
    private static String readStream(InputStream inputStream, String encoding) throws IOException {
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            StringWriter stringWriter = new StringWriter();
            char[] buffer = new char[256];
            while (true) {
                int length = bufferedReader.read(buffer);
                if (length > 0) {
                    stringWriter.write(buffer, 0, length);
                } else {
                    return stringWriter.toString();
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Picks one value out of a content-type header. The header is split into parts, and the first
     * trimmed part that starts with a fixed prefix is split once into key and value. readError
     * uses the result as the encoding for the error body.
     */
    private static String extractValue(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            for (String part : contentType.split(StringDecoder._se_v1("").intern())) {
                String trimmedPart = part.trim();
                if (trimmedPart.startsWith(StringDecoder._se_v1("").intern())) {
                    // A limit of 2 keeps any further delimiters inside the value instead of
                    // splitting it again.
                    String[] keyValue = trimmedPart.split(StringDecoder._se_v1("").intern(), 2);
                    // A matching part without a usable value ends the search, so later parts are
                    // not tried and the default below is returned.
                    if (keyValue.length != 2 || TextUtils.isEmpty(keyValue[1])) {
                        break;
                    }
                    return keyValue[1].trim();
                }
            }
        }
        // A null or empty header, or no matching part, also ends here with this default.
        return StringDecoder._se_v1("").intern();
    }

    /**
     * 组装query
     * @param queryEncoding query的encoding
     * @return 参数为空时返回null
     */
    private static String buildQuery(Map<String, String> queryParams, String queryEncoding) {
        try {
            if (queryParams == null || queryParams.isEmpty()) {
                return null;
            }
            // With no encoding given, a fixed default is used both for URL-encoding the values
            // here and, in postEncoded, for the body bytes.
            queryEncoding = TextUtils.isEmpty(queryEncoding) ? StringDecoder._se_v1("").intern() : queryEncoding;
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, String>> entries = queryParams.entrySet();
            boolean hasParam = false;
            for (Map.Entry<String, String> entry : entries) {
                String name = entry.getKey();
                String value = entry.getValue();
                // 忽略参数名或参数值为空的参数
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    // hasParam, not the loop index, decides whether a joiner is needed, because
                    // skipped entries must not count. For {a=1, b="", c=3} only a and c are
                    // written, with one joiner between them and none before a.
                    if (hasParam) {
                        sb.append(StringDecoder._se_v1("").intern());
                    } else {
                        hasParam = true;
                    }
                    // Only the value is URL-encoded; the name is appended as given.
                    sb.append(name).append(StringDecoder._se_v1("").intern()).append(URLEncoder.encode(value, queryEncoding));
                }
            }
            // If every entry was skipped, the result is an empty string rather than null. buildUrl
            // treats both the same, and postEncoded sends an empty body either way.
            return sb.toString();
        } catch (Exception e) {
            // An unsupported encoding from URLEncoder surfaces here and is rethrown without being
            // wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Creates a connection with both input and output enabled, the default timeouts and three
     * request headers: a fixed one, the given content type, and one built from host, a delimiter
     * and port. URL.getPort returns -1 when the URL names no port, so in that case the last header
     * ends in -1. Nothing is sent until a stream is requested.
     */
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), contentType);
            connection.setRequestProperty(StringDecoder._se_v1("").intern(), url.getHost() + StringDecoder._se_v1("").intern() + url.getPort());
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
        return connection;
    }

    /**
     * Appends a query string to a base URL. The base is parsed first, so a malformed base fails
     * even when the query is empty.
     */
    private static URL buildUrl(String baseUrl, String query) {
        try {
            URL srcUrl = new URL(baseUrl);
            // 如果query参数为空，返回原URL
            if (TextUtils.isEmpty(query)) {
                return srcUrl;
            }

            String urlText;
            // The separator chosen depends on whether the base already has a query part. In both
            // branches it is appended only when the base does not already end with it, so a
            // trailing separator is not doubled.
            if (TextUtils.isEmpty(srcUrl.getQuery())) {
                String sep = StringDecoder._se_v1("").intern();
                if (!baseUrl.endsWith(sep)) {
                    baseUrl += sep;
                }
                urlText = baseUrl + query;
            } else {
                String sep = StringDecoder._se_v1("").intern();
                if (!baseUrl.endsWith(sep)) {
                    baseUrl += sep;
                }
                urlText = baseUrl + query;
            }

            // The combined text is parsed again, so a query that breaks the URL syntax throws here
            // and is rethrown unchecked.
            return new URL(urlText);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private static URL buildUrlWithQuery(String baseUrl,
                                         Map<String, String> queryParams, String queryEncoding) {
        return buildUrl(baseUrl, buildQuery(queryParams, queryEncoding));
    }

    /**
     * Collects the whole stream into a byte array in 1 KB chunks. Any read failure returns null
     * instead of throwing, so readResponse can pass null back to its callers. An error while
     * closing is ignored.
     */
    private static byte[] readBytes(InputStream is) {
        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(is);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
            byte[] temp = new byte[1024];
            int read;

            while ((read = bis.read(temp)) != -1) {
                buffer.write(temp, 0, read);
            }

            return buffer.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    private static byte[] encodeBody(String name, String value, String encoding) throws UnsupportedEncodingException {
        // Name and value are joined between two fixed pieces and encoded with the given charset.
        // An unknown charset throws UnsupportedEncodingException.
        return (StringDecoder._se_v1("").intern() + name + StringDecoder._se_v1("").intern() + value).getBytes(encoding);
    }

    /**
     * Writes payload as the complete request body and returns the response. The response is read
     * inside the inner try, before the finally block closes the output stream and disconnects.
     * Failures from opening, writing, reading or closing all reach the outer catch and are
     * rethrown unchecked.
     */
    private static byte[] sendRaw(String urlStr, String contentType, byte[] payload, int connectTimeout, int readTimeout) {
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            try {
                URL url = new URL(urlStr);
                conn = openConnection(url, StringDecoder._se_v1("").intern(), contentType);
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);

                os = conn.getOutputStream();
                os.write(payload);

                return readResponse(conn);
            } finally {
                if (os != null) {
                    os.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private static byte[] post(String url,
                               Map<String, String> queryParams,
                               int connectTimeout,
                               int readTimeout) throws UnsupportedEncodingException {
        // Same as postEncoded with a fixed encoding.
        return postEncoded(url, queryParams, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
    }

    /**
     * The query travels in the URL and no body is written. The connection is made when
     * readResponse asks for a stream, and it is disconnected on both success and failure.
     */
    private static byte[] request(String url,
                                  Map<String, String> queryParams,
                                  int connectTimeout,
                                  int readTimeout,
                                  String queryEncoding) {
        HttpURLConnection conn = createConnection(url, queryParams, connectTimeout, readTimeout, queryEncoding);
        try {
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] postEncoded(String url,
                                      Map<String, String> queryParams,
                                      String queryEncoding,
                                      int connectTimeout,
                                      int readTimeout) throws UnsupportedEncodingException {
        // String.valueOf turns the encoding into the text appended to the fixed content-type
        // prefix, so the header names the same charset that buildQuery and getBytes use below.
        String contentTypeName = String.valueOf(queryEncoding);
        String contentType = StringDecoder._se_v1("").intern().concat(contentTypeName);
        String query = buildQuery(queryParams, queryEncoding);
        // An empty or null map gives an empty body, but the request is still sent.
        byte[] payload = (query != null) ? query.getBytes(queryEncoding) : new byte[0];
        return sendRaw(url, contentType, payload, connectTimeout, readTimeout);
    }

    /**
     * Without files, the fields go out URL-encoded in the body; otherwise a multipart body is
     * built. This check is what lets postMultipartEncoded assume files is not null.
     */
    private static byte[] postMultipart(String url, Map<String, String> params, Map<String, MediaFile> files, int connectTimeout, int readTimeout) throws IOException {
        if (files == null || files.isEmpty()) {
            return postEncoded(url, params, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
        }

        return postMultipartEncoded(url, params, files, StringDecoder._se_v1("").intern(), connectTimeout, readTimeout);
    }

    /**
     * Builds and sends a multipart body. One boundary line precedes each field and each file part,
     * and a closing boundary ends the body. params must not be null, because its entries are read
     * without a check. An empty map writes no field parts.
     */
    private static byte[] postMultipartEncoded(String url, Map<String, String> params, Map<String, MediaFile> files, String encoding, int connectTimeout, int readTimeout) throws IOException {
        String boundaryPrefix = StringDecoder._se_v1("").intern();
        // Concatenating with EMPTY_SUFFIX turns the current time in milliseconds into the boundary
        // text. Two requests in the same millisecond get the same boundary.
        String boundary = EMPTY_SUFFIX + System.currentTimeMillis(); // 以时间戳作分隔线
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        try {
            String contentType = new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(encoding)
                    .append(StringDecoder._se_v1("").intern())
                    .append(boundary)
                    .toString();

            connection = openConnection(new URL(url), StringDecoder._se_v1("").intern(), contentType);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            outputStream = connection.getOutputStream();

            String boundaryLineField = new StringBuilder(boundaryPrefix).append(boundary).append(StringDecoder._se_v1("").intern()).toString();
            byte[] boundaryLine = boundaryLineField.getBytes(encoding);
            String fieldTemplate = StringDecoder._se_v1("").intern();
            // Each field part is written as the shared boundary line followed by a header built
            // from fieldTemplate, the name, a fixed piece and the value, all in the request
            // encoding.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                byte[] fieldHeader = (fieldTemplate + name + StringDecoder._se_v1("").intern() + value).getBytes(encoding);

                outputStream.write(boundaryLine);
                outputStream.write(fieldHeader);
            }

            for (Map.Entry<String, MediaFile> entry : files.entrySet()) {
                MediaFile media = entry.getValue();
                // 未指定文件名时取文件本身的名称
                if (media.fileName == null) {
                    File file = media.file;
                    if (file != null && file.exists()) {
                        media.fileName = media.file.getName();
                    }
                }
                String filename = media.fileName;
                if (media.mimeType == null) {
                    // The type is guessed from the first bytes of the content. readContent is
                    // called here and again when the part is written. A stored mimeType skips this
                    // whole block on later uses of the same MediaFile.
                    byte[] content = media.readContent();
                    String bmpStr = StringDecoder._se_v1("").intern();
                    String pngStr = StringDecoder._se_v1("").intern();
                    String gifStr = StringDecoder._se_v1("").intern();
                    String jpgStr = StringDecoder._se_v1("").intern();
                    String mineType = null;
                    // At least 10 bytes are needed because the JPEG test reads index 9. The tests
                    // run in order: GIF at bytes 0 to 2, PNG at 1 to 3 (the PNG signature starts
                    // with a non-letter byte), JFIF at 6 to 9, then BMP at 0 to 1. For example,
                    // content starting "GIF8" matches the first test. Only JPEGs with the JFIF
                    // marker are recognised.
                    if (content != null && content.length >= 10) {
                        if (content[0] == 'G' && content[1] == 'I' && content[2] == 'F') { // GIF
                            mineType = gifStr;
                        } else if (content[1] == 'P' && content[2] == 'N' && content[3] == 'G') { // PNG
                            mineType = pngStr;
                        } else if (content[6] == 'J' && content[7] == 'F' && content[8] == 'I' && content[9] == 'F') { // JPG
                            mineType = jpgStr;
                        } else if (content[0] == 'B' && content[1] == 'M') { // BMP
                            mineType = bmpStr;
                        }
                    }

                    // Maps the detected kind to the stored MIME text. A null mineType, from short,
                    // unreadable or unrecognised content, fails every equals test and gets the
                    // last fallback.
                    media.mimeType = jpgStr.equals(mineType) ? StringDecoder._se_v1("").intern() : gifStr.equals(mineType) ? StringDecoder._se_v1("").intern() : pngStr.equals(mineType) ? StringDecoder._se_v1("").intern() : bmpStr.equals(mineType) ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern();
                }

                String mimeType = media.mimeType;
                StringBuilder datasFieldTemplateBuilder = new StringBuilder();
                // The file part header holds the file name, or a fallback when it is null or
                // empty, and the MIME type, encoded like the field headers.
                datasFieldTemplateBuilder.append(fieldTemplate)
                        .append(StringDecoder._se_v1("").intern())
                        .append(StringDecoder._se_v1("").intern())
                        .append(TextUtils.isEmpty(filename) ? StringDecoder._se_v1("").intern() : filename)
                        .append(StringDecoder._se_v1("").intern())
                        .append(mimeType)
                        .append(StringDecoder._se_v1("").intern());
                String datasFieldTemplate = datasFieldTemplateBuilder.toString();
                byte[] dataHeader = datasFieldTemplate.getBytes(encoding);

                outputStream.write(boundaryLine);
                outputStream.write(dataHeader);

                byte[] content = media.readContent();
                // A null content still leaves its boundary line and header in the body, only with
                // no data after them.
                if (content != null) {
                    outputStream.write(content);
                }
            }

            // The closing marker reuses the boundary prefix and value but ends with a different
            // suffix from the per-part boundary line.
            String endBoundary = new StringBuilder(boundaryPrefix).append(boundary).append(StringDecoder._se_v1("").intern()).toString();
            byte[] endBytes = endBoundary.getBytes(encoding);
            outputStream.write(endBytes);
            // The response is read before the finally block closes the output stream and
            // disconnects.
            return readResponse(connection);
        } catch (Exception e) {
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static byte[] postBytes(final String url, final byte[] bytes) {
        // Posts the bytes unchanged with a fixed content type and 10-second connect and read
        // timeouts. Failures reach the caller unchecked.
        return sendRaw(url, StringDecoder._se_v1("").intern(), bytes, 10000, 10000);
    }

    private static byte[] readResponse(HttpURLConnection conn) {
        try {
            // When getErrorStream gives a stream, its text is returned as bytes in the platform
            // default charset, so callers cannot tell an error body from a normal one. Otherwise
            // the input stream is read. For an error status with no error stream, getInputStream
            // throws, and that exception is rethrown unchecked.
            if (conn.getErrorStream() == null) {
                return readBytes(conn.getInputStream());
            } else {
                return readError(conn).getBytes();
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private static String readError(HttpURLConnection conn) throws IOException {
        String contentType = conn.getContentType();
        // The charset for the error text is taken from the response content type. A header without
        // the expected part gives extractValue's default.
        String encoding = extractValue(contentType);
        String message = readStream(conn.getErrorStream(), encoding);

        if (TextUtils.isEmpty(message)) {
            // An empty error body becomes an IOException whose message is the status code and
            // reason phrase joined by a fixed piece.
            message = conn.getResponseCode() + StringDecoder._se_v1("").intern() + conn.getResponseMessage();
            throw new IOException(message);
        } else {
            return message;
        }
    }

    /**
     * Builds the URL with the encoded query and opens a connection with a content type made from a
     * fixed prefix and the encoding. It then replaces the default timeouts. The connection is
     * returned unconnected and the caller must disconnect it.
     */
    private static HttpURLConnection createConnection(String url, Map<String, String> queryParams, int connectTimeout, int readTimeout, String queryEncoding) {
        String contentTypeName = String.valueOf(queryEncoding);
        String contentType = StringDecoder._se_v1("").intern().concat(contentTypeName);
        URL urlObj = buildUrl(url, buildQuery(queryParams, queryEncoding));
        HttpURLConnection connection = openConnection(urlObj, StringDecoder._se_v1("").intern(), contentType);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        return connection;
    }

    /**
     * Encodes a file-part header from the file name, a fallback when that name is null or empty,
     * and the MIME type, in the given charset.
     */
    private static byte[] buildMultipartHeader(final String fileName,
                                               final String mimeType,
                                               final String encoding) throws UnsupportedEncodingException {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern())
          .append(StringDecoder._se_v1("").intern())
          .append(StringDecoder._se_v1("").intern())
          .append(TextUtils.isEmpty(fileName) ? StringDecoder._se_v1("").intern() : fileName)
          .append(StringDecoder._se_v1("").intern())
          .append(mimeType)
          .append(StringDecoder._se_v1("").intern());
        return sb.toString().getBytes(encoding);
    }

    private static byte[] get(String url, Map<String, String> queryParams, int connectTimeout, int readTimeout) {
        // Same as request with a fixed query encoding.
        return request(url, queryParams, connectTimeout, readTimeout, StringDecoder._se_v1("").intern());
    }

    private static byte[] getRaw(String url, Map<String, String> queryParams, int connectTimeout, int readTimeout) {
        // Behaves like request with a fixed encoding, but opens the connection directly through
        // createConnection.
        HttpURLConnection conn = createConnection(url, queryParams, connectTimeout, readTimeout, StringDecoder._se_v1("").intern());
        try {
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 不声明受检异常而将其原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler accepts the call
        // without a throws clause. The cast is erased at run time, so the original checked
        // exception is thrown unchanged. The method never returns. Its return type only lets
        // callers write "throw sneakyThrow(e)" so the compiler sees that branch end.
        throw (T) throwable;
    }
}

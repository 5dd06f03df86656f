/*
 * Requests a URL through the shared HttpClientHolder client, decrypts the response body with a
 * Base64-encoded key, and passes the plaintext to a callback. Failures are retried with a growing
 * delay, tracked by one static counter that every fetch in the process shares; any response resets
 * it. A digest of the key bytes serves as the IV.
 */
package com.getui.gtc.fetch;

import android.util.Base64;

import apkmanager.stringen.v1.H7eed4a13;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.i.logging.LogUtil;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * 安全加密传输器
 */
public final class SecureFetcher {
    /**
     * One counter for all fetches, so failures of concurrent requests add to the same total, and a
     * response to any of them clears it.
     */
    private static int retryCount = 0;

    public interface Callback {
        void onResult(String result);
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void fetch(final String url,
                             final String key,
                             final Callback callback) {
        Request request = new Request.Builder().url(url)
                .method(H7eed4a13._se_v1("").intern())
                .tag(H7eed4a13._se_v1("").intern()).build();
        HttpClientHolder.client
                .newCall(request)
                .enqueue(new Call.Callback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        LogUtil.warnMessage(new StringBuilder(H7eed4a13._se_v1("").intern())
                                .append(call.request().url()).toString());
                        LogUtil.warn(e);

                        // 最多重试 3 次，等待时间随重试次数递增
                        if (getRetryCount() < 3) {
                            incrementRetry();
                            try {
                                // Thread.sleep blocks the thread that delivered onFailure for the
                                // whole wait.
                                Thread.sleep(retryCount * 5000);
                            } catch (InterruptedException ignored) {
                            }
                            // The retry builds a fresh request from the same arguments and reuses
                            // the same callback.
                            fetch(url, key, callback);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The reset comes before decryption, so a body that fails to decrypt still
                        // clears the count and is not retried.
                        resetRetry();

                        byte[] responseBytes = response.getBody();
                        try {
                            // A malformed Base64 key throws here, and the catch below logs it; the
                            // callback is not called on any decryption error.
                            byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
                            SecretKey secretKey = CryptTools.wrapperKey(H7eed4a13._se_v1("").intern(), keyBytes);

                            // 以密钥的摘要作为 IV
                            byte[] digestBytes = CryptTools.digest(H7eed4a13._se_v1("").intern(), keyBytes);
                            // The IV is derived from the key alone, so every response under one
                            // key is decrypted with the same IV.
                            IvParameterSpec iv = new IvParameterSpec(digestBytes);

                            byte[] decrypted = CryptTools.decrypt(
                                    H7eed4a13._se_v1("").intern(),
                                    secretKey, iv, responseBytes);
                            // Decodes the plaintext with the platform default charset.
                            String result = new String(decrypted);
                            LogUtil.debug(new StringBuilder(H7eed4a13._se_v1("").intern())
                                    .append(call.request().url()).append(H7eed4a13._se_v1("").intern())
                                    .append(result).toString());

                            if (callback != null) {
                                callback.onResult(result);
                            }
                        } catch (Throwable t) {
                            LogUtil.warn(t);
                        }
                    }
                });
    }

    public static int incrementRetry() {
        // Returns the value from before the increment.
        return retryCount++;
    }

    public static int resetRetry() {
        retryCount = 0;
        return retryCount;
    }
}

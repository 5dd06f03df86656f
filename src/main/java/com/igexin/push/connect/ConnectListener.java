package com.igexin.push.connect;

/** Gets the result of one server probe. */
public interface ConnectListener {
    void onResult(int result, ServerAddress server);
}

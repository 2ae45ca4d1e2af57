/*
 * Single-method callback through which one ApiResult reaches its receiver.
 */
package api;

import results.ApiResult;

public interface ResultReceiver {
    void deliver(ApiResult result);
}

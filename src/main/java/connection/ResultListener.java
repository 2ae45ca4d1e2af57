package connection;

import results.ApiResult;

public interface ResultListener {
    void onResult(ApiResult result);
}

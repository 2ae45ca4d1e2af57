/*
 * Immutable holder for one integer result code.
 */
package results;

public final class ApiResult {
    public final int code;

    public ApiResult(int code) {
        this.code = code;
    }
}

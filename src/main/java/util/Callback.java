package util;

/**
 * Takes one asynchronous result.
 */
public interface Callback {
    /**
     * Untyped: callers cast the result, for example to WaterfallResponse, and must allow for null.
     */
    void accept(Object o);
}

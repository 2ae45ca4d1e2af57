package app.callback;

/**
 * 提供器接口
 * <p>
 * 简单的值提供器接口，用于提供各种类型的值。
 **/
public interface ValueProvider {
   /**
    * Supplies one value per call; the result is untyped, so callers cast it.
    */
   Object provide();
}

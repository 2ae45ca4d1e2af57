/*
 * Wraps a MainThreadResult so that Kotlin sees it as a reference to the one-argument success
 * method of MethodChannel.Result. Equality and hashing both go through a freshly built delegate on
 * each call, so two wrappers agree when their delegates do.
 */
package app.channel;

import kotlin.jvm.internal.FunctionReferenceImpl;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;

/**
 * 成功回调函数引用
 * <p>
 * 将结果对象的 success 方法包装为函数引用。
 **/
public final class SuccessFunctionReference implements FunctionAdapter {
   public final MainThreadResult callback;

   public SuccessFunctionReference(MainThreadResult callback) {
      this.callback = callback;
   }

   @Override
   public final Function getFunctionDelegate() {
      // Describes the one-argument success(Object) method of MethodChannel.Result, bound to the wrapped callback.
      return new FunctionReferenceImpl(1, callback, MethodChannel.Result.class, "success", "success(Ljava/lang/Object;)V", 0);
   }

   @Override
   public final boolean equals(Object obj) {
      if (!(obj instanceof SuccessFunctionReference)) {
         return false;
      } else if (obj instanceof FunctionAdapter) {
         // Compares the two delegates, so equality follows the delegate's own equals for the bound
         // callback and the success signature rather than the identity of the wrappers.
         return getFunctionDelegate().equals(((FunctionAdapter) obj).getFunctionDelegate());
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return getFunctionDelegate().hashCode();
   }
}

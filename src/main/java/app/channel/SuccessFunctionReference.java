package app.channel;

import A4.a_2;

import N4.e_2;
import N4.g_2;

import io.flutter.plugin.common.MethodChannel;

/**
 * 成功回调函数引用
 * <p>
 * 将结果对象的 success 方法包装为函数引用。
 **/
public final class SuccessFunctionReference implements e_2 {
   public final MainThreadResult callback;

   public SuccessFunctionReference(MainThreadResult callback) {
      this.callback = callback;
   }

   @Override
   public final a_2 a() {
      // Describes the one-argument success(Object) method of MethodChannel.Result, bound to the wrapped callback.
      return new g_2(1, callback, MethodChannel.Result.class, "success", "success(Ljava/lang/Object;)V", 0);
   }

   @Override
   public final boolean equals(Object obj) {
      if (!(obj instanceof SuccessFunctionReference)) {
         return false;
      } else if (obj instanceof e_2) {
         // Equality compares only these descriptions, which keeps it consistent with hashCode.
         return a().equals(((e_2) obj).a());
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return a().hashCode();
   }
}

package app.channel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;

import app.media.DispatchRunnable;

import startup.StartResult;

/**
 * 结果处理器
 * <p>
 * 根据类型将结果分发到相应的回调函数中。
 * 
 * 参数:
 * obj 结果对象
 * kind 结果类型索引 (0=字符串结果, 1=事件, 其它=异常)
 * 
 **/
public final class ResultDispatcher implements Function1 {
   public final int kind;
   public final MainThreadResult result;

   public ResultDispatcher(MainThreadResult result, int kind) {
      this.kind = kind;
      this.result = result;
   }

   @Override
   public final Object invoke(Object value) {
      // kind picks the branch: 0 expects a String, 1 a StartResult, any other value an Exception;
      // a mismatched value throws ClassCastException.
      switch (kind) {
         case 0:
            String str = (String) value;
            result.success(str);
            return Unit.INSTANCE;
         case 1:
            StartResult startResult = (StartResult) value;
            Intrinsics.checkNotNullParameter(startResult, "it");
            // Events and errors are posted to the main looper, while strings are answered on the
            // calling thread.
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(result, startResult, 22));
            return Unit.INSTANCE;
         default:
            Exception error = (Exception) value;
            Intrinsics.checkNotNullParameter(error, "it");
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(error, result, 23));
            return Unit.INSTANCE;
      }
   }
}

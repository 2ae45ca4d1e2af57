package app.channel;

import A4.k_2;

import M4.l_2;

import N3.t_2;

import N4.h_2;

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
public final class ResultDispatcher implements l_2 {
   public final int kind;
   public final t_2 result;

   public ResultDispatcher(t_2 result, int kind) {
      this.kind = kind;
      this.result = result;
   }

   @Override
   public final Object i(Object obj) {
      // kind picks the branch: 0 expects a String, 1 a DeviceEvent, any other value an Exception;
      // a mismatched obj throws ClassCastException.
      switch (kind) {
         case 0:
            String str = (String) obj;
            result.success(str);
            return k_2.a;
         case 1:
            StartResult frame = (StartResult) obj;
            h_2.e(frame, "it");
            // Events and errors are posted to the main looper, while strings are answered on the
            // calling thread.
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(result, frame, 22));
            return k_2.a;
         default:
            Exception exc = (Exception) obj;
            h_2.e(exc, "it");
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(exc, result, 23));
            return k_2.a;
      }
   }
}

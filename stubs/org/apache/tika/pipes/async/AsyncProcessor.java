// Stand-in for Apache Tika's AsyncProcessor total counter thread body.
package org.apache.tika.pipes.async;

import java.util.function.Consumer;

import org.apache.tika.pipes.pipesiterator.TotalCountResult;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

public class AsyncProcessor {
    public Consumer<TotalCountResult> reporter = r -> { };

    public static void runTotalCounter(AsyncProcessor processor, TotalCounter counter) {
        counter.startTotalCount();
        TotalCountResult.STATUS status = counter.getTotalCount().getStatus();
        while (status == TotalCountResult.STATUS.NOT_COMPLETED) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            TotalCountResult result = counter.getTotalCount();
            processor.reporter.accept(result);
            status = result.getStatus();
        }
    }
}

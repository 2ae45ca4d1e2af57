// Stand-in for Apache Tika's TotalCountResult.
package org.apache.tika.pipes.pipesiterator;

public class TotalCountResult {
    public enum STATUS { NOT_COMPLETED, COMPLETED, UNSUPPORTED }

    public final long totalCount;
    public final STATUS status;

    public TotalCountResult(long totalCount, STATUS status) {
        this.totalCount = totalCount;
        this.status = status;
    }
}

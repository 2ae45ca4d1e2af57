/*
 * Tests for Tika-related helpers: temp files, stream copies to paths, process shutdown, and
 * DispatchRunnable, whose trailing int selects the job (feed a process's stdin, poll a total
 * counter, copy streams, assign or finish worker tasks). The task and finish helpers build a
 * worker pool in which a worker has just finished a task, so the tests can check how the next task
 * and the task ids are handled.
 */
package compat;

import static org.junit.Assert.*;

import app.bluetooth.weight.Handle;
import app.media.DispatchRunnable;
import app.media.PlatformHelper;
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileAttribute;
import java.util.*;
import jobs.*;
import org.apache.tika.io.*;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.*;
import org.junit.Test;

public class TikaJobsTest {
    /**
     * An empty attribute array, so the temp files are created with default attributes.
     */
    private static final FileAttribute[] NONE = new FileAttribute[0];

    private static InputStream in(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void j09_tikaStreamAndTempFileHelpers() throws Exception {
        // Temp files get the "apache-tika-" name prefix. Both copies overwrite the same file, and
        // the BoundedInputStream limit of 3 cuts "hello" to "hel".
        Path tmp = PlatformHelper.createTempFile(".txt", NONE);
        assertTrue(tmp.getFileName().toString().startsWith("apache-tika-"));
        CopyOption[] replace = {StandardCopyOption.REPLACE_EXISTING};
        PlatformHelper.copyTikaStream(TikaInputStream.get(in("hello")), tmp, replace);
        assertEquals("hello", Files.readString(tmp));
        PlatformHelper.copyBoundedStream(new BoundedInputStream(3, in("hello")), tmp, replace);
        assertEquals("hel", Files.readString(tmp));
        Path jar = PlatformHelper.createTempJarFile(NONE);
        assertTrue(jar.getFileName().toString().matches("apache-tika-fork-.*\\.jar"));
        // destroyProcess ends a 30-second sleep, so waitFor returns promptly and the process is no
        // longer alive.
        Process p = new ProcessBuilder("sleep", "30").start();
        PlatformHelper.destroyProcess(p);
        p.waitFor();
        assertFalse(p.isAlive());
    }

    @Test
    public void j10_stdinFeed() throws Exception {
        Process cat = new ProcessBuilder("cat").start();
        // Kind 5 writes the stream into cat's stdin. readAllBytes returns only once cat exits,
        // which requires that stdin to be closed after the copy.
        Thread t = new Thread(new DispatchRunnable(cat, in("to stdin"), 5));
        t.start();
        t.join();
        assertEquals("to stdin", new String(cat.getInputStream().readAllBytes()));
    }

    @Test
    public void j11_totalCounterReportsUntilDone() throws Exception {
        // The first result's count of 0 is not reported, 5 and 9 are, and polling stops at the
        // COMPLETED result.
        Deque<TotalCountResult> results = new ArrayDeque<>(List.of(
                new TotalCountResult(0, TotalCountResult.STATUS.NOT_COMPLETED),
                new TotalCountResult(5, TotalCountResult.STATUS.NOT_COMPLETED),
                new TotalCountResult(9, TotalCountResult.STATUS.COMPLETED)));
        boolean[] started = {false};
        TotalCounter counter = new TotalCounter() {
            public void startTotalCount() { started[0] = true; }
            public TotalCountResult getTotalCount() { return results.poll(); }
        };
        AsyncProcessor processor = new AsyncProcessor();
        List<Long> reported = new ArrayList<>();
        processor.reporter = r -> reported.add(r.getTotalCount());
        Thread t = new Thread(new DispatchRunnable(processor, counter, 6));
        // A daemon thread with a bounded join keeps a stuck loop from hanging the test run.
        t.setDaemon(true);
        t.start();
        t.join(5000);
        assertTrue(started[0]);
        assertEquals(List.of(5L, 9L), reported);
    }

    @Test
    public void j12_streamCopy() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Kind 7 copies the whole input stream to the output stream.
        new DispatchRunnable(in("copied"), out, 7).run();
        assertEquals("copied", out.toString());
    }

    @Test
    public void streamCopyFailurePrintsError() {
        // System.out is swapped to capture output, and restored before the assert so a failure
        // does not leave it redirected.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        InputStream broken = new InputStream() {
            public int read() throws IOException { throw new IOException("pipe closed"); }
        };
        // A read failure is not thrown; it is printed as "ERROR: " followed by the exception
        // message.
        new DispatchRunnable(broken, new ByteArrayOutputStream(), 7).run();
        System.setOut(stdout);
        assertEquals("ERROR: pipe closed", printed.toString().trim());
    }

    @Test
    public void j13_workerAssign() {
        // Kind 8 runs the task's setup before the worker holds the task (records null) and the
        // worker's onAssigned hook after (records the task).
        Worker w = new Worker();
        Task task = new Task();
        List<Object> order = new ArrayList<>();
        task.setup = () -> order.add(w.task);
        w.onAssigned = () -> order.add(w.task);
        new DispatchRunnable(w, task, 8).run();
        assertEquals(Arrays.asList(null, task), order);
    }

    /**
     * The handle's TaskSource answers whether the task is persistent, which decides whether its id
     * is kept when the task finishes.
     */
    private static Task task(String id, boolean persistent) {
        Task t = new Task();
        t.id = id;
        t.setup = () -> { };
        t.handle = new Handle();
        t.handle.value = (TaskSource) () -> persistent;
        return t;
    }

    /**
     * Sets up a worker that is busy with done, which is registered by id, plus an optional queued
     * task; kind 9 then runs the finish step.
     */
    private static WorkerPool finish(Worker w, Task done, Task queued) {
        WorkerPool pool = new WorkerPool();
        w.task = done;
        w.onAssigned = () -> { };
        pool.pendingWorkers.add(w);
        pool.tasksById.put(done.id, done);
        if (queued != null) {
            pool.queue.add(queued);
        }
        new DispatchRunnable(pool, w, 9).run();
        return pool;
    }

    @Test
    public void j14_workerFinishedTakesNextTask() {
        Worker w = new Worker();
        Task next = task("t2", false);
        WorkerPool pool = finish(w, task("t1", false), next);
        assertSame(next, w.task);
        assertEquals(Set.of(w), pool.pendingWorkers);
        assertTrue(pool.tasksById.isEmpty());
    }

    @Test
    public void persistentTaskKeepsItsIdAndWorkerStaysIdle() {
        Worker w = new Worker();
        WorkerPool pool = finish(w, task("t1", true), null);
        assertEquals(Set.of(w), pool.idleWorkers);
        assertTrue(pool.tasksById.containsKey("t1"));
    }
}

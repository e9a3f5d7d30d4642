/*
 * Runs submitted jobs on a fixed pool that is created when the class loads. The pool has one
 * thread per processor, and never fewer than two. Jobs beyond the thread count wait in the
 * executor's queue, and every thread carries the same name.
 */
package com.seldeno.next.common.commonutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Background threads for short jobs (database, preferences, reports). The threads are daemons, so
 * they never keep the process alive.
 */
public class ThreadPool {
    /**
     * Example: a four-core device gets four threads, and a single-core one gets two.
     */
    private static final ExecutorService normalPool = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "seldeno-pool");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public static void executeNormalTask(Runnable task) {
        normalPool.execute(task);
    }
}

package com.eldatix.clean.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background work. Tasks never wait in a queue: scan workers run side by side and report
 * through handlers, so each task gets an idle pool thread or a new one.
 */
public class ThreadTaskUtil {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ExecutorService NORMAL = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "clean-task-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Runs the task on a pool thread, named after taskName while it runs. An exception ends only
     * that task; it is logged.
     */
    public static void executeNormalTask(final String taskName, final Runnable task) {
        NORMAL.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String oldName = current.getName();
                if (taskName != null && taskName.length() > 0) {
                    current.setName(taskName);
                }
                try {
                    task.run();
                } catch (Throwable e) {
                    Logger.iCatch(Logger.TAG, Logger.ZYTAG, "ThreadTaskUtil task failed " + taskName, e);
                } finally {
                    current.setName(oldName);
                }
            }
        });
    }
}

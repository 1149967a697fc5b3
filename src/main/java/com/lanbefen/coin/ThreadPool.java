/*
 * One shared cached pool: execute and getExecutor hand work to the same executor, which starts
 * threads as needed and reuses idle ones.
 */
package com.lanbefen.coin;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background threads. */
public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() { return INSTANCE; }

    public static Executor getExecutor() { return INSTANCE.executor; }

    public void execute(Runnable runnable) { executor.execute(runnable); }
}

/*
 * Runs submitted background tasks on one shared pool of four threads, created by the first
 * getInstance call. Tasks beyond four wait in the fixed pool's queue until a thread is free.
 */
package com.bigun.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络等后台任务的线程池
 */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static ThreadPoolManager getInstance() {
        if (null == instance) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

/*
 * Listener for a scan-and-clean run and the memory and storage counters beside it. It receives the
 * scan end, the clean end, or an early stop with the bytes cleaned so far, plus the counter
 * values.
 */
package com.eldatix.clean.controler;

/**
 * Progress of a garbage scan and clean (GarbageScanController) and of the memory and storage
 * counters shown beside it.
 */
public interface AdRequestCallback {
    void scanOver();

    void cleanOver();

    /** The clean stopped early; cleanSize bytes were cleaned so far. */
    void interuptClean(Long cleanSize);

    /** The garbage-path database is in place. */
    void copyDbFileComplete();

    void showTotalMemory(long totalMemory);

    void countRunningMemory(long runningMemory);

    void showTotalStorage(long totalStorage);

    void countUseStorage(long usedStorage);
}

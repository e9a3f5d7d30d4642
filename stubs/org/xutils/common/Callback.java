/*
 * Stand-in written for this project for xUtils3's Callback (org.xutils.common.Callback):
 * the callbacks of x.http() requests, all called on the main thread, and the handle that cancels one.
 */
package org.xutils.common;

public interface Callback {

    /** Result callbacks; exactly one of onSuccess/onError/onCancelled, then onFinished. */
    interface CommonCallback<ResultType> extends Callback {

        void onSuccess(ResultType result);

        /** @param isOnCallback true when the error was thrown by this callback's onSuccess */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /** Adds queue, start and transfer progress to CommonCallback. */
    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {

        void onWaiting();

        void onStarted();

        /** @param total byte count, or -1 if unknown */
        void onLoading(long total, long current, boolean isDownloading);
    }

    /** A running request. */
    interface Cancelable {

        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {

        public CancelledException(String message) {
            super(message);
        }
    }
}

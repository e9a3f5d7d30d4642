/*
 * Holds one finished flag that finish() sets and nothing resets; it is volatile, so callbacks on
 * other threads read the latest value.
 */
package com.eldatix.clean.controler;

/**
 * Base of the controllers that load a screen's data for it. Once finish() was called (the screen
 * went away), isFinish() tells the late answers to drop their results.
 */
public abstract class BaseControler {
    private volatile boolean finished;

    public void finish() {
        finished = true;
    }

    protected boolean isFinish() {
        return finished;
    }
}

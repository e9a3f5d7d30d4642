package com.eldatix.clean.controler;

/** The home page's listener of the one-key scan and clean. */
public interface CleanProgressListener extends AdRequestCallback {
}

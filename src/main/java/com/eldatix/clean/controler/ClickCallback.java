/*
 * A single-method callback the list owner implements to hear about clicks.
 */
package com.eldatix.clean.controler;

/** A list item (or "select all", position -1) was clicked or its check changed. */
public interface ClickCallback {
    void click(int position);
}

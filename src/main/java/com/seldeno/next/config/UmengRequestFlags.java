/*
 * One shared flag, volatile so that a value written on any thread is seen by readers.
 */
package com.seldeno.next.config;

/**
 * Server switch "clean_hotnews_umeng_request": when it is off, the news library sends no Umeng
 * events (see {@link com.seldeno.next.util.EventUtil}).
 */
public class UmengRequestFlags {
    public static volatile boolean skipUmengRequest = false;
}

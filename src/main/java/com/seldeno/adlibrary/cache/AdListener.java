package com.seldeno.adlibrary.cache;

/**
 * The feed adapter's name for {@link com.seldeno.adlibrary.listener.AdListener}.
 */
public interface AdListener extends com.seldeno.adlibrary.listener.AdListener {
}

package com.seldeno.adlibrary.load;

/**
 * The app's name for {@link AdRequestListener}.
 */
public interface AdLoadListener extends AdRequestListener {
}

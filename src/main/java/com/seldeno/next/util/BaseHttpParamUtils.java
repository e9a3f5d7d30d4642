/*
 * Reads the current GSM cell id and location area code through TelephonyManager. Both getters
 * query the location again on each call, so the two values can come from different moments. The -1
 * result covers no service, a missing permission and a non-GSM cell.
 */
package com.seldeno.next.util;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * Cell information sent with the app's requests.
 */
public class BaseHttpParamUtils {

    /** Id of the GSM cell the phone is in, or -1 when unknown (no permission, no GSM). */
    public static int getGSMCellid() {
        GsmCellLocation location = gsmLocation();
        return location == null ? -1 : location.getCid();
    }

    /** Location area code of the GSM cell, or -1 when unknown. */
    public static int getGSMLac() {
        GsmCellLocation location = gsmLocation();
        return location == null ? -1 : location.getLac();
    }

    private static GsmCellLocation gsmLocation() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContextUtil.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getCellLocation throws SecurityException without location permission; that case is
            // caught below. A CDMA or null location fails the instanceof check.
            CellLocation location = tm == null ? null : tm.getCellLocation();
            return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}

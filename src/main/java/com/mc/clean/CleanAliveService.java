package com.mc.clean;

import com.eldatix.clean.service.CleanRealAliveService;

/**
 * The resident service the app starts (and checks for by this class name). All of its keep-alive
 * work - the minute tick, the receivers, the scans and notifications - is CleanRealAliveService's
 * Service lifecycle, which this class runs unchanged under the name the manifest registers.
 */
public class CleanAliveService extends CleanRealAliveService {
}

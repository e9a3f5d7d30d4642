package com.eldatix.clean.entity;

/** One scanned path of the path report (HttpClientController.reportAllPath), sent as JSON. */
public class BackFileScanInfo {
}

package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/** Response of the last-activity request; nothing of its body is read. */
public class CleanActiveData extends BaseResponseData {
}

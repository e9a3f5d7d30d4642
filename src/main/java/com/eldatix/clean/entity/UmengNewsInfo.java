package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/** Response of the Umeng-push news request; nothing of its body is read. */
public class UmengNewsInfo extends BaseResponseData {
}

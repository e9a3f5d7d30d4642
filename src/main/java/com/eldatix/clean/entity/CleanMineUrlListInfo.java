package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/**
 * Response of the old "mine" page link list; replaced by CleanNewMineUrlListInfo, nothing is read.
 */
public class CleanMineUrlListInfo extends BaseResponseData {
}

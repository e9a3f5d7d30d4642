package com.eldatix.clean.entity;

import com.eldatix.clean.http.BaseResponseData;

/** Response of the boutique-apps request; nothing of its body is read. */
public class BoutiqueCommandData extends BaseResponseData {
}

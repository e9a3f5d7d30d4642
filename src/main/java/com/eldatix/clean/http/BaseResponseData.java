/*
 * Holds only the status code; subclasses add the answer's payload, as ApkListData adds its apps.
 */
package com.eldatix.clean.http;

import java.io.Serializable;

/** Common part of the servers' JSON answers: status 200 means the request succeeded. */
public class BaseResponseData implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

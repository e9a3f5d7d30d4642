// Stand-in for Umeng's com.umeng.message.IUmengRegisterCallback, written for this project.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}

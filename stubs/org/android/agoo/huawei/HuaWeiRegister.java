// Stand-in for Umeng's Huawei push channel org.android.agoo.huawei.HuaWeiRegister, written for this project.
package org.android.agoo.huawei;

import android.content.Context;

/** The vendor channel is not rebuilt: registering is accepted and does nothing else. */
public class HuaWeiRegister {
    public static void register(Context context) {
        // Accepted: pushes reach the app through PushAgent only.
    }
}

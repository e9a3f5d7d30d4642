// Stand-in for the skin library's solid.ren.skinlibrary.b.c (skin manager), written for this project: default theme only.
package solid.ren.skinlibrary.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import solid.ren.skinlibrary.base.SkinBaseActivity;
import solid.ren.skinlibrary.f;

public class c {
    private static final c INSTANCE = new c();

    /** True while the default theme (the app's own resources) is in use; always, in this stand-in. */
    public volatile boolean a_4 = true;

    private Context context;
    private final List<SkinBaseActivity> activities = new CopyOnWriteArrayList<>();

    public static c getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Skin packages are not rebuilt: the listener is told so and the default theme stays. */
    public void loadSkin(String skinName, f listener) {
        listener.onStart();
        listener.onFailed("skin packages are not supported by this stand-in: " + skinName);
    }

    /** Goes back to the default theme and lets every open skin activity update (on the main thread). */
    public void restoreDefaultTheme() {
        a_4 = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SkinBaseActivity activity : activities) {
                    activity.onThemeUpdate();
                }
            }
        });
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public CharSequence getText(int resId) {
        return context.getText(resId);
    }

    public void attach(SkinBaseActivity activity) {
        activities.add(activity);
    }

    public void detach(SkinBaseActivity activity) {
        activities.remove(activity);
    }
}

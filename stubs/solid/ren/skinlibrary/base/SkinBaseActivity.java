// Stand-in for the skin library's solid.ren.skinlibrary.base.SkinBaseActivity, written for this project.
package solid.ren.skinlibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.c;

/** An activity whose views added with {@link #dynamicAddView} follow the current theme. */
public class SkinBaseActivity extends FragmentActivity {
    private final List<View> skinViews = new ArrayList<>();
    private final List<String> skinAttrs = new ArrayList<>();
    private final List<Integer> skinResIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        c.getInstance().detach(this);
        super.onDestroy();
    }

    /** Styles the view's attribute ("src" or "background") from the theme now and on each update. */
    public void dynamicAddView(View view, String attrName, int resId) {
        skinViews.add(view);
        skinAttrs.add(attrName);
        skinResIds.add(resId);
        apply(view, attrName, resId);
    }

    /** Restyles the added views and tells this activity's skin fragments. */
    public void onThemeUpdate() {
        for (int i = 0; i < skinViews.size(); i++) {
            apply(skinViews.get(i), skinAttrs.get(i), skinResIds.get(i));
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SkinBaseFragment) {
                ((SkinBaseFragment) fragment).onThemeUpdate();
            }
        }
    }

    private static void apply(View view, String attrName, int resId) {
        if ("src".equals(attrName)) {
            ((ImageView) view).setImageDrawable(c.getInstance().getDrawable(resId));
        } else if ("background".equals(attrName)) {
            view.setBackground(c.getInstance().getDrawable(resId));
        } else {
            throw new IllegalArgumentException("unsupported skin attribute: " + attrName);
        }
    }
}

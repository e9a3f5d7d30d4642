// Stand-in for the skin library's solid.ren.skinlibrary.base.SkinBaseFragment, written for this project.
package solid.ren.skinlibrary.base;

import android.support.v4.app.Fragment;

public class SkinBaseFragment extends Fragment {
    /** Called by the host SkinBaseActivity after the theme changed; override to restyle. */
    public void onThemeUpdate() {
    }
}

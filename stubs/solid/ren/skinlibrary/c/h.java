// Stand-in for the skin library's solid.ren.skinlibrary.c.h (resource helper), written for this project.
package solid.ren.skinlibrary.c;

import solid.ren.skinlibrary.b.c;

public class h {
    /** The colour of the current theme. */
    public static int getColor(int resId) {
        return c.getInstance().getColor(resId);
    }
}

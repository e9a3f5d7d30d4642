// Stand-in for the skin library's solid.ren.skinlibrary.d (its configuration), written for this project.
package solid.ren.skinlibrary;

/** The switches the app sets; the stand-in keeps them for reading. */
public class d {
    public static volatile boolean canChangeStatusColor = true;
    public static volatile boolean canChangeFont = true;
    public static volatile boolean debug;
    public static volatile boolean globalSkinApply;

    public static void setCanChangeStatusColor(boolean value) {
        canChangeStatusColor = value;
    }

    public static void setCanChangeFont(boolean value) {
        canChangeFont = value;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void enableGlobalSkinApply() {
        globalSkinApply = true;
    }
}

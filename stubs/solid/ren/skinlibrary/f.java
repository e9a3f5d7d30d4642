// Stand-in for the skin library's solid.ren.skinlibrary.f (skin loading listener), written for this project.
package solid.ren.skinlibrary;

public interface f {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);

    void onProgress(int progress);
}

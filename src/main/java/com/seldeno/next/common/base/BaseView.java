package com.seldeno.next.common.base;

/**
 * The view side of a screen's MVP contract: what a presenter may show while it works.
 */
public interface BaseView {
    void showLoading(String message);

    void stopLoading();

    void showErrorTip(String message);
}

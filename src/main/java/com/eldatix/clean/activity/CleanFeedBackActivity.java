/*
 * Checks the form in onClick, then sends it once and waits: empty text or no network stops with a
 * toast and sends nothing. The listener's result goes through onResult, which moves to the main
 * thread, closes the screen on success and re-enables the button on failure.
 */
package com.eldatix.clean.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.http.BaseResponseData;
import com.eldatix.clean.http.HttpClientController;
import com.eldatix.clean.util.NetworkUtil;

/**
 * Feedback form: the text and an optional contact go to the server through
 * HttpClientController.submitFeedBack; the screen closes once the server has them.
 */
public class CleanFeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;
    private EditText contactEdit;
    private View submitButton;

    @Override
    public int getContentViewId() {
        return R.layout.activity_clean_feedback;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("意见反馈");
        contentEdit = obtainView(R.id.et_feedback_content);
        contactEdit = obtainView(R.id.et_feedback_contact);
        submitButton = obtainView(R.id.btn_feedback_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Content is trimmed, so input of only whitespace counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtil.hasNetWork()) {
            Toast.makeText(this, "网络不可用，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // One request at a time: the button comes back only when the request fails.
        submitButton.setEnabled(false);
        // The contact is trimmed and may be empty; only the content is required.
        HttpClientController.submitFeedBack(content, contactEdit.getText().toString().trim(), new HttpClientController.RequestResultListener() {
            @Override
            public <T extends BaseResponseData> void onSuccess(T o) {
                onResult(true);
            }

            // isOnCallback is ignored, so every error is handled the same way.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                onResult(false);
            }
        });
    }

    private void onResult(final boolean success) {
        // runOnUiThread puts the outcome on the main thread, whichever thread the listener is
        // called on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the screen is already closing, the result is dropped, with no toast and no
                // view changes.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    Toast.makeText(CleanFeedBackActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                    // The button stays disabled on success, since the screen is closing.
                    finish();
                } else {
                    submitButton.setEnabled(true);
                    Toast.makeText(CleanFeedBackActivity.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

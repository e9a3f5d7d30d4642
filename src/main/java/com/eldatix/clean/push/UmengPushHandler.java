/*
 * Reuses the bottom banner's show, close and click handling, but centres the window and builds a
 * big-picture layout when the payload has a big icon. The views it wires must carry the ids that
 * the parent's onClick checks, because that is how opening is told apart from dismissing.
 */
package com.eldatix.clean.push;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mc.clean.R;
import com.umeng.message.entity.UMessage;

/**
 * Floating window in the middle of the screen for a type 7 push: the payload's big picture with
 * its caption, or the icon banner when the payload has no big picture. Showing, clicking and
 * closing work as in UmengPushView3.
 */
public class UmengPushHandler extends UmengPushView3 {

    public UmengPushHandler(Context context, UMessage umMessage) {
        super(context, umMessage, Gravity.CENTER);
    }

    @Override
    protected View createContentView() {
        if (TextUtils.isEmpty(pushInfo.getBigIcon())) {
            // With no big icon the payload shows the parent's icon banner, only centred.
            return super.createContentView();
        }
        View view = View.inflate(context, R.layout.view_self_push, null);
        // Glide loads the picture asynchronously, so the window may appear before the image does.
        Glide.with(context).load(pushInfo.getBigIcon()).into((ImageView) view.findViewById(R.id.iv_notify_big_pic));
        TextView caption = (TextView) view.findViewById(R.id.news_banner_content_tv);
        // The big-picture description is preferred, and the plain description is used when it is
        // empty.
        caption.setText(TextUtils.isEmpty(pushInfo.getBigDesc()) ? pushInfo.getDesc() : pushInfo.getBigDesc());
        caption.setVisibility(View.VISIBLE);
        View closeView = view.findViewById(R.id.iv_notify_close);
        closeView.setVisibility(View.VISIBLE);
        // The close view's id is not rl_clean_float, so a click on it is handled as a dismissal in
        // the parent's onClick.
        closeView.setOnClickListener(this);
        view.findViewById(R.id.rl_clean_float).setOnClickListener(this);
        return view;
    }
}

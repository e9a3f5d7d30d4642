/*
 * Fills the profile views from the two stored profiles, with the app's own profile winning and the
 * WeChat profile filling in the head image and nickname it lacks. Without the app's own profile or
 * its detail the screen closes at once. Sex and area come only from the WeChat profile and stay as
 * the layout has them when there is none.
 */
package com.eldatix.clean.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.clean.R;
import com.eldatix.clean.entity.CleanSelfUserInfo;
import com.eldatix.clean.entity.WxUserInfo;
import com.eldatix.clean.util.ImageHelper;
import com.eldatix.clean.util.PrefsCleanUtil;

import de.greenrobot.event.EventBus;

/**
 * The logged-in user's profile, from the stored WeChat profile ("wx_userinfo_bean") and the app's
 * own profile ("self_userinfo_bean"). Logging out forgets both and tells the mine page through the
 * "updateData" event.
 */
public class PersonalMessageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_message;
    }

    @Override
    public void initViewAndData() {
        setBackTitle("个人信息");
        WxUserInfo wxUserInfo = PrefsCleanUtil.getInstance().getObject("wx_userinfo_bean", WxUserInfo.class);
        CleanSelfUserInfo selfUserInfo = PrefsCleanUtil.getInstance().getObject("self_userinfo_bean", CleanSelfUserInfo.class);
        // The ID line and both fallbacks need detail, so its absence closes the screen before any
        // view is filled.
        if (selfUserInfo == null || selfUserInfo.getDetail() == null) {
            finish();
            return;
        }
        CleanSelfUserInfo.DetailBean detail = selfUserInfo.getDetail();
        // Order: own head image, then WeChat's, then null, in which case displayImageCircle is
        // given the default head drawable.
        String headImg = !TextUtils.isEmpty(detail.getHeadImg()) ? detail.getHeadImg() : wxUserInfo != null ? wxUserInfo.getHeadimgurl() : null;
        ImageHelper.displayImageCircle((ImageView) obtainView(R.id.iv_personal_head), headImg, R.drawable.clean_personnal_default_icon_skin, this);
        // Same order as the head image, but ending with an empty name rather than null.
        String nickName = !TextUtils.isEmpty(detail.getNickName()) ? detail.getNickName() : wxUserInfo != null ? wxUserInfo.getNickname() : "";
        ((TextView) obtainView(R.id.tv_personal_name)).setText(nickName);
        ((TextView) obtainView(R.id.tv_personal_id)).setText("ID：" + detail.getSoleID());
        if (wxUserInfo != null) {
            // WeChat's sex codes: 1 male, 2 female, anything else unknown.
            String sex = wxUserInfo.getSex() == 1 ? "男" : wxUserInfo.getSex() == 2 ? "女" : "未知";
            ((TextView) obtainView(R.id.tv_personal_sex)).setText("性别：" + sex);
            ((TextView) obtainView(R.id.tv_personal_area)).setText("地区：" + join(wxUserInfo.getCountry(), wxUserInfo.getProvince(), wxUserInfo.getCity()));
        }
        obtainView(R.id.btn_personal_logout).setOnClickListener(this);
    }

    /**
     * Joins the non-empty parts with single spaces. For example ("中国", "", "广东") gives "中国 广东",
     * and all parts empty gives "".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Only the logout button has this listener, so every click logs out.
     */
    @Override
    public void onClick(View v) {
        // Both profiles are cleared before the event is posted, so a subscriber that reloads on
        // "updateData" already finds them gone.
        PrefsCleanUtil.getInstance().putObject("wx_userinfo_bean", null);
        PrefsCleanUtil.getInstance().putObject("self_userinfo_bean", null);
        EventBus.getDefault().post("updateData");
        finish();
    }
}

/*
 * Fallback completion page without an ad, offering two tiles that open other screens of the app.
 * initView wires both tiles to this fragment's onClick, which launches an activity chosen by the
 * clicked view's id.
 */
package com.eldatix.clean.adclosedcyclehelper;

import android.content.Intent;
import android.view.View;

import com.mc.clean.R;
import com.eldatix.clean.activity.CleanAppManagerActivity;
import com.eldatix.clean.activity.CleanShortVideoActivity;
import com.eldatix.clean.fragment.BaseFragment;
import com.eldatix.clean.util.AppUtil;

public class CleanHurryFinishDoneNoAdFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_hurry_finish_no_ad;
    }

    @Override
    public void initView() {
        obtainView(R.id.rl_item_main_content_clean).setOnClickListener(this);
        obtainView(R.id.rl_item_main_content_big).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }


    @Override
    protected void lazyLoad() {

    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ids that match neither tile fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.rl_item_main_content_clean:
                // The app manager screen opens only when AppUtil.isFastClick returns false; the
                // short-video tile below has no such check.
                if (!AppUtil.isFastClick()) {
                    getActivity().startActivity(new Intent(getActivity(), CleanAppManagerActivity.class));
                }
                break;
            case R.id.rl_item_main_content_big:
                getActivity().startActivity(new Intent(getActivity(), CleanShortVideoActivity.class));

                break;

            default:
                break;
        }
    }
}

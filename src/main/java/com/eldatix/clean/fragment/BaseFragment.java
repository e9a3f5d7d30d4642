/*
 * Base fragment that inflates its layout only once and keeps it. On that first inflation it calls
 * the subclass hooks initView, initData and lazyLoad, in that order. onCreate fails unless the
 * host activity implements BackHandledInterface. Visibility-hint changes update isVisible and call
 * lazyLoad again whenever the fragment becomes visible. onResume and onPause report the concrete
 * class name to UmengAgent when a context is available.
 */
package com.eldatix.clean.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldatix.clean.model.BackHandledFragment;
import com.eldatix.clean.model.BackHandledInterface;
import com.eldatix.clean.push.UmengAgent;

public abstract class BaseFragment extends BackHandledFragment {

    private View mContentView;
    protected boolean isVisible;
    protected BackHandledInterface mBackHandledInterface;


    protected abstract void lazyLoad();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        if (mContentView == null) {
            // Inflating with a null root leaves the view unattached. Caching it means a recreated
            // hierarchy reuses the same widgets, so getContentViewId, initView, initData and
            // lazyLoad run only for the first inflation.
            view = inflater.inflate(getContentViewId(), null, false);//避免Fragment切换的时候布局复位
            mContentView = view;
            initView();
            // 数据初始化
            initData();
            lazyLoad();
        }

        // The cached view may still belong to the previous container, and a ViewGroup refuses to
        // add a child that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 抽象：数据初始化
     */

    public abstract void initData();

    /**
     * 抽象：绑定布局文件
     */
    public abstract int getContentViewId();


    public <T extends View> T obtainView(View contentView, int viewId) {
        return contentView.findViewById(viewId);

    }

    /**
     * Only valid after onCreateView has set mContentView, which is why subclasses may call it from
     * initView but not earlier.
     */
    public <T extends View> T obtainView(int viewId) {
        return mContentView.findViewById(viewId);
    }


    protected BaseFragment getFragment() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible records the latest hint so lazyLoad implementations can refuse to load while
        // the fragment is hidden.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {

    }


    @Override
    public void onResume() {
        super.onResume();
        Context uContext = getContext();
        if (uContext != null)
            UmengAgent.onResume(uContext, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Context uContext = getContext();
        if (uContext != null)
            UmengAgent.onPause(uContext, getClass().getSimpleName());
    }

}

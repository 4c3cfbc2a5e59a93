/*
 * Base fragment whose view and data loading are delegated to a presenter created by reflection
 * from getPresenterClass and configured through mvpConfig. onCreateView builds the root view, an
 * optional title bar, the content view and the first layout, then returns the root view. initData
 * starts the initial request at most once. A successful ID_INIT_DATA response swaps in the success
 * layout and binds the body, and loadAgain restarts that cycle.
 */
package com.selmetro.zolo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetro.zolo.constants.HttpServiceConstants;
import com.selmetro.zolo.listener.OnLoadAgainListener;
import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.listener.OnTitleBarClickListener;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.utils.PermissionUtil;

/**
 * getPresenterClass must return a class with an accessible no-argument constructor, since the
 * constructor calls newInstance on it.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment
        implements OnResponseListener, OnTitleBarClickListener, OnLoadAgainListener {

    protected P mPresenter;
    /**
     * Must be assigned before onCreateView runs, because onCreateView and initData dereference it
     * without a null check.
     */
    protected BasePresenter.MVPConfig mvpConfig;

    /**
     * Set by initData and cleared only by loadAgain, so repeated initData calls send no new
     * request.
     */
    protected boolean isLoaded;

    public BaseFragment() {
        try {
            // This runs during construction, so a subclass override of getPresenterClass cannot
            // rely on its own fields, which are not yet initialized.
            mPresenter = getPresenterClass().newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public abstract Class<P> getPresenterClass();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        /* 创建唯一的 rootView */
        mPresenter.createRootView(getContext(), mvpConfig.getContentBgColorId());
        /* 初始化 TitleBar */
        if (mvpConfig.getTitleBarBuilder() != null) {
            // The fragment registers itself as the click listener, so title-bar taps reach
            // onLeftClick and onRightClick.
            mPresenter.initTitleBar(getContext(),
                    mvpConfig.getTitleBarBuilder().setOnTitleBarClickListener(this));
        }
        /* 创建唯一的 contentView */
        mPresenter.createContentView(getContext());
        /* 加载第一个 View */
        mPresenter.createFirstView(getContext(), mvpConfig.getFirstLayoutId(), this);
        return mPresenter.getRootView();
    }

    public void initData() {
        if (!isLoaded) {
            isLoaded = true;
            // A null or empty service skips the request, but isLoaded has already become true.
            if (!TextUtils.isEmpty(mvpConfig.getService())) {
                initData(mvpConfig.getService());
            }
        }
    }

    /**
     * Subclasses override this to start the request; the base version does nothing.
     */
    public void initData(String service) {

    }

    @Override
    public void onBefore(int requestId) {

    }

    @Override
    public void onSuccess(String responseBody, int requestId) {
        // Responses with any other request id are ignored here.
        if (requestId == HttpServiceConstants.ID_INIT_DATA) {
            /* 加载成功后的 View */
            mPresenter.createSuccessView(getContext(), mvpConfig.getSuccessLayoutId(), this);
            /* 绑定数据 */
            mPresenter.viewBindData(responseBody);
        }
    }

    @Override
    public void onAfter(boolean result, int requestId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            /* 取消当前所有的网络请求  */
            mPresenter.cancelAllRequests();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLeftClick(View leftLayout) {

    }

    @Override
    public void onRightClick(View rightLayout) {

    }

    @Override
    public void loadAgain() {
        // The first layout is restored before isLoaded is cleared, so the guard in initData lets
        // the request run again.
        mPresenter.createFirstView(getContext(), mvpConfig.getFirstLayoutId(), this);
        isLoaded = false;
        initData();
    }
}

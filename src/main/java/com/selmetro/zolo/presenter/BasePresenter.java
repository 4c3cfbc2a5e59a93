/*
 * Base for presenters that pair a view delegate with a model. The constructor creates both by
 * reflection from the classes a subclass returns, then asks the subclass for an MVPConfig. Most
 * public methods forward to the delegate to build the root, title bar, lost-reminder layout and
 * the first, error, empty and success views, while initData hands a request to the model as a GET.
 * destroy drops the delegate, cancels the model's requests and then drops the model. MVPConfig
 * holds layout ids, the service string, the title bar builder and display flags, set through
 * chained setters.
 */
package com.selmetro.zolo.presenter;

import android.content.Context;
import android.view.View;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.listener.OnLoadAgainListener;
import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.model.BaseModel;
import com.selmetro.zolo.model.BaseOkHttpRequest;
import com.selmetro.zolo.viewdelegate.BaseViewDelegate;

public abstract class BasePresenter<V extends BaseViewDelegate, M extends BaseModel> {

    protected V mViewDelegate;

    protected M mModel;

    protected MVPConfig mvpConfig;

    public BasePresenter() {
        // Class.newInstance needs an accessible no-arg constructor on both classes. If a call
        // throws, the stack trace is printed, and that field and every field assigned after it
        // stay null. Only the create methods, initData and cancelAllRequests check for null.
        try {
            mViewDelegate = getViewDelegateClass().newInstance();
            mModel = getModelClass().newInstance();
            // initMVPConfig runs inside this superclass constructor, before the subclass's field
            // initialisers and constructor body, so it must not rely on subclass fields.
            mvpConfig = initMVPConfig();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * These two run from the constructor and must return concrete classes with accessible no-arg
     * constructors.
     */
    public abstract Class<V> getViewDelegateClass();

    public abstract Class<M> getModelClass();

    public abstract MVPConfig initMVPConfig();

    /**
     * Unlike the create methods below, these forwarders do not check mViewDelegate for null first.
     */
    public View getRootView() {
        return mViewDelegate.getRootView();
    }

    public void createRootView(Context context, int contentBgColorId) {
        mViewDelegate.createRootView(context, contentBgColorId);
    }

    public void initTitleBar(Context context, TitleBar.Builder titleBarBuilder) {
        mViewDelegate.initTitleBar(context, titleBarBuilder);
    }

    public void setTitleBarTitle(String title) {
        mViewDelegate.setTitleBarTitle(title);
    }

    public void initLostReminderLayout(Context context, View.OnClickListener onClickListener) {
        mViewDelegate.initLostReminderLayout(context, onClickListener);
    }

    public void showLostReminderLayout(boolean show) {
        mViewDelegate.showLostReminderLayout(show);
    }

    public void createContentView(Context context) {
        if (mViewDelegate != null) {
            mViewDelegate.createContentView(context);
        }
    }

    public void createFirstView(Context context, int firstLayoutId, Object param) {
        if (mViewDelegate != null) {
            mViewDelegate.createFirstView(context, firstLayoutId, param);
        }
    }

    public void createErrorView(Context context, int errorLayoutId, int contentId, OnLoadAgainListener onLoadAgainListener) {
        if (mViewDelegate != null) {
            mViewDelegate.createErrorView(context, errorLayoutId, contentId, onLoadAgainListener);
        }
    }

    public void createEmptyView(Context context, int emptyLayoutId, int contentId, OnLoadAgainListener onLoadAgainListener) {
        if (mViewDelegate != null) {
            mViewDelegate.createEmptyView(context, emptyLayoutId, contentId, onLoadAgainListener);
        }
    }

    public void createSuccessView(Context context, int successLayoutId, Object param) {
        if (mViewDelegate != null) {
            mViewDelegate.createSuccessView(context, successLayoutId, param);
        }
    }

    /**
     * Does nothing here; subclasses override it to fill views from the response string.
     */
    public void viewBindData(String resultData) {

    }

    /**
     * Reports the data as non-empty by default; subclasses override this to detect empty
     * responses.
     */
    public boolean isDataEmpty(String resultData) {
        return false;
    }

    /**
     * Always sends a GET whatever the config holds, and does nothing once the model is null, for
     * example after destroy.
     */
    public void initData(BaseModel.RequestConfig requestConfig, OnResponseListener onResponseListener) {
        if (mModel != null) {
            mModel.request(requestConfig, onResponseListener, BaseOkHttpRequest.METHOD_GET);
        }
    }

    /**
     * Requests are cancelled before mModel is cleared, because cancelAllRequests does nothing once
     * the model is null.
     */
    public void destroy() {
        mViewDelegate = null;
        cancelAllRequests();
        mModel = null;
    }

    public void cancelAllRequests() {
        if (mModel != null) {
            mModel.cancelAllRequests();
        }
    }

    /**
     * Settings a subclass returns from initMVPConfig. Every setter returns this so calls can
     * chain, as in new MVPConfig().setFirstLayoutId(id).setShowLostReminder(false).
     */
    public static class MVPConfig {

        private int firstLayoutId;
        private String service;
        private int successLayoutId;
        private int errorLayoutId;
        private int emptyLayoutId;
        /**
         * Starts at -1, while the layout ids start at 0 and both flags start as true.
         */
        private int contentBgColorId = -1;
        private TitleBar.Builder titleBarBuilder;
        private boolean showLostReminder = true;
        private boolean isTransparentStartBar = true;

        public boolean isShowLostReminder() {
            return showLostReminder;
        }

        public MVPConfig setShowLostReminder(boolean showLostReminder) {
            this.showLostReminder = showLostReminder;
            return this;
        }

        public boolean isTransparentStartBar() {
            return isTransparentStartBar;
        }

        public MVPConfig setTransparentStartBar(boolean transparentStartBar) {
            isTransparentStartBar = transparentStartBar;
            return this;
        }

        public TitleBar.Builder getTitleBarBuilder() {
            return titleBarBuilder;
        }

        public int getFirstLayoutId() {
            return firstLayoutId;
        }

        public String getService() {
            return service;
        }

        public int getSuccessLayoutId() {
            return successLayoutId;
        }

        public int getContentBgColorId() {
            return contentBgColorId;
        }

        public int getEmptyLayoutId() {
            return emptyLayoutId;
        }

        public int getErrorLayoutId() {
            return errorLayoutId;
        }

        public MVPConfig setFirstLayoutId(int firstLayoutId) {
            this.firstLayoutId = firstLayoutId;
            return this;
        }

        public MVPConfig setTitleBarBuilder(TitleBar.Builder titleBarBuilder) {
            this.titleBarBuilder = titleBarBuilder;
            return this;
        }

        public MVPConfig setService(String service) {
            this.service = service;
            return this;
        }

        public MVPConfig setSuccessLayoutId(int successLayoutId) {
            this.successLayoutId = successLayoutId;
            return this;
        }

        public MVPConfig setContentBgColorId(int contentBgColorId) {
            this.contentBgColorId = contentBgColorId;
            return this;
        }

        public MVPConfig setEmptyLayoutId(int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }

        public MVPConfig setErrorLayoutId(int errorLayoutId) {
            this.errorLayoutId = errorLayoutId;
            return this;
        }
    }
}

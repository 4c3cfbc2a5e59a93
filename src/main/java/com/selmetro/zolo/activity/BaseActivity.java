package com.selmetro.zolo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmetro.zolo.R;
import com.selmetro.zolo.application.ActivityLifecycleHelper;
import com.selmetro.zolo.listener.OnLoadAgainListener;
import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.listener.OnTitleBarClickListener;
import com.selmetro.zolo.listener.OnZoloConnectListener;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.utils.DensityUtil;
import com.selmetro.zolo.utils.PermissionUtil;

/**
 * Base activity whose view is built by presenter P, like BaseFragment. It also receives network
 * callbacks, title bar clicks, reload requests and the link's connect and disconnect.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity
        implements View.OnClickListener, OnTitleBarClickListener, OnLoadAgainListener,
        OnResponseListener, OnZoloConnectListener {

    /**
     * A swipe back starts within this many dp of the left edge and must cover a third of the
     * screen's width.
     */
    private static final int SLIDE_BACK_EDGE = 20;

    protected P mPresenter;
    protected BasePresenter.MVPConfig mvpConfig;
    protected FirebaseAnalytics mFirebaseAnalytics;

    private float slideStartX = -1;

    /**
     * The presenter is created by reflection. If that fails, the error is only printed and
     * mPresenter stays null. It is destroyed and set to null again in onDestroy.
     */
    public BaseActivity() {
        try {
            mPresenter = getPresenterClass().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is called from the constructor before subclass fields are set, so it must not depend on
     * instance state.
     */
    public abstract Class<P> getPresenterClass();

    /**
     * The config is taken after getIntentData, so a presenter can build it from the intent. With
     * no config only the empty root and content views are built. The views are built in order:
     * root, title bar, lost-reminder bar, content, then first layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        getIntentData(getIntent());
        mvpConfig = mPresenter.initMVPConfig();

        /* 创建唯一的 rootView */
        mPresenter.createRootView(this, mvpConfig != null ? mvpConfig.getContentBgColorId() : -1);
        if (mvpConfig != null) {
            /* 初始化 TitleBar */
            if (mvpConfig.getTitleBarBuilder() != null) {
                mPresenter.initTitleBar(this, mvpConfig.getTitleBarBuilder().setOnTitleBarClickListener(this));
            }
            // The bar is built hidden; showLostReminderLayout shows it and its close icon hides it.
            if (mvpConfig.isShowLostReminder()) {
                mPresenter.initLostReminderLayout(this, this);
                mPresenter.showLostReminderLayout(false);
            }
        }
        /* 创建唯一的 contentView */
        mPresenter.createContentView(this);
        if (mvpConfig != null) {
            /* 加载第一个 View */
            mPresenter.createFirstView(this, mvpConfig.getFirstLayoutId(), this);
        }
        setContentView(mPresenter.getRootView());

        if (mvpConfig != null && mvpConfig.isTransparentStartBar()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initData();
    }

    /**
     * Subclass hook, called before the views are built; the default does nothing.
     */
    public void getIntentData(Intent intent) {

    }

    /**
     * Subclass hook, called once the views are built and again by loadAgain; the default does
     * nothing.
     */
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Drops the view delegate and cancels all requests; late callbacks see a null presenter.
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    /**
     * Subclasses that take clicks call super first, so the lost-reminder bar's close icon keeps
     * working.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_prompt_close && mPresenter != null) {
            mPresenter.showLostReminderLayout(false);
        }
    }

    @Override
    public void onLeftClick(View leftLayout) {
        finish();
    }

    @Override
    public void onRightClick(View rightLayout) {

    }

    /**
     * Shows the first layout again, then loads once more.
     */
    @Override
    public void loadAgain() {
        if (mPresenter != null && mvpConfig != null) {
            mPresenter.createFirstView(this, mvpConfig.getFirstLayoutId(), this);
        }
        initData();
    }

    @Override
    public void onBefore(int requestId) {

    }

    @Override
    public void onSuccess(String responseBody, int requestId) {

    }

    @Override
    public void onAfter(boolean result, int requestId) {

    }

    @Override
    public void onZoloConnected(String deviceName, String address) {

    }

    /**
     * A screen that needs the headphones has nothing to show without them, so it goes home.
     */
    @Override
    public void onZoloDisconnected() {
        gotoHome();
    }

    /**
     * Brings the home screen (the first living activity) to the front and closes the screens
     * above it. The home screen gets the intent in onNewIntent.
     */
    public void gotoHome() {
        Activity home = ActivityLifecycleHelper.getBottomActivity();
        if (home != null) {
            startActivity(new Intent(this, home.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    public void showLostReminderLayout() {
        if (mPresenter != null) {
            mPresenter.showLostReminderLayout(true);
        }
    }

    /**
     * Logs one analytics event named event, with value as its value.
     */
    public void fireBaseLogEvent(String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, event);
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Whether a swipe from the left edge closes this screen.
     */
    public boolean supportSlideBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (supportSlideBack()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                slideStartX = ev.getX() <= DensityUtil.dp2px(SLIDE_BACK_EDGE) ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && slideStartX >= 0
                    && ev.getX() - slideStartX > getWindow().getDecorView().getWidth() / 3f) {
                // The views under the finger get a cancel instead of a click.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(ev);
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

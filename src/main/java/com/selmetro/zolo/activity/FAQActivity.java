/*
 * getIntentData sets the product code and language before initData runs, and initData uses both
 * for the cache key and the request. The isShown flag ties the steps together: the cache or a good
 * reply sets it, and onAfter shows the error view only while it is still false.
 */
package com.selmetro.zolo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.selmetro.zolo.constants.HttpServiceConstants;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.model.bean.response.BaseBean;
import com.selmetro.zolo.presenter.impl.FAQPresenterImpl;
import com.selmetro.zolo.utils.NetworkUtil;
import com.selmetro.zolo.utils.cache.CacheUtil;
import com.selmetro.zolo.R;

import java.util.Locale;

/**
 * FAQ of a product in the phone's language: shown from the cache first, then refreshed from the
 * help server. With nothing to show, the error view offers to load again.
 */
public class FAQActivity extends BaseActivity<FAQPresenterImpl> implements ExpandableListView.OnGroupClickListener {

    private String productCode;
    private String language;
    //列表已显示(缓存或服务器)
    private boolean isShown;

    @Override
    public Class<FAQPresenterImpl> getPresenterClass() {
        return FAQPresenterImpl.class;
    }

    @Override
    public void getIntentData(Intent intent) {
        // This may be null when the extra is missing, and the key and request then use null as
        // they are.
        productCode = intent.getStringExtra(IntentParamConstants.INTENT_PARAM_PRODUCT_CODE);
        // A language code such as "de", read once each time the screen is created.
        language = Locale.getDefault().getLanguage();
    }

    private String getCacheKey() {
        // For example, product code P and language "de" give "faq_P_de", so each product and
        // language has its own cache entry.
        return "faq_" + productCode + "_" + language;
    }

    @Override
    public void initData() {
        String cache = CacheUtil.getAsString(getCacheKey());
        if (!TextUtils.isEmpty(cache)) {
            isShown = true;
            mPresenter.bindFAQData(this, cache, this);
        }
        // The request is always sent, even when the cache was shown, so the list is refreshed;
        // loadAgain also comes back here.
        mPresenter.getFAQ(HttpServiceConstants.ID_INIT_DATA, productCode, language, this);
    }

    @Override
    public void onSuccess(String responseBody, int requestId) {
        BaseBean bean = new Gson().fromJson(responseBody, BaseBean.class);
        if (bean != null && bean.res_code == HttpServiceConstants.RES_CODE_SUCCESS && !TextUtils.isEmpty(bean.data)) {
            // Only a successful reply with data is cached, and it replaces the older entry.
            CacheUtil.putString(getCacheKey(), bean.data);
            isShown = true;
            mPresenter.bindFAQData(this, bean.data, this);
        }
    }

    @Override
    public void onAfter(boolean result, int requestId) {
        if (!isShown) {
            // Runs after every request. The message depends on the network: with no connection it
            // says so, otherwise it reports that the server could not be reached.
            mPresenter.createErrorView(this, R.layout.layout_load_error,
                    NetworkUtil.isNetworkAvailable(getApplicationContext()) ?
                            R.string.unable_access_server : R.string.disconnected_from_network, this);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The arrow follows the flag; the list itself opens or closes the group.
        mPresenter.setGroupClick(groupPosition);
        return false;
    }
}

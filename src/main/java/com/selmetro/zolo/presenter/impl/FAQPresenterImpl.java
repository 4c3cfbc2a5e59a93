/*
 * Loads FAQ entries through the model and shows them as an expandable list, where each question is
 * a group whose single child is its answer. The first bindFAQData call swaps the loading layout
 * for activity_faq and builds the adapter over faqList and faqChildList. Later calls refill those
 * same two lists in place and carry each entry's expanded flag over by id, so the adapter keeps
 * its lists and only needs notifyDataSetChanged. setGroupClick toggles that flag and refreshes.
 */
package com.selmetro.zolo.presenter.impl;

import android.support.v7.app.AppCompatActivity;

import com.selmetro.zolo.adapter.FAQAdapter;
import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.model.bean.response.FAQBean;
import com.selmetro.zolo.model.impl.FAQModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IFAQPresenter;
import com.selmetro.zolo.utils.JsonUtil;
import com.selmetro.zolo.viewdelegate.impl.FAQViewDelegateImpl;
import com.selmetro.zolo.R;

import java.util.ArrayList;
import java.util.List;

public class FAQPresenterImpl extends BasePresenter<FAQViewDelegateImpl, FAQModelImpl> implements IFAQPresenter {
    private List<FAQBean> faqList;
    /**
     * Parallel to faqList: index i holds a one-element list with the answer of faqList entry i,
     * and both lists must stay the same length.
     */
    private List<List<String>> faqChildList;
    private FAQAdapter adapter;

    @Override
    public Class<FAQViewDelegateImpl> getViewDelegateClass() {
        return FAQViewDelegateImpl.class;
    }

    @Override
    public Class<FAQModelImpl> getModelClass() {
        return FAQModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setFirstLayoutId(R.layout.layout_loading)
                .setTitleBarBuilder(new TitleBar.Builder()
                        .setTitleTextId(R.string.faq));
    }

    @Override
    public void getFAQ(int id, String productCode, String language, OnResponseListener listener) {
        mModel.getFAQ(id, productCode, language, listener);
    }

    @Override
    public void bindFAQData(AppCompatActivity activity, String faqStr, Object listener) {
        // The adapter doubles as the first-load marker: it stays null until the success view and
        // the list exist.
        if (adapter == null) { // first request faq
            createSuccessView(activity, R.layout.activity_faq, activity);

            faqList = JsonUtil.fromJsonToList(faqStr, FAQBean.class);

            faqChildList = new ArrayList<>();
            for (FAQBean faq : faqList) {
                List<String> faqChild = new ArrayList<>();
                faqChild.add(faq.answer);
                faqChildList.add(faqChild);
            }

            adapter = new FAQAdapter(activity, faqList, faqChildList);
            mViewDelegate.setExpandableListAdapter(adapter, R.id.expandable_list_faq);
        } else { // if request faq already
            List<FAQBean> newFAQList = JsonUtil.fromJsonToList(faqStr, FAQBean.class);
            // Copies the expanded state onto the new entries by matching id. A new entry with no
            // match keeps whatever flag the JSON gave it, and old entries missing from the new
            // list are dropped. For example, if old id 7 was expanded and the new list also has id
            // 7, the new id 7 is expanded too.
            for (FAQBean firstRequestFAQ : faqList) {

                for (FAQBean secondRequestFAQ : newFAQList) {
                    if (secondRequestFAQ.id.equals(firstRequestFAQ.id)) {
                        secondRequestFAQ.isExpandable = firstRequestFAQ.isExpandable;
                        break;
                    }
                }

            }

            // The lists are cleared and refilled rather than replaced, because the adapter was
            // built over these same list objects.
            faqList.clear();
            faqList.addAll(newFAQList);

            faqChildList.clear();
            for (FAQBean faq : faqList) {
                List<String> faqChild = new ArrayList<>();
                faqChild.add(faq.answer);
                faqChildList.add(faqChild);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setGroupClick(int groupPosition) {
        // groupPosition must be a valid index into faqList.
        faqList.get(groupPosition).isExpandable = !faqList.get(groupPosition).isExpandable;
        adapter.notifyDataSetChanged();
    }
}

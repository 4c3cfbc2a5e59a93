/*
 * Fills an expandable FAQ list in which each group row is a question bean and its child rows are
 * answer strings, using layouts handed to the common base adapter.
 */
package com.selmetro.zolo.adapter;

import android.content.Context;

import com.selmetro.zolo.adapter.viewholder.BaseViewHolder;
import com.selmetro.zolo.model.bean.response.FAQBean;
import com.selmetro.zolo.R;

import java.util.List;

public class FAQAdapter extends CommonExpandableListAdapter<FAQBean, String> {

    public FAQAdapter(Context context, List<FAQBean> groupDatas, List<List<String>> childDatas) {
        super(context, groupDatas, childDatas, R.layout.expand_list_faq_group, R.layout.expand_list_faq_item);
    }

    @Override
    public void bindGroupData(BaseViewHolder viewHolder, int groupPosition, FAQBean data) {
        viewHolder.setText(R.id.tv_faq_question, data.question);
        // The up arrow shows when the bean's isExpandable flag is true, and the down arrow
        // otherwise.
        viewHolder.setImageResource(R.id.iv_faq_arrow, data.isExpandable ? R.drawable.arrow_icon_up : R.drawable.arrow_icon_down);
    }

    @Override
    public void bindChildData(BaseViewHolder viewHolder, int groupPosition, int childPosition, String data) {
        viewHolder.setText(R.id.tv_faq_answer, data);
    }

}

/*
 * Maps a list of groups and a parallel list of child lists onto expandable-list rows, and
 * subclasses only bind data to views. getGroupView and getChildView inflate a row once, keep a
 * BaseViewHolder in the row's tag and reuse it when the list passes back a recycled view. Ids are
 * plain positions and not stable, and child rows report as not selectable.
 */
package com.selmetro.zolo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.selmetro.zolo.adapter.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Expandable list adapter over groups G and, for group i, the children in childDatas.get(i). Rows
 * are inflated from the two layouts and filled by the subclass through a BaseViewHolder. The lists
 * are read live, so a subclass refills them and calls notifyDataSetChanged.
 */
public abstract class CommonExpandableListAdapter<G, C> extends BaseExpandableListAdapter {

    private Context context;
    private List<G> groupDatas;
    /**
     * Must hold one child list per group, in group order, because getChildrenCount(i) and
     * getChild(i, j) read entry i. A list with fewer entries than groupDatas throws
     * IndexOutOfBoundsException.
     */
    private List<List<C>> childDatas;
    private int groupLayoutId;
    private int childLayoutId;

    public CommonExpandableListAdapter(Context context, List<G> groupDatas, List<List<C>> childDatas,
                                       int groupLayoutId, int childLayoutId) {
        this.context = context;
        this.groupDatas = groupDatas;
        this.childDatas = childDatas;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
    }

    public abstract void bindGroupData(BaseViewHolder viewHolder, int groupPosition, G data);

    public abstract void bindChildData(BaseViewHolder viewHolder, int groupPosition, int childPosition, C data);

    @Override
    public int getGroupCount() {
        return groupDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childDatas.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groupDatas.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return childDatas.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id is the position itself, so after the lists change the same id can name a
        // different group; hasStableIds returns false for that reason.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: child 2 of group 0 and child 2 of group 1 both get id 2.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseViewHolder viewHolder;
        // With nothing to recycle, the row is inflated against parent without attaching, so its
        // layout params apply and the list adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(groupLayoutId, parent, false);
            viewHolder = new BaseViewHolder(context, convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view was built by the branch above, so its tag is that holder, along with
            // the views it has already cached.
            viewHolder = (BaseViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so a subclass must set every field it
        // shows, or values from the row's previous use stay on screen.
        bindGroupData(viewHolder, groupPosition, getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        BaseViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(childLayoutId, parent, false);
            viewHolder = new BaseViewHolder(context, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) convertView.getTag();
        }
        bindChildData(viewHolder, groupPosition, childPosition, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Because children are not selectable, any tap handling on a child row has to come from
        // listeners set in bindChildData.
        return false;
    }
}

/*
 * Positions below data.size() are rows, later ones footers; view types carry that split into
 * onCreateViewHolder, which inflates rows and returns footer views as they are.
 */
package com.elrovik.greenspeed.base.ui.rvadapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows inflated from one item layout whose root is a BaseRvItem, followed by footer views.
 */
public class HeaderRvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final int itemLayoutId;
    private final Handler handler;
    private final List<T> data = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HeaderRvAdapter(Context context, int itemLayoutId, Handler handler) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.handler = handler;
    }

    /**
     * Replaces the rows when refresh is true, otherwise appends to them.
     */
    public void setData(List<T> list, boolean refresh) {
        if (refresh) {
            data.clear();
        }
        // A null list throws; rows are copied in, so later edits to the caller's list do not show.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        footerViews.add(footerView);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Footer i gets type 1 + i, so each footer has its own type and its own holder. Example: 3
        // rows, 2 footers: positions 0-2 give 0, position 3 gives 1, position 4 gives 2.
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER + position - data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer views are used as given, not inflated, so each needs a type of its own.
        View view = viewType == TYPE_ITEM
                ? LayoutInflater.from(context).inflate(itemLayoutId, parent, false)
                : footerViews.get(viewType - TYPE_FOOTER);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers are left as given; a row's layout root must extend BaseRvItem, since the cast
        // would fail otherwise.
        if (position < data.size()) {
            ((BaseRvItem<T>) holder.itemView).bind(data.get(position), handler);
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + footerViews.size();
    }
}

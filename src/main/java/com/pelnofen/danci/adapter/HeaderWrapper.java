/*
 * Wraps another RecyclerView adapter and puts a list of fixed header views in front of its rows.
 * Positions below the header count are headers, and every other position is shifted down by that
 * count and handed to the inner adapter. Each header has its own view type. getItemViewType
 * returns that type, and onCreateViewHolder uses it to look the stored View back up, so both
 * methods depend on the same type keys.
 */
package com.pelnofen.danci.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies every row after the headers; its position 0 is the row right after the last header.
     */
    private RecyclerView.Adapter innerAdapter;
    /**
     * Maps header view type to header view. SparseArrayCompat keeps its keys sorted, so keyAt(i)
     * gives the i-th header in the order the headers were added.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();

    private static final int ITEM_TYPE_HEADER = 100000;


    public HeaderWrapper(RecyclerView.Adapter innerAdapter){
        this.innerAdapter = innerAdapter;
    }


    private boolean isHeaderView(int position) {
        return position < getHeaderCount();
    }

    public void addHeaderView(View view){
        // Header view types start at 100000 and each new header takes one above the highest, so the
        // first header gets 100000 and the second 100001; these must stay clear of the inner
        // adapter's view types.
        headerViews.put(headerViews.size() == 0 ? ITEM_TYPE_HEADER : headerViews.keyAt(headerViews.size() - 1) + 1, view);
    }

    public void removeHeaderView(int index){
        // Header types are the index plus 100000, so with three headers added, index 1 removes
        // type 100001.
        headerViews.remove(index + ITEM_TYPE_HEADER);
    }

    private int getHeaderCount() {
        return headerViews.size();
    }

    private int getRealItemCount(){
        return innerAdapter.getItemCount();
    }


    public void notifySetDataChange() {
        notifyDataSetChanged();
        if (innerAdapter != null) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A header type finds its stored view here; any other type falls through to the inner
        // adapter.
        View view = headerViews.get(viewType);
        if (null != view){
            return new HeaderWrapper.HeaderViewHolder(view);
        }

        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header views arrive already filled in, so there is nothing to bind.
        if (isHeaderView(position)) {
            return;
        }

        // Shifts past the headers: with 2 headers, position 5 becomes inner position 3.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position))
            return headerViews.keyAt(position);

        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getRealItemCount();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}

/*
 * Feeds a String list to a wheel picker, reporting zero items for a null list. getItem and indexOf
 * go straight to the list, so indexOf gives -1 for a missing value.
 */
package com.pelnofen.danci.adapter;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter implements WheelAdapter<String> {
    private List<String> items;

    public ArrayWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        return items.get(index);
    }

    @Override
    public int indexOf(String o) {
        return items.indexOf(o);
    }
}

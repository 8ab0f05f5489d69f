package com.pelnofen.danci.listener;

/**
 * tab切换监听
 *
 */
public interface OnTabSelectedListener {

    /**
     * tab 选中
     *
     * @param position
     */
    void onTabSelect(int position);

    /**
     * tab重新选中
     *
     * @param position
     */
    void onTabReselect(int position);

}

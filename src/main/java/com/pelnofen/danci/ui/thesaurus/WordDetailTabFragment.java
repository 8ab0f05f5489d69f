/*
 * One page of the word detail pager. setData turns a WordExtTabInfo into a list of strings, and
 * initView inflates one text row per string into the container. setData must run before initView
 * for rows to appear, and items is only ever appended to.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.base.QtBaseTabFragment;
import com.pelnofen.danci.model.resp.WordExt;
import com.pelnofen.danci.model.resp.WordExtTabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 单词详情Tab
 */
public class WordDetailTabFragment extends QtBaseTabFragment {

    @BindView(R.id.ll_ext)
    LinearLayout llExt;
    @BindView(R.id.ll_ext_container)
    LinearLayout llExtContainer;

    private List<String> items = new ArrayList<>();

    public static WordDetailTabFragment newInstance() {
        return new WordDetailTabFragment();
    }

    /**
     * Type 1 yields one item per example sentence; any other type yields a single item holding the
     * tab's content. Returns this so it can chain after newInstance.
     */
    public WordDetailTabFragment setData(WordExtTabInfo wordExtTabInfo) {
        if (1 == wordExtTabInfo.getType()) {
            /* 界面展示方式：句子1 \n 句子2 */
            for (WordExt.EsWithTTList esWithTTList : wordExtTabInfo.getEsWithTTList()) {
                items.add(esWithTTList.getExampleSentence());
            }
        } else {
            /* 其他tab内容为文本格式 */
            items.add(wordExtTabInfo.getContent());
        }
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.framgnet_word_detail_tab;
    }

    @Override
    public void initView(View view) {

        // Clears earlier rows so that running initView again, for example when the view is
        // recreated, does not duplicate them; items itself is kept. Rows are inflated against
        // llExt for layout params but added to llExtContainer.
        llExtContainer.removeAllViews();
        /* 填充数据 */
        for (String content : items) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_text_ext, llExt, false);
            TextView tvContent = itemView.findViewById(R.id.tv_content);
            tvContent.setText(content);
            llExtContainer.addView(itemView);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onBind() {

    }
}

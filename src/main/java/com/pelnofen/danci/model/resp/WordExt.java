/*
 * Holds a word's extra content as separate text fields plus a list of example sentences, each with
 * its library and source, and turns them into display tabs. parseToTabInfo walks the fields in a
 * fixed order, adds a WordExtTabInfo with a title for each one that has content, and marks the
 * sentence-list tab with TYPE_ZHENTI so it can be told apart from text tabs. Fields other than the
 * list are plain strings set and read through getters and setters.
 */
package com.pelnofen.danci.model.resp;

import com.pelnofen.danci.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词扩展类，例如单词增加的扩展 详细解释 常用词组 词根词缀 同根词 真题例句 同义反义词 词型
 */
public class WordExt {
    private String id;
    private String wordId;
    private int status;

    /**
     * Each of these String fields becomes the content of one tab in parseToTabInfo when
     * StringUtils.isEmpty reports it non-empty; the names end in List, but each is held as a
     * single string and passed on unsplit.
     */
    private String detailExplainList;
    /**
     * 更多例句
     */
    private String morePhraseList;
    /**
     * 词根词缀
     */
    private String rootsAffixesList;
    /**
     * 常用词组
     */
    private String commonPhraseList;
    /**
     * 同根词
     */
    private String cognateList;
    /**
     * 英文解释
     */
    private String transitiveVerbList;
    /**
     * 同义反义词
     */
    private String sameDifferenceWordsList;
    /**
     * 词型
     */
    private String wordFormList;
    /**
     * esStatus, createTime and modifyTime are only stored and returned; parseToTabInfo ignores
     * them, and the two times are strings here, unlike the long times on Word.
     */
    private int esStatus;
    private String createTime;
    private String modifyTime;
    /**
     * 例句
     */
    private List<EsWithTTList> esWithTTList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetailExplainList() {
        return detailExplainList;
    }

    public void setDetailExplainList(String detailExplainList) {
        this.detailExplainList = detailExplainList;
    }

    public String getMorePhraseList() {
        return morePhraseList;
    }

    public void setMorePhraseList(String morePhraseList) {
        this.morePhraseList = morePhraseList;
    }

    public String getRootsAffixesList() {
        return rootsAffixesList;
    }

    public void setRootsAffixesList(String rootsAffixesList) {
        this.rootsAffixesList = rootsAffixesList;
    }

    public String getCommonPhraseList() {
        return commonPhraseList;
    }

    public void setCommonPhraseList(String commonPhraseList) {
        this.commonPhraseList = commonPhraseList;
    }

    public String getCognateList() {
        return cognateList;
    }

    public void setCognateList(String cognateList) {
        this.cognateList = cognateList;
    }

    public String getTransitiveVerbList() {
        return transitiveVerbList;
    }

    public void setTransitiveVerbList(String transitiveVerbList) {
        this.transitiveVerbList = transitiveVerbList;
    }

    public String getSameDifferenceWordsList() {
        return sameDifferenceWordsList;
    }

    public void setSameDifferenceWordsList(String sameDifferenceWordsList) {
        this.sameDifferenceWordsList = sameDifferenceWordsList;
    }

    public String getWordFormList() {
        return wordFormList;
    }

    public void setWordFormList(String wordFormList) {
        this.wordFormList = wordFormList;
    }

    public int getEsStatus() {
        return esStatus;
    }

    public void setEsStatus(int esStatus) {
        this.esStatus = esStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public List<EsWithTTList> getEsWithTTList() {
        return esWithTTList;
    }

    public void setEsWithTTList(List<EsWithTTList> esWithTTList) {
        this.esWithTTList = esWithTTList;
    }

    /**
     * One example-sentence entry: the library it belongs to, the sentence text and its source, all
     * strings set through setters.
     */
    public static class EsWithTTList {
        private String libraryId;
        private String libraryName;
        private String exampleSentence;
        private String source;

        public String getLibraryId() {
            return libraryId;
        }

        public void setLibraryId(String libraryId) {
            this.libraryId = libraryId;
        }

        public String getLibraryName() {
            return libraryName;
        }

        public void setLibraryName(String libraryName) {
            this.libraryName = libraryName;
        }

        public String getExampleSentence() {
            return exampleSentence;
        }

        public void setExampleSentence(String exampleSentence) {
            this.exampleSentence = exampleSentence;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Builds a new list on each call; it is empty, never null, when no field has content. Tabs
     * appear in this order: detailed definition, exam sentences, common phrases, more sentences,
     * roots and affixes, cognates, English definition, synonyms/antonyms, word forms. This differs
     * from the order the fields are declared in.
     */
    public List<WordExtTabInfo> parseToTabInfo() {
        List<WordExtTabInfo> list = new ArrayList<>();
        if (!StringUtils.isEmpty(detailExplainList)) {
            list.add(new WordExtTabInfo("详细释义", detailExplainList));
        }
        // The sentence list is checked directly rather than through StringUtils, so both null and
        // empty skip the tab. Its tab carries empty content plus the list itself, and it is the
        // only tab given a type, TYPE_ZHENTI; every other tab keeps the default type 0.
        if (esWithTTList != null && !esWithTTList.isEmpty()) {
            WordExtTabInfo tabInfo = new WordExtTabInfo("真题例句", "", esWithTTList);
            tabInfo.setType(WordExtTabInfo.TYPE_ZHENTI);
            list.add(tabInfo);
        }
        if (!StringUtils.isEmpty(commonPhraseList)) {
            list.add(new WordExtTabInfo("常用词组", commonPhraseList));
        }
        if (!StringUtils.isEmpty(morePhraseList)) {
            list.add(new WordExtTabInfo("更多例句", morePhraseList));
        }
        if (!StringUtils.isEmpty(rootsAffixesList)) {
            list.add(new WordExtTabInfo("词根词缀", rootsAffixesList));
        }
        if (!StringUtils.isEmpty(cognateList)) {
            list.add(new WordExtTabInfo("同根词", cognateList));
        }
        if (!StringUtils.isEmpty(transitiveVerbList)) {
            list.add(new WordExtTabInfo("英文释义", transitiveVerbList));
        }
        if (!StringUtils.isEmpty(sameDifferenceWordsList)) {
            list.add(new WordExtTabInfo("同义反义词", sameDifferenceWordsList));
        }
        if (!StringUtils.isEmpty(wordFormList)) {
            list.add(new WordExtTabInfo("词型", wordFormList));
        }
        // Example: with only detailExplainList and wordFormList set, the result holds two tabs,
        // the detailed-definition tab first and the word-form tab second.
        return list;
    }
}

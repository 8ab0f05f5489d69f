/*
 * Represents one vocabulary word with its definition, spelling, phonetic, audio, example sentence
 * and learning progress, and is Parcelable so it can be passed between Android components. Most
 * fields are plain getter/setter pairs, some with a getter only. writeToParcel and the Parcel
 * constructor mirror each other field by field, and CREATOR connects the Parcel constructor to
 * Android's unparcelling. The four Object-typed fields are outside the parcel format, so a copy
 * rebuilt from a parcel has them null.
 */
package com.pelnofen.danci.model.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class Word implements Parcelable {

    /**
     * These are typed as Object, so their shape is whatever value is put in them; none of these
     * four is written to or read from a Parcel.
     */
    private Object audio;
    private Object hLightWord;
    private Object libraryList;
    private Object wordLibraryBoList;
    /**
     * id and bookId are kept as strings and parcelled with writeString, so a null value comes back
     * as null after the round trip.
     */
    private String id;
    /**
     * 单词
     */
    private String word;
    /**
     * 释义
     */
    private String definition;
    /**
     * 单词拼写
     */
    private String spell;
    /**
     * 拼写易混字母
     */
    private String spellConfusion;
    /**
     * 音标
     */
    private String usaPhonetic;
    /**
     * 音频地址
     */
    private String usaWordAudio;
    private String image;
    /**
     * 例句
     */
    private String exampleSentence;
    /**
     * 例句音频
     */
    private String exampleSentenceAudio;
    /**
     * 挖空测试
     */
    private String xctkWord;
    /**
     * 易混试试
     */
    private String xctkConfusion;
    /**
     * This is parcelled between xctkConfusion and blankExplain; its position in writeToParcel and
     * in the Parcel constructor must match.
     */
    private String cnExampleSentence;
    /**
     * 挖空解释
     */
    private String blankExplain;
    /**
     * 例句的来源
     */
    private String exampleSentenceSource;
    /**
     * index and the two times that follow default to 0; the times are longs and travel through
     * writeLong/readLong, a pairing both sides of the parcel code must keep.
     */
    private int index;
    private long createTime;
    private long modifyTime;
    /**
     * 学习状态
     */
    private int state;
    private String bookId;
    private int learnStatus;
    /**
     * 是否收藏
     */
    private int isCollection;
    /**
     * Progress fields from here down (score, learn times, the three booleans, learnAct) are
     * changed only through setters or the Parcel constructor; nothing in this class derives one
     * from another.
     */
    private int score;
    /**
     * 学习次数
     */
    private int learnTimes;

    /**
     * 是否下次继续完成
     */
    private boolean again;
    /**
     * 选择模式的记忆失败了
     */
    private boolean chooseError;
    /**
     * 拼写模式的记忆失败了
     */
    private boolean spellError;

    /**
     * 学习动作
     */
    private int learnAct;

    public int getLearnAct() {
        return learnAct;
    }

    public void setLearnAct(int learnAct) {
        this.learnAct = learnAct;
    }

    public boolean isAgain() {
        return again;
    }

    public void setAgain(boolean again) {
        this.again = again;
    }

    public boolean isChooseError() {
        return chooseError;
    }

    public void setChooseError(boolean chooseError) {
        this.chooseError = chooseError;
    }

    public boolean isSpellError() {
        return spellError;
    }

    public void setSpellError(boolean spellError) {
        this.spellError = spellError;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * definition, spell, spellConfusion, usaPhonetic and image have getters but no setters, so
     * within this class only the Parcel constructor fills them; an instance built with the no-arg
     * constructor returns null for each.
     */
    public String getDefinition() {
        return definition;
    }

    public String getSpell() {
        return spell;
    }

    public String getSpellConfusion() {
        return spellConfusion;
    }

    public String getUsaPhonetic() {
        return usaPhonetic;
    }

    public String getUsaWordAudio() {
        return usaWordAudio;
    }

    public void setUsaWordAudio(String usaWordAudio) {
        this.usaWordAudio = usaWordAudio;
    }

    public String getImage() {
        return image;
    }

    public String getExampleSentence() {
        return exampleSentence;
    }

    public void setExampleSentence(String exampleSentence) {
        this.exampleSentence = exampleSentence;
    }

    public Object getHLightWord() {
        return hLightWord;
    }

    public void setHLightWord(Object hLightWord) {
        this.hLightWord = hLightWord;
    }

    public String getExampleSentenceAudio() {
        return exampleSentenceAudio;
    }

    public void setExampleSentenceAudio(String exampleSentenceAudio) {
        this.exampleSentenceAudio = exampleSentenceAudio;
    }

    public String getXctkWord() {
        return xctkWord;
    }

    public void setXctkWord(String xctkWord) {
        this.xctkWord = xctkWord;
    }

    public String getXctkConfusion() {
        return xctkConfusion;
    }

    public void setXctkConfusion(String xctkConfusion) {
        this.xctkConfusion = xctkConfusion;
    }

    public String getCnExampleSentence() {
        return cnExampleSentence;
    }

    public void setCnExampleSentence(String cnExampleSentence) {
        this.cnExampleSentence = cnExampleSentence;
    }

    public String getBlankExplain() {
        return blankExplain;
    }

    public void setBlankExplain(String blankExplain) {
        this.blankExplain = blankExplain;
    }

    public String getExampleSentenceSource() {
        return exampleSentenceSource;
    }

    public void setExampleSentenceSource(String exampleSentenceSource) {
        this.exampleSentenceSource = exampleSentenceSource;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getLibraryList() {
        return libraryList;
    }

    public void setLibraryList(Object libraryList) {
        this.libraryList = libraryList;
    }

    public Object getWordLibraryBoList() {
        return wordLibraryBoList;
    }

    public void setWordLibraryBoList(Object wordLibraryBoList) {
        this.wordLibraryBoList = wordLibraryBoList;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(int learnStatus) {
        this.learnStatus = learnStatus;
    }

    /**
     * Returns the raw int; the class does not turn it into a boolean.
     */
    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public Object getAudio() {
        return audio;
    }

    public void setAudio(Object audio) {
        this.audio = audio;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLearnTimes() {
        return learnTimes;
    }

    public void setLearnTimes(int learnTimes) {
        this.learnTimes = learnTimes;
    }

    /**
     * No-arg constructor for building a word in code; all strings start null, numbers 0 and
     * booleans false.
     */
    public Word() {
    }


    /**
     * Writes fifteen strings, then index, the two longs, state, bookId, five ints and three single
     * bytes; the Parcel constructor must read the same types in the same order. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.word);
        dest.writeString(this.definition);
        dest.writeString(this.spell);
        dest.writeString(this.spellConfusion);
        dest.writeString(this.usaPhonetic);
        dest.writeString(this.usaWordAudio);
        dest.writeString(this.image);
        dest.writeString(this.exampleSentence);
        dest.writeString(this.exampleSentenceAudio);
        dest.writeString(this.xctkWord);
        dest.writeString(this.xctkConfusion);
        dest.writeString(this.cnExampleSentence);
        dest.writeString(this.blankExplain);
        dest.writeString(this.exampleSentenceSource);
        dest.writeInt(this.index);
        dest.writeLong(this.createTime);
        dest.writeLong(this.modifyTime);
        dest.writeInt(this.state);
        dest.writeString(this.bookId);
        dest.writeInt(this.learnStatus);
        dest.writeInt(this.isCollection);
        dest.writeInt(this.score);
        dest.writeInt(this.learnTimes);
        dest.writeInt(this.learnAct);
        // Each boolean is written as one byte, 1 for true and 0 for false; for example,
        // again=true, chooseError=false and spellError=true write 1, 0, 1.
        dest.writeByte(this.again ? (byte) 1 : (byte) 0);
        dest.writeByte(this.chooseError ? (byte) 1 : (byte) 0);
        dest.writeByte(this.spellError ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel read for read; a missing or extra read shifts every later field onto
     * the wrong data.
     */
    protected Word(Parcel in) {
        this.id = in.readString();
        this.word = in.readString();
        this.definition = in.readString();
        this.spell = in.readString();
        this.spellConfusion = in.readString();
        this.usaPhonetic = in.readString();
        this.usaWordAudio = in.readString();
        this.image = in.readString();
        this.exampleSentence = in.readString();
        this.exampleSentenceAudio = in.readString();
        this.xctkWord = in.readString();
        this.xctkConfusion = in.readString();
        this.cnExampleSentence = in.readString();
        this.blankExplain = in.readString();
        this.exampleSentenceSource = in.readString();
        this.index = in.readInt();
        this.createTime = in.readLong();
        this.modifyTime = in.readLong();
        this.state = in.readInt();
        this.bookId = in.readString();
        this.learnStatus = in.readInt();
        this.isCollection = in.readInt();
        this.score = in.readInt();
        this.learnTimes = in.readInt();
        this.learnAct = in.readInt();
        // Any non-zero byte counts as true, so the 1/0 written above round-trips: 1 gives true and
        // 0 gives false.
        this.again = in.readByte() != 0;
        this.chooseError = in.readByte() != 0;
        this.spellError = in.readByte() != 0;
    }

    /**
     * Returns 0: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name during unparcelling; createFromParcel calls the protected
     * Parcel constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<Word> CREATOR = new Parcelable.Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel source) {
            return new Word(source);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}

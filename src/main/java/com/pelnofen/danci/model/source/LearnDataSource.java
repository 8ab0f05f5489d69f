package com.pelnofen.danci.model.source;

import com.pelnofen.danci.model.resp.CourseResp;
import com.pelnofen.danci.model.resp.LearnInfo;
import com.pelnofen.danci.model.resp.LearnPlanInfo;
import com.pelnofen.danci.model.resp.LearnWordResult;
import com.pelnofen.danci.model.resp.LearnedLibrary;
import com.pelnofen.danci.model.resp.MasterLibrary;
import com.pelnofen.danci.model.resp.SyncTimeResult;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.resp.WordExt;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Learning operations exposed as RxJava Flowables. Each emits the payload unwrapped from the
 * server envelope.
 */
public interface LearnDataSource {
    Flowable<LearnInfo> getLearnInfo();

    Flowable<LearnPlanInfo> getLearnPlan();

    Flowable<CourseResp> getDujuInfo();

    Flowable<ArrayList<Word>> chooseWords();

    Flowable<WordExt> getWordExt(String wordId);

    Flowable<LearnWordResult> learnWord(Word word);

    /**
     * studyTime and studyDate are forwarded to the server as given.
     */
    Flowable<SyncTimeResult> syncTime(int studyTime, String studyDate);

    /**
     * page and pageSize select one page of the words learned on learnDay.
     */
    Flowable<List<Word>> getLearnDetail(String learnDay, int page, int pageSize);

    Flowable<List<LearnedLibrary>> getLearnedLibrary();

    Flowable<List<MasterLibrary>> getMasterList(String libraryId);

    /**
     * Lists the words of one library filtered by the numeric learnStatus, one page at a time.
     */
    Flowable<List<Word>> getWordsByStatus(String libraryId, int learnStatus, int page, int pageSize);
}

/*
 * Implements the learning data source over the remote learn API. Each method makes one API call
 * and maps the reply envelope to its data payload, so callers see only the model object or list.
 * Nothing is cached or kept between calls, and each method asks ApiService for the learn API when
 * it is invoked.
 */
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
import com.pelnofen.danci.net.api.ApiService;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class LearnDataSourceImpl implements LearnDataSource {
    @Override
    public Flowable<LearnInfo> getLearnInfo() {
        // Every method here unwraps the same way: flatMap turns the envelope into a one-item
        // Flowable of getData(). If getData() is null, Flowable.just throws, so the stream ends
        // with a NullPointerException instead of emitting.
        return ApiService.createLearnApi().getLearnInfo().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<LearnPlanInfo> getLearnPlan() {
        return ApiService.createLearnApi().getLearnPlan().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<CourseResp> getDujuInfo() {
        return ApiService.createLearnApi().getDujuInfo().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<ArrayList<Word>> chooseWords() {
        return ApiService.createLearnApi().chooseWords().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<WordExt> getWordExt(String wordId) {
        return ApiService.createLearnApi().getWordExt(wordId).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<LearnWordResult> learnWord(Word word) {
        // The Word is flattened into six positional arguments in the API's order: id, book id,
        // index, learn status, learn act and learn times. Reordering them would send values under
        // the wrong parameters, with no compile error wherever neighbouring types match.
        return ApiService.createLearnApi().learnWord(word.getId(),
                word.getBookId(), word.getIndex(), word.getLearnStatus(),
                word.getLearnAct(), word.getLearnTimes()).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<SyncTimeResult> syncTime(int studyTime, String studyDate) {
        return ApiService.createLearnApi().syncTime(studyTime, studyDate).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<List<Word>> getLearnDetail(String learnDay, int page, int pageSize) {
        // learnDay, page and pageSize go to the API in this order.
        return ApiService.createLearnApi().getLearnDetail(learnDay, page, pageSize).flatMap(result -> Flowable.just(result.getData()));

    }

    @Override
    public Flowable<List<LearnedLibrary>> getLearnedLibrary() {
        // This call takes no arguments, so the server alone decides which libraries come back; the
        // whole list is emitted as one item.
        return ApiService.createLearnApi().getLearnedLibrary().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<List<MasterLibrary>> getMasterList(String libraryId) {
        return ApiService.createLearnApi().getMasterList(libraryId).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<List<Word>> getWordsByStatus(String libraryId, int learnStatus, int page, int pageSize) {
        // learnStatus is passed through unchanged.
        return ApiService.createLearnApi().getWordsByStatus(libraryId, learnStatus, page, pageSize).flatMap(result -> Flowable.just(result.getData()));
    }

}

/*
 * Implements the word-library source over the remote word-library API. Three methods unwrap the
 * reply envelope to its data with flatMap, while chooseWordLibrary returns the envelope itself.
 */
package com.pelnofen.danci.model.source;

import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.WordLibrary;
import com.pelnofen.danci.model.resp.WordLibraryCategory;
import com.pelnofen.danci.net.api.ApiService;

import io.reactivex.Flowable;

import java.util.List;

public class WordLibraryDataSourceImpl implements WordLibraryDataSource {
    @Override
    public Flowable<List<WordLibraryCategory>> getLibraryCategory() {
        return ApiService.createWordLibraryApi().getLibraryCategory().flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<List<WordLibrary>> getLibraryList(String categoryId) {
        // categoryId is forwarded unchanged, and the category's libraries arrive as one list item.
        // A null payload ends the stream with a NullPointerException from Flowable.just.
        return ApiService.createWordLibraryApi().getLibraryList(categoryId).flatMap(result -> Flowable.just(result.getData()));
    }

    @Override
    public Flowable<HttpResult> chooseWordLibrary(String wordLibraryId) {
        // Returned as the raw envelope; a refused choice arrives as ApiException.
        return ApiService.createWordLibraryApi().chooseWordLibrary(wordLibraryId);
    }

    @Override
    public Flowable<WordLibrary> getCurrentLibrary() {
        return ApiService.createWordLibraryApi().getCurrentLibrary().flatMap(result -> Flowable.just(result.getData()));
    }
}

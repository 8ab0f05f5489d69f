/*
 * Declares the word-library operations: browse the categories, list the libraries in a category by
 * its id, choose one library as current, and read back the current library.
 */
package com.pelnofen.danci.model.source;

import com.pelnofen.danci.model.resp.HttpResult;
import com.pelnofen.danci.model.resp.WordLibrary;
import com.pelnofen.danci.model.resp.WordLibraryCategory;

import io.reactivex.Flowable;

import java.util.List;

public interface WordLibraryDataSource {
    Flowable<List<WordLibraryCategory>> getLibraryCategory();

    Flowable<List<WordLibrary>> getLibraryList(String categoryId);

    Flowable<HttpResult> chooseWordLibrary(String wordLibraryId);

    Flowable<WordLibrary> getCurrentLibrary();
}

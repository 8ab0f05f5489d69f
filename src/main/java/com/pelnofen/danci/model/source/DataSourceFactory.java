/*
 * Hands out a single shared instance of each data-source interface, building it from the concrete
 * implementation on first request and caching it in a static field.
 */
package com.pelnofen.danci.model.source;

public class DataSourceFactory {

    private static UserDataSource userDataSource;
    private static LearnDataSource learnDataSource;
    private static WordLibraryDataSource wordLibraryDataSource;

    public static UserDataSource createUserDataSource() {
        // Creation is lazy: later calls skip construction and return the cached object, and
        // nothing here ever clears it.
        if (userDataSource == null) {
            userDataSource = new UserDataSourceImpl();
        }
        return userDataSource;
    }

    public static LearnDataSource createLearnDataSource() {
        if (learnDataSource == null) {
            learnDataSource = new LearnDataSourceImpl();
        }
        return learnDataSource;
    }

    public static WordLibraryDataSource createWordLibraryDataSource() {
        if (wordLibraryDataSource == null) {
            wordLibraryDataSource = new WordLibraryDataSourceImpl();
        }
        return wordLibraryDataSource;
    }
}

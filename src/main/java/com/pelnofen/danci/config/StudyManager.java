package com.pelnofen.danci.config;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.listener.LearnWordCallback;
import com.pelnofen.danci.listener.StudyCallback;
import com.pelnofen.danci.listener.UpdateHeaderCallback;
import com.pelnofen.danci.log.QtLog;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.model.source.WordLibraryDataSource;
import com.pelnofen.danci.net.exception.ApiException;
import com.pelnofen.danci.util.TimingManager;
import com.pelnofen.danci.util.WordPageManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Runs one study group. Its words pass three flows:
 * <ul>
 * <li>flow one, the Word page (recognise): each answer is recorded; a mastered word (learnAct 3)
 * leaves the group, any other goes to the Detail page (and, for a known word, on to Recording).
 * After it, "again" puts the word back at the end of flow one as uncertain; otherwise the word
 * goes on to flow two.</li>
 * <li>flow two, the Select page (pick the meaning): each pick is recorded; a right pick (the page
 * takes the word off flow two) passes the word on to flow three; a wrong one puts it back at the
 * end of flow two and shows its Detail page, whose "know" goes on with the head of flow two.</li>
 * <li>flow three, the Spell page, only while the user's spelling is on: each answer is recorded; a
 * misspelled word goes back to the end of flow three.</li>
 * </ul>
 * The group ends on the Summary page. The host (WordStudyActivity) switches the pages, shows each
 * recorded result and the study time; the time is counted by TimingManager while a page is open
 * and synced with the server.
 */
public class StudyManager {

    /**
     * Study timing stops when one page stays open this long.
     */
    private static final long PAGE_TIMEOUT = 2 * 60 * 1000;
    /**
     * TimingManager reports every 25 seconds of study time.
     */
    private static final int SYNC_SECONDS = 25;

    /**
     * Shared by all screens. Its flows and page state are read and changed on the main thread.
     */
    private static StudyManager instance;
    private static boolean completeShowed;
    private static boolean toShare;

    private final LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();
    private final WordLibraryDataSource wordLibraryDataSource = DataSourceFactory.createWordLibraryDataSource();
    private final TimingManager timingManager = new TimingManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<Word> originWords = new ArrayList<>();
    private List<Word> flowOne = new ArrayList<>();
    private List<Word> flowTwo = new ArrayList<>();
    private List<Word> flowThree = new ArrayList<>();
    /**
     * Where the group stands: the page shown, its word and the flow it belongs to.
     */
    private int page = ChangePageCallback.PAGE_SUMMARY;
    private Word current;
    private int flow;
    private ChangePageCallback host;
    /**
     * The index of the chosen library's last word (indexes count from 1).
     */
    private volatile int lastIndex;

    public static synchronized StudyManager getInstance() {
        if (instance == null) {
            instance = new StudyManager();
        }
        return instance;
    }

    public static boolean getCompleteShowed() {
        return completeShowed;
    }

    public static void setCompleteShowed(boolean showed) {
        completeShowed = showed;
    }

    public static boolean getToShare() {
        return toShare;
    }

    public static void setToShare(boolean share) {
        toShare = share;
    }

    /**
     * True while a started group has not reached its Summary page.
     */
    public boolean canContinue() {
        return page != ChangePageCallback.PAGE_SUMMARY;
    }

    /**
     * Starts a new group: the purchase page when the user has no course; the category page when no
     * library is chosen or the chosen one has nothing left to learn; else the group's words are
     * chosen and the study page opens.
     */
    public void startStudy(StudyCallback callback, Context context) {
        UserConfig userConfig = ConfigSource.getUserConfig();
        // A missing config counts as no course. The callback is posted, so it runs after
        // startStudy returns.
        if (userConfig == null || userConfig.getStatus() == 0) {
            handler.post(callback::changePageToPurchase);
            return;
        }
        wordLibraryDataSource.getCurrentLibrary()
                .flatMap(library -> {
                    // No library chosen gives an empty list, which leads to the category page, the
                    // same as a library with nothing left.
                    if (TextUtils.isEmpty(library.getId())) {
                        return Flowable.just(new ArrayList<Word>());
                    }
                    // Set before the words are chosen, so record can match a recognised word
                    // against it.
                    lastIndex = library.getWordCount();
                    return learnDataSource.chooseWords();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(words -> {
                    if (words.isEmpty()) {
                        callback.changePageToCategory();
                    } else {
                        setFlowOne(words);
                        callback.changePageToStudy();
                    }
                }, error -> showError(context, error));
    }

    /**
     * Makes the given words the new group, all on flow one; the study page that opens next shows
     * it.
     */
    public void setFlowOne(ArrayList<Word> words) {
        // With the host cleared, next() only stores the first page and starts no timing;
        // continueStudy then shows it on the new host.
        timingManager.stopTiming();
        host = null;
        // Copies, so the caller's list and the flows never change each other.
        originWords = new ArrayList<>(words);
        flowOne = new ArrayList<>(words);
        flowTwo = new ArrayList<>();
        flowThree = new ArrayList<>();
        flow = 0;
        next();
    }

    /**
     * Shows the group's page where it stopped, on the given host.
     */
    public void continueStudy(ChangePageCallback host) {
        this.host = host;
        show(page, current);
    }

    /**
     * Takes the answer given on the current page for the word and moves on.
     */
    public void learnWord(Word word, ChangePageCallback callback) {
        host = callback;
        if (page == ChangePageCallback.PAGE_WORD) {
            remove(flowOne, word);
            record(word, true);
            // learnAct 3 is a mastered word: it leaves the group without a Detail page.
            if (word.getLearnAct() == 3) {
                next();
            } else {
                show(ChangePageCallback.PAGE_DETAIL, word);
            }
        } else if (page == ChangePageCallback.PAGE_DETAIL && flow == 1) {
            if (word.isAgain()) {
                word.setAgain(false);
                // Back on flow one as uncertain (learnAct 2), recorded with the new state.
                word.setLearnAct(2);
                record(word, false);
                flowOne.add(word);
            } else {
                // Not recorded again, since the Word page answer already was.
                flowTwo.add(word);
            }
            next();
        } else if (page == ChangePageCallback.PAGE_SELECT) {
            // On a right pick the Select page takes the word off flow two itself. A wrong pick is
            // appended, so it comes back after the others.
            word.setLearnAct(word.isChooseError() ? 2 : 1);
            record(word, false);
            if (word.isChooseError()) {
                flowTwo.add(word);
                show(ChangePageCallback.PAGE_DETAIL, word);
            } else {
                flowThree.add(word);
                next();
            }
        } else if (page == ChangePageCallback.PAGE_DETAIL) {
            // The Detail page of a wrong pick hands on the head of flow two.
            show(ChangePageCallback.PAGE_SELECT, word);
        } else if (page == ChangePageCallback.PAGE_SPELL) {
            // Removed first and appended again if misspelled, so it returns after the rest of flow
            // three.
            remove(flowThree, word);
            word.setLearnAct(word.isSpellError() ? 2 : 1);
            record(word, false);
            if (word.isSpellError()) {
                flowThree.add(word);
            }
            next();
        }
    }

    public List<Word> getOriginWords() {
        return originWords;
    }

    public List<Word> getFlowTwo() {
        return flowTwo;
    }

    /**
     * Takes the word's first entry off flow two.
     */
    public void removeInFlowTwo(Word word) {
        remove(flowTwo, word);
    }

    /**
     * Matches by identity, not equals, and removes only the first entry. An absent word changes
     * nothing.
     */
    private static void remove(List<Word> flow, Word word) {
        for (int i = 0; i < flow.size(); i++) {
            if (flow.get(i) == word) {
                flow.remove(i);
                return;
            }
        }
    }

    /**
     * Shows the head of the first flow that still holds words, or the Summary page.
     */
    private void next() {
        UserConfig userConfig = ConfigSource.getUserConfig();
        if (!flowOne.isEmpty()) {
            flow = 1;
            show(ChangePageCallback.PAGE_WORD, flowOne.get(0));
        } else if (!flowTwo.isEmpty()) {
            flow = 2;
            show(ChangePageCallback.PAGE_SELECT, flowTwo.get(0));
        } else if (!flowThree.isEmpty() && userConfig != null && userConfig.getOpenSpellMode() == 1) {
            flow = 3;
            show(ChangePageCallback.PAGE_SPELL, flowThree.get(0));
        } else {
            show(ChangePageCallback.PAGE_SUMMARY, null);
        }
    }

    private void show(int page, Word word) {
        // Stored before the host check, so continueStudy can show the page later.
        this.page = page;
        current = word;
        if (!alive()) {
            return;
        }
        // The host must be a Context.
        Context context = (Context) host;
        switch (page) {
            case ChangePageCallback.PAGE_WORD:
                WordPageManager.changeToWord(context, word);
                break;
            case ChangePageCallback.PAGE_SELECT:
                WordPageManager.changeToSelect(context, word);
                break;
            case ChangePageCallback.PAGE_DETAIL:
                WordPageManager.changeToDetail(context, word);
                break;
            case ChangePageCallback.PAGE_SPELL:
                WordPageManager.changeToSpell(context, word);
                break;
            default:
                WordPageManager.changeToSummary(context, word);
                break;
        }
        if (page == ChangePageCallback.PAGE_SUMMARY) {
            timingManager.stopTiming();
        } else {
            // Each page shown calls startTiming with the two-minute timeout; the Summary page
            // stops it.
            timingManager.startTiming(PAGE_TIMEOUT, timingCallback);
        }
    }

    /**
     * Records the answer; its result goes to the host, and a recognised word that is its library's
     * last also tells the host so. The answers are sent one at a time, in order, on one thread,
     * so the host ends on the last answer's result.
     */
    private void record(Word word, boolean recognised) {
        // Counted before the request is sent.
        word.setLearnTimes(word.getLearnTimes() + 1);
        learnDataSource.learnWord(word)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The host may have changed or been destroyed while the request ran; the
                    // result is then dropped.
                    if (!(host instanceof LearnWordCallback) || !alive()) {
                        return;
                    }
                    ((LearnWordCallback) host).onSuccess(result);
                    // Only Word page answers can report the last word, matched against the
                    // library's word count from startStudy.
                    if (recognised && word.getIndex() == lastIndex) {
                        ((LearnWordCallback) host).onLast();
                    }
                }, error -> QtLog.e("learnWord fail " + error));
    }

    private final TimingManager.TimingCallback timingCallback = new TimingManager.TimingCallback() {
        @Override
        public void onInterval() {
            // Posted to the main thread, where the host and flows are touched.
            handler.post(StudyManager.this::syncTime);
        }

        @Override
        public void onFinishTiming() {
            handler.post(() -> {
                if (host instanceof UpdateHeaderCallback && alive()) {
                    ((UpdateHeaderCallback) host).showTimingFinish();
                }
            });
        }
    };

    private void syncTime() {
        if (!alive()) {
            timingManager.stopTiming();
            return;
        }
        // Today in the device's time zone, as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Each sync adds SYNC_SECONDS, which is one TimingManager interval.
        learnDataSource.syncTime(SYNC_SECONDS, today)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (host instanceof UpdateHeaderCallback && alive()) {
                        ((UpdateHeaderCallback) host).updateTime(result.getLt());
                    }
                }, error -> QtLog.e("syncTime fail " + error));
    }

    /**
     * The host is gone once its activity is destroyed.
     */
    private boolean alive() {
        // A host that is not an Activity counts as alive while it is set.
        return host != null && !(host instanceof Activity && ((Activity) host).isDestroyed());
    }

    private static void showError(Context context, Throwable error) {
        // Any error other than an ApiException shows the network message.
        String message = error instanceof ApiException ? ((ApiException) error).getErrorMessage() : "网络异常，请稍后重试";
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shows the words learned on one day, with a header giving the day and a word count, and plays a
 * word's American audio when its play icon is tapped. start puts the day and count into the
 * intent. initView reads them and builds the adapter over the static wordList together with the
 * header. initData creates the MediaPlayer and loads that day's words with the dashes removed,
 * then replaces the contents of wordList and refreshes the list. All rows share one MediaPlayer,
 * which is stopped in onStop and released in onDestroy.
 */
package com.pelnofen.danci.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.WordItemAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.ui.thesaurus.StudyReviewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StudyRecordDetailActivity extends QtBaseActivity {

    private static final String PARAM_DAY = "day";
    private static final String PARAM_COUNT = "count";
    private static final int PAGE_SIZE = 59999;

    /**
     * Static, so its contents outlive this activity and are shared with any code that reads the
     * class field; the load below clears and refills it in place, which keeps the adapter's
     * reference to the same list.
     */
    public static List<Word> wordList = new ArrayList<>();

    @BindView(R.id.rv_word)
    RecyclerView rvWord;

    private HeaderWrapper headerWrapper;
    private WordItemAdapter wordItemAdapter;

    private TextView tvLearnDate;
    private TextView tvTodaySum;

    private LearnDataSource learnDataSource;

    private String learnDay;
    private int wordCount;

    private MediaPlayer player;
    /**
     * Position of the last clicked row, used to ignore repeat taps while that row's audio is
     * playing.
     */
    private int currentPosition = -1;
    /**
     * The play icon animation currently running, kept so it can be stopped when another row starts
     * or playback ends.
     */
    private AnimationDrawable animationDrawable;


    public StudyRecordDetailActivity() {
        learnDataSource = DataSourceFactory.createLearnDataSource();
    }

    public static void start(Context context, String learnDay, int wordCount) {
        Intent intent = new Intent(context, StudyRecordDetailActivity.class);
        intent.putExtra(PARAM_DAY, learnDay);
        intent.putExtra(PARAM_COUNT, wordCount);

        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            learnDay = intent.getStringExtra(PARAM_DAY);
            // The count defaults to 0 when the extra is missing.
            wordCount = intent.getIntExtra(PARAM_COUNT, 0);
        }

        setTitleText(getString(R.string.app_name));

        wordItemAdapter = new WordItemAdapter(wordList, true);
        wordItemAdapter.setOnItemClickListener((view, position) -> {

            Word word = wordList.get(position);

            switch (view.getId()) {
                case R.id.iv_word_play:

                    // A tap on the row that is already playing is ignored so its audio does not
                    // restart.
                    if (player.isPlaying() && position == currentPosition) {
                        return;
                    }

                    // Stops the previous row's icon animation before a new word starts loading.
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }

                    ImageView iv = (ImageView) view;
                    try {
                        // reset returns the player to idle so a new data source can be set even if
                        // it was playing or prepared for another word.
                        player.reset();
                        player.setDataSource(word.getUsaWordAudio());
                        // Preparation is asynchronous; playback and the icon animation start in
                        // the prepared callback, not here.
                        player.prepareAsync();

                        player.setOnPreparedListener(mp -> {
                            iv.setImageResource(R.drawable.anim_play);
                            animationDrawable = (AnimationDrawable) iv.getDrawable();
                            animationDrawable.start();

                            player.start();
                        });

                        player.setOnCompletionListener(mp -> {
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }

                            iv.setImageResource(R.drawable.icon_play_last);
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.item_word:
                    StudyReviewActivity.start(context, position, StudyReviewActivity.FROM_RECORD);
                    break;
                default:
                    break;
            }

            // Recorded for every click on the row, including clicks that open the review screen.
            currentPosition = position;
        });

        headerWrapper = new HeaderWrapper(wordItemAdapter);
        rvWord.setLayoutManager(new LinearLayoutManager(context));

        View headerView = LayoutInflater.from(context).inflate(R.layout.header_record_detail, rvWord, false);

        tvLearnDate = headerView.findViewById(R.id.tv_time);
        tvLearnDate.setText(learnDay);

        tvTodaySum = headerView.findViewById(R.id.tv_today_num);
        // The count is wrapped in a font tag so that Html.fromHtml renders it in a different color
        // within the sentence.
        tvTodaySum.setText(Html.fromHtml("今日已学<font color='#FE9829'> " + wordCount + " </font>个单词"));

        headerWrapper.addHeaderView(headerView);
        // The header wrapper, not wordItemAdapter, is set on the RecyclerView, so refreshes must
        // go through headerWrapper.
        rvWord.setAdapter(headerWrapper);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        player = new MediaPlayer();

        // Dashes are stripped from the day before the request; for example, YYYY-MM-DD becomes
        // YYYYMMDD.
        String day = learnDay.replace("-", "");
        getLearnDetail(day);
    }

    private void getLearnDetail(String day) {
        // Page 1 with PAGE_SIZE asks for the day's words in a single request.
        learnDataSource.getLearnDetail(day, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<Word>>() {
                    @Override
                    public void onNext(List<Word> words) {

                        wordList.clear();
                        wordList.addAll(words);

                        headerWrapper.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_word_record_detail;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops audio while the screen is not visible but keeps the player for reuse when the user
        // returns.
        if (player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // release frees the player's resources, and setting the field to null keeps this check
        // from releasing it twice.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}

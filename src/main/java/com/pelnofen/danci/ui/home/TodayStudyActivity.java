/*
 * Shows the words learned on the current date as a list under a header that counts them, and plays
 * a word's US audio from that list. initData creates the MediaPlayer and requests the day's words
 * on an IO thread. The result arrives on the main thread, replaces the contents of the static
 * wordList, and refreshes the header wrapper that wraps the word adapter. Tapping a row opens
 * StudyReviewActivity with the row's index. Tapping the play icon streams that word's audio
 * through the one shared player and animates the icon until playback ends, and onDestroy stops and
 * releases the player.
 */
package com.pelnofen.danci.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.HeaderWrapper;
import com.pelnofen.danci.adapter.WordItemAdapter;
import com.pelnofen.danci.base.QtBaseListActivity;
import com.pelnofen.danci.base.QtSubscriber;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.LearnDataSource;
import com.pelnofen.danci.ui.thesaurus.StudyReviewActivity;
import com.pelnofen.danci.util.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TodayStudyActivity extends QtBaseListActivity {
    /**
     * Sent together with page 1, so the whole day's list is asked for in one call, up to this many
     * items.
     */
    private static final int PAGE_SIZE = 59999;

    private LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();
    /**
     * Static, so its contents outlive this activity and are the same list for every instance of
     * it. The adapter holds this list object, so it is cleared and refilled in place rather than
     * reassigned.
     */
    public static List<Word> wordList = new ArrayList<>();
    private WordItemAdapter wordItemAdapter;
    private HeaderWrapper headerWrapper;
    private MediaPlayer player;
    /**
     * Animation of the icon that is currently playing, kept so that a new tap or the end of the
     * clip can stop it.
     */
    private AnimationDrawable animationDrawable;
    private TextView headerTitle;


    public static void start(Context context) {
        Intent intent = new Intent(context, TodayStudyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        wordItemAdapter = new WordItemAdapter(wordList,true);
        wordItemAdapter.setOnItemClickListener((view, position) ->{
            Word word = wordList.get(position);
            switch (view.getId()) {
                case R.id.item_word:
                    // Opens the review screen at the tapped index.
                    StudyReviewActivity.start(context,position,StudyReviewActivity.FROM_TODAY);
                    break;
                case R.id.iv_word_play:
                    // Stops the earlier icon's animation before a new clip starts, so only one
                    // icon animates at a time.
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    ImageView ivPlay = (ImageView) view;
                    try {
                        // reset returns the player to its idle state, which setDataSource requires
                        // whether or not an earlier clip was loaded or still playing.
                        player.reset();
                        player.setDataSource(word.getUsaWordAudio());
                        // Preparing asynchronously keeps the main thread free while the source
                        // loads; the icon animation and playback start only in the prepared
                        // callback.
                        player.prepareAsync();
                        player.setOnPreparedListener(mp -> {
                            ivPlay.setImageResource(R.drawable.anim_play);
                            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                            animationDrawable.start();
                            player.start();
                        });
                        player.setOnCompletionListener(mp -> {
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            // Puts the still play icon back once the clip has finished.
                            ivPlay.setImageResource(R.drawable.icon_play_last);
                        });
                    } catch (IOException e) {
                        // A source that cannot be set is only logged, so nothing plays and the
                        // icon stays as it was.
                        e.printStackTrace();
                    }
                    break;
             }
        });
        // The wrapper, not the word adapter, is set on the list, so data refreshes are sent
        // through it.
        headerWrapper = new HeaderWrapper(wordItemAdapter);
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_simple_title,recyclerView,false);
        headerTitle = headerView.findViewById(R.id.tv_header_title);
        headerTitle.setTextColor(Color.parseColor("#333333"));
        headerWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    public void initData(Bundle bundle) {
        // Creates the single player that every play tap reuses.
        player = new MediaPlayer();
        getTodayWords(DateUtils.getCurrentTime());
    }

    private void getTodayWords(String date) {
        learnDataSource.getLearnDetail(date, 1, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<Word>>() {
                    @Override
                    public void onNext(List<Word> words) {
                        // The count comes from the size of the returned list; for example, 12
                        // words puts 12 in the highlighted colour inside the header sentence.
                        headerTitle.setText(Html.fromHtml("今日已学<font color='#FE9829'> "+words.size()+" </font>个单词"));
                        wordList.clear();
                        wordList.addAll(words);
                        headerWrapper.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback if it is running, then releases the player. Setting it to null afterwards
        // lets this check skip a second release.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

}

/*
 * Lists the user's collected words under a header showing their count, and plays a word's US audio
 * when its play icon is tapped. getCollectList requests the whole collection as one page and
 * replaces the contents of the static wordList, which the adapter displays. It runs again whenever
 * an UpdateFollowEvent arrives. A single MediaPlayer is created in initData, reused for every tap,
 * stopped in onStop and released in onDestroy.
 */
package com.pelnofen.danci.ui.user;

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
import com.pelnofen.danci.event.UpdateFollowEvent;
import com.pelnofen.danci.model.resp.Word;
import com.pelnofen.danci.model.source.DataSourceFactory;
import com.pelnofen.danci.model.source.UserDataSource;
import com.pelnofen.danci.ui.thesaurus.StudyReviewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordFollowActivity extends QtBaseListActivity {

    private WordItemAdapter wordItemAdapter;
    private UserDataSource userDataSource = DataSourceFactory.createUserDataSource();
    /**
     * With pageNo fixed at 1, this size makes the single request return the whole collection in
     * one page.
     */
    private static final int PAGE_SIZE = 59999;
    private int pageNo = 1;
    /**
     * The adapter is built on this same list, so clearing and refilling it and then notifying the
     * wrapper updates the display. It is public and static, so other classes can reach it, and it
     * is emptied in onDestroy.
     */
    public static List<Word> wordList = new ArrayList<>();
    private HeaderWrapper headerWrapper;
    private TextView headerTitle;
    private MediaPlayer player;
    private AnimationDrawable animationDrawable;
    /**
     * -1 means no item has been clicked yet; after each handled click it holds that item's
     * position.
     */
    private int currentPosition = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, WordFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        wordItemAdapter = new WordItemAdapter(wordList, true);

        wordItemAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes wordList directly and is also passed to the review screen.
            Word wordBean = wordList.get(position);

            switch (view.getId()) {
                case R.id.item_word:
                    StudyReviewActivity.start(context, position, StudyReviewActivity.FROM_FOLLOW);
                    break;

                case R.id.iv_word_play:
                    // A repeat tap on the word that is already playing is ignored; this return
                    // also skips the currentPosition update at the end.
                    if (player.isPlaying() && currentPosition == position) {
                        return;
                    }

                    //停止上一个动画.
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }

                    ImageView ivPlay = (ImageView) view;

                    try {
                        // reset returns the player to its idle state so a new data source can be
                        // set after earlier playback.
                        player.reset();
                        player.setDataSource(wordBean.getUsaWordAudio());
                        // Preparation runs asynchronously; the animation and playback begin only
                        // in the prepared callback.
                        player.prepareAsync();

                        player.setOnPreparedListener(mp -> {
                            ivPlay.setImageResource(R.drawable.anim_play);
                            // The drawable is read back after setting anim_play, so the cast
                            // relies on that resource being an animation list.
                            animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
                            animationDrawable.start();

                            player.start();
                        });

                        // When playback ends, the animation stops and the icon is set to
                        // icon_play_last.
                        player.setOnCompletionListener(mp -> {
                            if (animationDrawable != null && animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            ivPlay.setImageResource(R.drawable.icon_play_last);
                        });


                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }

            currentPosition = position;

        });

        // Wrapping the adapter places the header row above the words, which is why refreshes
        // notify headerWrapper rather than wordItemAdapter.
        headerWrapper = new HeaderWrapper(wordItemAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Inflating with the RecyclerView as parent but attachToRoot false gives the header the
        // parent's layout params without adding it yet.
        View headView = LayoutInflater.from(context).inflate(R.layout.header_simple_title, recyclerView, false);
        headerTitle = headView.findViewById(R.id.tv_header_title);
        headerTitle.setTextColor(Color.parseColor("#333333"));

        headerWrapper.addHeaderView(headView);
        recyclerView.setAdapter(headerWrapper);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        player = new MediaPlayer();
        getCollectList();
    }


    private void getCollectList() {
        // The subscription goes through the base class's bindLifecycle() before results are
        // delivered on the main thread.
        userDataSource.getCollections(pageNo, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<Word>>() {
                    @Override
                    public void onNext(List<Word> list) {
                        wordList.clear();
                        wordList.addAll(list);
                        headerWrapper.notifyDataSetChanged();
                        // For example, 12 collected words display as "共收藏 12 个单词", with the number
                        // in orange.
                        headerTitle.setText(Html.fromHtml("共收藏<font color='#FE9829'> " + wordList.size() + " </font>个单词"));
                    }
                });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the activity stops being visible; the player itself is kept for
        // reuse until onDestroy.
        if (player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Emptying the static list keeps the next instance of this screen from starting with old
        // words.
        wordList.clear();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            // Releasing frees the native player, and setting the field to null marks it as
            // released.
            player.release();
            player = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowList(UpdateFollowEvent event) {
        getCollectList();
    }
}

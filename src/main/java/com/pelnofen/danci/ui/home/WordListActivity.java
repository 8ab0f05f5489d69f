/*
 * Shows the words of one library that match a status taken from the launching Intent, and plays a
 * word's US audio from that list. start puts the library id and the status into the Intent, and
 * initView reads them back and builds the adapter over the static wordList. initData creates the
 * MediaPlayer and loads the matching words on an IO thread, and on the main thread the result
 * replaces the list contents. Row taps open StudyReviewActivity at the row's index, play taps
 * stream the clip through the one shared player, and onDestroy releases that player.
 */
package com.pelnofen.danci.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.WordItemAdapter;
import com.pelnofen.danci.base.QtBaseListActivity;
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

public class WordListActivity extends QtBaseListActivity {
    /**
     * Sent together with page 1, so all matching words are asked for in one call, up to this many
     * items.
     */
    private static final int PAGE_SIZE = 59999;
    private static final String PARAM_ID = "id";
    private static final String PARAM_STATUS = "status";

    private LearnDataSource learnDataSource = DataSourceFactory.createLearnDataSource();
    /**
     * Static, so its contents outlive this activity and are the same list for every instance of
     * it. The adapter holds this object, so it is refilled in place.
     */
    public static List<Word> wordList = new ArrayList<>();
    private WordItemAdapter wordItemAdapter;
    private int status;
    private String libraryId;
    private MediaPlayer player;
    private AnimationDrawable animationDrawable;

    public static void start(Context context, String id, int status) {
        Intent intent = new Intent(context, WordListActivity.class);
        intent.putExtra(PARAM_ID, id);
        intent.putExtra(PARAM_STATUS, status);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if(intent!=null){
            // Without extras, status defaults to 0 and libraryId stays null, and both are passed
            // unchanged to the data source.
            status = intent.getIntExtra(PARAM_STATUS,0);
            libraryId = intent.getStringExtra(PARAM_ID);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        wordItemAdapter = new WordItemAdapter(wordList,false);
        wordItemAdapter.setOnItemClickListener((view, position) ->{
            Word word = wordList.get(position);
            switch (view.getId()) {
                case R.id.item_word:
                    // Opens review at the tapped index.
                    StudyReviewActivity.start(context,position,StudyReviewActivity.FROM_WORD_LIST);
                    break;
                case R.id.iv_word_play:
                    // Stops the earlier icon's animation so only the newly tapped icon animates.
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                    }
                    ImageView ivPlay = (ImageView) view;
                    try {
                        // reset puts the player back to idle, which setDataSource requires even if
                        // a clip is still loaded or playing.
                        player.reset();
                        player.setDataSource(word.getUsaWordAudio());
                        player.prepareAsync();
                        // The animated drawable is set and started only after preparation
                        // succeeds, at the same moment playback begins.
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
                            ivPlay.setImageResource(R.drawable.icon_play_last);
                        });
                    } catch (IOException e) {
                        // A source that cannot be set is only logged, so no audio plays and the
                        // icon does not change.
                        e.printStackTrace();
                    }
                    break;
            }
        });
        // This list has no header, so the word adapter itself is set on the list and receives the
        // refresh.
        recyclerView.setAdapter(wordItemAdapter);
    }

    @Override
    public void initData(Bundle bundle) {
        player = new MediaPlayer();
        // Uses the libraryId and status that initView read from the Intent.
        getWordsByStatus(libraryId,status);
    }

    private void getWordsByStatus(String libraryId,int status) {
        learnDataSource.getWordsByStatus(libraryId,status, 1, PAGE_SIZE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new QtSubscriber<List<Word>>() {
                    @Override
                    public void onNext(List<Word> words) {
                        wordList.clear();
                        wordList.addAll(words);
                        // Notifies the word adapter directly, since no wrapper is involved here.
                        wordItemAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any clip that is playing and releases the player. Nulling it afterwards keeps this
        // block from releasing it twice.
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

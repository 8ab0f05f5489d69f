/*
 * Runs one spelling exercise for a word: it shows the definition, image, phonetic and playable
 * audio, and takes the answer either from taps on shuffled letter tiles in a five-column grid or,
 * in spell mode 3, from a text field. Tile taps, hints and typing all edit the shared
 * resultBuilder, while inputStack records which tile supplied each tapped letter so that deletes
 * and hint rollbacks can re-enable it. When the answer reaches the word's length, or Enter is
 * pressed in mode 3, checkSpellResult marks it right or wrong and plays a sound. Two seconds later
 * it passes the word to StudyManager.learnWord.
 */
package com.pelnofen.danci.ui.thesaurus;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.WordSpellAdapter;
import com.pelnofen.danci.base.BaseWordFragment;
import com.pelnofen.danci.config.ConfigSource;
import com.pelnofen.danci.config.StudyManager;
import com.pelnofen.danci.listener.AntiShakeClickListener;
import com.pelnofen.danci.listener.ChangePageCallback;
import com.pelnofen.danci.log.QtLog;
import com.pelnofen.danci.model.entity.LetterModel;
import com.pelnofen.danci.model.resp.UserConfig;
import com.pelnofen.danci.util.DensityUtils;
import com.pelnofen.danci.util.RandomUtils;
import com.pelnofen.danci.util.SoundPoolHelper;
import com.pelnofen.danci.util.StringUtils;
import com.pelnofen.danci.widget.StaggeredItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * word, context and handler are not declared here; they come from BaseWordFragment, and context
 * must implement ChangePageCallback because both ways of moving on cast it.
 */
public class WordSpellFragment extends BaseWordFragment {
    @BindView(R.id.iv_word_thumb)
    ImageView ivWordThumb;
    @BindView(R.id.tv_word)
    TextView tvWordCn;
    @BindView(R.id.tv_pronunciation)
    TextView tvPronunciation;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_spell_result)
    TextView tvSpellResult;
    @BindView(R.id.et_spell_result)
    EditText etSpellResult;
    @BindView(R.id.view)
    View viewLine;
    @BindView(R.id.rv_letter)
    RecyclerView rvLetter;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    //音频播放
    private MediaPlayer player;
    //音频准备完成标记
    private boolean prepared;
    //播放图标
    private AnimationDrawable animationDrawable;
    //声音池
    private SoundPoolHelper helper;
    //adapter
    private WordSpellAdapter wordSpellAdapter;
    //拼写数据
    private List<LetterModel> letters = new ArrayList<>();
    //原始拼写数据
    private String  []data;
    //拼写结果
    private StringBuilder resultBuilder = new StringBuilder();
    //用户配置
    private UserConfig userConfig;
    //完成答题标记
    private boolean complete = false;
    //原始单词拼写
    private String  originalWord;
    //原始提示字符
    private char[] hintLetters;
    //入栈index
    private Stack<Integer> inputStack = new Stack<>();
    /**
     * The arguments bundle is empty; the word is attached afterwards through setWord, as
     * WordStudyActivity does.
     */
    public static WordSpellFragment newInstance(){
        Bundle args = new Bundle();
        WordSpellFragment fragment = new WordSpellFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_spell;
    }
    @Override
    public void initView(View rootView) {
        initPlayer();
        tvWordCn.setText(word.getDefinition());
        //原始拼写
        originalWord=StringUtils.formatLettersWithoutSpace(word.getWord());
        // For an empty word, hintLetters stays null, and appendLetter checks for that before
        // reading it.
        if(!TextUtils.isEmpty(originalWord)){
            hintLetters=originalWord.toCharArray();
        }
        tvSkip.setOnClickListener(new AntiShakeClickListener() {
            @Override
            protected void onAntiShakeClick(View view) {
                // Skipping counts as not misspelled and moves straight on, without waiting for the
                // check delay; once an answer is checked, that result stands and its delay runs.
                if(complete){
                    return;
                }
                word.setSpellError(false);
                StudyManager.getInstance().learnWord(word,(ChangePageCallback) context);
            }
        });
        Glide.with(this).load(word.getImage()).into(ivWordThumb);
        tvPronunciation.setText("/"+word.getUsaPhonetic()+"/");
        ivPlay.setOnClickListener(v -> {
            // The click is ignored until the audio is prepared and while it plays, so the animation
            // is never restarted over a running one.
            if(prepared && !player.isPlaying()){
                ivPlay.setImageResource(R.drawable.anim_play);
                animationDrawable = (AnimationDrawable)ivPlay.getDrawable();
                animationDrawable.start();
                player.start();
            }
        });
        tvHint.setOnClickListener(v -> {
            // In typing mode the keyboard is raised again so the hinted letter appears in the
            // focused field.
            if(userConfig.getSpellMode()==3){
                showKeyboard();
            }
            giveLetterHint();
        });
        etSpellResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Every edit replaces resultBuilder with a copy of the field's text, so in mode 3
                // the builder that giveLetterHint trims and extends matches what is on screen.
                resultBuilder =new StringBuilder(sequence);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSpellResult.setOnKeyListener((v, keyCode, event) -> {
            // Typed answers are checked only here, on Enter key-up, and returning true consumes
            // the key; tile answers are checked automatically once their length matches.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                checkSpellResult(etSpellResult.getText().toString());
                return true;
            }
            return false;
        });
    }


    private void initPlayer(){
        player = new MediaPlayer();// 初始化多媒体播放器
        try{
            // If setting the source throws, the error is only logged and prepared stays false, so
            // the play button never starts playback.
            player.setDataSource(word.getUsaWordAudio());
            // Preparation is asynchronous, so the play button can be pressed before the audio is
            // ready; it plays only once the prepared listener has set the flag.
            player.prepareAsync();
            player.setOnPreparedListener(mp -> prepared = true);
            // When playback ends, the animation is stopped and the static play icon is shown
            // again.
            player.setOnCompletionListener(player -> {
                if(animationDrawable!=null && animationDrawable.isRunning()){
                    animationDrawable.stop();
                }
                ivPlay.setImageResource(R.drawable.icon_play_last);
            });
        }catch (IOException e){
            QtLog.e("setDataSource Fail "+e.toString());
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Three named sounds are loaded on up to three streams; the names are the keys later
        // passed to play.
        helper = new SoundPoolHelper(3, AudioManager.STREAM_MUSIC)
                .setRingtoneType(RingtoneManager.TYPE_ALARM)
                .load(context,"click", R.raw.word_click)
                .load(context,"correct",R.raw.correct)
                .load(context,"wrong",R.raw.wrong);
        userConfig = ConfigSource.getUserConfig();
        // Vertical scrolling is disabled, so the whole grid of tiles is laid out at once.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvLetter.setLayoutManager(layoutManager);
        rvLetter.addItemDecoration(new StaggeredItemDecoration(DensityUtils.dip2px(context,10.0F)));
        // Mode 3 shows only the text field; every other mode shows the tile grid and answer text
        // and builds the tiles.
        if(userConfig.getSpellMode()==3){
            etSpellResult.setVisibility(View.VISIBLE);
            tvSpellResult.setVisibility(View.INVISIBLE);
            rvLetter.setVisibility(View.INVISIBLE);
            showKeyboard();
        }else{
            etSpellResult.setVisibility(View.GONE);
            tvSpellResult.setVisibility(View.VISIBLE);
            rvLetter.setVisibility(View.VISIBLE);
            generateLetters();
        }
        // The adapter is created in every mode; in mode 3 letters stays empty, so the grid has no
        // items.
        wordSpellAdapter = new WordSpellAdapter(letters);
        wordSpellAdapter.setOnItemClickListener((view, position) ->{
            // The click sound plays before the complete check, so taps still click after the
            // answer is checked.
            if(userConfig.getOpenSoundMode()==1){
                helper.play("click",false);
            }
            if(complete){
                return;
            }
            LetterModel letterModel = letters.get(position);
            // A disabled tile has already supplied a letter and cannot be used again until a
            // delete or hint rollback re-enables it.
            if(!letterModel.isEnable()){
                return;
            }
            String letter = letterModel.getContent();
            //删除
            if(position==letters.size()-1){
                if(resultBuilder.length()==0){
                    return;
                }
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);
                //可视停用字母重新激活
                Integer index = inputStack.pop();
                letters.get(index).setEnable(true);
                wordSpellAdapter.notifyItemChanged(index);
            }else{
                letterModel.setEnable(false);
                resultBuilder.append(letter);
                wordSpellAdapter.notifyItemChanged(position);
                inputStack.push(position);
            }
            if(resultBuilder.length()==0){
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.color_spell_line));
            }else{
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.primary_yellow));
            }
            tvSpellResult.setText(resultBuilder.toString());
            // Example: for "cat", the third tile tap makes the length 3 and the answer is checked
            // at once, right or wrong.
            if(originalWord!=null && originalWord.length()==resultBuilder.length()){
                checkSpellResult(resultBuilder.toString());
            }
        });
        rvLetter.setAdapter(wordSpellAdapter);

    }

    /**
     * Mode 1 uses the word's spell letters and mode 2 its confusion letters, both split on commas
     * and shuffled. Tile i always holds data[i], which appendLetter relies on when it maps a hint
     * letter to a tile. Any other mode, or an empty source, yields no tiles.
     */
    private void generateLetters(){
        int spellMode = ConfigSource.getUserConfig().getSpellMode();
        data = new String[]{};
        if (spellMode == 1) {
            if (!TextUtils.isEmpty(word.getSpell())) {
                data = word.getSpell().split(",");
                RandomUtils.shuffle(data);
            }
        }else if (spellMode == 2) {
            if(!TextUtils.isEmpty(word.getSpellConfusion())){
                data = word.getSpellConfusion().split(",");
                RandomUtils.shuffle(data);
            }
        }
        for(int i=0;i<data.length;i++){
            letters.add(new LetterModel(data[i],false));
        }
        fillingData();
    }


    /**
     * Keeps the longest correct prefix of the current answer and then adds the next correct
     * letter. Example: for "cat" with "cx" entered, "x" is removed, giving "c", and then "a" is
     * appended, giving "ca"; with "c" entered, "a" is appended directly.
     */
    private void giveLetterHint(){
        String inputContent;
        if(userConfig.getSpellMode()==3){
            inputContent=etSpellResult.getText().toString();
        }else{
            inputContent=resultBuilder.toString();
        }
        if(originalWord.startsWith(inputContent)){
            appendLetter();
        }else{
            // Trailing characters are removed one at a time until the answer is a prefix of the
            // word again; in tile mode, each removal also re-enables the tile that supplied that
            // character.
            while(!originalWord.startsWith(inputContent)){
                resultBuilder.deleteCharAt(inputContent.length() - 1);
                inputContent=resultBuilder.toString();
                if(userConfig.getSpellMode()!=3){
                    //可视停用字母重新激活
                    Integer index = inputStack.pop();
                    letters.get(index).setEnable(true);
                }
            }
            appendLetter();
        }

        if(userConfig.getSpellMode()==3){
            // Writing the text back fires the TextWatcher, which rebuilds resultBuilder from the
            // field; the cursor is then moved to the end.
            etSpellResult.setText(resultBuilder.toString());
            etSpellResult.setSelection(resultBuilder.length());
        }else{
            // A full refresh is used because the rollback may have re-enabled several tiles.
            wordSpellAdapter.notifyDataSetChanged();
            tvSpellResult.setText(resultBuilder.toString());
            if(originalWord!=null && originalWord.length()==resultBuilder.length()){
                checkSpellResult(resultBuilder.toString());
            }
        }
    }

    /**
     * Appends the correct letter at the current answer length and, in tile mode, disables the
     * first still-enabled tile carrying that letter. Example: data ["t","a","t"] with tile 0 used
     * and hint "t": findIndex returns 0, which is disabled, then 2, which is taken. If no enabled
     * tile matches, the letter is still appended but no tile is consumed. In mode 3, data is null,
     * so findIndex returns -1 and only the builder changes.
     */
    private void appendLetter(){
        int length = resultBuilder.length();
        int index=-1;
        if (hintLetters!=null && hintLetters.length > length) {
            resultBuilder.append(hintLetters[length]);
            index = findIndex(data, String.valueOf(hintLetters[length]), index);
        }
        if(userConfig.getSpellMode()!=3){
            if(index==-1)return;
            while(!letters.get(index).isEnable()){
                index = findIndex(data, String.valueOf(hintLetters[length]), index);
                if(index==-1)return;
            }
            letters.get(index).setEnable(false);
            inputStack.push(index);
            wordSpellAdapter.notifyItemChanged(index);
        }
    }

    private void checkSpellResult(String result){
        // complete is set before the result is known, so any further tile taps and checks are
        // ignored.
        if(complete){
            return;
        }
        complete=true;
        // The answer is compared exactly with the formatted word, so letter case and every
        // character count.
        if(result.equals(originalWord)){
            tvSpellResult.setBackgroundResource(R.drawable.layer_word_result_correct);
            etSpellResult.setBackgroundResource(R.drawable.layer_word_result_correct);
            word.setSpellError(false);
            if(userConfig.getOpenSoundMode()==1){
                helper.play("correct",false);
            }
        }else{
            tvSpellResult.setBackgroundResource(R.drawable.layer_word_result_error);
            etSpellResult.setBackgroundResource(R.drawable.layer_word_result_error);
            word.setSpellError(true);
            if(userConfig.getOpenSoundMode()==1){
                helper.play("wrong",false);
            }
        }
        // The move to the next word waits two seconds so the result colour and sound can register;
        // onDestroy cancels it if the page goes away first.
        handler.postDelayed(nextWordRunnable,2000);
        viewLine.setBackgroundColor(context.getResources().getColor(R.color.color_spell_line));
    }


    @Override
    protected void onBind() {

    }


    private void fillingData(){
        if(letters!=null && !letters.isEmpty()){
            // Pads the grid up to a whole row, adding a full row when it is already whole.
            // Example: 7 tiles gives 7 % 5 = 2, so 3 placeholders are added for 10 cells; 10 tiles
            // gives 5 more for 15. Placeholders are empty and enabled.
            int num = letters.size() % 5 == 0 ? 5 : 5-letters.size() % 5;
            List<LetterModel> placeholders = new ArrayList<>(num);
            for(int i=0;i<num;i++){
                placeholders.add(new LetterModel("",true));
            }
            letters.addAll(placeholders);
        }
    }
    private void showKeyboard(){
        etSpellResult.setFocusable(true);
        etSpellResult.setFocusableInTouchMode(true);
        etSpellResult.requestFocus();
        etSpellResult.findFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // SHOW_FORCED asks for the keyboard even when the field did not receive focus from a
            // user touch.
            inputManager.showSoftInput(etSpellResult, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Returns the first position after index whose entry equals target, or -1 if there is none or
     * data is null or empty. Example: ["p","a","p"] with target "p" and index 0 returns 2.
     */
    private int  findIndex(String[] data, String target, int index) {
        if (data == null || data.length == 0) {
            return -1;
        }
        for (int i = 0; i < data.length; i++) {
            if (data[i].equals(target)&& i>index) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sound pool, the pending next-word step and the media player are all released, so
        // neither the delayed move on nor audio outlives the page.
        if(helper!=null){
            helper.release();
        }
        handler.removeCallbacks(nextWordRunnable);
        if(player!=null){
            player.release();
            player=null;
        }
    }

    /**
     * Shared by the answer check's delayed step; skipping calls learnWord directly instead.
     */
    private Runnable nextWordRunnable = () -> {
        StudyManager.getInstance().learnWord(word,(ChangePageCallback) context);
    };
}

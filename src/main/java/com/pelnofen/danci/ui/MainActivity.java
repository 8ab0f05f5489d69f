/*
 * Hosts the home, thesaurus and user tabs in a TabViewPager and keeps the three tab labels in step
 * with the page shown. Tab clicks move the pager, and the pager's onPageSelected calls
 * changeState. changeState records currentTab and marks only the matching label as selected.
 * currentTab is saved in onSaveInstanceState and read back in initData, so a recreated screen
 * returns to the same tab. initView creates new fragment instances on each call.
 */
package com.pelnofen.danci.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelnofen.danci.R;
import com.pelnofen.danci.adapter.TabPagerAdapter;
import com.pelnofen.danci.base.QtBaseActivity;
import com.pelnofen.danci.ui.home.HomeFragment;
import com.pelnofen.danci.ui.thesaurus.ThesaurusFragment;
import com.pelnofen.danci.ui.user.UserFragment;
import com.pelnofen.danci.util.ToastUtils;
import com.pelnofen.danci.widget.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends QtBaseActivity implements ViewPager.OnPageChangeListener {
  /**
   * Bundle key under which currentTab survives recreation.
   */
  private static final String PARAM_TAB = "tab";
  /**
   * The tab indexes match the order in which initView adds the fragments to the list given to the
   * adapter.
   */
  private static final int TAB_HOME = 0;
  private static final int TAB_THESAURUS = 1;
  private static final int TAB_USER = 2;

  @BindView(R.id.vp_container)
  TabViewPager vpContainer;
  @BindView(R.id.tv_tabs_home)
  TextView tvTabHome;
  @BindView(R.id.tv_tabs_thesaurus)
  TextView tvTabThesaurus;
  @BindView(R.id.tv_tabs_user)
  TextView tvTabUser;

  private HomeFragment homeFragment;
  private ThesaurusFragment thesaurusFragment;
  private UserFragment userFragment;
  private List<Fragment> fragments = new ArrayList<>(3);

  /**
   * Last value passed to changeState; this is what onSaveInstanceState writes.
   */
  private int currentTab;
  private long latestMillis;

  public static void start(Context context) {
    context.startActivity(new Intent(context, MainActivity.class));
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    setTitleText(getString(R.string.app_name));
    setLeftVisible(View.GONE);
    homeFragment = HomeFragment.newInstance();
    thesaurusFragment = ThesaurusFragment.newInstance();
    userFragment = UserFragment.newInstance();
    fragments.add(homeFragment);
    fragments.add(thesaurusFragment);
    fragments.add(userFragment);
    // A limit equal to the page count (3) keeps every other page alive off screen, so switching
    // tabs does not rebuild the other fragments' views.
    vpContainer.setOffscreenPageLimit(fragments.size());
    // Registered before initData moves the pager, so later page changes reach changeState through
    // onPageSelected.
    vpContainer.addOnPageChangeListener(this);
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    vpContainer.setAdapter(adapter);
    tvTabHome.setOnClickListener(v -> vpContainer.setCurrentItem(TAB_HOME));
    tvTabThesaurus.setOnClickListener(v -> vpContainer.setCurrentItem(TAB_THESAURUS));
    tvTabUser.setOnClickListener(v -> vpContainer.setCurrentItem(TAB_USER));
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      vpContainer.setCurrentItem(TAB_HOME);
      // changeState is called directly because setCurrentItem(TAB_HOME) on a pager already at 0
      // may not fire onPageSelected.
      changeState(TAB_HOME);
    } else {
      // Falls back to TAB_HOME when the key is missing from the bundle.
      int tab = savedInstanceState.getInt(PARAM_TAB, TAB_HOME);
      vpContainer.setCurrentItem(tab);
      changeState(tab);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(PARAM_TAB, currentTab);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    changeState(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  private void changeState(int currentTab) {
    this.currentTab = currentTab;
    // For 0 to 2 exactly one label is selected; any other value leaves all three unselected.
    tvTabHome.setSelected(currentTab == TAB_HOME);
    tvTabThesaurus.setSelected(TAB_THESAURUS == currentTab);
    tvTabUser.setSelected(TAB_USER == currentTab);
  }

  @Override
  public void onBackPressed() {
    // Same 2000 ms double-press rule as the login screen: a second press within that window exits,
    // a later one only shows the toast again.
    if (System.currentTimeMillis() - latestMillis > 2000) {
      latestMillis = System.currentTimeMillis();
      ToastUtils.showShort(getString(R.string.toast_exit));
    } else {
      super.onBackPressed();
    }
  }
}

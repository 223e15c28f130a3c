/*
 * Notice management page for administrators: a row of tabs above a ViewPager of FragmentTribeBlog
 * pages. onCreate binds the views and calls isPageAllowed, which reads the "user-role" extra. For
 * role 2 or 32 it builds five tabs and five pages, then fills each fragment's arguments so that it
 * lists this user's posts. tabItems maps a page index to its tab and is shared by onClick,
 * updateTabs and the pager's listener, while fragments backs NoticeFragmentAdapter. Tapping a tab
 * moves the pager to that page, and swiping the pager highlights the matching tab.
 */
package com.tellatia.activity.mine.administrator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.tribe.ActivityTribeBlogAdd;
import com.tellatia.activity.tribe.FragmentTribeBlog;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.util.AppPreferences;
import com.tellatia.struct.TabItemPager;
import com.tellatia.tools.ClickThrottle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ActivityNoticeManager extends BaseActivity
  implements View.OnClickListener {
  
  ImageView imgBack = null;
  Button btnAdd = null;
  
  // tabs
  View viewTab1 = null;
  View viewTab2 = null;
  View viewTab3 = null;
  View viewTab4 = null;
  View viewTab5 = null;
  /**
   * viewTab6 and viewTab7 are bound and given listeners, but both setup methods hide them, so only
   * tabs 1 to 5 show.
   */
  View viewTab6 = null;
  View viewTab7 = null;
  TextView txtTab1 = null;
  TextView txtTab2 = null;
  TextView txtTab3 = null;
  TextView txtTab4 = null;
  TextView txtTab5 = null;
  TextView txtTab6 = null;
  TextView txtTab7 = null;
  View viewLine1 = null;
  View viewLine2 = null;
  View viewLine3 = null;
  View viewLine4 = null;
  View viewLine5 = null;
  View viewLine6 = null;
  View viewLine7 = null;
  
  // pagers
  ViewPager viewPager = null;
  
  // user's role
  int userRole = -1;
  
  // fragment's adapter
  NoticeFragmentAdapter pagerAdapter = null;
  
  // page's fragments
  List<Fragment> fragments = null;
  
  // tab's items
  LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<Integer, TabItemPager>();
  
  @Override
  protected boolean isPageAllowed(Class pageClazz) {
    // The parent's result is ignored, and the back and add listeners are set before the role
    // check, so both buttons work even when the role extra is missing.
    super.isPageAllowed(pageClazz);
  
    // init UI
    imgBack.setOnClickListener(this);
    btnAdd.setOnClickListener(this);
    
    // user 's role
    Intent intent = getIntent();
    // -1 is the default when "user-role" is absent. The method then toasts and returns false
    // before building tabs, leaving fragments null and the pager without an adapter. onCreate does
    // not check the result, so the page stays open without pages.
    int re = intent.getIntExtra("user-role", -1);
    if (-1 == re) {
      showToast("参数错误！");
      return false;
    }
    this.userRole = re;
  
    // prepare page data
    if (2 == userRole ) {
      setupTribeTabs();
    } else if (32 == userRole) {
      setupMatchTabs();
    }
    // FragmentTribeBlog lists by a tribe and a list key (it closes the page without them) and reads
    // the blog types as an int[]: each tab lists the notices of its type posted by this admin.
    for (Fragment tab : null == fragments ? new ArrayList<Fragment>() : fragments) {
      tab.getArguments().putSerializable(Tribe.class.getName(), new Tribe());
      tab.getArguments().putString("key", "tribeBlog-uid");
      tab.getArguments().putLong("user-id", AppPreferences.getUser().getId());
      // Both setup methods put type 1 in every bundle, so each tab's array is {1} and all five
      // tabs request the same type.
      tab.getArguments().putIntArray(Array.class.getName(), new int[]{tab.getArguments().getInt("type")});
    }
    
    return true;
  }
  
  // update all tabs when selected
  public void updateTabs(int index) {
    
    // Every entry is visited: only the tab whose key equals index is set active and all others
    // inactive. An index with no key, such as 6, turns every tab off.
    for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
      Integer key = entry.getKey();
      TabItemPager item = entry.getValue();
      if (index == key) {
        item.updateStatus(true);
      } else {
        item.updateStatus(false);
      }
    }
  }
  
  public void openBlogAdd() {
    Intent intent = new Intent(App.getInstance(), ActivityTribeBlogAdd.class);
    intent.putExtra("id", "");
    intent.putExtra("title", "");
    intent.putExtra("content", "");
    startActivity(intent);
  }
  
  public void goBack() {
    this.finish();
  }
  
  protected void setupTribeTabs() {
    viewTab1.setOnClickListener(this);
    viewTab2.setOnClickListener(this);
    viewTab3.setOnClickListener(this);
    viewTab4.setOnClickListener(this);
    viewTab5.setOnClickListener(this);
    viewTab6.setOnClickListener(this);
    viewTab7.setOnClickListener(this);
    
    viewTab1.setVisibility(View.VISIBLE);
    viewTab2.setVisibility(View.VISIBLE);
    viewTab3.setVisibility(View.VISIBLE);
    viewTab4.setVisibility(View.VISIBLE);
    viewTab5.setVisibility(View.VISIBLE);
    viewTab6.setVisibility(View.GONE);
    viewTab7.setVisibility(View.GONE);
    
    // Clearing first means a repeated setup call leaves no stale entries. Keys 0 to 4 match the
    // pager positions, so onPageSelected(i) and selectTab(key) refer to the same tab.
    tabItems.clear();
    tabItems.put(0, new TabItemPager(getActivity(), viewTab1, txtTab1, viewLine1, "导师"));
    tabItems.put(1, new TabItemPager(getActivity(), viewTab2, txtTab2, viewLine2, "大使"));
    tabItems.put(2, new TabItemPager(getActivity(), viewTab3, txtTab3, viewLine3, "爱豆"));
    tabItems.put(3, new TabItemPager(getActivity(), viewTab4, txtTab4, viewLine4, "星探"));
    tabItems.put(4, new TabItemPager(getActivity(), viewTab5, txtTab5, viewLine5, "军团"));
  
    fragments = new ArrayList<Fragment>();
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(0, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(1, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(2, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(3, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(4, FragmentTribeBlog.newInstance(bundle));
  
    // The adapter and page listener are created once per activity. A later setup call only
    // replaces fragments, which the adapter reads through getItem and getCount.
    if (null == pagerAdapter) {
      pagerAdapter = new NoticeFragmentAdapter(getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);
      
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {}

        @Override
        public void onPageSelected(int i) {
          // A swipe to page i highlights tab i without going through selectTab, so setCurrentItem
          // is not called again.
          updateTabs(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {}
      });
    }
  }
  
  /**
   * Same steps as setupTribeTabs with the match labels. Both share the single adapter guard, so
   * whichever runs first installs the adapter and listener.
   */
  protected void setupMatchTabs() {
    viewTab1.setOnClickListener(this);
    viewTab2.setOnClickListener(this);
    viewTab3.setOnClickListener(this);
    viewTab4.setOnClickListener(this);
    viewTab5.setOnClickListener(this);
    viewTab6.setOnClickListener(this);
    viewTab7.setOnClickListener(this);
  
    viewTab1.setVisibility(View.VISIBLE);
    viewTab2.setVisibility(View.VISIBLE);
    viewTab3.setVisibility(View.VISIBLE);
    viewTab4.setVisibility(View.VISIBLE);
    viewTab5.setVisibility(View.VISIBLE);
    viewTab6.setVisibility(View.GONE);
    viewTab7.setVisibility(View.GONE);
  
    tabItems.clear();
    tabItems.put(0, new TabItemPager(getActivity(), viewTab1, txtTab1, viewLine1, "殿堂"));
    tabItems.put(1, new TabItemPager(getActivity(), viewTab2, txtTab2, viewLine2, "比赛"));
    tabItems.put(2, new TabItemPager(getActivity(), viewTab3, txtTab3, viewLine3, "城市赛"));
    tabItems.put(3, new TabItemPager(getActivity(), viewTab4, txtTab4, viewLine4, "战队赛"));
    tabItems.put(4, new TabItemPager(getActivity(), viewTab5, txtTab5, viewLine5, "爱豆赛"));
  
    fragments = new ArrayList<Fragment>();
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(0, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(1, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(2, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(3, FragmentTribeBlog.newInstance(bundle));
    bundle = new Bundle();
    bundle.putInt("type", 1);
    fragments.add(4, FragmentTribeBlog.newInstance(bundle));
  
    if (null == pagerAdapter) {
      pagerAdapter = new NoticeFragmentAdapter(getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);
    
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {}
  
        @Override
        public void onPageSelected(int i) {
          updateTabs(i);
        }
  
        @Override
        public void onPageScrollStateChanged(int i) {}
      });
    }
  }
  
  @Override
  public void onClick(View v) {
    if (ClickThrottle.isFastClick())
      return;
    
    switch (v.getId()) {
      case R.id.img_back :
        goBack();
        break;
      case R.id.btn_add :
        openBlogAdd();
        break;
    }
    
    // Every click, including back and add, is also compared with each tab's click id. The first
    // match selects that tab's page and ends the search.
    for (Map.Entry<Integer, TabItemPager> entry : tabItems.entrySet()) {
      Integer key = entry.getKey();
      TabItemPager item = entry.getValue();
      if (v.getId() == item.getClickId()) {
        selectTab(key);
        break;
      }
    }
  }
  
  public void selectTab(int index) {
    // The tab row is updated at once. setCurrentItem then moves the pager, and when the page
    // actually changes, onPageSelected runs updateTabs again with the same index.
    updateTabs(index);
    viewPager.setCurrentItem(index);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  
    // set content view
    setContentView(R.layout.activity_notice_manager);
    ButterKnife.bind(this);
    
    // isInitialized returns true here, so isPageAllowed always runs; its boolean result is not
    // checked.
    if (isInitialized()) {
      isPageAllowed(ActivityNoticeManager.class);
    } else {
      showToast("Init UI Error !");
    }
  }
  
  protected boolean isInitialized() {
    return true;
  }
  
  /**
   * Pages come straight from the activity's fragments list, so that list must be non-null before
   * the pager asks for a count. Both setup methods assign it before calling setAdapter.
   */
  public class NoticeFragmentAdapter extends FragmentPagerAdapter {
    
    public NoticeFragmentAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int i){
      return fragments.get(i);
    }

    @Override
    public int getCount(){
      return fragments.size();
    }
  }
}

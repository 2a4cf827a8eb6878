/*
 * Hosts the app's main screen: a BanViewPage paged through a TabLayout with three tabs.
 * MainFragmentPagerAdapter turns each position into a fragment. initData gives each tab a custom
 * view with an icon and a badge. onSelectText colours the selected tab's label. The title and icon
 * arrays are read by position, so tab order is the same everywhere.
 */
package com.evtara.hmcx.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtara.frame.util.Rstyle;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.framain.MainFragment;
import com.evtara.hmcx.framine.MineFragment;
import com.evtara.hmcx.manager.ManagementMethodsFragment;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * 以下是activity_main.xml 中的view
     */
    private BanViewPage mViewPager;
    /**
     * Lets fragments switch pages directly; the tab strip follows because it is set up with this
     * pager.
     */
    private TabLayout mTabLayout;
    public void setViewPagerCurrentItem(int item){
        mViewPager.setCurrentItem(item);
    }
    /**
     * Badge views in tab order, filled by initData, so an index here is a tab position.
     */
    private ArrayList<TextView> mBadgeList = new ArrayList<>(3);

    /**
     * Parallel arrays: the adapter's page count comes from mTitles while the tab loops run over
     * mIcons, so both must keep the same length.
     */
    private int[] mTitles = {R.string.main_one, R.string.main_two, R.string.main_four};
    private int[] mIcons = {R.drawable.tab_main_one, R.drawable.tab_main_two, R.drawable.tab_main_four};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first because initData and onSelectText use the views it finds.
        initView();
        initData();
        // The listener is added after the tabs are built, so the first selection is never reported
        // to it; the first label is coloured here by hand.
        onSelectText(0);
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);
    }

    private void initData() {
        // A limit of 4 covers all three pages, so none of the fragments is destroyed when swiping
        // away.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), mTitles));
        // The tabs are created from the adapter here, so getTabAt below only returns tabs after
        // this call.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_background_color));
        mTabLayout.addOnTabSelectedListener(this);
        for (int i = 0; i < mIcons.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // setIcon is applied after the custom view so it fills that layout's
            // android.R.id.icon, which the next line looks up.
            RelativeLayout relativeLayout = (RelativeLayout) tab.setCustomView(R.layout.bottom_navigation_tab_view).setIcon(mIcons[i]).getCustomView();
            ImageView imageView = relativeLayout.findViewById(android.R.id.icon);
            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).bottomMargin = 2;  //底边距2px刚好能居中
            imageView.requestLayout();
            TextView textView = relativeLayout.findViewById(R.id.badge);
            mBadgeList.add(textView);
            Rstyle.setBackground((View) relativeLayout.getParent());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int index = tab.getPosition();
        onSelectText(index);

        switch (index){
            default:
                break;

        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {  }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {   }

    private class MainFragmentPagerAdapter extends FragmentPagerAdapter {

        private int[] titles;

        private MainFragmentPagerAdapter(FragmentManager fm, int[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            switch (position) {
                case 1:
                    fragment = ManagementMethodsFragment.newInstance();
                    break;
                case 2:
                    fragment = MineFragment.newInstance();
                    break;
                // Position 0, and any position not listed, gives the home fragment, which receives
                // this activity's intent extras.
                default:

                    fragment = MainFragment.newInstance();
                    fragment.setArguments(getIntent().getExtras());
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are string resource ids, so they are resolved against the current locale on
            // each call.
            return getActivity().getString(titles[position]);
        }
    }

    private void setBadge(int tabPosition, String text) {
        TextView textView = mBadgeList.get(tabPosition);
        // An empty or null text hides the badge instead of showing a blank bubble.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    private void onSelectText(int position) {
        // Every tab is recoloured on each call, so the previously selected tab returns to the
        // normal colour without tracking which one it was.
        for (int i = 0; i < mIcons.length; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) tab.getCustomView();
            TextView textView = relativeLayout.findViewById(android.R.id.text1);
            if (i == position) {
                textView.setTextColor(getResources().getColor(R.color.main_background_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.bottom_navigation_color));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the main screen
        // stays alive.
        moveTaskToBack(true);
    }
}

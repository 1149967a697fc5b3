/*
 * Shows the user's scripts as two swipeable list pages under a title bar and a tab strip: scripts
 * added locally and scripts the user has uploaded. onCreate builds the pager adapter first, then
 * looks up the views, then wires them together. The static start method is the entry point, and it
 * makes sure a login has succeeded before the screen opens.
 */
package com.lanbefen.myscript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.lanbefen.R;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.pager.CommonPagerView;
import com.lanbefen.pager.ViewPagerAdapter;
import com.lanbefen.scriptlist.ScriptListFactory;
import com.lanbefen.user.LoginCallback;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import android.support.v4.view.ViewPager;
import com.lanbefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
* 我的脚本页
*/
public class MyScriptActivity extends BaseActivity {

    /**
     * Holds the two pages built by initAdapter: the local list at index 0 and the upload list at
     * index 1. It must exist before setupViews hands it to the ViewPager.
     */
    private ViewPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    private ViewPager viewPager;
    private TitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_script);
        // The order matters: setupViews uses both the adapter from initAdapter and the fields
        // filled by findViews, so running it earlier would pass nulls.
        initAdapter();
        findViews();
        setupViews();
    }

    private void setupViews() {
        titleBar.setTitle(getString(R.string.my_script));
        titleBar.setLeftImage(R.drawable.icon_back, view -> finish());

        // With only two pages, a limit of 1 keeps the page that is not shown alive as well, so
        // both lists stay built while the user swipes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.addTab(tabLayout.newTab(), true);

        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initAdapter() {
        List<CommonPagerView> pages = new ArrayList<>();
        pages.add(ScriptListFactory.buildLocalList(this));
        pages.add(ScriptListFactory.buildUploadList(this));
        pagerAdapter = new ViewPagerAdapter(pages);
    }

    private void findViews() {
        titleBar = findViewById(R.id.titlebar_script);
        tabLayout = findViewById(R.id.tablayout_script);
        viewPager = findViewById(R.id.vp_script);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyScriptActivity.class);
        // The intent is built before the login check and captured by the callback. When the user
        // is logged out, the screen opens only if the login flow reports result code 0; any other
        // code leaves the user where they were.
        if (!UserSession.isLoggedIn()) {
            UserEventCenter.getInstance().startLogin(context, new LoginCallback() {
                @Override
                public void onResult(int resultCode) {
                    if (resultCode == 0) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            context.startActivity(intent);
        }
    }
}

/*
 * Shared base for the app's activities, with swipe-back behaviour from its superclass. onCreate
 * fetches the support fragment manager, then calls handleIntent with the launch intent and then
 * initViews, so subclasses can read extras before building their views. Analytics sessions resume
 * and pause with the activity. The fragment helpers swap a fragment into a container, R.id.content
 * by default, and need onCreate to have set the fragment manager first.
 */
package com.m4399.luyalu.ui.base;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.m4399.luyalu.R;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements ViewInitializer {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        handleIntent(getIntent());
        initViews();
    }

    /**
     * Empty by default; override it to read the launch intent before initViews runs.
     */
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shows or hides the window's action bar; works before or after setContentView.
     */
    public void setTitleBarVisible(boolean visible) {
        // If the window has no action bar, nothing happens.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * A null fragment is ignored. The plain commit used here throws if called after the activity's
     * state has been saved.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment) {
        if (fragment != null)
            fragmentManager.beginTransaction().replace(containerViewId, fragment).commit();
    }

    protected void replaceContent(Fragment fragment) {
        replaceFragment(R.id.content, fragment);
    }

    protected void replaceContent(Fragment fragment, boolean allowStateLoss) {
        replaceFragment(R.id.content, fragment, allowStateLoss);
    }


    /**
     * With allowStateLoss, the commit still runs after state is saved, but the change can be lost
     * if the activity is restored; otherwise this falls back to the plain commit.
     */
    public void replaceFragment(int containerViewId, Fragment fragment, boolean allowStateLoss) {
        if (fragment == null) {
            return;
        }
        if (allowStateLoss) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerViewId, fragment);
            transaction.commitAllowingStateLoss();
        } else {
            replaceFragment(containerViewId, fragment);
        }
    }
}

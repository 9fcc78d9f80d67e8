/*
 * Activity that passes its lifecycle, back-press, touch and fragment calls to swipeBackHelper,
 * which is built with this activity, and exposes that helper through the interface methods it
 * implements. Touch events go to the helper first and reach normal dispatch only when it returns
 * false.
 */
package com.sylevia.base.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import f.a.a.c_2;
import f.a.a.g_2;
import f.a.a.j;

public class SwipeBackActivity extends BaseActivity implements f.a.a.b_2 {
    final g_2 swipeBackHelper = new g_2(this);
    @Override
    public void a() {
        swipeBackHelper.e();
    }

    @Override
    public f.a.a.l.b_2 b() {
        return swipeBackHelper.f();
    }

    @Override
    public g_2 c() {
        return swipeBackHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return swipeBackHelper.a(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public f.a.a.l.b_2 h() {
        return swipeBackHelper.b();
    }

    /**
     * Final, so subclasses cannot bypass the helper, and back presses never reach the default
     * handling here.
     */
    @Override
    public final void onBackPressed() {
        swipeBackHelper.d();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper.a(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The helper is called before super.onDestroy, so it runs while this activity is still in
        // ActivityStack.
        swipeBackHelper.g();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.b(savedInstanceState);
    }

    public void loadRootFragment(int containerId, int showPosition, c_2... toFragments) {
        swipeBackHelper.a(containerId, showPosition, toFragments);
    }

    public void switchFragment(c_2 showFragment, c_2 hideFragment) {
        swipeBackHelper.a(showFragment, hideFragment);
    }
    public <T extends c_2> T findFragment(Class<T> fragmentClass) {
        return j.a(getSupportFragmentManager(), fragmentClass);
    }
}

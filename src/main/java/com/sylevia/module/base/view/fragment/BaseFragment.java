package com.sylevia.module.base.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylevia.base.activity.BaseActivity;

/**
 * A page of HomeActivity's bottom tabs. Pages build their view in createFragmentView and set it up
 * in onViewReady (or, under their other names, onCreateContentView and onLazyInit), and receive
 * HomeActivity's intents in handleIntent (or onIntent).
 */
public abstract class BaseFragment extends Fragment implements f.a.a.c_2 {

    protected BaseActivity activity;

    /** Asks the home screen to show its default tab. */
    public interface OnDefaultIndicatorListener {
        void onDefaultIndicator();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createFragmentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
    }

    protected View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onViewReady(View rootView) {
        onLazyInit(rootView);
    }

    protected void onLazyInit(View view) {
    }

    /** An intent that HomeActivity received for this page (a date, a card to scroll to). */
    public void handleIntent(Intent intent) {
        onIntent(intent);
    }

    public void onIntent(Intent intent) {
    }

    /** The page's tab was tapped again. */
    public void onRefreshPage(boolean animation) {
    }

    /** The page's tab was selected. */
    public void onPageSelected(boolean animation) {
    }
}

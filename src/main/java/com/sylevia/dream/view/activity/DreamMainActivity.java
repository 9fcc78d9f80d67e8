/*
 * Hosts the dream-interpretation home, search and category screens as fragments in one container
 * and routes between them by string tag. onCreate installs the home fragment without a back-stack
 * entry; fragments call handleEvent to push a screen or show it again, and the back button pops
 * the back stack, finishing the activity once nothing is left to pop. The home and search
 * fragments are cached in fields and reused, while each category request builds a new fragment.
 */
package com.sylevia.dream.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sylevia.base.activity.BaseActivity;
import com.sylevia.calendar.R;
import com.sylevia.database.dream.entity.DreamCategoryEntity;
import com.sylevia.dream.fragment.DreamCategoryFragment;
import com.sylevia.dream.fragment.DreamHomeFragment;
import com.sylevia.dream.fragment.DreamSearchFragment;
import com.sylevia.log.Logger;
import com.sylevia.util2.click.ClickCallback;
import com.sylevia.util2.click.ClickListenerWrapper;

/**
 * 周公解梦首页
 */
public class DreamMainActivity extends BaseActivity {

    /**
     * Cached so repeated main or search events reuse one instance rather than adding duplicates.
     */
    private DreamHomeFragment mainFragment;
    private DreamSearchFragment searchFragment;

    /**
     * Returns the cached or new fragment for a tag, or null for an unknown tag; a category
     * fragment gets category_id only when object is a DreamCategoryEntity.
     */
    private Fragment createFragment(String tag, Object object) {
        if ("main".equals(tag)) {
            if (mainFragment == null) {
                mainFragment = DreamHomeFragment.newInstance();
                mainFragment.setListener(this);
            }
            return mainFragment;
        } else if ("search".equals(tag)) {
            if (searchFragment == null) {
                searchFragment = new DreamSearchFragment();
                searchFragment.setListener(this);
            }
            return searchFragment;
        } else if ("category".equals(tag)) {
            DreamCategoryFragment categoryFragment = new DreamCategoryFragment();
            categoryFragment.setListener(this);
            if (object instanceof DreamCategoryEntity) {
                Bundle extras = new Bundle();
                int categoryId = ((DreamCategoryEntity) object).getId();
                extras.putInt("category_id", categoryId);
                categoryFragment.setArguments(extras);
            }
            return categoryFragment;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_main);
        initStatusBar();
        setClipPaddingView(findViewById(R.id.layout_title_bar));
        // back
        View backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(new ClickListenerWrapper(new ClickCallback() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        }));
        // Replaced without a back-stack entry, so the home screen is the root and backing out of
        // it finishes the activity.
        handleEventFlags("main", false, false);
        Logger.log("zhougongjiemeng_show");
    }

    @Override
    public void handleEvent(String tag, Object object) {
        try {
            Fragment fragment = createFragment(tag, object);
            if (fragment == null) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // A fragment that is already added is only shown again when hidden and not being
            // removed, and no back-stack entry is added for it.
            if (fragment.isAdded()) {
                if (!fragment.isVisible() && !fragment.isRemoving()) {
                    ft.show(fragment);
                    ft.commitAllowingStateLoss();
                    // executePendingTransactions applies the commit at once, so isAdded is current
                    // when the next event arrives.
                    fm.executePendingTransactions();
                }
            } else {
                // A new fragment is added over the container with the open animation and a
                // back-stack entry named by its tag.
                ft.setCustomAnimations(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit);
                ft.add(R.id.dream_main_content, fragment, tag);
                ft.addToBackStack(tag);
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void handleEventFlags(String tag, boolean addToBackStack, boolean animation) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (addToBackStack) {
                if (animation) {
                    ft.setCustomAnimations(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit);
                }
                // getFragment passes null, so a category fragment created here has no arguments.
                ft.add(R.id.dream_main_content, getFragment(tag), tag);
                ft.addToBackStack(tag);
            } else {
                ft.replace(R.id.dream_main_content, getFragment(tag), tag);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (Exception e) {
        }
    }

    private Fragment getFragment(String tag) {
        return createFragment(tag, null);
    }

    private void goBack() {
        boolean isPopSuccess = false;
        try {
            // popBackStackImmediate returns false on an empty stack, which leads to finish; an
            // exception takes the same path.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                isPopSuccess = true;
            }
        } catch (Exception e) {
        }
        if (isPopSuccess) {
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}

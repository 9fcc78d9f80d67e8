/*
 * Checks LoadingFragment's lazy page contract through a subclass that counts onLazyInitView calls
 * and records the parent it is given. Initialisation must run once, into the container view. The
 * loading and fail views must swap, and the retry listener must fire from the fail view. A page
 * shown before its host activity resumes must wait for the resume before it initialises.
 */
package com.sylevia.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.sylevia.R$id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoadingFragmentTest {

    /**
     * Counts each lazy init and keeps the parent view so the tests can see when, how often and
     * where the page was built.
     */
    public static class PageFragment extends LoadingFragment {
        int lazyInits;
        View lazyParent;

        @Override
        protected void onLazyInitView(LayoutInflater inflater, View parent, Bundle savedInstanceState) {
            lazyInits++;
            lazyParent = parent;
        }
    }

    @Test
    public void pageInitsOnceIntoItsContainerAndSwitchesLoadStates() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = new PageFragment();
        // commitNow makes the view exist and the lazy init run before the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View root = page.getView();
        assertEquals(1, page.lazyInits);
        // The parent given to the page is the R$id.container view inside the fragment's own
        // layout.
        assertSame(root.findViewById(R$id.container), page.lazyParent);
        // A new page starts in its loading state.
        assertEquals(View.VISIBLE, root.findViewById(R$id.ll_loading).getVisibility());

        page.showLoadFail();
        assertEquals(View.GONE, root.findViewById(R$id.ll_loading).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R$id.ll_load_fail).getVisibility());
        final int[] retries = {0};
        // The listener is set after the fail view is already showing and still gets the tap.
        page.setLoadRetryListener(v -> retries[0]++);
        root.findViewById(R$id.tv_retry).performClick();
        assertEquals(1, retries[0]);

        // Hiding and showing the page again must not run the lazy init a second time.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        assertEquals(1, page.lazyInits);
    }

    @Test
    public void aPageShownBeforeItsHostResumesInitsOnResume() {
        // The host is created and started but not yet resumed.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create().start();
        PageFragment page = new PageFragment();
        // The hint is set to false before adding, so attaching does not initialise the page.
        page.setUserVisibleHint(false);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        // Becoming visible while the host is not resumed must not yet build the page.
        assertEquals(0, page.lazyInits);
        host.resume();
        // The resume delivers the deferred init exactly once.
        assertEquals(1, page.lazyInits);
    }
}

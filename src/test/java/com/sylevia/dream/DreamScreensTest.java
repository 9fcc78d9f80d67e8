/*
 * Drives the dream-dictionary screens under Robolectric: the main screen reached through a deep
 * link from HomeActivity, its category previews and pages, search with its history, and the detail
 * screen. The detail screen fetches content it lacks from a local ContentServer. Each test starts
 * from fresh databases, with the bundled dictionary upgraded in and the search history cleared, so
 * history from one test never shows in another. Await.settle and Await.until let asynchronous
 * loads finish before views are read. Screens.texts gathers a view tree's text for the asserts.
 */
package com.sylevia.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sylevia.R$id;
import com.sylevia.database.dream.DreamDbManager;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.dream.data.DreamRepository;
import com.sylevia.dream.fragment.DreamSearchFragment;
import com.sylevia.dream.view.activity.DreamDetailActivity;
import com.sylevia.dream.view.activity.DreamMainActivity;
import com.sylevia.home.home.view.HomeActivity;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.server.ContentServer;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;
import com.sylevia.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DreamScreensTest {

    @Before
    public void bundledDictionary() throws Exception {
        Fresh.databases();
        DreamDbManager.upgradeIfNeeded();
        // Clearing the history here is what lets the search test expect no history section before
        // any dream is opened.
        DreamRepository.clearHistory(RuntimeEnvironment.getApplication());
    }

    /**
     * HomeActivity handles the deep link and starts the dream screen. openNext opens that started
     * activity, which is then cast to DreamMainActivity.
     */
    private static DreamMainActivity openDreams() throws Exception {
        return (DreamMainActivity) Screens.openNext(Screens.open(HomeActivity.class,
                Screens.deepLink("com.example.calendar://dream/android")));
    }

    /**
     * The detail screen takes the dream id from the key_dream_id extra.
     */
    private static Activity openDetail(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DreamDetailActivity.class);
        intent.putExtra("key_dream_id", id);
        return Screens.open(DreamDetailActivity.class, intent);
    }

    @Test
    public void homeShowsHotDreamsCategoriesAndPreviews() throws Exception {
        DreamMainActivity dreams = openDreams();
        String texts = Screens.texts(dreams);
        assertTrue(texts, texts.contains("梦见喜鹊") && texts.contains("人物") && texts.contains("百科"));
        // one preview a root category, with its dreams
        assertTrue(texts, texts.contains("梦见荷花"));
    }

    @Test
    public void thePreviewsStackInTheScrollAndEachTakesItsOwnCount() throws Exception {
        // 生活 (after the direct category 孕妇) gets more dreams than its preview shows
        androidx.sqlite.db.SupportSQLiteDatabase db = com.sylevia.database.dream.DreamDatabase.Companion.getInstance().getOpenHelper().getWritableDatabase();
        // Twelve extra rows, ids 9001 to 9012, are written straight into the dreams table before
        // the screen opens. This gives the 生活 preview more dreams than it shows. Values are bound
        // through the ? placeholders.
        for (int id = 9001; id <= 9012; id++) {
            db.execSQL("INSERT INTO dreams VALUES (?, 56, 57, ?, '内容', 0, 1, 0, NULL)", new Object[]{id, "梦见生活" + id});
        }
        DreamMainActivity dreams = openDreams();
        // Waits for the previews to load and lay out, since their heights and positions are read
        // next.
        Await.settle();
        View search = dreams.findViewById(R$id.dream_main_search_layout);
        assertTrue(search.getHeight() > 0 && Screens.texts(search).contains("搜索梦境"));
        android.view.ViewGroup previews = dreams.findViewById(R$id.dream_category_main_parent_layout);
        assertEquals(13, previews.getChildCount());
        // The second preview starts at or below the first one's bottom, so the previews stack
        // rather than overlap.
        assertTrue(previews.getChildAt(1).getTop() >= previews.getChildAt(0).getBottom());
        // The previews' container sits directly inside the scroll view's child, so the previews
        // scroll with the rest of the page.
        assertTrue(previews.getParent().getParent() == dreams.findViewById(R$id.dream_main_scroll_view));
        for (int i = 0; i < previews.getChildCount(); i++) {
            View preview = previews.getChildAt(i);
            if (Screens.texts(preview).startsWith("生活")) {
                // The grid holds 9 items even though at least 12 dreams were added to the
                // category.
                assertEquals(9, ((android.widget.GridView) preview.findViewById(R$id.dream_category_main_gridview)).getAdapter().getCount());
                return;
            }
        }
        // Reached only if no preview's text begins with 生活.
        throw new AssertionError("no 生活 preview");
    }

    @Test
    public void aCategoryOpensWithItsSubcategoriesAndDreams() throws Exception {
        DreamMainActivity dreams = openDreams();
        // Each category event is followed by settle, so the page's data is loaded before its texts
        // are read.
        dreams.handleEvent("category", DreamDbManager.getCategoryById(4));
        Await.settle();
        String texts = Screens.texts(dreams);
        assertTrue(texts, texts.contains("鸟类") && texts.contains("水族"));
        assertTrue(texts, texts.contains("梦见喜鹊"));

        // 物品 has one subcategory: its chips hide with their grid
        dreams.handleEvent("category", DreamDbManager.getCategoryById(16));
        Await.settle();
        // The newest fragment is last in the manager's list, so the 物品 page is taken from the end.
        List<android.support.v4.app.Fragment> shown = dreams.getSupportFragmentManager().getFragments();
        View things = shown.get(shown.size() - 1).getView();
        assertTrue(Screens.texts(things), Screens.texts(things).contains("梦见钥匙"));
        assertFalse(things.findViewById(R$id.dream_category_second_gridview).isShown());

        dreams.handleEvent("category", DreamDbManager.getCategoryById(64));
        Await.settle();
        assertTrue(Screens.texts(dreams).contains("为什么会做梦"));
    }

    @Test
    public void searchFindsDreamsByPartOfTheNameOrShowsNone() throws Exception {
        DreamMainActivity dreams = openDreams();
        dreams.handleEventFlags("search", true, false);
        Await.settle();
        EditText edit = dreams.findViewById(R$id.dream_search_edit_view);
        // no history yet: nothing of it shows, 清空历史 neither
        assertFalse(dreams.findViewById(R$id.dream_home_search_history_delete).isShown());
        edit.setText("鱼");
        ListView results = dreams.findViewById(R$id.dream_home_search_result_list);
        // Results load asynchronously, so the wait polls until the adapter exists and lists at
        // least two dreams for 鱼.
        Await.until(() -> results.getAdapter() != null && results.getAdapter().getCount() >= 2);
        edit.setText("不存在的梦");
        Await.until(() -> dreams.findViewById(R$id.dream_home_search_no_result_layout).getVisibility() == View.VISIBLE);

        // an opened dream joins the history above an empty search; a tap on 清空历史 and OK empties it
        edit.setText("鱼");
        Await.until(() -> results.getAdapter().getCount() >= 2);
        Screens.releaseClickThrottle();
        // Opening the first result is what puts that dream in the history, which the empty search
        // then shows.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Screens.releaseClickThrottle();
        edit.setText("");
        Await.settle();
        View clear = dreams.findViewById(R$id.dream_home_search_history_delete);
        assertTrue(clear.isShown());
        Screens.tap(clear);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Await.settle();
        assertFalse(dreams.findViewById(R$id.dream_home_search_history_layout).isShown());
    }

    @Test
    public void theHistoryKeepsTheLastTenOpenedNewestFirst() throws Exception {
        List<DreamEntity> all = DreamDbManager.searchDreamsByName("梦见", 50);
        // Adding twelve dreams in order leaves, newest first, indexes 11 down to 2, since only ten
        // are kept.
        for (DreamEntity dream : all.subList(0, 12)) {
            DreamRepository.addHistory(RuntimeEnvironment.getApplication(), dream);
        }
        // opening one again moves it to the front instead of adding it twice
        DreamRepository.addHistory(RuntimeEnvironment.getApplication(), DreamDbManager.getDreamById(all.get(5).getId()));
        // saveHistory writes the list out, so the screen opened below reads it back.
        DreamRepository.saveHistory();
        List<DreamEntity> history = DreamRepository.getHistory();
        assertEquals(10, history.size());
        assertEquals(all.get(5).getId(), history.get(0).getId());
        assertEquals(all.get(11).getId(), history.get(1).getId());

        // the history is kept across a restart, and clearing it asks first
        DreamMainActivity dreams = openDreams();
        dreams.handleEventFlags("search", true, false);
        Await.settle();
        assertTrue(Screens.texts(dreams).contains(all.get(5).getName()));
        // The confirmed clear must empty the stored history itself, which is checked through
        // getHistory rather than on screen.
        dreams.findViewById(R$id.dream_home_search_history_delete).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Await.settle();
        assertTrue(DreamRepository.getHistory().isEmpty());
    }

    @Test
    public void aDreamShowsItsContentAndSimilarDreams() throws Exception {
        Activity detail = openDetail(113);
        String texts = Screens.texts(detail);
        assertTrue(texts, texts.contains("年年有余") && texts.contains("梦见乌龟"));
        // the key, its interpretation and the similar dreams scroll together; the grid hides with its section
        android.widget.ScrollView scroll = detail.findViewById(R$id.dream_detail_scroll);
        assertTrue(Screens.texts(scroll).contains("年年有余"));
        View grid = detail.findViewById(R$id.dream_similar_gridView);
        assertTrue(grid.getParent() == detail.findViewById(R$id.dream_similar_container));
    }

    @Test
    public void aDreamWithoutLocalContentIsFetchedOrFailsWithRetry() throws Exception {
        // Dream 231 has no local content, so the screen fetches it from the stub server serving
        // stubs/server-data. The base URL points at that server until it stops.
        ContentServer server = new ContentServer(0, new File("stubs/server-data")).start();
        HttpClientProvider.setBaseUrl(server.baseUrl());
        try {
            Activity detail = openDetail(231);
            Await.until(() -> Screens.texts(detail).contains("孔雀开屏"));
        } finally {
            server.stop();
        }
        // With the server stopped, the same dream cannot be fetched, so the empty layout with its
        // retry text must appear.
        Activity offline = openDetail(231);
        Await.until(() -> offline.findViewById(R$id.dream_detail_empty_layout).getVisibility() == View.VISIBLE);
        String error = Screens.texts(offline.findViewById(R$id.dream_detail_empty_layout));
        assertTrue(error, error.contains("点击重试") && error.endsWith("| 重试"));
        // Resets the base URL so later tests use the default.
        HttpClientProvider.setBaseUrl(null);
    }
}

/*
 * These tests run the app's HTTP layer end to end under Robolectric against a local ContentServer
 * that serves files from stubs/server-data. Before each test a server is started,
 * HttpClientProvider is pointed at its address, and the databases are made fresh and then reset on
 * a worker thread. The tests then drive presenters, loaders or raw Call objects. Callbacks store
 * their result in an AtomicReference, and Await.until polls that reference until it is filled.
 * After each test the server is stopped and the base URL is cleared.
 */
package com.sylevia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.sylevia.almanac.nav.HuangLiTabView;
import com.sylevia.cache.VerDataCache;
import com.sylevia.calendartab.CalendarTabPresenter;
import com.sylevia.calendartab2.CalendarTabPairItem;
import com.sylevia.database.CalendarDbUtils;
import com.sylevia.database.dream.entity.DreamEntity;
import com.sylevia.database.festival.FestivalDetailManager;
import com.sylevia.database.festival.FestivalManager;
import com.sylevia.database.holiday.HolidayCache;
import com.sylevia.dream.data.DreamFetcher;
import com.sylevia.feedback.callback.GenericObserver;
import com.sylevia.festival.FestivalDetailLoader;
import com.sylevia.home.huangli.presenter.HuangLiPresenter;
import com.sylevia.http.api.ApiClient;
import com.sylevia.http.bean.Response;
import com.sylevia.http.entity.tab.CalendarTabEntity;
import com.sylevia.http.entity.tab.HuangLiTabEntity;
import com.sylevia.server.ContentServer;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Each test gets its own server in startServer. stopServer stops it, and one test also stops
     * it midway to force the cache path.
     */
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // The port is given as 0 and the real address is read back through baseUrl(), so no fixed
        // port is assumed.
        server = new ContentServer(0, new File("stubs/server-data")).start();
        HttpClientProvider.setBaseUrl(server.baseUrl());
        Fresh.databases();
        // Await.onWorker takes a lambda that returns a value, so the reset returns null just to
        // fit that shape.
        Await.onWorker(() -> {
            CalendarDbUtils.resetAll();
            return null;
        });
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the URL keeps a later test from reaching this test's stopped server.
        HttpClientProvider.setBaseUrl(null);
    }

    /**
     * Starts a CalendarTabPresenter whose view stores the delivered pair, then blocks until
     * something is stored. If the presenter delivers more than once, the helper returns whichever
     * pair is present when the wait first sees a non-null value.
     */
    private static Pair<CalendarTabEntity, List<?>> loadCalendarTab() throws Exception {
        AtomicReference<Pair<CalendarTabEntity, List<?>>> result = new AtomicReference<>();
        new CalendarTabPresenter(new CalendarTabPairItem() {
            @Override
            public void onDataLoaded(Pair<CalendarTabEntity, List<?>> data) {
                result.set(data);
            }
        }).start();
        Await.until(() -> result.get() != null);
        return result.get();
    }

    /**
     * Turns an enqueued Call into a return value. Success and failure share one
     * AtomicReference<Object>, so a single wait condition covers both. They are told apart
     * afterwards with instanceof, and a failure is rethrown as an AssertionError that keeps the
     * cause.
     */
    private static <T> Response<T> call(Call<Response<T>> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new ResponseCallback<Response<T>>() {
            @Override
            public void onSuccess(Call<Response<T>> c, Response<T> response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<Response<T>> c, Throwable t) {
                result.set(t);
            }
        });
        Await.until(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        // Only onSuccess stores a value that is not a Throwable, and that value is the
        // Response<T>, so this cast matches what was stored.
        @SuppressWarnings("unchecked")
        Response<T> response = (Response<T>) result.get();
        return response;
    }

    @Test
    public void calendarTabFetchSavesNewerSectionsOnce() throws Exception {
        Pair<CalendarTabEntity, List<?>> tab = loadCalendarTab();
        // The first load should store every section: card tools at version 3, holidays at 23,
        // festivals at all-version 71 with update version 1, and the three VerDataCache keys
        // below.
        assertEquals(3, tab.first.getCardTools().getVer());
        assertEquals(23, HolidayCache.getHolidayVersion());
        Calendar workday = Calendar.getInstance();
        // clear() resets every field, so only the date set next counts. Calendar months start at
        // 0, so (2026, 0, 4) is 4 January 2026.
        workday.clear();
        workday.set(2026, 0, 4);
        assertEquals(0, HolidayCache.getDayStatus(workday));
        assertEquals(71, FestivalManager.getAllVersion());
        assertEquals(1, FestivalManager.getUpdateVersion());
        // the server's full list replaces the table: the seed's festivals stay, its own one joins
        Calendar labour = Calendar.getInstance();
        labour.clear();
        // Month 4 is May, so this asks for 1 May 2026. Month 3 on the next set is April, so that
        // asks for 23 April.
        labour.set(2026, 4, 1);
        assertEquals("劳动节", Await.onWorker(() -> FestivalManager.getFestivalsOn(labour)).get(0).getName());
        labour.set(2026, 3, 23);
        assertEquals("世界读书日", Await.onWorker(() -> FestivalManager.getFestivalsOn(labour)).get(0).getName());
        assertEquals(3, VerDataCache.getVersion("cache_key_calendartab_cardtools"));
        assertEquals(2, VerDataCache.getVersion("cache_key_calendartab_adtitleicon"));
        assertEquals(1, VerDataCache.getVersion("cache_key_calendartab_cardinfoflow"));

        // with the versions the client now holds, the server has nothing newer
        Map<String, String> versions = new HashMap<>();
        versions.put("verCardTools", "3");
        // The holiday version is read back from the cache rather than written out, so it equals
        // what the first load stored (23).
        versions.put("verCardCalendarHoliday", String.valueOf(HolidayCache.getHolidayVersion()));
        versions.put("verAdTitleIcon", "2");
        // This goes straight through the ApiClient instance, not the presenter. The reply is only
        // inspected and not saved.
        CalendarTabEntity again = call(ApiClient.HttpClientHolder.getInstance().getCalendarTab(versions)).getData();
        assertNull(again.getCardTools());
        assertNull(again.getAdTitleIcon());
        // The ad side icon has no version in the map, so the server still sends it.
        assertNotNull(again.getAdSideIcon());

        // with the server down, the tab comes from the cache
        server.stop();
        // With the server stopped, the title can only come from what the first load cached.
        Pair<CalendarTabEntity, List<?>> cached = loadCalendarTab();
        assertEquals("万年历工具", cached.first.getCardTools().getData().getCardTitle());
    }

    @Test
    public void almanacTabFetchCachesToolsAndAdImages() throws Exception {
        AtomicReference<HuangLiTabEntity> result = new AtomicReference<>();
        // The view keeps only the entity half of the delivered pair.
        new HuangLiPresenter(new HuangLiTabView() {
            @Override
            public void onDataLoaded(Pair<HuangLiTabEntity, List<?>> data) {
                result.set(data.first);
            }
        }).start();
        Await.until(() -> result.get() != null);
        assertEquals("黄历工具", result.get().getCardTools().getData().getCardTitle());
        assertEquals(2, VerDataCache.getVersion("cache_key_huanglitab_cardtools"));
        assertEquals(1, VerDataCache.getVersion("cache_key_huanglitab_adimage"));
    }

    @Test
    public void festivalDetailsAreReplacedFromTheServer() throws Exception {
        // fetchDetails returns before the work is done, so both waits poll. The outer Await.until
        // repeats the inner worker-thread read until detail 31 has two cards.
        FestivalDetailLoader.INSTANCE.fetchDetails();
        Await.until(() -> FestivalDetailManager.getDetailVersion() == 45);
        Await.until(() -> Await.onWorker(() -> FestivalDetailManager.getDetailById(31)
                .getDisplayCardList().size() == 2));
        // the seed's details stay: 冬至 keeps its cards
        assertEquals(2, (int) Await.onWorker(() -> FestivalDetailManager.getDetailById(1022).getDisplayCardList().size()));
    }

    @Test
    public void aDreamIsFetchedAndAnUnknownOneFails() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // One observer serves both requests, storing either the dream or the error in the same
        // reference.
        GenericObserver<DreamEntity> observer = new GenericObserver<DreamEntity>() {
            @Override
            public void onNext(DreamEntity dream) {
                result.set(dream);
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }
        };
        DreamFetcher.INSTANCE.fetchDream(231, observer);
        Await.until(() -> result.get() != null);
        assertTrue(((DreamEntity) result.get()).getContent().contains("孔雀"));

        // Resetting to null keeps the second wait from being satisfied at once by the first dream.
        result.set(null);
        // Id 999 is expected to end in onError rather than onNext.
        DreamFetcher.INSTANCE.fetchDream(999, observer);
        Await.until(() -> result.get() != null);
        assertTrue(result.get() instanceof Throwable);
    }

    @Test
    public void httpErrorsAndBadBodiesReachOnFailure() throws Exception {
        // A separate server runs on a temporary directory that holds only files/getDream, which
        // contains plain text.
        File data = Files.createTempDirectory("server").toFile();
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/getDream").toPath(), "not the wire format".getBytes("UTF-8"));
        ContentServer broken = new ContentServer(0, data).start();
        try {
            // The base URL ends in files/, so getDream resolves to the file written above. The
            // client is created after the URL is set.
            HttpClientProvider.setBaseUrl(broken.baseUrl() + "files/");
            ApiClient api = HttpClientProvider.create(ApiClient.class);
            for (Call<?> request : new Call<?>[]{api.getDream(1), api.getUpgradeInfo()}) {
                AtomicReference<Throwable> failure = new AtomicReference<>();
                @SuppressWarnings("unchecked")
                Call<Object> call = (Call<Object>) request;
                call.enqueue(new ResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Call<Object> c, Object response) {
                    }

                    @Override
                    public void onFailure(Call<Object> c, Throwable t) {
                        failure.set(t);
                    }
                });
                // getDream answers a body that is not the wire format, getUpgradeInfo a 404
                Await.until(() -> failure.get() != null);
            }
        } finally {
            // Only this test's own server is stopped here. The base URL still points at it until
            // stopServer clears it.
            broken.stop();
        }
    }
}

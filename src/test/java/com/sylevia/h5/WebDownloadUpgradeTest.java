/*
 * Robolectric tests cover the in-app web screen and its JavaScript bridge, opening links by type,
 * file downloads that end in an install, the md5-checked upgrade download and the upgrade dialog.
 * Before each test a ContentServer over stubs/server-data is started, HttpClientProvider is
 * pointed at it and Fresh.downloads is called; after each test the server stops and the base URL
 * is cleared. Bridge methods are reached by reflection through call, and installs are detected by
 * installerStarted, which drains started intents until one targets the package-archive type.
 */
package com.sylevia.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sylevia.R$id;
import com.sylevia.download.DownloadManager;
import com.sylevia.h5.view.WebViewActivity;
import com.sylevia.http.HttpClientProvider;
import com.sylevia.http.entity.UpgradeInfo;
import com.sylevia.prefs.AppRecordPrefs;
import com.sylevia.server.ContentServer;
import com.sylevia.support.Await;
import com.sylevia.support.Fresh;
import com.sylevia.support.Screens;
import com.sylevia.update.download.UpgradeDownloader;
import com.sylevia.upgrade.view.UpgradeDialogActivity;
import com.sylevia.util2.FileUtils;
import com.sylevia.util2.LinkRouter;
import com.sylevia.util2.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebDownloadUpgradeTest {

    private ContentServer server;

    @Before
    public void serve() throws Exception {
        server = new ContentServer(0, new File("stubs/server-data")).start();
        HttpClientProvider.setBaseUrl(server.baseUrl());
        Fresh.downloads();
    }

    @After
    public void stop() {
        server.stop();
        HttpClientProvider.setBaseUrl(null);
    }

    /**
     * Matches on name and argument count only, taking the first hit from getMethods, so two public
     * overloads with the same count are not told apart; no match throws NoSuchMethodException.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                // Lets invoke reach a public method even when the class declaring it is not itself
                // public.
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Each getNextStartedActivity call removes the intent it returns, so every intent before the
     * installer is discarded; null means the queue ran out without one.
     */
    private static Intent installerStarted() {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(next.getAction()) && "application/vnd.android.package-archive".equals(next.getType())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aPageOpensWithItsTitleErrorViewAndBridge() throws Exception {
        String url = server.baseUrl() + "files/page.html";
        // Started on the application with the title, the URL, false and the order source "about";
        // the queued intent is taken back so the built activity gets the same extras.
        WebViewActivity.start(RuntimeEnvironment.getApplication(), "测试页面", url, false, "about");
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<WebViewActivity> controller =
                org.robolectric.Robolectric.buildActivity(WebViewActivity.class, start).create().start();
        WebView view = controller.get().findViewById(R$id.web_view);
        // the page is loaded before the screen shows (its resume then tells the page it is visible)
        assertEquals(url, Shadows.shadowOf(view).getLastLoadedUrl());
        Activity web = controller.resume().visible().get();
        Await.settle();
        assertTrue(Screens.texts(web).contains("测试页面"));

        // Robolectric's web view takes the visibility call's javascript: URL for its page: the page comes back
        view.loadUrl(url);
        // The object registered under "common" is taken from the shadow and driven by reflection,
        // as the page's JavaScript would call it.
        Object common = Shadows.shadowOf(view).getJavascriptInterface("common");
        assertTrue(String.valueOf(call(common, "getAppVersion")).contains("\"versionName\":\"1.0\""));
        assertTrue(String.valueOf(call(common, "getOSVersion")).contains(android.os.Build.VERSION.RELEASE));
        // "about" is the order source passed to start above.
        assertTrue(String.valueOf(call(common, "getOrderSource")).contains("about"));
        String secret = (String) call(common, "encryptString", "宜出行");
        // Only the round trip is checked; the encrypted form itself is not.
        assertEquals("宜出行", call(common, "decryptString", secret));
        assertTrue(String.valueOf(call(common, "getEncryptedData", "{}")).contains("\"data\""));
        // a page from elsewhere gets none of the app's encryption
        view.loadUrl("https://pages.invalid/page.html");
        // The same bridge object returns null from all three once the view shows an outside page,
        // so the answer depends on the view's current URL when called.
        assertNull(call(common, "encryptString", "宜出行"));
        assertNull(call(common, "decryptString", secret));
        assertNull(call(common, "getEncryptedData", "{}"));

        // a failed load shows the error view, and retry loads again
        Shadows.shadowOf(view).getWebViewClient().onReceivedError(view, -2, "failed", url);
        Await.settle();
        assertEquals(View.VISIBLE, web.findViewById(R$id.view_error).getVisibility());
        assertTrue(Screens.texts(web).contains("加载失败，点击重试"));
        assertEquals("重试", ((android.widget.TextView) web.findViewById(R$id.tv_retry)).getText().toString());
        web.findViewById(R$id.tv_retry).performClick();
        Await.settle();
        // Retry must reload the view once; the shadow counts reload calls, not loadUrl calls.
        assertEquals(1, Shadows.shadowOf(view).getReloadInvocations());

        // while a page loads, a layout of the bar leaves its fill settled instead of asking for the next one
        Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        android.view.ViewGroup bar = web.findViewById(R$id.progress_bar);
        // Two forced passes at exactly 720 by 8: after the second, the bar's first child must not
        // have requested layout again, so a layout does not keep queuing the next one.
        for (int pass = 0; pass < 2; pass++) {
            bar.forceLayout();
            bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 720, 8);
        }
        assertFalse(bar.getChildAt(0).isLayoutRequested());
        // with history, 关闭 shows and closes the page
        assertFalse(web.findViewById(R$id.ll_close).isShown());
        // Two history entries give the page a back step; onPageFinished is then called by hand so
        // the screen checks history and shows 关闭.
        Shadows.shadowOf(view).pushEntryToHistory(url);
        Shadows.shadowOf(view).pushEntryToHistory(url + "#next");
        Shadows.shadowOf(view).getWebViewClient().onPageFinished(view, url + "#next");
        Await.settle();
        assertEquals("关闭", Screens.texts(web.findViewById(R$id.ll_close)));
        Screens.tap(web.findViewById(R$id.ll_close));
        assertTrue(web.isFinishing());
    }

    @Test
    public void linksOpenByTheirType() throws Exception {
        Activity home = Screens.open(com.sylevia.home.home.view.HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.sylevia.home.home.view.HomeActivity.class));
        // Type 1 opens the URL in WebViewActivity; type 2 treats the string as a deep link, and
        // the screen it starts is checked by its full class name.
        LinkRouter.openByType(home, 1, server.baseUrl() + "files/page.html", "页面", "", null);
        assertEquals(WebViewActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
        LinkRouter.openByType(home, 2, "com.example.calendar://lucky_query/android", "", "", null);
        assertEquals("com.sylevia.luckydayquery.view.activity.LuckyDayQueryActivity",
                Screens.nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aDownloadEndsUnderItsFinalNameAndInstalls() throws Exception {
        String url = server.baseUrl() + "files/calendar-1.1.apk";
        DownloadManager.download(url, true);
        // The final file is named by the md5 of the URL plus .apk in the download folder.
        File target = new File(FileUtils.getDownloadDir(), Md5Utils.md5(url) + ".apk");
        Await.until(() -> target.isFile());
        // No file with .tmp added to the final name may remain once the download ends.
        assertFalse(new File(target.getPath() + ".tmp").exists());
        // installerStarted consumes intents on each poll, so any other starts are dropped while
        // waiting.
        Await.until(() -> installerStarted() != null);
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        DownloadManager.download(server.baseUrl() + "files/missing.apk", false);
        // Waits until the latest toast's view holds 下载失败; an earlier toast with other text does
        // not end the wait.
        Await.until(() -> ShadowToast.getLatestToast() != null
                && Screens.texts(ShadowToast.getLatestToast().getView()).contains("下载失败"));
    }

    @Test
    public void anUpgradeIsInstalledOnlyWhenItsMd5Matches() throws Exception {
        String apk = server.baseUrl() + "files/calendar-1.1.apk";
        // The md5 "0000" cannot equal a real file's digest, so this download must be dropped after
        // its toast.
        UpgradeDownloader.download(false, new UpgradeInfo(1, "1.1", 2, "log", "wrong.apk", "0000", apk, 0));
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertFalse(new File(UpgradeDownloader.getDownloadedFile("wrong.apk")).exists());

        // Computed from the same file the stub server serves, so the second download's md5
        // matches.
        String md5 = Md5Utils.md5File(new File("stubs/server-data/files/calendar-1.1.apk"));
        UpgradeDownloader.download(false, new UpgradeInfo(1, "1.1", 2, "log", "calendar-1.1.apk", md5, apk, 0));
        Await.until(() -> UpgradeDownloader.isDownloadReady("calendar-1.1.apk", md5));
        Intent installer = null;
        // Up to 100 rounds of settling and scanning, since the installer start may come from
        // posted work after isDownloadReady already holds.
        for (int i = 0; i < 100 && installer == null; i++) {
            Await.settle();
            installer = installerStarted();
        }
        assertNotNull(installer);
        // The APK is handed to the installer through a content: URI rather than a file path.
        assertEquals("content", installer.getData().getScheme());
    }

    @Test
    public void theUpgradeDialogIgnoresOrForces() throws Exception {
        UpgradeInfo info = new UpgradeInfo(1, "1.1", 2, "新版本", "calendar-1.1.apk", "x", server.baseUrl() + "files/calendar-1.1.apk", 0);
        UpgradeDialogActivity.companion.start(1, false, info);
        Activity dialog = Screens.openNext(null);
        assertTrue(Screens.texts(dialog).contains("1.1"));
        dialog.findViewById(R$id.tv_ignore_this_version).performClick();
        // 2 is the value passed third to the UpgradeInfo built above.
        assertTrue(AppRecordPrefs.INSTANCE.isIgnoredVersion(2));

        UpgradeInfo forced = new UpgradeInfo(2, "1.1", 2, "新版本", "calendar-1.1.apk", "x", server.baseUrl() + "files/calendar-1.1.apk", 0);
        // With the flag true, the dialog must hide iv_close entirely (GONE, taking no space).
        UpgradeDialogActivity.companion.start(1, true, forced);
        Activity forcedDialog = Screens.openNext(null);
        assertEquals(View.GONE, forcedDialog.findViewById(R$id.iv_close).getVisibility());
    }
}

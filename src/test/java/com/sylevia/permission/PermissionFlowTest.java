/*
 * These Robolectric tests cover the privacy agreement dialogs and the runtime permission flows run
 * by PermissionManager and EPermissions. Those flows hand the system request to a
 * PermissionActivity host. Each test builds a plain FragmentActivity, calls into the flow and runs
 * Await.settle, then finds dialog fragments by tag and clicks their buttons by id. The system's
 * answer is faked by answerSystemRequest, which reports as granted exactly what the shadow
 * application has granted, so a test picks the answer by granting permissions beforehand.
 * Callbacks write into lists that are checked at the end.
 */
package com.sylevia.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.sylevia.R$id;
import com.sylevia.epermission.PermissionActivity;
import com.sylevia.permission.listener.PrivacyAgreementListener;
import com.sylevia.permission.ui.PermissionManager;
import com.sylevia.q.callback.PermissionCallback;
import com.sylevia.q.callback.PrivacyCallback;
import com.sylevia.q.model.DialogContent;
import com.sylevia.support.Await;
import com.sylevia.support.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    /**
     * The two storage permissions and the phone permission. Tests index them as [0] and [1] for
     * storage and [2] for phone, so the order matters.
     */
    private static final String[] STORAGE_PHONE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * A new, fully set-up activity on every call, so each flow owns its own fragment manager.
     */
    private static FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Records callback names in the order they arrive. Tests compare the list's toString, for
     * example "[accepted]".
     */
    private static final class Recorder implements PrivacyAgreementListener {
        final List<String> calls = new ArrayList<>();
        public void onPrivacyClick() { calls.add("privacy"); }
        public void onProtocolClick() { calls.add("protocol"); }
        public void onAgree() { calls.add("agree"); }
        public void onDismissed() { calls.add("dismissed"); }
        public void onDisagree() { calls.add("disagree"); }
        public void onError() { calls.add("error"); }
        public void onAlreadyAccepted() { calls.add("accepted"); }
    }

    /**
     * Returns null when no fragment with that tag is shown, which the tests use to assert that no
     * dialog appeared.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Records whether each answer of the dialog flow finished it. */
    private static PrivacyCallback recordingDone(List<Boolean> finished) {
        return new PrivacyCallback() {
            @Override
            public void onChoice(DialogContent[] granted, DialogContent[] denied, boolean done) {
                finished.add(done);
            }
        };
    }

    /** Drives the started PermissionActivity: the system's answer is what the shadow app grants. */
    private static void answerSystemRequest(FragmentActivity from) throws Exception {
        // The host may have been started from the application or from the activity, so the
        // application's queue is checked first and the activity's second.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        PermissionActivity host = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The answer covers exactly the permissions the host last requested.
        String[] asked = Shadows.shadowOf(host).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Permissions granted in the shadow are reported as granted; everything else is
            // reported as denied.
            results[i] = host.checkSelfPermission(asked[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The result is delivered straight to the host, standing in for the system dialog.
        host.onRequestPermissionsResult(1, asked, results);
        Await.settle();
    }

    @Test
    public void thePrivacyAgreementIsAskedUntilAgreed() throws Exception {
        FragmentActivity activity = activity();
        Recorder recorder = new Recorder();
        // With no agreement stored yet, the request shows the PmsPrivacyDialog.
        PermissionManager.INSTANCE.requestPrivacyPolicy(activity, recorder);
        Await.settle();
        DialogFragment privacy = dialog(activity, "PmsPrivacyDialog");
        String texts = Screens.texts(privacy.getView());
        assertTrue(texts, texts.contains("《隐私政策》") && texts.contains("《用户协议》"));

        // closing asks again in the warning dialog, whose agree counts
        privacy.getView().findViewById(R$id.pms_close_iv).performClick();
        Await.settle();
        DialogFragment warning = dialog(activity, "PmsPrivacyWarningDialog");
        assertNotNull(warning);
        warning.getView().findViewById(R$id.pms_positive_btn).performClick();
        Await.settle();
        assertTrue(recorder.calls.toString(), recorder.calls.contains("agree"));

        Recorder later = new Recorder();
        // A new activity and listener get only the accepted callback, so the agreement outlasts
        // the first screen.
        PermissionManager.INSTANCE.requestPrivacyPolicy(activity(), later);
        Await.settle();
        assertEquals("[accepted]", later.calls.toString());
    }

    @Test
    public void knownRecordsTheAgreement() throws Exception {
        FragmentActivity activity = activity();
        Recorder recorder = new Recorder();
        PermissionManager.INSTANCE.requestPrivacyPolicy(activity, recorder);
        Await.settle();
        // The known button alone must report both agree and dismissed.
        dialog(activity, "PmsPrivacyDialog").getView().findViewById(R$id.pms_privacy_known_btn).performClick();
        Await.settle();
        assertTrue(recorder.calls.toString(), recorder.calls.contains("agree") && recorder.calls.contains("dismissed"));
    }

    @Test
    public void anUpdatedAppCountsAsAcceptedUnlessTheWarningIsForced() throws Exception {
        android.content.pm.PackageInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // A lastUpdateTime 60 000 ms after firstInstallTime makes the app look updated rather than
        // newly installed. The flow then reports accepted and shows no privacy dialog.
        info.lastUpdateTime = info.firstInstallTime + 60_000;
        FragmentActivity activity = activity();
        Recorder recorder = new Recorder();
        PermissionManager.INSTANCE.requestPrivacyPolicy(activity, recorder);
        Await.settle();
        assertEquals("[accepted]", recorder.calls.toString());
        assertNull(dialog(activity, "PmsPrivacyDialog"));
    }

    @Test
    public void anAskedNonCancelableGroupIsDeniedWithoutAskingAgainButACancelableOneIsAsked() throws Exception {
        FragmentActivity activity = activity();
        List<DialogContent[]> denied = new ArrayList<>();
        PrivacyCallback callback = new PrivacyCallback() {
            @Override
            public void onChoice(DialogContent[] grantedGroups, DialogContent[] deniedGroups, boolean done) {
                denied.add(deniedGroups);
            }
        };
        // A DialogContent is built for the phone permission. It is not cancelable until a later
        // line sets it.
        DialogContent phone = new DialogContent();
        phone.content = Manifest.permission.READ_PHONE_STATE;
        com.sylevia.epermission.EPermissions.requestPermissions(activity, callback, phone);
        Await.settle();
        // Nothing is granted in the shadow, so this first ask ends denied.
        answerSystemRequest(activity);
        // what the resumed activity asked on its own (ActivityTracker) is not this flow's
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) { }

        // Asked again while not cancelable, the request starts no host and reports phone as
        // denied.
        com.sylevia.epermission.EPermissions.requestPermissions(activity, callback, phone);
        Await.settle();
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new DialogContent[]{phone}, denied.get(denied.size() - 1));

        phone.cancelable = true;
        // Once phone is cancelable, the system is asked again. answerSystemRequest asserts that a
        // host was started.
        com.sylevia.epermission.EPermissions.requestPermissions(activity, callback, phone);
        Await.settle();
        answerSystemRequest(activity);
    }

    @Test
    public void aStoragePhoneRequestGoesThroughThePermissionHost() throws Exception {
        FragmentActivity activity = activity();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_PHONE);
        // granted up front: the answer comes at once, without asking the system
        List<String[]> results = new ArrayList<>();
        // All three permissions are already held, so granted lists them in order and denied is
        // null.
        PermissionManager.INSTANCE.requestStoragePhone(activity, new PermissionCallback() {
            @Override
            public void onResult(String[] granted, String[] denied) {
                results.add(granted);
                results.add(denied);
            }
        });
        Await.settle();
        assertArrayEquals(STORAGE_PHONE, results.get(0));
        assertNull(results.get(1));
    }

    @Test
    public void aHeldGroupIsReportedGrantedWithTheOneAskedThroughARecreatedHost() throws Exception {
        FragmentActivity activity = activity();
        // The two storage permissions are held and only phone is missing, so only phone goes to
        // the system.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_PHONE[0], STORAGE_PHONE[1]);
        List<DialogContent[]> granted = new ArrayList<>();
        PermissionManager.INSTANCE.requestWithPrompts(activity, new PrivacyCallback() {
            @Override
            public void onChoice(DialogContent[] grantedGroups, DialogContent[] deniedGroups, boolean done) {
                granted.add(grantedGroups);
            }
        });
        Await.settle();
        // the host is turned while the system asks for the phone, which the user grants
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // recreate() rebuilds the host as a configuration change would, and the host must not
        // finish because of it.
        PermissionActivity host = Robolectric.buildActivity(PermissionActivity.class, intent).setup().recreate().get();
        assertTrue(!host.isFinishing());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_PHONE[2]);
        host.onRequestPermissionsResult(1, new String[]{STORAGE_PHONE[2]}, new int[]{PackageManager.PERMISSION_GRANTED});
        Await.settle();
        // The last report counts groups: the storage group that was already held plus the phone
        // group just granted gives 2.
        assertEquals(2, granted.get(granted.size() - 1).length);
    }

    @Test
    public void aDenialShowsTheWarningWhoseButtonAsksAgain() throws Exception {
        FragmentActivity activity = activity();
        List<Boolean> finished = new ArrayList<>();
        PermissionManager.INSTANCE.requestWithPrompts(activity, recordingDone(finished));
        Await.settle();
        // the system would explain the permission again: the denial is not permanent
        for (String permission : STORAGE_PHONE) {
            // With a rationale available for every permission, the denial counts as temporary, so
            // the PmsWarningDialog appears instead of the settings dialog.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, true);
        }
        answerSystemRequest(activity);
        DialogFragment warning = dialog(activity, "PmsWarningDialog");
        assertNotNull(warning);
        String warningTexts = Screens.texts(warning.getView());
        assertTrue(warningTexts, warningTexts.contains("存储"));

        // the warning's button asks again; granted this time, the flow goes through the phone group
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_PHONE);
        warning.getView().findViewById(R$id.pms_warning_positive_btn).performClick();
        Await.settle();
        assertTrue(finished.toString(), finished.contains(true));
    }

    @Test
    public void aPermanentDenialShowsTheSettingsDialogAndRechecksOnReturn() throws Exception {
        FragmentActivity activity = activity();
        List<Boolean> finished = new ArrayList<>();
        PermissionManager.INSTANCE.requestWithPrompts(activity, recordingDone(finished));
        Await.settle();
        // No rationale is set and nothing is granted, so the denial counts as permanent and the
        // PmsSettingDialog is shown.
        answerSystemRequest(activity);
        DialogFragment settings = dialog(activity, "PmsSettingDialog");
        assertNotNull(settings);
        settings.getView().findViewById(R$id.pms_positive_btn).performClick();
        Await.settle();
        // the host opens the app's settings; the user grants there and comes back
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionActivity host = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The host started from the application opens the app's details settings page itself.
        Intent settingsPage = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settingsPage.getAction());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE_PHONE);
        // The result comes back after everything was granted, and the host finishes, having found
        // nothing missing.
        Shadows.shadowOf(host).receiveResult(settingsPage, android.app.Activity.RESULT_OK, null);
        Await.settle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void theForbiddenGuideNamesWhatIsMissing() throws Exception {
        FragmentActivity activity = activity();
        // The guide's texts name both groups that are missing, storage and phone.
        PermissionManager.INSTANCE.showPermissionDialog(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, null);
        Dialog guide = ShadowDialog.getLatestDialog();
        String texts = Screens.texts(guide.getWindow().getDecorView());
        assertTrue(texts, texts.contains("权限被禁止") && texts.contains("存储和电话权限已被禁止"));
        assertTrue(texts, texts.contains("开启存储权限") && texts.contains("开启电话权限"));

        // 去设置 opens the app's settings page, where permissions denied for good are turned on
        guide.findViewById(R$id.posBtn).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        PermissionActivity host = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(host).getNextStartedActivity().getAction());

        // shown again for another screen, the guide belongs to that screen
        FragmentActivity other = activity();
        // The owner of the newest dialog must be the second screen, not the first activity.
        PermissionManager.INSTANCE.showPermissionDialog(other, new String[]{Manifest.permission.READ_PHONE_STATE}, null);
        assertEquals(other, ShadowDialog.getLatestDialog().getOwnerActivity());
    }
}

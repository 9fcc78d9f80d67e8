/*
 * Answers in two ways whether the app holds runtime permissions. hasPermissions asks the
 * framework: it checks each permission with Context.checkPermission. From API 23 it also checks
 * the matching app op through AppOpsManager, and on API 18 to 22 it asks AppOpsChecker about six
 * known permissions. checkStrictly instead tries the guarded feature itself (camera, microphone,
 * location, phone identifiers, contacts or external storage) and returns false when that fails.
 * Both methods are static and share no state, and they report through PermLog and PermStats.
 */
package com.sylevia.epermission.request;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylevia.epermission.util.AppOpsChecker;
import com.sylevia.epermission.util.PermLog;
import com.sylevia.epermission.util.PermStats;
import com.sylevia.epermission.util.RomDetector;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PermissionChecker {

    /**
     * Returns false for a null context or a null array. Every entry must pass; the first empty
     * name or failed check returns false. An empty array therefore returns true on either branch.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        if (SdkPermissionPolicy.isRuntimePermissionSupported(permissions)) {
            for (String permission : permissions) {

                // 如果权限为空，则默认返回无权限
                if (TextUtils.isEmpty(permission)) {
                    return false;
                }

                // Checks against this process's own pid and uid. Only PERMISSION_DENIED fails
                // here; any other result goes on to the app-op step.
                int checkResult = context.checkPermission(permission, Process.myPid(), Process.myUid());
                PermLog.info("checkPermission" + ":" + checkResult + ":" + permission);
                if (checkResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A permission with no app op (permissionToOp gives null or empty) is decided
                    // by checkPermission alone.
                    String appOpPermission = AppOpsManager.permissionToOp(permission);
                    if (TextUtils.isEmpty(appOpPermission)) {
                        continue;
                    }
                    AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    String pkgName = context.getPackageName();
                    // When getPackageName is null, the first package listed for this uid is used,
                    // and if none is found the permission counts as denied. If the PackageManager
                    // itself is null, pkgName stays null and the op is checked with that.
                    if (pkgName == null) {
                        PackageManager pm = context.getPackageManager();
                        if (pm != null) {
                            String[] list = pm.getPackagesForUid(Process.myUid());
                            if (list != null && list.length > 0) {
                                pkgName = list[0];
                            } else {
                                return false;
                            }
                        }
                    }

                    // Seeded with the checkPermission result so that a null AppOpsManager leaves
                    // the decision to it. That result was not DENIED, so it is PERMISSION_GRANTED,
                    // 0, the same number as MODE_ALLOWED, and the test below passes.
                    int checkOpResult = checkResult;
                    if (appOpsManager != null) {
                        checkOpResult = appOpsManager.checkOpNoThrow(appOpPermission, Process.myUid(), pkgName);
                    }
                    PermLog.info("checkOpNoThrow" + ":" + checkOpResult + ":" + permission);
                    // Any mode other than MODE_ALLOWED, e.g. MODE_IGNORED or MODE_ERRORED, counts
                    // as denied and is reported to PermStats.
                    if (checkOpResult != AppOpsManager.MODE_ALLOWED) {
                        PermStats.checkPermissionOp(context);
                        return false;
                    }
                } else if (Build.VERSION.SDK_INT >= 18) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_READ_PHONE_STATE")) {
                            return false;
                        }
                    } else if (Manifest.permission.CAMERA.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_CAMERA")) {
                            return false;
                        }
                    } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_FINE_LOCATION")) {
                            return false;
                        }
                    } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_COARSE_LOCATION")) {
                            return false;
                        }
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_READ_EXTERNAL_STORAGE")) {
                            return false;
                        }
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        if (!AppOpsChecker.isOpAllowed(context, "OP_WRITE_EXTERNAL_STORAGE")) {
                            return false;
                        }
                    }

                }
            }
            return true;
        }
        // Reached when isRuntimePermissionSupported returns false: nothing is checked and the
        // permissions count as held.
        return true;

    }

    /**
     * An empty name returns false before anything is logged or reported. Names outside the nine
     * handled cases pass unchanged, and both location permissions share one probe. Any Throwable
     * from a probe is caught, logged with its message and returned as false, and every false after
     * the name check goes to PermStats.
     */
    public static boolean checkStrictly(Context context, String permission) {
        try {
            if (TextUtils.isEmpty(permission)) {
                return false;
            }
            boolean flag = true;
            switch (permission) {
                case Manifest.permission.CAMERA:
                    flag = checkCamera(context);
                    break;
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    flag = checkLocation(context, permission);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    flag = checkLocation(context, permission);
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    flag = checkPhoneState(context);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    flag = checkExternalStorageReadable();
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    flag = checkExternalStorageWritable();
                    break;
                case Manifest.permission.READ_CONTACTS:
                    flag = checkContactsReadable(context);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                    flag = checkContactsWritable(context);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    flag = checkRecordAudio();
                    break;
                default:
                    break;
            }

            PermLog.info("strictChecker" + ":" + flag + "_" + permission);
            if (!flag) {
                PermStats.strictCheckFailed(context, permission);
            }
            return flag;
        } catch (Throwable e) {
            PermStats.strictCheckFailed(context, permission + e.getMessage());
            PermLog.info("strictChecker" + ":" + false + "_" + permission + e.toString());
            return false;
        }

    }

    /**
     * Returns true when no media is mounted or the storage root is missing. Otherwise it makes
     * sure an EPermission directory exists under the root, deleting a plain file of that name
     * first, and returns false if the delete or mkdirs fails. It then toggles PERMISSION.TEST: an
     * existing file is deleted and a missing one is created, so two calls in a row take both
     * paths. The result of that operation is the answer; an IOException from createNewFile ends in
     * checkStrictly's catch.
     */
    private static boolean checkExternalStorageWritable() throws IOException {
        String state = Environment.getExternalStorageState();
        if (!TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
            return true;
        }
        File sdCardRoot = Environment.getExternalStorageDirectory();
        if (!sdCardRoot.exists()) {
            return true;
        }
        File file = new File(sdCardRoot, "EPermission");
        if (file.exists() && file.isFile()) {
            boolean deleteResult = file.delete();
            if (!deleteResult) {
                return false;
            }
        }
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                return false;
            }
        }
        File permissionFile = new File(file, "PERMISSION.TEST");
        if (permissionFile.exists()) {
            return permissionFile.delete();
        } else {
            return permissionFile.createNewFile();
        }
    }

    /**
     * Inserts a structured-name data row whose data1 is PERMISSION. If such a row already exists,
     * the new row joins the same raw contact, read from column 0, the only projected column. If
     * not, an empty raw contact is inserted first. A positive parsed id means success. A null
     * cursor or a non-positive id gives false. A null Uri from insert makes ContentUris.parseId
     * throw, which checkStrictly turns into false.
     */
    private static boolean checkContactsWritable(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        long userId;
        Cursor cursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.Data.DATA1 + "=?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "PERMISSION"},
                null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userId = cursor.getLong(0);
                    ContentValues values = new ContentValues();
                    values.put("raw_contact_id", userId);
                    values.put("data1", "PERMISSION");
                    values.put("data2", "PERMISSION");
                    values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    Uri uri = contentResolver.insert(ContactsContract.Data.CONTENT_URI, values);
                    long dataId = ContentUris.parseId(uri);
                    if (dataId > 0) {
                        return true;
                    }
                } else {
                    ContentValues userValues = new ContentValues();
                    Uri rawUri = contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, userValues);
                    long rawId = ContentUris.parseId(rawUri);
                    userValues.put("raw_contact_id", rawId);
                    userValues.put("data1", "PERMISSION");
                    userValues.put("data2", "PERMISSION");
                    userValues.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                    Uri uri = contentResolver.insert(ContactsContract.Data.CONTENT_URI, userValues);
                    long dataId = ContentUris.parseId(uri);

                    if (dataId > 0) {
                        return true;
                    }
                }

            } finally {
                // Closes the cursor on every path out of the try, including the early returns.
                cursor.close();
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Queries the phone-number rows of the contacts provider. A null cursor fails. When
     * SdkPermissionPolicy says READ_CONTACTS needs a runtime check, at least one row is also
     * required, so a device with no saved numbers returns false.
     */
    private static boolean checkContactsReadable(Context context) {
        ContentResolver contentResolver = context.getContentResolver();

        String[] CONTACTS_SUMMARY_PROJECTION = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };
        Cursor cursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                CONTACTS_SUMMARY_PROJECTION,
                null,
                null,
                null);
        if (cursor != null) {
            if (SdkPermissionPolicy.isRuntimePermissionNeeded(Manifest.permission.READ_CONTACTS)) {
                int count = cursor.getCount();
                return count > 0;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes outright when the device lacks the telephony feature, has no TelephonyManager or
     * reports PHONE_TYPE_NONE. Otherwise it reads the device id and the subscriber id. When
     * READ_PHONE_STATE needs a runtime check, it fails only if both are empty. An exception from
     * either call ends in checkStrictly's catch.
     */
    @SuppressLint("MissingPermission")
    private static boolean checkPhoneState(Context context) {

        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return true;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return true;
        }

        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }

        String deviceId = telephonyManager.getDeviceId();
        String imsi = telephonyManager.getSubscriberId();
        PermLog.info("deviceId" + ":" + deviceId + "_" + "subscriberId" + ":" + imsi);
        if (SdkPermissionPolicy.isRuntimePermissionNeeded(Manifest.permission.READ_PHONE_STATE)
                && TextUtils.isEmpty(deviceId) && TextUtils.isEmpty(imsi)) {
            return false;
        }
        return true;
    }


    /**
     * 检测外部SD卡读取权限
     */
    private static boolean checkExternalStorageReadable() {

        // As with writing, unmounted media or a missing root pass. Otherwise the root's
        // lastModified must be positive, because File.lastModified returns 0 when the time cannot
        // be read.
        String state = Environment.getExternalStorageState();
        if (!TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
            return true;
        }
        File sdCardRoot = Environment.getExternalStorageDirectory();
        if (!sdCardRoot.exists()) {
            return true;
        }
        long lastModified = sdCardRoot.lastModified();
        return !(lastModified <= 0);
    }

    /**
     * Opens the default camera, writes back its own parameters, sets an empty preview callback and
     * starts preview; getting through all of that means true. Camera.open returns null on a device
     * without a back-facing camera, and the NullPointerException that follows lands in the catch,
     * as does any other Throwable. There the answer is true only when the device lacks
     * FEATURE_CAMERA. The inner finally releases the camera and nulls mCamera, so the outer
     * finally does not release it a second time.
     */
    private static boolean checkCamera(Context context) {
        Camera mCamera = null;
        boolean hasCamera;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                public void onPreviewFrame(byte[] data, Camera previewCamera) {
                }
            });
            mCamera.startPreview();
            hasCamera = true;
        } catch (Throwable t) {
            try {
                PackageManager packageManager = context.getPackageManager();
                hasCamera = !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
                return hasCamera;
            } finally {
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.setPreviewCallback(null);
                    mCamera.release();
                    mCamera = null;
                }
            }
        } finally {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        }

        return hasCamera;
    }

    /**
     * With no enabled providers, it passes only when the device lacks the network-location
     * feature. When the passive provider is enabled and the permission needs a runtime check, a
     * last known location must exist. In that branch, when RomDetector's check is true, a non-null
     * cell location is accepted instead. Every other case, including enabled providers without the
     * passive one, returns true.
     */
    @SuppressLint("MissingPermission")
    private static boolean checkLocation(Context context, String permission) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = null;
        if (locationManager != null) {
            providers = locationManager.getProviders(true);
        }
        if (providers == null || providers.size() <= 0) {
            if (!context.getPackageManager().hasSystemFeature("android.hardware.location.network")) {
                return true;
            }
            return false;
        }
        if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (SdkPermissionPolicy.isRuntimePermissionNeeded(permission)) {
                if (location == null) {
                    if (RomDetector.isMeizu()) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        CellLocation cellLocation = telephonyManager != null ? telephonyManager.getCellLocation() : null;
                        if (cellLocation != null) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Builds a 44100 Hz stereo 16-bit PCM recorder on the microphone with the minimum buffer size
     * and starts it. Only RECORDSTATE_RECORDING right after startRecording counts as success. A
     * negative error code from getMinBufferSize makes the constructor throw, which lands in the
     * catch and gives false. The finally releases the recorder on every path.
     */
    private static boolean checkRecordAudio() {
        AudioRecord audioRecord = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(
                    44100,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);

            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    44100,
                    AudioFormat.CHANNEL_IN_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize
            );

            audioRecord.startRecording();

            int recordingState = audioRecord.getRecordingState();
            if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                // This path returns without calling stop.
                return false;
            }
            audioRecord.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

}

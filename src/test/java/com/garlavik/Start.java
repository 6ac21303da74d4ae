/*
 * Runs MainActivity as a whole under Robolectric and replays a text script against it, printing
 * what a user would see. It reports GL ES 2.0, builds the activity and grants its permission
 * prompt. For each script line it calls the game interface or the SDK's UI entry point, idles the
 * main looper, and prints any new toast or clipboard text. At the end it prints the class of the
 * content view and of each child. The two static helpers are shared with MainActivityTest, which
 * must call reportGlEsVersion before building the activity.
 */
package com.garlavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quicksdk.User;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric hosts MainActivity on a device with GL ES 2.0, the user allows the
 * permissions, then the script named by -Dscript plays the game's side and the SDK's own UI.
 * Script lines: "NAME MESSAGE" (the game calls interface NAME), "!back" (back key, then confirm),
 * "!logout", "!switch" (the SDK's own UI), "#" a comment. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The device reports this OpenGL ES version (Robolectric's own default is 0). */
    static void reportGlEsVersion(int version) {
        // A fresh ConfigurationInfo carries only this version; the activity reads reqGlEsVersion
        // from the ActivityManager's device configuration.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** The user answers the last permission prompt; the system hands the answer to the Activity. */
    static void answerPermissionPrompt(Activity activity, int result) {
        // Answers the most recent prompt, so call it only after the activity has asked.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting before the result is delivered lets the activity's own permission check
            // agree with the answer it receives.
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        }
        // These extras are the names and results the framework reads for a permission answer; the
        // results array holds two entries, one for each permission the activity asks for.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result, result});
        // The "@android:requestPermissions:" target makes Activity route the result to
        // onRequestPermissionsResult with the original request code, rather than to
        // onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, answer);
    }

    @Test
    public void run() throws Exception {
        // Sends the app's log lines to the console, so the SDK and container messages show between
        // the script lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        reportGlEsVersion(0x20000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermissionPrompt(activity, PackageManager.PERMISSION_GRANTED);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Remembers the toast shown during startup, so only toasts made by script lines are
        // printed.
        Toast toast = ShadowToast.getLatestToast();
        String clip = null;
        // The script path comes from the script system property; each line is trimmed, and blank
        // lines and lines starting with "#" are skipped.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("!back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("dialog: " + shadowOf(dialog).getMessage());
                // Confirming ends the process with exit status 0, as MainActivityTest shows, so
                // script lines after "!back" are never reached.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (line.equals("!logout")) {
                User.getInstance().sdkUiLogout();
            } else if (line.equals("!switch")) {
                User.getInstance().sdkUiSwitchAccount();
            } else {
                // Limit 2 keeps spaces inside the message: "sendToNative hi there" gives name
                // sendToNative and message "hi there"; a bare name gets an empty message.
                String[] call = line.split(" ", 2);
                EgretNativeAndroid.callFromGame(call[0], call.length > 1 ? call[1] : "");
            }
            // Idling lets posted work finish before the toast and clipboard are checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Compares toast objects, so the same text shown twice is printed twice.
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            ClipData primary = clipboard.getPrimaryClip();
            String text = primary == null ? null : primary.getItemAt(0).getText().toString();
            // Compares text, so copying the same text again prints nothing.
            if (text != null && !text.equals(clip)) {
                clip = text;
                System.out.println("clipboard: " + clip);
            }
        }
        // Printed as the tree stands after the last line, showing for example whether the splash
        // is still a child.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("content view: " + content.getClass().getName());
        for (int i = 0; i < content.getChildCount(); i++) {
            System.out.println("  child view: " + content.getChildAt(i).getClass().getName());
        }
    }
}

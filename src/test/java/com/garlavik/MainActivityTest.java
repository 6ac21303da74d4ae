/*
 * Exercises MainActivity under Robolectric by playing both sides around it: the game side calls
 * EgretNativeAndroid.callFromGame, and the SDK side is driven through the com.quicksdk singletons
 * and their notifiers. Results are read back from what the activity leaves behind: log lines under
 * the container's tag and "QuickSDK", toasts, dialogs, the clipboard, the view tree and captured
 * console output. Each test builds the activity with start, which fixes the reported GL ES version
 * and the permission grant before setup. The game helper idles the main looper after each call, so
 * work posted there is done before the assertions.
 */
package com.garlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.Permission;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The two permissions the activity requests, in the order it asks for them;
     * permissionPromptAsksAgainUntilGranted compares them joined with commas, so reordering breaks
     * that check.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Not a whole JSON object: it lacks the opening brace, so each test writes "{\"dataType\":N,"
     * in front of it; dataType 12, for example, gives a complete object with roleID r1.
     */
    private static final String ROLE = "\"serverID\":\"1\",\"serverName\":\"S1\",\"roleName\":\"Ann\","
            + "\"roleID\":\"r1\",\"moneyNum\":\"50\",\"vip\":\"0\",\"roleLevel\":\"1\",\"guildName\":\"\","
            + "\"roleCreateTime\":\"1700\",\"guildID\":\"\",\"roleSex\":\"0\",\"professionId\":\"1\",\"profession\":\"mage\"}";
    /**
     * A complete order; when payment succeeds, its orderID is expected back as cpOrderID and its
     * extension "x" as extrasParams.
     */
    private static final String ORDER = "{\"roleCreateTime\":\"1700\",\"serverID\":\"1\",\"serverName\":\"S1\","
            + "\"roleName\":\"Ann\",\"roleId\":\"r1\",\"roleLevel\":\"2\",\"vip\":\"1\",\"coinNum\":\"80\","
            + "\"guildName\":\"\",\"orderID\":\"order-1\",\"productName\":\"Gems\",\"moneyCount\":60,\"amount\":6,"
            + "\"productId\":\"g60\",\"productDescription\":\"60 gems\",\"price\":6,\"extension\":\"x\"}";

    private static ActivityController<MainActivity> start(int glEsVersion, boolean granted) {
        // The version must be set before buildActivity, since the activity checks it while
        // starting; reqGlEsVersion keeps the major version in the high 16 bits, so 0x20000 is 2.0
        // and 0x10000 is 1.0.
        Start.reportGlEsVersion(glEsVersion);
        if (granted) {
            // Granting before setup means the activity finds the permissions already held; with
            // granted false it has to prompt, and the test then answers through
            // Start.answerPermissionPrompt.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static MainActivity start() {
        return start(0x20000, true).get();
    }

    private static void game(String name, String message) {
        EgretNativeAndroid.callFromGame(name, message);
        // Idling runs whatever the call posted to the main thread, so toasts, view changes and
        // logs exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message of the log tag that starts with prefix, less the prefix; null if none. */
    private static String logged(String tag, String prefix) {
        // Later matches overwrite earlier ones, so the last wins: after "pay a" then "pay b",
        // logged(tag, "pay ") gives "b". A message equal to the prefix gives "", which tests use
        // to check that a bare event was logged.
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        return found;
    }

    /** What the game got last under the name. */
    private static String sent(String name) {
        // The container logs each message to the game as "name: message", so sent("onLogout")
        // returns only the message part.
        return logged(EgretNativeAndroid.TAG, name + ": ");
    }

    private static String sdk(String prefix) {
        return logged("QuickSDK", prefix);
    }

    private static ViewGroup root(MainActivity activity) {
        // The first child of the content frame is the view the activity set; getChildAt gives null
        // when none was set, which tests use to show that the game never started.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** What the call prints to System.out and System.err. */
    private static String printed(Runnable call) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Both streams go to one buffer, so a stack trace printed to System.err by a caught
        // exception shows up here, as JSONException does in the pay and report tests.
        System.setOut(new PrintStream(bytes, true));
        System.setErr(new PrintStream(bytes, true));
        try {
            call.run();
        } finally {
            // Restored in finally so that a call that throws still leaves the real console streams
            // in place for later tests.
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString();
    }

    /** Runs the call, which must end the process with System.exit(0); the JVM stays alive. */
    private static void assertExits(Runnable call) {
        // checkPermission is left empty so every other permission is granted, including the one
        // setSecurityManager(null) needs in the finally block; only checkExit refuses, turning
        // System.exit into a SecurityException instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
            // fail throws AssertionError, not SecurityException, so the catch below does not
            // swallow it.
            fail("the process did not end");
        } catch (SecurityException e) {
            // The exception text carries the status, so an exit with any status other than 0 fails
            // here.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void startRunsTheGameAfterSdkInit() {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyAppalication);
        // 0 means the SDK init succeeded; after an init failure,
        // initializationSdkReportsTheInitResult sees 1.
        assertEquals(0, activity.getSDKIsInit());
        String init = logged(EgretNativeAndroid.TAG, "initialize " + activity.gameUrl + " preloadPath=");
        // The container gets the preload folder after "preloadPath="; the folder ends in "/" and
        // exists on disk.
        assertTrue(init.endsWith("/") && new File(init).isDirectory());
        ImageView splash = (ImageView) root(activity).getChildAt(0);
        assertEquals(R.drawable.bg, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // exit finishes only activities added to MyAppalication, so MainActivity must have
        // registered itself while starting.
        MyAppalication.getInstance().exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionPromptAsksAgainUntilGranted() {
        MainActivity activity = start(0x20000, false).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(String.join(",", PERMISSIONS), String.join(",", asked.requestedPermissions));
        // While the prompt is open no content view is set, so the game has not started.
        assertNull(root(activity));

        // After a plain denial the system lets the app ask again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        // A denial with the rationale flag true makes the activity ask again, seen as a new
        // request object, and getSDKIsInit stays 1.
        Start.answerPermissionPrompt(activity, PackageManager.PERMISSION_DENIED);
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, activity.getSDKIsInit());

        Start.answerPermissionPrompt(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(0, activity.getSDKIsInit());
        assertTrue(root(activity).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void permissionDeniedForGoodStartsWithoutAskingAgain() {
        MainActivity activity = start(0x20000, false).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // "Don't ask again": the system answers each new request at once with a denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        Start.answerPermissionPrompt(activity, PackageManager.PERMISSION_DENIED);
        // The same request object shows no second prompt was made; the game starts anyway with the
        // SDK initialized.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, activity.getSDKIsInit());
        assertTrue(root(activity).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void initializationSdkReportsTheInitResult() {
        MainActivity activity = start();
        game("initializationSDK", "");
        assertEquals("{\"code\":\"0\",\"gameVersion\":\"500.1\"}", sent("onInitializeComplete"));

        // Clearing the log first ensures the missing "initialize" line below reflects the failure
        // rather than the earlier successful start.
        ShadowLog.clear();
        QuickSDK.getInstance().getInitNotifier().onFailed("no network", "");
        assertEquals(1, activity.getSDKIsInit());
        assertNull(logged(EgretNativeAndroid.TAG, "initialize"));
        game("initializationSDK", "");
        // After the failure the same game call reports code "1", while gameVersion stays "500.1".
        assertEquals("{\"code\":\"1\",\"gameVersion\":\"500.1\"}", sent("onInitializeComplete"));
    }

    @Test
    public void deviceWithoutGlEs2GetsAToastAndNoGame() {
        MainActivity activity = start(0x10000, true).get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(root(activity));
    }

    @Test
    public void hideLoadingViewRemovesTheSplashOnce() {
        MainActivity activity = start();
        game("hideLoadingView", "");
        assertEquals(0, root(activity).getChildCount());
        // A second call finds no splash and leaves the empty layout as it is, without throwing.
        game("hideLoadingView", "");
        assertEquals(0, root(activity).getChildCount());
    }

    @Test
    public void loginSendsTheAccountToTheGame() throws Exception {
        MainActivity activity = start();
        game("onClickLogin", "");
        assertEquals(0, root(activity).getChildCount());
        JSONObject user = new JSONObject(sent("onUserInfo"));
        assertEquals(sdk("signed in uid "), user.getString("uid"));
        // 36 is the length of a UUID string, which sign-in hands out as the token.
        assertEquals(36, user.getString("token").length());
        assertEquals(0, user.getInt("channelType"));
        // type 1 marks a sign-in through onClickLogin; the account switch below sends no token at
        // all.
        assertEquals(1, user.getInt("type"));
    }

    @Test
    public void loginCancelAndFailureShowToasts() {
        start();
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        QuickSDK.getInstance().getLoginNotifier().onFailed("denied", "");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(sent("onUserInfo"));
    }

    @Test
    public void reportInfoDropsType2AndFlagsRoleCreation() {
        start();
        game("reportInfo", "{\"dataType\":2," + ROLE);
        // dataType 2 never reaches setGameRoleInfo; 12 reaches it with create=true and 3 with
        // create=false.
        assertNull(sdk("setGameRoleInfo "));
        game("reportInfo", "{\"dataType\":12," + ROLE);
        String created = sdk("setGameRoleInfo ");
        assertTrue(created, created.contains("gameRoleID=r1") && created.endsWith(" create=true"));
        game("reportInfo", "{\"dataType\":3," + ROLE);
        assertTrue(sdk("setGameRoleInfo ").endsWith(" create=false"));

        // Bad JSON is caught and printed rather than thrown, since game returns normally and the
        // trace appears in the captured output.
        assertTrue(printed(() -> game("reportInfo", "not json")).contains("JSONException"));
    }

    @Test
    public void payIsUnpaidUnlessTheSdkPays() {
        start();
        assertFalse(printed(() -> game("onClickPay", ORDER)).contains("我充值成功了"));
        // The order still reaches Payment.pay, whose log shows cpOrderID taken from the order's
        // orderID.
        assertTrue(sdk("pay ").startsWith("{cpOrderID=order-1,"));

        // The setting lives on the shared Payment instance, so the finally block turns it off
        // again even when an assertion fails.
        Payment.getInstance().setPays(true);
        try {
            String paid = printed(() -> game("onClickPay", ORDER));
            assertTrue(paid, paid.contains("我充值成功了") && paid.contains("\"cpOrderID\":\"order-1\"")
                    && paid.contains("\"extrasParams\":\"x\""));
        } finally {
            Payment.getInstance().setPays(false);
        }
        // A cut-off order fails to parse; the error is printed, not thrown.
        assertTrue(printed(() -> game("onClickPay", "{\"orderID\"")).contains("JSONException"));
    }

    @Test
    public void logoutTellsTheGame() {
        start();
        game("logout", "");
        assertEquals("登出了", sent("onLogout"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdkUiLogoutReachesTheGame() {
        start();
        User.getInstance().sdkUiLogout();
        assertEquals("登出了", sent("onLogout"));
    }

    @Test
    public void sdkUiAccountSwitchReachesTheGame() throws Exception {
        start();
        User.getInstance().sdkUiSwitchAccount();
        JSONObject user = new JSONObject(sent("onUserInfo"));
        assertEquals(sdk("signed in uid "), user.getString("uid"));
        assertEquals(0, user.getInt("channelType"));
        assertFalse(user.has("token"));
    }

    @Test
    public void restartAppStartsMainActivityAnewAndEnds() {
        MainActivity activity = start();
        // The restart intent is found after assertExits returns, so the activity starts it before
        // calling System.exit.
        assertExits(() -> game("restartApp", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sendToNativeAnswersTheGame() {
        start();
        game("sendToNative", "hi");
        assertEquals("Get message: hi", sent("sendToJS"));
    }

    @Test
    public void gameStateAndErrorsAreLogged() {
        start();
        for (String name : new String[] {"@onState", "@onError", "@onJSError"}) {
            game(name, "m");
            assertEquals("m", logged("游戏主界面", "Get " + name + ": "));
        }
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        MainActivity activity = start();
        game("@onCopy", "code-42");
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("Label", clip.getDescription().getLabel());
        assertEquals("code-42", clip.getItemAt(0).getText());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksAndConfirmEndsTheApp() {
        MainActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        // The negative button only closes the dialog; the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        // A second registered activity shows that confirming finishes every activity kept by
        // MyAppalication, not only MainActivity.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        MyAppalication.getInstance().addActivity(other);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Click and idle both sit inside assertExits because the exit may come from work posted to
        // the main looper.
        assertExits(() -> {
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(activity.isFinishing() && other.isFinishing());
        // The container also receives a bare "exitGame" before the process ends.
        assertEquals("", logged(EgretNativeAndroid.TAG, "exitGame"));
    }

    @Test
    public void lifecycleReachesTheSdkAndTheContainer() {
        ActivityController<MainActivity> controller = start(0x20000, true);
        // Clearing after setup keeps the first start's onStart and onResume out, so the events
        // checked below come from this cycle.
        ShadowLog.clear();
        controller.pause().stop().restart().resume().newIntent(new Intent());
        shadowOf(controller.get()).callOnActivityResult(7, 1, null);
        controller.pause().stop().destroy();
        for (String event : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onActivityResult 7 1", "onDestroy"}) {
            // sdk matches by prefix, so "onNewIntent" also matches the log line that has the
            // intent appended.
            assertTrue(event, sdk(event) != null);
        }
        // The container is told of pause and resume as bare messages.
        assertEquals("", logged(EgretNativeAndroid.TAG, "pause"));
        assertEquals("", logged(EgretNativeAndroid.TAG, "resume"));
    }

    @Test
    public void getReturnJoinsTheLinesAndThrowsOnAnErrorStatus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "a\nb\nc\n".getBytes();
            // Only the path /ok answers 200; any other path gets 500 with the same body.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The three lines are joined with no separator, so "a\nb\nc\n" gives "abc".
            assertEquals("abc", MainActivity.getReturn((HttpURLConnection) new URL(base + "/ok").openConnection()));
            // For a 500 status, HttpURLConnection throws IOException when the body is read, and
            // getReturn lets it through.
            assertThrows(IOException.class,
                    () -> MainActivity.getReturn((HttpURLConnection) new URL(base + "/fail").openConnection()));
        } finally {
            // stop(0) shuts the server without waiting, also when an assertion above has failed.
            server.stop(0);
        }
    }
}

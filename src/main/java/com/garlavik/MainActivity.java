/*
 * Gates startup on two runtime permissions, then registers the QuickSDK callbacks and calls SDK
 * init. Only the init-success callback builds the Egret native player, in startApp. Game script
 * calls named external interfaces, registered in setExternalInterfaces, to ask for login, role
 * reporting, payment, copying and restarts. SDK callbacks push results back through
 * callExternalInterface, for example "onUserInfo" and "onLogout". The fields nativeAndroid,
 * rootLayout and imageView are shared by startup, the loading splash and these callbacks, so
 * callbacks check nativeAndroid for null before the player exists. Every lifecycle override
 * forwards its event to the SDK, and onPause and onResume also forward to the player.
 */
package com.garlavik;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity that hosts both the channel SDK and the Egret player. Most of its work happens
 * in anonymous callbacks rather than in direct calls.
 */
public class MainActivity extends Activity {

    // FrameLayout层叠布局,具忽略自带的效果,可以放两个Layout
    private FrameLayout rootLayout = null;
    /**
     * Splash image laid over the player. It is non-null only while shown, and hideLoadingView sets
     * it back to null.
     */
    private ImageView imageView = null;
    /**
     * Stays null until the first successful startApp, and a failed startApp can leave a player
     * that was never initialized. Every SDK callback and lifecycle hook that touches it checks for
     * null first.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Tag used by every Log call in the external interface callbacks.
     */
    private final String TAG = "游戏主界面";
    // 热更新组件
    private GameUpdateComponent guc;
    /** 1、申请的productCode */
    private String ProductCode = "YOUR_PRODUCT_CODE";
    /** 2、申请的productKey */
    private String ProductKey = "YOUR_PRODUCT_KEY";
    /***
     * 是否初始化成功,这里默认失败,0成功,1失败
     */
    private int SDKIsInit =1;
    /**
     * 游戏版本,初始化完成时传给游戏端
     */
    public String gameVersion = "500.1";
    /**
     * 游戏入口地址
     */
    public String gameUrl = "https://cdn.example/game/quickAndroid/index.html";


    /**
     * Read by the "initializationSDK" interface, which reports this value to the game as its
     * "code" field.
     */
    public int getSDKIsInit() {
        return SDKIsInit;
    }
    public void setSDKIsInit(int SDKIsInit) {
        this.SDKIsInit = SDKIsInit;
    }

    /**
     * When both permissions are already held, the SDK is initialized at once. Otherwise init is
     * deferred to onRequestPermissionsResult, which runs the same two calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The notifiers are registered before init, so the init notifier, which is the
                // only caller of startApp, is in place when init is called.
                initSDKNotifier();
                Sdk.getInstance().init(this, ProductCode, ProductKey);
            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
            }
        } catch (Exception e) {
            // Any exception thrown while checking permissions also ends in a permission request,
            // so init then waits for the result callback.
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }

        // 游戏生命周期回调通知到渠道SDK
        Sdk.getInstance().onCreate(this);
    }

    /**
     * Builds the player, configures it, wires the script interfaces, loads gameUrl and shows the
     * splash. On a device without GLES 2.0, or when initialize fails, it returns early and leaves
     * no content view.
     */
    private void startApp() {
        // 退出旧的游戏容器,防止出现多个EgretNativeAndroid对象
        if (nativeAndroid != null) {
            // startApp runs on every init success, so a second success would otherwise leave two
            // live players.
            nativeAndroid.exitGame();
        }

        // 初始化热更新
        guc = new GameUpdateComponent(this.getApplicationContext(), this);

        // 创建 EgretNativeAndroid 对象
        nativeAndroid = new EgretNativeAndroid(this);

        // 检测当前设备是否支持OpenGL ES 2.0
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;
        nativeAndroid.config.preloadPath = guc.preloadPath;
        // The interfaces are registered before initialize, so they exist before the game page
        // starts loading.
        setExternalInterfaces();
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // The player's root layout becomes the screen. It is also kept in rootLayout so the splash
        // can be added to it and removed from it.
        setContentView(nativeAndroid.getRootFrameLayout());
        rootLayout = nativeAndroid.getRootFrameLayout();
        // Must come after rootLayout is set, because showLoadingView adds to it.
        showLoadingView();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers with the application object, whose exit() is called by both exit paths in this
        // class.
        MyAppalication.getInstance().addActivity(this);
    }

    @Override
    public  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission's result is checked. When it is granted, or denied with no more
        // asking allowed, this runs the same notifier-then-init sequence as onCreate. Otherwise
        // (also when the request was cancelled) both permissions are requested again with code 1.
        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))) {
            initSDKNotifier();
            Sdk.getInstance().init(this, ProductCode, ProductKey);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        }
    }

    /** 设置回调监听 */
    private void initSDKNotifier() {
        // 初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            // Marks init as succeeded (0) before startApp, so any "initializationSDK" query from
            // the new game reads 0.
            @Override
            public void onSuccess() {
                //成功
                setSDKIsInit(0);
                startApp();
            }

            // Only the flag changes. startApp is not called, so no player or game view is created.
            @Override
            public void onFailed(String code, String msg) {
                //失败
                setSDKIsInit(1);
            }
        });

        // 登录回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            // Sends the new session to the game. For uid "u1", token "t1" and channel 5, the game
            // gets {"uid":"u1","token":"t1","channelType":5,"type":1} on "onUserInfo". Key order
            // in the JSON text may vary.
            @Override
            public void onSuccess(UserInfo userInfo) {
                String uid = userInfo.getUID();
                String token = userInfo.getToken();
                int channelType = Extend.getInstance().getChannelType();

                // 将登录信息传给游戏端
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("uid",uid);
                maps.put("token",token);
                maps.put("channelType",channelType);
                // The switch-account callback below sends to the same "onUserInfo" interface, but
                // with only uid and channelType, so only this payload carries token and type.
                maps.put("type",1);
                JSONObject jsonObject = new JSONObject(maps);
                System.out.println("我进入游戏了........." + jsonObject.toString());
                // Login can only be started from the game, but the check keeps a late callback
                // from touching a player that was never created.
                if (nativeAndroid != null) {
                    nativeAndroid.callExternalInterface("onUserInfo",jsonObject.toString());
                }
            }

            @Override
            public void onCancel() {
                // Cancel and failure only show a toast. Nothing is sent to the game.
                Toast.makeText(MainActivity.this, "登录取消", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_LONG).show();
            }
        });

        // 登出回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                if (nativeAndroid != null) {
                    // This payload matches the fixed text that the game-side "logout" interface
                    // echoes back, so the game sees the same message from either path.
                    nativeAndroid.callExternalInterface("onLogout","登出了");
                }
            }

            @Override
            public void onFailed(String code, String msg) {

            }

        });

        // 切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(
                new SwitchAccountNotifier() {
                    // The new account's payload has no token and no "type" field. For uid "u2" and
                    // channel 5 it is {"uid":"u2","channelType":5}.
                    @Override
                    public void onSuccess(UserInfo userInfo) {

                        // userInfo带回的是 一个新的用户数据
                        String uid = userInfo.getUID();
                        int channelType = Extend.getInstance().getChannelType();
                        // 将新账号信息传给游戏端
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("uid",uid);
                        maps.put("channelType",channelType);
                        JSONObject jsonObject = new JSONObject(maps);
                        System.out.println("我切换账号了........." + jsonObject.toString());
                        if (nativeAndroid != null) {
                            nativeAndroid.callExternalInterface("onUserInfo",jsonObject.toString());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }

                });

        // 支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // A successful payment is only printed to stdout. Nothing is passed to the game, and
            // the failure and cancel callbacks do nothing.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID,
                                  String extrasParams) {

                // 打印支付成功信息
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("sdkOrderID",sdkOrderID);
                maps.put("cpOrderID",cpOrderID);
                maps.put("extrasParams",extrasParams);
                JSONObject jsonObject = new JSONObject(maps);
                System.out.println("我充值成功了........." + jsonObject.toString());
            }

            @Override
            public void onFailed(String cpOrderID, String code, String msg) {
            }

            @Override
            public void onCancel(String cpOrderID) {
            }

        });

        // 退出回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            // Full shutdown in order: the application's exit(), stopping the player if one exists,
            // finishing this activity, then ending the process.
            @Override
            public void onSuccess() {
                MyAppalication.getInstance().exit();
                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }
                finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    /**
     * 校验登录渠道合法性
     *
     * @param uid
     *            用户ID
     * @param token
     *            用户token令牌
     */
    private void httpRequest(String uid,String token) throws Exception {
        // uid and token are concatenated into the query string as given. The request uses the
        // fixed flag type=1.
        HttpURLConnection conn = (HttpURLConnection) new URL(
                "https://api.example/quick/user/index?uid="+uid+"&token="+token+"&type=1").openConnection();
        // 联网方式
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-type", "application/json");
        // A redirect response is not followed, so its body is read as the result.
        conn.setInstanceFollowRedirects(false);
        conn.connect();
        // 取回返回的内容
         String  resp = getReturn(conn);
         JSONObject  jsonObject = new JSONObject(resp);
        // "state" is parsed from its string form, so both 1 and "1" in the JSON give 1. A missing
        // key makes JSONObject.get throw JSONException.
        int state = Integer.parseInt(jsonObject.get("state").toString());
        if ( state == 1 ){
            // "data" is re-parsed from its string form, so it must hold an object, either nested
            // or as JSON text.
            JSONObject  dataJSON =  new JSONObject(jsonObject.get("data").toString());
            String userID =  dataJSON.get("userID").toString();
        }
        conn.disconnect();
    }

    /**
     * 读取连接返回的内容,并且返回字符串
     */
    public static String getReturn(HttpURLConnection connection) throws IOException {
        StringBuffer sb = new StringBuffer();
        try (
                InputStream inputStream = connection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader buffreader = new BufferedReader(inputStreamReader);){
            String line = "";
            while ((line = buffreader.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }


    /**
     * 登录
     * @param jString
     */
    private void onClickLogin(String jString) {
        hideLoadingView();
        System.out.println("登录中.........");
        User.getInstance().login(this);
    }

    /**
     * 上报玩家信息
     */
    private void reportPlayerData(String jString) throws JSONException {
        // 上报玩家角色调用
        Map map = stringChangeMap(jString);
        JSONObject jsonObject = new JSONObject(map);
        System.out.println("上报了........." + jsonObject.toString());
        ReportFun(map);
    }

    /**
     * Every key read below must be present. A missing key makes map.get return null, and toString
     * then throws NullPointerException. dataType must be an integer string.
     */
    private void ReportFun( Map map) {
        int dataType = Integer.parseInt(map.get("dataType").toString());
        // dataType "2" reports nothing. "12" is sent as a role creation (roleCreate true), and any
        // other value as a plain update.
        if (dataType == 2 ){
            return;
        }
        final String serverId = map.get("serverID").toString();
        final String serverName = map.get("serverName").toString();
        final String roleName = map.get("roleName").toString();
        final String roleId = map.get("roleID").toString();
        final String balance = map.get("moneyNum").toString();
        final String vip = map.get("vip").toString();
        final String level = map.get("roleLevel").toString();
        final String partyName = map.get("guildName").toString();
        final String time = map.get("roleCreateTime").toString();
        final String partyId = map.get("guildID").toString();
        final String gender = map.get("roleSex").toString();
        final String professionId = map.get("professionId").toString();
        final String profession = map.get("profession").toString();
        boolean roleCreate = false;
        if(dataType == 12){
            roleCreate = true;
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverId); // 服务器id,如果没有,传入 1
        gameRoleInfo.setServerName(serverName); // 服务器name,如果没有,传入 1服
        gameRoleInfo.setGameRoleName(roleName); // 角色名称
        gameRoleInfo.setGameRoleID(roleId); // 角色id
        gameRoleInfo.setGameBalance(balance); // 角色余额
        gameRoleInfo.setVipLevel(vip); // VIP等级
        gameRoleInfo.setGameUserLevel(level); // 角色等级
        gameRoleInfo.setPartyName(partyName);// 工会、帮派,如有传入,没有就传""
        gameRoleInfo.setRoleCreateTime(time);// 角色创建时间
        gameRoleInfo.setPartyId(partyId);// 工会、帮派Id,如有传入,没有就传""
        gameRoleInfo.setGameRoleGender(gender);// 性别
        // Power, party role id, party role name and friend list are fixed values and are not read
        // from the game's map.
        gameRoleInfo.setGameRolePower("0");// 角色战力(选填)
        gameRoleInfo.setPartyRoleId("0");// 角色在帮派等级(选填)
        gameRoleInfo.setPartyRoleName("");// 角色在帮派称(选填)
        gameRoleInfo.setProfessionId(professionId);
        gameRoleInfo.setProfession(profession);
        gameRoleInfo.setFriendlist("无");// 角色好友关系列表(选填)
        // The role creation flag chosen from dataType is passed through here.
        User.getInstance().setGameRoleInfo(this, gameRoleInfo, roleCreate);
    }

    /**
     * 现金支付
     */
    private void onClickPay(String jString) throws JSONException {
        Map map = stringChangeMap(jString);
        final String roleCreateTime = map.get("roleCreateTime").toString();
        final String serverId = map.get("serverID").toString();
        final String serverName = map.get("serverName").toString();
        final String roleName = map.get("roleName").toString();
        // This key is "roleId", while role reporting reads "roleID", so the two requests from the
        // game differ in case.
        final String roleId = map.get("roleId").toString();
        final String roleLevel = map.get("roleLevel").toString();
        final String vip = map.get("vip").toString();
        final String coinNum = map.get("coinNum").toString();
        final String guildName = map.get("guildName").toString();
        final String orderId = map.get("orderID").toString();
        final String productName = map.get("productName").toString();
        // moneyCount, amount and price must be whole numbers. "6" parses to 6, but "6.0" throws
        // NumberFormatException, which the "onClickPay" callback does not catch.
        final int moneyCount = Integer.parseInt(map.get("moneyCount").toString());
        final int amount = Integer.parseInt(map.get("amount").toString());
        final String productId = map.get("productId").toString();
        final String productDescription = map.get("productDescription").toString();
        final int price = Integer.parseInt(map.get("price").toString());
        final String extension = map.get("extension").toString();

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setRoleCreateTime(roleCreateTime);// 角色创建时间
        gameRoleInfo.setServerID(serverId); // 服务器id,如果没有,传入 1
        gameRoleInfo.setServerName(serverName); // 服务器name,如果没有,传入 1服
        gameRoleInfo.setGameRoleName(roleName); // 角色名称
        gameRoleInfo.setGameRoleID(roleId); // 角色id
        gameRoleInfo.setGameUserLevel(roleLevel); // 角色等级
        gameRoleInfo.setVipLevel(vip); // VIP等级
        gameRoleInfo.setGameBalance(coinNum); // 角色钱数
        gameRoleInfo.setPartyName(guildName);// 工会、帮派,如有传入,没有就传""
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId);// CP支付订单号
        orderInfo.setGoodsName(productName);// 商品名称
        orderInfo.setCount(moneyCount);// 商品购买数量
        orderInfo.setAmount(amount);// 支付总金额
        orderInfo.setGoodsID(productId);// 商品id
        orderInfo.setGoodsDesc(productDescription);// 商品描述
        orderInfo.setPrice(price);// 商品的价格
        orderInfo.setExtrasParams(extension);// 透传参数,回调的时候原样返回

        Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
    }

    /**
     * 获取map参数
     *
     * @param jString
     *            参数
     * @return Map
     */
    private Map stringChangeMap(String jString) throws JSONException {
        JSONObject jobj = new JSONObject(jString);
        Iterator<String> it = jobj.keys();
        // Map,保存json解析的,键值对
        Map<String, String> map = new HashMap<String, String>();
        while (it.hasNext()) {
            String key = it.next();
            String value = jobj.get(key) + "";
            map.put(key, value);
        }
        return map;
    }

    /**
     * Assumes rootLayout is set, which startApp does just before calling this. Each call makes a
     * new image and replaces the field, so an earlier splash view would stay in the layout.
     */
    private void showLoadingView() {
        imageView = new ImageView(this);
        Drawable dr = getResources().getDrawable(R.drawable.bg);
        imageView.setImageDrawable(dr);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(imageView, params);
    }

    /**
     * 隐藏启动画面
     */
    private void hideLoadingView() {
        // Safe to call repeatedly. Once imageView is null, later calls do nothing, for example
        // when login runs after the game already hid the splash.
        if (imageView != null) {
            rootLayout.removeView(imageView);
            Drawable dr = imageView.getDrawable();
            imageView.setImageDrawable(null);
            // Detaches the drawable from the removed view, so the drawable no longer points back
            // at it.
            dr.setCallback(null);
            imageView = null;
        }
    }

    /**
     * 重启游戏
     */
    private void restartApp() {
        // Starts a new instance of this activity, then ends the process.
        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        startActivity(intent);
        System.exit(0);
        finish();
    }

    /**
     * Confirm runs the application exit, stops the player if one exists and ends the process.
     * Cancel only dismisses the dialog.
     */
    private void exitAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("确定退出游戏吗？");
        dialog.setPositiveButton("确 认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                MyAppalication.getInstance().exit();
                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }
                System.exit(0);
            }
        });
        dialog.setNegativeButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                dialog.dismiss();
            }
        });
        updateAlertDialog(dialog);
    }

    //AlertDialog显示设置宽高根据屏幕进行自适应
    private void updateAlertDialog(AlertDialog.Builder dialog) {
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        // 获取对话框的Window对象
        Window dialogWindow = alertDialog.getWindow();
        // 获取屏幕尺寸
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 设置对话框的宽度
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();//获取对话框当前的参数
        layoutParams.width = (int)(screenWidth*0.5); // 宽度设置为屏幕的0.5
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nativeAndroid != null) {
            // Pause and resume reach the player only once startApp has created it.
            nativeAndroid.pause();
        }
        Sdk.getInstance().onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    /**
     * 回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Back never finishes the activity directly. If the SDK provides its own exit dialog, it
     * handles the exit. Otherwise a local confirm dialog calls the SDK exit. Either way, shutdown
     * happens in the ExitNotifier.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Sdk.getInstance().exit(MainActivity.this);
                                    }
                                }).setNegativeButton("取消", null);

                updateAlertDialog(builder);
            }
            // super is not called for Back, so Activity's default handling of that key is skipped.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 注册Egret端调用的原生接口
    private void setExternalInterfaces() {
        // 游戏加载完,隐藏启动画面
        nativeAndroid.setExternalInterface("hideLoadingView", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d(TAG, "hideLoadingView: " + message);
                hideLoadingView();
            }
        });
        // SDK初始化完成之后回调
        nativeAndroid.setExternalInterface("initializationSDK", new INativePlayer.INativeInterface(){
            // Replies on "onInitializeComplete" with, for example,
            // {"code":"0","gameVersion":"500.1"}. Because the player is only built after init
            // success, the code reported here is normally "0".
            @Override
            public void callback(String message) {
                Log.d(TAG, "initializationSDK: " + message);
                Map<String, String> maps = new HashMap<String, String>();
                // The map holds strings, so the code is sent as the text "0" or "1", not as a
                // number.
                maps.put("code",""+getSDKIsInit());
                maps.put("gameVersion",gameVersion);
                JSONObject jsonObject = new JSONObject(maps);
                System.out.println("SDK初始化完成了" + jsonObject.toString());
                nativeAndroid.callExternalInterface("onInitializeComplete",jsonObject.toString());
            }
        });
        //正常登录
        nativeAndroid.setExternalInterface("onClickLogin", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d(TAG, "onClickLogin: " + message);
                onClickLogin(message);
            }
        });
        //上报游戏数据
        nativeAndroid.setExternalInterface("reportInfo", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d(TAG, "reportInfo: " + message);
                try {
                    // JSON errors are printed and dropped. Other runtime exceptions from reporting
                    // are not caught here.
                    reportPlayerData(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //正常支付
        nativeAndroid.setExternalInterface("onClickPay", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d(TAG, "onClickPay: " + message);
                try {
                    onClickPay(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // 登出
        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Does not call SDK logout. It only echoes "onLogout" back to the game and shows a
                // toast.
                Log.e(TAG, "Get logout: " + message);
                nativeAndroid.callExternalInterface("onLogout","登出了");
                Toast.makeText(MainActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
            }
        });

        // 重启游戏
        nativeAndroid.setExternalInterface("restartApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @restartApp: " + message);
                restartApp();
            }
        });

        // Egret向Android发送消息
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                // Echo channel: the message comes straight back on "sendToJS", prefixed with "Get
                // message: ".
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // 状态回调
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // The "@"-prefixed names are status and error reports from the runtime, and they
                // are only logged.
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        // 报错
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        // js报错
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });

        // 复制
        nativeAndroid.setExternalInterface("@onCopy", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onCopy: " + message);
                // Puts the message on the system clipboard as plain text, then confirms with a
                // toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", message));
                Toast.makeText(MainActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Connects the Umeng push agent to the app and answers notification-permission questions. register
 * starts registration, saving the device token on success, then installs two handlers: one
 * announces each incoming message on the EventBus and builds its notification, and the other sends
 * a tapped notification, by its JSON custom payload, to the login screen, the main screen, a URL
 * router or the system message list. Callers share one instance through getInstance.
 * isNotificationEnabled and openNotificationSettings let a screen check the permission and open
 * the matching settings page.
 */
package app.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.PushTokenUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.fastjson.JSON;
import com.ralreno.app_login.ui.LoginActivity;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.umeng.UMCustom;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.module.message.MessageConstants;
import com.ralreno.ecar.module.message.SystemMessageEvent;
import com.ralreno.ecar.module.message.SystemMessageListActivity;
import com.ralreno.ecar.module.message.SystemMessageRouter;
import com.ralreno.im.model.MessageBean;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import com.bridevo.logger.Logger2;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;

public class PushManager {

    private static final String TAG = "g";

    /**
     * The same request code is used for every settings launch in openNotificationSettings, so the
     * calling activity sees one code however the page was opened.
     */
    private static final int REQUEST_CODE = 0x110;

    /**
     * Names of a hidden AppOpsManager method and field, looked up by reflection in
     * isNotificationEnabled on pre-Nougat devices.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

    public static final String IS_SET_NOTIFY = "isSetNotify";

    private Intent pendingIntent = null;

    /**
     * The holder class is initialized on the first call, so the instance is created lazily, and
     * the JVM's class initialization makes that creation thread-safe.
     */
    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Channels exist only from API 26, so only that branch registers anything; it creates a
     * channel with id "my_channel_01" and low importance.
     */
    public void createChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        new MessageBean.MessageBody();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "my_channel_01",
                    "我是渠道名字",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle("5 new messages7.0")
                    .setContentText("hahaha")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(true);
        }
    }

    private void setupClickHandler(PushAgent mPushAgent) {
        // Runs for notifications whose click action is custom. The checks below are ordered: an
        // unreadable payload does nothing, a logged-out user goes to login, an unknown type goes
        // to the main screen, and only then is the app path examined.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Logger2.e("umessage", msg.toString());

                if (msg == null) {
                    return;
                }

                UMCustom umCustom = null;
                try {
                    // A malformed or missing payload is caught here and leaves umCustom null,
                    // which ends the handler below.
                    umCustom = JSON.parseObject(msg.custom, UMCustom.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (umCustom == null) {
                    return;
                }

                // The login check comes before any routing, so a logged-out user is never sent to
                // a message screen.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK is needed because the handler's context need not be an Activity,
                    // and starting an activity from a non-activity context requires it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }

                Logger2.d("", "-->msgType=" + umCustom.getMsgType());

                boolean flag = false;
                // Linear scan; a msgType in SYS_MSG_TYPE_IDS marks a system message.
                for (int i = 0; i < MessageConstants.SYS_MSG_TYPE_IDS.length; i++) {
                    if (umCustom.getMsgType() == MessageConstants.SYS_MSG_TYPE_IDS[i]) {
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }

                Intent intentNotifyBusiness = null;
                if (!StringUtils.isEmpty(umCustom.getAppPath())) {
                    String path = umCustom.getAppPath();
                    // A path without the marker tested here goes to SystemMessageRouter and stops;
                    // a path that has it opens the main screen instead.
                    if (!path.contains("ralreno_carsource_certify")) {
                        SystemMessageRouter.handleSystemMessageUrl(context, path, null);
                        return;
                    } else {
                        intentNotifyBusiness = new Intent(context, MainActivity.class);
                    }
                }

                // A null intent means the payload had no app path, so the system message list is
                // shown.
                if (intentNotifyBusiness == null) {
                    SystemMessageListActivity.startWithType(context, "消息", "");
                } else {
                    intentNotifyBusiness.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentNotifyBusiness);
                }
            }
        });
    }

    /**
     * Registration reports back later through the callback, while both handlers are installed
     * right away. The device token is saved only on success, and a failure is only logged.
     */
    public void register(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger2.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);

                PushTokenUtils.saveDeviceToken(deviceToken);

                Logger2.d(TAG, "notify permission->" + isNotificationEnabled(context));

            }

            @Override
            public void onFailure(String s, String s1) {
                Logger2.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        setupMessageHandler(mPushAgent);
        setupClickHandler(mPushAgent);
    }

    /**
     * Uses NotificationManagerCompat from Nougat on. From KitKat up to Marshmallow it asks
     * AppOpsManager by reflection whether posting notifications is allowed for this uid and
     * package.
     */
    public boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are hidden, so they are reached by reflection
                Class<?> mAppOpsManager = Class.forName(AppOpsManager.class.getName());
                // OP_POST_NOTIFICATION is static, so the object passed to Field.get is ignored.
                // The call is checkOpNoThrow(op, uid, pkg), and only MODE_ALLOWED counts as
                // enabled.
                if ((Integer) (mAppOpsManager.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class)
                        .invoke(mAppOps,
                                (int) (mAppOpsManager.getDeclaredField(OP_POST_NOTIFICATION_FIELD).get(Integer.class)), uid, pkg))
                        == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else {
                    return false;
                }
            } catch (NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException
                    | RuntimeException | ClassNotFoundException e) {
            }

        }
        // Reached below KitKat and whenever a reflection step throws, so an unknown state counts
        // as enabled.
        return true;
    }

    private void setupMessageHandler(PushAgent mPushAgent) {
        // getNotification builds the notification shown for each incoming message. The event is
        // posted first so listeners refresh, and any Throwable in this block is swallowed so the
        // notification is still built from the message title and text.
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(final Context context, UMessage msg) {
                try {
                    Logger2.d(TAG, "=============receive msg=========");
                    EventBus.getDefault().post(new SystemMessageEvent("_ev_system_message_new"));

                    MessageBean.MessageBody messageBody = JSON.parseObject(msg.text, MessageBean.MessageBody.class);
                } catch (Throwable e) {
                }
                return AppUtil.buildNotification(context, msg.title, msg.text, null);
            }
        });

    }

    /**
     * msgTypeName is assigned only when non-empty, so an empty name leaves the bean's default in
     * place.
     */
    private MessageBean.DetailsBean createDetailsBean(int msgType, String msgTypeName) {
        MessageBean.DetailsBean bean = new MessageBean.DetailsBean();
        bean.msgType = msgType;
        if (!StringUtils.isEmpty(msgTypeName)) {
            bean.msgTypeName = msgTypeName;
        }
        return bean;
    }

    private void handleCustomMessage(int type, UMCustom custom, Intent imNoticeService, Context context) {
    }

    private void dispatchCustomMessage(int type, UMCustom custom, Intent imNoticeService, Context context) {
    }

    /**
     * From Lollipop on it opens the app's notification page and passes the package and uid under
     * both the Settings keys and plain string keys. KitKat gets the app details page. Older
     * versions, and any exception on the way, fall back to the general settings screen.
     */
    public void openNotificationSettings(Activity context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);

                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                context.startActivityForResult(intent, REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + XTBaseApplication.getInstance().getPackageName()));
                context.startActivityForResult(intent, REQUEST_CODE);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Holds the single instance that getInstance returns.
     */
    private static final class InstanceHolder {
        private static PushManager INSTANCE = new PushManager();
    }
}

/*
 * Connects Bugly's Beta upgrade checks to in-app dialogs through one lazily created singleton.
 * init sets the Beta flags, builds a download listener that drives a percent dialog, and registers
 * an upgrade listener that passes any non-null strategy to showUpgrade. showUpgrade keeps
 * re-posting itself every 3.5 s while the splash screen is the current activity, and otherwise
 * builds the upgrade dialog on the UI thread. A forced upgrade offers a single button, while an
 * optional one offers cancel and confirm, and a completed download exits the app in both cases.
 * init must run before any of this, since both listeners are created there.
 */
package event;

import android.content.Context;
import android.view.View;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.app.EcarApplication;
import com.ralreno.ecar.app.LogoutManager;
import com.ralreno.ecar.module.lanuch.SplashActivity;
import com.ralreno.ecar.view.CommonPercentDialog;
import com.ralreno.ecar.view.UpgradeDialog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import com.bridevo.logger.Logger2;

public class BuglyUpgrader {

    private static final String TAG = "BuglyConfig";

    /**
     * Stays null until the first update click and is replaced on each click, so progress callbacks
     * always update the dialog created most recently.
     */
    private CommonPercentDialog downloadDialog = null;

    /**
     * Created once in init and registered only when a download is not reported with status 1 at
     * start.
     */
    private DownloadListener downloadListener;

    private boolean forceUpgrade = false;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final BuglyUpgrader INSTANCE = new BuglyUpgrader();
    }

    public static BuglyUpgrader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The retry posted most recently, kept so that the next showUpgrade can remove it from the
     * main handler before queueing a new one.
     */
    private Runnable pendingShow;

    private BuglyUpgrader() {
    }

    public void init(Context context) {
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // 15 * 1000 gives a 15000 ms delay before Beta initialises.
        Beta.initDelay = 15 * 1000;
        Beta.enableNotification = false;

        downloadListener = new DownloadListener() {

            @Override
            public void onReceive(DownloadTask task) {
                long savedLength = task.getSavedLength();
                long totalLength = task.getTotalLength();
                // Multiplying by 1.0 forces double division, so 2500 of 10000 bytes gives 0.25 *
                // 100 = 25 instead of an integer 0.
                int percent = (int) (savedLength * 1.0 / totalLength * 100);
                Logger2.info(TAG, "downloadListener onReceive currentLength===>" + savedLength
                        + ", totalLength==>" + totalLength
                        + ", percent===>" + percent);
                if (downloadDialog != null) {
                    downloadDialog.setProgress(percent);
                }
            }

            @Override
            public void onCompleted(DownloadTask task) {
                Logger2.info(TAG, "downloadListener onCompleted===>");
                if (downloadDialog != null) {
                    downloadDialog.dismissDialog();
                }

                // Runs for both forced and optional downloads, so any finished download closes the
                // app.
                LogoutManager.exitApp();
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                // A failure only closes the progress dialog, because the upgrade dialog was
                // already dismissed when the download started.
                Logger2.info(TAG, "downloadListener onFailed===>" + extMsg);
                if (downloadDialog != null) {
                    downloadDialog.dismissDialog();
                }
            }
        };

        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                Logger2.debug(TAG, "onUpgrade ----------------");
                // A null strategy leaves nothing to show, so no dialog or retry is queued.
                if (strategy == null) {
                    return;
                }
                showUpgrade(strategy);
            }
        };

        // Passing the application context keeps Bugly from holding an activity; the last argument
        // is the debug flag.
        Bugly.init(context.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    // upgradeType 2 marks a forced upgrade
    public boolean isForceUpgrade(UpgradeInfo strategy) {
        return strategy.upgradeType == 2;
    }

    /**
     * The click listeners read this field rather than a local, so they act on whichever dialog was
     * built last.
     */
    UpgradeDialog upgradeDialog;

    private void showUpgrade(final UpgradeInfo info) {
        // Rebuilt with the latest info; the retry queued earlier is cancelled first.
        if (pendingShow != null) {
            ThreadUtils.getMainHandler().removeCallbacks(pendingShow);
        }
        // Re-enters showUpgrade with the same info, so every retry checks the splash screen again
        // and replaces itself.
        pendingShow = new Runnable() {
            @Override
            public void run() {
                showUpgrade(info);
            }
        };
        // retry later while the splash screen is still in front
        if (XTBaseApplication.getInstance().currentActivity instanceof SplashActivity) {
            ThreadUtils.getMainHandler().removeCallbacks(pendingShow);
            // Retries after 3500 ms, which is 3.5 s.
            ThreadUtils.postDelayed(pendingShow, 3500L);
        } else {
            ThreadUtils.runOnUiThread(() -> {
                buildUpgradeDialog(info);
            });
        }
    }

    private void buildUpgradeDialog(UpgradeInfo info) {
        forceUpgrade = isForceUpgrade(info);
        // The dialog is bound to whatever activity is current at build time.
        upgradeDialog = new UpgradeDialog(XTBaseApplication.getInstance().currentActivity);
        upgradeDialog.setTitleText(String.format("%s: v%s", info.title, info.versionName));
        upgradeDialog.setContentText(info.newFeature);
        if (forceUpgrade) {
            // Only one button is offered, so the only action the dialog provides is to update.
            upgradeDialog.setSingleButton("立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadDialog = new CommonPercentDialog(((EcarApplication) XTBaseApplication.getInstance()).getCurrentActivity());
                    // With status 1 no progress dialog is shown and the forced path exits at once;
                    // any other status registers the listener before the progress dialog appears.
                    if (Beta.startDownload().getStatus() == 1) {
                        upgradeDialog.dismissDialog();
                        LogoutManager.exitApp();
                    } else {
                        Beta.registerDownloadListener(downloadListener);
                        downloadDialog.showDialog();
                        upgradeDialog.dismissDialog();
                    }
                }
            });
        } else {
            upgradeDialog.setCancelButton("下次再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining only closes the dialog and starts no download.
                    upgradeDialog.cancel();
                }
            });
            upgradeDialog.setConfirmButton("立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadDialog = new CommonPercentDialog(((EcarApplication) XTBaseApplication.getInstance()).getCurrentActivity());
                    if (Beta.startDownload().getStatus() == 1) {
                        upgradeDialog.dismissDialog();
                    } else {
                        Beta.registerDownloadListener(downloadListener);
                        downloadDialog.showDialog();
                        upgradeDialog.dismissDialog();
                    }
                }
            });
        }
        // Both branches end here, so the dialog is shown whether the upgrade is forced or not.
        upgradeDialog.showDialog();
    }

}

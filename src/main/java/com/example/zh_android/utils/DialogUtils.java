/*
 * Builds and shows the app's dialogs: plain alerts, custom-layout notices in a styled Dialog,
 * shortcuts to the Wi-Fi, location and data roaming settings screens, app-update prompts that
 * start a DownLoadFile download, and a read-back prompt that hands programs to ProgramCastUtils
 * and then deletes the read-back XML. The static methods keep no state between calls. The instance
 * methods domDialog and domConfirmDialog are reached through the shared object from newInstance.
 * When a button is pressed, they call whichever listener was last stored with the matching setter,
 * so callers must set the listener before the user can press.
 */
package com.example.zh_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.zh_android.R;
import com.example.zh_android.bean.CheckAppVersionBean;
import com.example.zh_android.bean.ProgramBean;
import com.example.zh_android.ui.Loading;

import java.io.File;
import java.util.List;

public class DialogUtils {

    /**
     * Shared by every caller of newInstance, so the listener fields below are shared too: setting
     * a listener replaces the one any earlier caller stored.
     */
    private static DialogUtils instance;
    private OnDialogListener onDialogListener;
    private OnConfirmDialogListener onConfirmDialogListener;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DialogUtils newInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * 显示简单的提示alertdialog
     */
    public void tipsDialog(final Context context,
                           String message,
                           final Class<?> jumpClass) {
        // Cancel only closes the dialog; confirm starts the activity for jumpClass from the given
        // context.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                context.getResources().getString(R.string.msg_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                context.getResources().getString(R.string.msg_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // There is no dismiss call here because AlertDialog closes itself after a
                        // button click.
                        context.startActivity(new Intent(context, jumpClass));
                    }
                });
        dialog.show();
    }

    /**
     * Shows the Wi-Fi proxy notice as a dialog that cannot be cancelled: back presses and outside
     * touches do nothing, so btn_set, which only dismisses, is the only way out.
     */
    private static void noticeProxy(Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);     //创建Dialog并设置样式主题
        Window window = dialog.getWindow();
        //给Dialog设置视图
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wifi_proxy_notice, null);
        //隐藏Title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // Content is attached only after FEATURE_NO_TITLE is requested, because Android rejects
        // window feature requests made after content has been set.
        window.setContentView(view);
        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //VPN提示
    private static void noticeVPN(Context context) {
        // Same non-cancelable pattern as noticeProxy, using the VPN-in-use layout; btn_set only
        // dismisses.
        final Dialog dialog = new Dialog(context, R.style.dialog);     //创建Dialog并设置样式主题
        Window window = dialog.getWindow();
        //给Dialog设置视图
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vpn_used_notice, null);
        //隐藏Title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        window.setContentView(view);
        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Unlike the notices above, this dialog keeps the default cancelable behaviour and makes no
     * title request. btn_confirm just closes it, while btn_set opens the system Wi-Fi settings
     * screen and then closes it.
     */
    private static void setNetWork(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.network_dialog, null);

        window.setContentView(view);

        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 跳转连接无线网络界面
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                // The dialog is dismissed after launching settings, so it is gone when the user
                // comes back.
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Works like setNetWork, but also writes description into tv_description, so callers can
     * change the message while keeping both buttons.
     */
    public static void setNetWork2(final Context context, String description) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.network_dialog, null);

        window.setContentView(view);

        TextView tv = (TextView) view.findViewById(R.id.tv_description);
        tv.setText(description);
        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 跳转连接无线网络界面
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows version details from checkAppVersionBean and lets the user start the update download.
     * A null bean returns before any dialog is built, but getEntity() is read without a check, so
     * a non-null bean must carry an entity.
     */
    public static void notificationUpdateApkData(final Context context,
                                                 final String finalUrl,
                                                 final String finalApkDownloadPath,
                                                 final DownloadStatusListener finalListener,
                                                 final CheckAppVersionBean checkAppVersionBean) {
        if (checkAppVersionBean == null) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        //给Dialog设置视图
        View view = LayoutInflater.from(context).inflate(R.layout.activity_check_app_update, null);
        window.setContentView(view);

        TextView txtVesion = (TextView) view.findViewById(R.id.txt_vesion);
        TextView txtTime = (TextView) view.findViewById(R.id.txt_time);
        TextView txtLog = (TextView) view.findViewById(R.id.txt_log);
        txtVesion.setText(checkAppVersionBean.getEntity().getVersionName());
        txtTime.setText(checkAppVersionBean.getEntity().getCreatedAt());
        final String notice = checkAppVersionBean.getEntity().getNotes();
        txtLog.setText(notice == null ? "" : notice);

        Button btnOK = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        // OK shows the Loading overlay first, because DownLoadFile writes its percent text into
        // that overlay from the download thread. The download runs on its own thread, so dismiss
        // happens at once without waiting for it. The overlay is not hidden here; finalListener
        // later receives 0 on success or 1 on failure.
        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                //显示加载动画
                Loading.getLoading(context).showLoading();
                //开始下载
                new DownLoadFile(context, finalUrl, finalListener)
                        .downloadFile(finalApkDownloadPath);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks whether the read-back programs should replace the current project (btn_cover passes
     * false) or be added to it (btn_add passes true), through ProgramCastUtils.
     */
    public static void notificationReadbackProgram(final Context context,
                                                   final List<ProgramBean> newProgramList) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_readback_program, null);

        window.setContentView(view);

        Button btnCover = (Button) view.findViewById(R.id.btn_cover);
        Button btnAdd = (Button) view.findViewById(R.id.btn_add);
        final ProgramCastUtils programCastUtils = new ProgramCastUtils(context);

        btnCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                programCastUtils.ProgramCastToProject(newProgramList, false);
                dialog.dismiss();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                programCastUtils.ProgramCastToProject(newProgramList, true);
                dialog.dismiss();
            }
        });
        // Runs on every dismissal: both buttons, and also a back press or outside touch, since
        // this dialog stays cancelable. The read-back XML is therefore deleted whichever way the
        // dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                deleteXML();
            }
        });
        dialog.show();
    }

    /**
     * Removes whatever lies at ProgramReadbackUtils.xmlDir through FileUtil.deleteFile. The exists
     * check means that a second call, or a call when nothing was read back, does nothing.
     */
    private static void deleteXML() {
        //删除回读XML
        File fileXml = new File(ProgramReadbackUtils.xmlDir);
        if (fileXml.exists()) {
            FileUtil.deleteFile(fileXml);
        }

    }

    /**
     * A shorter update prompt without version details. Its single btn_set starts the same
     * Loading-plus-DownLoadFile flow as notificationUpdateApkData, and the back key can still
     * close the dialog because it stays cancelable.
     */
    public static void notificationUpdateApk(final Context context,
                                             final String finalUrl,
                                             final String finalApkDownloadPath,
                                             final DownloadStatusListener finalListener) {
        final Dialog dialog = new Dialog(context, R.style.dialog);     //创建Dialog并设置样式主题
        Window window = dialog.getWindow();
        //给Dialog设置视图
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_update_apk, null);
        window.setContentView(view);
        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //显示加载动画
                Loading.getLoading(context).showLoading();
                //开始下载
                new DownLoadFile(context, finalUrl, finalListener)
                        .downloadFile(finalApkDownloadPath);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示只有一个按钮、不可取消的系统提示框
     */
    public static void AlertDialog(Activity activity, String titile, String message, String nagative, final ClickCallBack callBack) {
        // Uses the framework android.app.AlertDialog, written out in full because the imported
        // AlertDialog is the support-library class and this method has the same name. The dialog
        // cannot be cancelled, so its one negative button is the only way to close it. callBack
        // receives which, which for that button is DialogInterface.BUTTON_NEGATIVE (-2); a null
        // callBack fails only when the button is pressed.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(activity);
        dialog.setTitle(titile)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(nagative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onClick(which);
                    }
                });
        dialog.create().show();
    }

    //GPS设置
    private static void setGPS(final Context context) {
        // Same two-button pattern as setNetWork, but btn_set opens the location source settings
        // screen.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        android.view.Window window = dialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.location_dialog, null);
        window.setContentView(view);
        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK lets the settings activity start even when context is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void dialogCloseGPRS(final Context context) {
        // Same two-button pattern using gprs_dialog; btn_set opens the data roaming settings
        // screen.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.gprs_dialog, null);
        window.setContentView(view);
        Button btnSet = (Button) view.findViewById(R.id.btn_set);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The literal is the action string of Settings.ACTION_DATA_ROAMING_SETTINGS.
                Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 带确认和取消按钮的弹窗
     */
    public void domDialog(Context context, String title,
                          String message, String positive, String negative) {
        // Both buttons read onDialogListener when clicked, not when the dialog is built, so the
        // listener last set on the shared instance is the one called. If no listener was set,
        // pressing either button throws a NullPointerException.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogListener.onPositive(dialog, which);
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogListener.onNegative(dialog, which);
                    }
                });
        dialog.show();
    }

    /**
     * 只有确认按钮的提示弹窗
     */
    public void domConfirmDialog(Context context, String title, String positive) {
        // The positive argument becomes the dialog message, while the button label is always the
        // msg_confirm string. As in domDialog, the listener is read from onConfirmDialogListener
        // at click time.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(positive);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                context.getResources().getString(R.string.msg_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmDialogListener.onPositive(dialog, which);
                    }
                });
        dialog.show();
    }

    /**
     * 设置弹窗监听
     */
    public void setOnDialogListener(OnDialogListener listener) {
        // The new listener also applies to domDialog dialogs already on screen, since their
        // buttons read the field when clicked.
        this.onDialogListener = listener;
    }

    /**
     * 单纯提示的弹窗监听
     */
    public void setOnConfirmDialogListener(OnConfirmDialogListener listener) {
        // Follows the same replacement rule as setOnDialogListener, but for domConfirmDialog.
        this.onConfirmDialogListener = listener;
    }

    /**
     * 弹窗监听接口
     */
    public interface OnDialogListener {
        /**
         * which is the pressed button's constant, for example DialogInterface.BUTTON_POSITIVE
         * (-1).
         */
        void onPositive(DialogInterface dialog, int which);

        void onNegative(DialogInterface dialog, int which);
    }

    /**
     * 单纯提示的弹窗监听接口
     */
    public interface OnConfirmDialogListener {
        void onPositive(DialogInterface dialog, int which);
    }

    public static boolean zhCardIsConnected(Context context) {
        return true;
    }
}

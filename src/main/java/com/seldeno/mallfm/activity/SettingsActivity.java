/*
 * Runs the settings screen: a Wi-Fi switch kept in preferences, the size of the app's base
 * directory, login-dependent entries for binding a phone and changing the password, cache clearing
 * and logout. initData reads wifi_status and is_login once and sets up the views from them. Every
 * click is dispatched by view id in onClick. Logout requests a new API token for a random UUID and
 * the device IMEI, and call receives the resulting user model and restarts at the main screen with
 * it.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.util.ViewUtil;

import java.io.File;
import java.util.UUID;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, ICallback {

    private Activity         context;

    private RelativeLayout   changePwdBtn;

    private RelativeLayout   bindPhoneBtn;

    private ImageButton      wifiBtn;

    private TextView         bufferTxt;

    private RelativeLayout   clearBufferBtn;

    private RelativeLayout   checkUpdateBtn;

    private RelativeLayout   aboutWeBtn;

    private RelativeLayout   feedbackBtn;

    private Button           logoutBtn;

    /**
     * Mirrors the wifi_status preference; onClick flips both together and then refreshes the icon.
     */
    private boolean          wifiStatus;

    /**
     * Read once from is_login in initData and not refreshed while this screen stays open.
     */
    private boolean          isLogin;

    private FmApplication    fmApplication;

    private TextView         bindingMobile;

    /**
     * Root directory whose total file size is shown as the cache size.
     */
    private File             baseDir;

    @Override
    protected void doInit() {
        fmApplication = FmApplication.getInstance();
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(this);
        changePwdBtn.setOnClickListener(this);
        bindPhoneBtn.setOnClickListener(this);
        wifiBtn.setOnClickListener(this);
        clearBufferBtn.setOnClickListener(this);
        checkUpdateBtn.setOnClickListener(this);
        aboutWeBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
    }

    private void initData() {
        wifiStatus = PreferencesUtils.getBoolean(fmApplication, "wifi_status", false);
        isLogin = PreferencesUtils.getBoolean(fmApplication, "is_login", false);
        updateWifiView();
        baseDir = FmApplication.getBaseDir();
        setBufferTxt();
        // Only a logged-in user sees the logout button and the bound state.
        if (isLogin) {
            logoutBtn.setVisibility(View.VISIBLE);
            bindingMobile.setText("已绑定");
        } else {
            logoutBtn.setVisibility(View.GONE);
            bindingMobile.setText("未绑定");
        }
    }

    private void setBufferTxt() {
        /**
         * 返回文件夹中有多少M
         */

        float cacheSize = 0;
        // fileSize returns bytes, and both divisions are long integer divisions, so the value is
        // cut to whole megabytes before it becomes a float: 3,500,000 bytes gives 3417, then 3,
        // shown as 3.0M.
        cacheSize += fileSize(baseDir) / 1024 / 1024;
        bufferTxt.setText(cacheSize + "M");
    }

    /**
     * Sums the lengths of all regular files under f, descending into subdirectories recursively.
     */
    private long fileSize(File f) {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isFile()) {
                System.out.println("file=" + flist[i].getAbsolutePath());
                size = size + flist[i].length();
            }
            if (flist[i].isDirectory()) {
                // A failure while sizing a subdirectory is swallowed, and that subdirectory then
                // adds nothing to the total.
                try {
                    size = size + fileSize(flist[i]);
                } catch (Exception e) {
                }
            }
        }
        return size;
    }

    private void updateWifiView() {
        if (wifiStatus) {
            wifiBtn.setBackgroundResource(R.drawable.setting_open_icon);
        } else {
            wifiBtn.setBackgroundResource(R.drawable.setting_close_icon);
        }
    }

    private void initView() {
        context = this;
        setTitle("设置");
        changePwdBtn = ViewUtil.findViewById(context, R.id.change_password_layout_btn);
        bindPhoneBtn = ViewUtil.findViewById(context, R.id.bind_phone_layout_btn);
        wifiBtn = ViewUtil.findViewById(context, R.id.wifi_status_btn);
        bufferTxt = ViewUtil.findViewById(context, R.id.buffer_txt);
        clearBufferBtn = ViewUtil.findViewById(context, R.id.clear_buffer_btn);
        checkUpdateBtn = ViewUtil.findViewById(context, R.id.check_update_btn);
        aboutWeBtn = ViewUtil.findViewById(context, R.id.about_we_btn);
        feedbackBtn = ViewUtil.findViewById(context, R.id.feedback_btn);
        logoutBtn = ViewUtil.findViewById(context, R.id.logout_btn);
        bindingMobile = ViewUtil.findViewById(context, R.id.binding_mobile);
    }

    @Override
    protected boolean isDisplayTitle() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_settings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_status_btn:
                wifiStatus = !wifiStatus;
                PreferencesUtils.putBoolean(fmApplication, "wifi_status", wifiStatus);
                updateWifiView();
                break;
            case R.id.clear_buffer_btn:
                // Only the images folder under the base directory is deleted, so the size shown
                // afterwards still counts everything else in the base directory.
                File baseDir = FmApplication.getBaseDir();
                clearBuffer(baseDir);
                DialogUtil.hintMessage("清除成功");
                setBufferTxt();
                break;
            case R.id.bind_phone_layout_btn:
                // When logged in, this entry opens BindPhoneActivity.
                if(!isLogin) {
                    Intent bindIntent = new Intent(this, LoginActivity.class);
                    startActivity(bindIntent);
                } else {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }

                break;
            case R.id.change_password_layout_btn:
                if (isLogin) {
                    Intent changeIntent = new Intent(this, ChangePasswordActivity.class);
                    ViewUtil.startActivity(context, changeIntent);
                } else {
                    Intent changeIntent = new Intent(this, LoginActivity.class);
                    ViewUtil.startActivity(context, changeIntent);
                }
                break;
            case R.id.check_update_btn:
                DialogUtil.hintMessage("已经是测试新版本");
                break;
            case R.id.about_we_btn:
                DialogUtil.hintMessage("厂家未提供《关于我们》页面");
                break;
            case R.id.feedback_btn:
                DialogUtil.hintMessage("厂家未提供《意见反馈》页面");
                break;
            case R.id.logout_btn:
                logout();
                break;
            case R.id.left_btn:
                ViewUtil.finish(this);
                break;
        }

    }

    private void clearBuffer(File baseDir) {
        File file = new File(baseDir.getPath() + "/images");
        delete(file);
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete fails on
     * a directory that still has entries. A path that is neither a file nor a directory, such as
     * one that does not exist, is left alone.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }

    private void logout() {
        // Logging out replaces the session with a new API token made from a random UUID and the
        // device IMEI.
        String token = UUID.randomUUID().toString();
        String udid = fmApplication.getIMEI();
        UserModel.createApiToken(token, udid).done(this);
    }

    @Override
    public void call(Arguments arguments) {
        // Gets the user model for the new token and hands it to MainActivity together with origin
        // logout, so the main screen can tell this start apart from others.
        UserModel user = arguments.get(0);
        DialogUtil.hintMessage("退出成功");
        Intent logoutIntent = new Intent(this, MainActivity.class);
        logoutIntent.putExtra("origin", "logout");
        logoutIntent.putExtra("user", user);
        ViewUtil.startTopActivity(this, logoutIntent);
    }
}

/*
 * Each test drives the account screens through JobTestBase. It types into fields, taps buttons
 * with click, which settles and returns the latest toast, and follows the intents the app starts.
 * Server answers are registered with answer before the tap that triggers the request, because the
 * dispatcher looks them up when the request arrives. Request bodies are checked through request,
 * which skips unrelated traffic such as home and channel loads.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.seldeno.mallfm.JobTestBase;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.junit.Test;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, register, reset and change the password, bind a phone, the login prompt and log out,
 * from where the user reaches each.
 */
public class AccountsTest extends JobTestBase {

    /**
     * The ' quotes become " in answer. The user has id 100, nickname 小鱼儿 and token t100.
     */
    private static final String USER = "{'success':true,'user':{'id':100,'nickname':'小鱼儿','apiToken':'t100'}}";

    private static final String OK = "{'success':true}";

    /**
     * Hands startTopActivity's intent to the running MainActivity and returns the 我 tab's name.
     */
    private String backToMain() throws Exception {
        // This must follow a screen that returned to MainActivity, and main must already be set by
        // launch.
        Intent intent = nextStarted();
        // Masking with the flag passes only if FLAG_ACTIVITY_CLEAR_TOP is set, whatever other
        // flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The intent goes to the existing MainActivity controller instead of a new activity, so
        // the 我 tab refreshes in place.
        main.newIntent(intent);
        settle();
        return text(main.get(), R.id.user_nickname);
    }

    /**
     * Sets the text directly, without key events. The clear-button assertions show the screen
     * still reacts to the change.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void logInFromTheMeTab() throws Exception {
        click(launch("我"), R.id.login_status_panel);
        LoginActivity login = follow(LoginActivity.class);
        // Empty fields are refused locally, before any request.
        assertEquals("用户名或密码不能为空", click(login, R.id.login_btn_view));
        type(login, R.id.login_user_edit_text_view, "13800138000");
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_clear_btn).getVisibility());
        type(login, R.id.login_password_edit_text_view, "123456");
        answer("POST /api/user/login", USER);
        click(login, R.id.login_btn_view);
        // The form body carries the typed number as name and the password.
        assertEquals("name=13800138000&password=123456", request("POST /api/user/login").getBody().readUtf8());
        assertEquals("登录成功", toast());
        assertEquals("小鱼儿", backToMain());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user_edit_text_view, "13800138000");
        type(login, R.id.login_password_edit_text_view, "bad");
        answer("POST /api/user/login", "{'success':false,'message':'手机号或密码错误'}");
        assertEquals("手机号或密码错误", click(login, R.id.login_btn_view));
        // A refused login leaves is_login false.
        assertFalse(PreferencesUtils.getBoolean(app(), "is_login", false));
        click(login, R.id.user_clear_btn);
        assertEquals("", text(login, R.id.login_user_edit_text_view));
        // Clearing hides the button with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.user_clear_btn).getVisibility());
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        click(launch("我"), R.id.login_status_panel);
        click(follow(LoginActivity.class), R.id.right_text);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.register_user_edit_text_view, "13700137000");
        type(register, R.id.register_password_edit_text_view, "pw");
        // In registration, check_name answering success:true means the number is free. The reset
        // flow below reads the same answer the other way round.
        answer("GET /api/user/check_name", OK);
        answer("POST /api/user/send_check_code", OK);
        click(register, R.id.register_btn_view);
        VerifyCodeActivity verify = follow(VerifyCodeActivity.class);
        assertEquals("mobile=13700137000", request("POST /api/user/send_check_code").getBody().readUtf8());
        assertTrue(text(verify, R.id.countdown_view).startsWith("接受短信大概需要"));

        // Running 60 seconds of delayed posts lets the countdown reach its end label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", text(verify, R.id.countdown_view));
        click(verify, R.id.countdown_view);
        request("POST /api/user/send_check_code");
        // Tapping resends the code and restarts the countdown, during which the view cannot be
        // tapped.
        assertFalse(verify.findViewById(R.id.countdown_view).isClickable());

        type(verify, R.id.verify_code_edit_text_view, "123456");
        answer("POST /api/user/verify_check_code", OK);
        answer("POST /api/user/register", "{'success':true,'user':{'id':1001,'nickname':'听友1001'}}");
        click(verify, R.id.next_step_btn);
        // The register body uses the mobile carried over from RegisterActivity and the password
        // typed there.
        assertEquals("mobile=13700137000&password=pw", request("POST /api/user/register").getBody().readUtf8());
        assertEquals("注册成功", toast());
        assertEquals("听友1001", backToMain());
    }

    @Test
    public void registerRefusesBadInputATakenNumberAndAWrongCode() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // Ten digits fail the local format check. The checks come in order: number, then password,
        // then the server's check_name.
        type(register, R.id.register_user_edit_text_view, "1370013700");
        assertEquals("请填写正确的手机号码", click(register, R.id.register_btn_view));
        type(register, R.id.register_user_edit_text_view, "13800138000");
        assertEquals("密码不能为空", click(register, R.id.register_btn_view));
        type(register, R.id.register_password_edit_text_view, "pw");
        answer("GET /api/user/check_name", "{'success':false,'message':'该手机号已注册'}");
        assertEquals("该手机号已注册", click(register, R.id.register_btn_view));
        // A taken number starts no screen.
        assertEquals(null, nextStarted());

        // Starts VerifyCodeActivity with the title and mobile extras that RegisterActivity would
        // pass.
        VerifyCodeActivity verify = start(VerifyCodeActivity.class, new Intent(app(), VerifyCodeActivity.class)
                .putExtra("title", "注册").putExtra("mobile", "13700137000"));
        assertEquals("验证码不能为空", click(verify, R.id.next_step_btn));
        type(verify, R.id.verify_code_edit_text_view, "1");
        answer("POST /api/user/verify_check_code", "{'success':false}");
        assertEquals("验证码错误", click(verify, R.id.next_step_btn));
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        click(start(LoginActivity.class), R.id.forget_password_btn);
        FindPasswordActivity find = follow(FindPasswordActivity.class);
        type(find, R.id.mobile_no_edit_text, "13800138000");
        // Here success:false means the number is registered, so the reset goes on. success:true
        // gives 手机号码未注册 in the next test.
        answer("GET /api/user/check_name", "{'success':false}");
        answer("POST /api/user/send_check_code", OK);
        click(find, R.id.next_step_btn);
        VerifyCodeActivity verify = follow(VerifyCodeActivity.class);
        // The verify screen's title shows it was reached from the reset path.
        assertEquals("手机找回", text(verify, R.id.title));
        type(verify, R.id.verify_code_edit_text_view, "123456");
        answer("POST /api/user/verify_check_code", OK);
        click(verify, R.id.next_step_btn);
        SetPasswordActivity set = follow(SetPasswordActivity.class);
        type(set, R.id.password1_edit_text_view, "new1");
        type(set, R.id.password2_edit_text_view, "new1");
        answer("POST /api/user/reset_password", OK);
        click(set, R.id.next_step_btn);
        // The body lists the password before the mobile that came through the verify step.
        assertEquals("password=new1&mobile=13800138000", request("POST /api/user/reset_password").getBody().readUtf8());
        assertEquals("设置密码成功", toast());
        started(MainActivity.class);
    }

    @Test
    public void resetRefusesBadNumbersAnUnknownOneAndUnequalPasswords() throws Exception {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        assertEquals("手机号码不能为空", click(find, R.id.next_step_btn));
        type(find, R.id.mobile_no_edit_text, "23800138000");
        assertEquals("手机号码格式不正确", click(find, R.id.next_step_btn));
        type(find, R.id.mobile_no_edit_text, "13500135000");
        answer("GET /api/user/check_name", OK);
        assertEquals("手机号码未注册", click(find, R.id.next_step_btn));

        SetPasswordActivity set = start(SetPasswordActivity.class);
        type(set, R.id.password1_edit_text_view, "new1");
        type(set, R.id.password2_edit_text_view, "new2");
        assertEquals("两次输入的密码不一样", click(set, R.id.next_step_btn));
    }

    @Test
    public void changeThePasswordFromSettings() throws Exception {
        // login stores user 100 through UserModel so that Settings has a logged-in user.
        login();
        click(start(SettingsActivity.class), R.id.change_password_layout_btn);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        // The checks come in order: old password, new password, then equality, where "654321" and
        // "65432" differ.
        assertEquals("原密码不能为空", click(change, R.id.change_btn_view));
        type(change, R.id.old_password_edit_text_view, "123456");
        assertEquals("新密码不能为空", click(change, R.id.change_btn_view));
        type(change, R.id.new_password1_edit_text_view, "654321");
        type(change, R.id.new_password2_edit_text_view, "65432");
        assertEquals("两次输入密码不一致", click(change, R.id.change_btn_view));
        type(change, R.id.new_password2_edit_text_view, "654321");
        answer("POST /api/user/change_password", "{'success':false}");
        // A refused change stays on the screen, so the same button is tapped again after the
        // answer changes.
        assertEquals("修改密码失败", click(change, R.id.change_btn_view));
        answer("POST /api/user/change_password", OK);
        assertEquals("修改成功", click(change, R.id.change_btn_view));
        started(MainActivity.class);
    }

    @Test
    public void bindAPhoneFromSettings() throws Exception {
        login();
        click(start(SettingsActivity.class), R.id.bind_phone_layout_btn);
        BindPhoneActivity bind = follow(BindPhoneActivity.class);
        assertEquals("手机号码不能为空", click(bind, R.id.get_code_btn));
        type(bind, R.id.phone_number_edit_text_view, "1390013900");
        assertEquals("手机号码格式不正确", click(bind, R.id.get_code_btn));
        type(bind, R.id.phone_number_edit_text_view, "13900139000");
        answer("POST /api/user/send_check_code", OK);
        click(bind, R.id.get_code_btn);
        // The label counts down from 60. After 60 idle seconds it reads 获取验证码 again.
        assertEquals("(60)重新获取", text(bind, R.id.get_code_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(bind, R.id.get_code_btn));
        assertEquals("验证码不能为空", click(bind, R.id.next_step_btn));
        // An empty code does not close the screen.
        assertFalse(bind.isFinishing());
        type(bind, R.id.code_edit_text_view, "123456");
        answer("POST /api/user/verify_check_code", OK);
        click(bind, R.id.next_step_btn);
        // The verify body carries the bound mobile and the typed code.
        assertEquals("mobile=13900139000&code=123456", request("POST /api/user/verify_check_code").getBody().readUtf8());
        assertEquals("绑定用户流程", toast());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void theLoginPromptTakesTheEntrysNameAndOpensLoginOrRegister() throws Exception {
        // When logged out, an entry such as 我的消息 opens RemindLoginActivity titled with that
        // entry's name.
        click(launch("我"), R.id.my_message);
        RemindLoginActivity remind = follow(RemindLoginActivity.class);
        assertEquals("我的消息", text(remind, R.id.title));
        click(remind, R.id.register_btn_view);
        started(RegisterActivity.class);
        click(remind, R.id.login_btn_view);
        started(LoginActivity.class);
        // The prompt finishes once it has opened LoginActivity.
        assertTrue(remind.isFinishing());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        login();
        MainActivity activity = launch("我");
        assertEquals("小鱼儿", text(activity, R.id.user_nickname));
        click(activity, R.id.right_btn);
        SettingsActivity settings = follow(SettingsActivity.class);
        assertEquals("已绑定", text(settings, R.id.binding_mobile));
        // After logout the server answers with a fresh user 1002 that has no nickname 小鱼儿.
        answer("POST /api/user", "{'success':true,'user':{'id':1002,'nickname':'听友1002'}}");
        click(settings, R.id.logout_btn);
        // request matches by prefix, so the earlier "POST /api/user/login" from login() matches
        // too. The loop skips it until the path is exactly /api/user.
        RecordedRequest logout = request("POST /api/user");
        while (!logout.getPath().equals("/api/user")) {
            logout = request("POST /api/user");
        }
        // The body must start with uuid set to the api_token read from preferences after the
        // logout.
        assertTrue(logout.getBody().readUtf8().startsWith("uuid=" + PreferencesUtils.getString(app(), "api_token") + "&"));
        assertEquals("退出成功", toast());
        // The 我 tab shows 点击登录 again once logged out.
        assertEquals("点击登录", backToMain());

        settings = start(SettingsActivity.class);
        assertEquals("未绑定", text(settings, R.id.binding_mobile));
        // A fresh Settings screen shows no bound phone and hides the logout button.
        assertEquals(View.GONE, settings.findViewById(R.id.logout_btn).getVisibility());
    }

}

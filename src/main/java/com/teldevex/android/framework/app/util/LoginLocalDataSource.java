/*
 * Persists login state in shared preferences through TbcSharedPreferences: an auto-login flag, a
 * new-user flag and the current User. The User is stored as Gson JSON encrypted by DesEncrypt, and
 * getUserInfoSp reverses both steps. getUserIdSp builds on it to read only the id.
 */
package com.teldevex.android.framework.app.util;

import com.google.gson.Gson;
import com.teldevex.android.framework.login.domain.User;
import com.tbc.android.mc.character.DesEncrypt;
import com.tbc.android.mc.character.StringUtils;
import com.tbc.android.mc.comp.util.TbcSharedPreferences;

public class LoginLocalDataSource {

    // 更新用户是否自动登录信息
    public static void updateAutoLoginSp(boolean autoLogin) {
        TbcSharedPreferences.save("AUTO_LOGIN"
                , autoLogin);

    }

    // 用户是否自动登录
    public static boolean getAutoLoginSp() {
        boolean autoLogin = TbcSharedPreferences.get("AUTO_LOGIN",
                false);
        return autoLogin;
    }

    // 用户是否新用户
    public static boolean getNewUserSp() {
        // Defaults to true, so a device with no saved value counts as a new user.
        boolean newUser = TbcSharedPreferences.get("NEW_USER", true);
        return newUser;
    }

    // 更新用户是否新用户
    public static void updateNewUserSp(boolean newUser) {
        TbcSharedPreferences.save("NEW_USER"
                , newUser);
    }

    // 更新用户信息到本地
    public static void updateUserInfoSp(User user) {
        // The user is serialised first and then encrypted; getUserInfoSp must decrypt with the
        // same key before parsing.
        TbcSharedPreferences.save("CURRENT_USER"
                , DesEncrypt.encrypt(new Gson().toJson(user), "YOUR_DES_KEY"));

    }

    // 获取用户信息
    public static User getUserInfoSp() {
        User user = null;
        try {
            String userInfo = TbcSharedPreferences.get("CURRENT_USER", "");
            // With no saved user, null is returned without attempting decryption.
            if (StringUtils.isEmpty(userInfo)) {
                return null;
            }
            String userInfoStr = DesEncrypt.decrypt(userInfo,
                    "YOUR_DES_KEY");
            Gson gson = new Gson();

            //把json字符串转换为java对象
            user = gson.fromJson(userInfoStr, User.class);
        } catch (Exception e) {
            // 解密或解析失败时返回null
        }
        // Stays null if decryption or JSON parsing threw, so callers see an unreadable entry the
        // same as no entry.
        return user;
    }


    //获取当前用户id
    public static String getUserIdSp() {
        User userInfoSp = getUserInfoSp();
        if (userInfoSp != null) {
            return userInfoSp.getId();
        }
        // Returns an empty string, never null, when no user can be read.
        return "";
    }


}

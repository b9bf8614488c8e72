// Stand-in for the app's backend (its account servers can't be had): server time, SMS captchas,
// logging in (captcha login registers a new mobile), passwords and token refresh, as the app's
// account/*Api, RequestHelper and RefreshTokenManager call them.
package backend;

import com.alibaba.fastjson.JSONObject;

class AccountRoutes {

    /** The code the app answers by opening the SMS check of a new device (LoginEventHandler). */
    static final String NEW_DEVICE = "10032015";

    static void register(Backend backend) {
        Store store = backend.store();

        // ServiceTimeBean {timestamp, salt}; the app signs passwords (and ecar params) with them.
        backend.route("GET", "/accountid/v5/timestamp", call -> store.newTimestamp());
        backend.route("GET", "/sitechid/v5/timestamp", call -> store.newTimestamp());

        // GET sends a code (templateId, or emailTemplateId for an email); POST checks it without using it up.
        backend.route("GET", "/accountid/v2/captcha/{mobile}", call -> {
            String template = call.param("templateId") != null ? call.param("templateId") : call.param("emailTemplateId");
            // A person reads the code here, on the stand-in's console (tests: Backend.lastCaptcha).
            System.out.println("SMS code for " + call.require("mobile") + ": " + store.newCaptcha(call.require("mobile"), template));
            return null;
        });
        backend.route("POST", "/accountid/v2/captcha/{mobile}", call -> {
            JSONObject info = new JSONObject(true);
            info.put("exist", store.checkCaptcha(call.require("mobile"), call.require("captchaCode"), call.param("templateId"), false));
            return info;
        });

        // Captcha login; a mobile seen for the first time becomes a new user (without a password).
        backend.route("POST", "/accountid/v2/login", call -> {
            grant(call, "captcha");
            String mobile = call.require("mobile");
            if (!store.checkCaptcha(mobile, call.require("captchaCode"), null, true)) {
                throw new ApiError(400, "400", "验证码错误或已过期", "captchaCode");
            }
            Store.User user = store.userByMobile(mobile);
            if (user == null) user = store.createUser(mobile);
            String device = call.header("Device-ID");
            if (device != null && !device.isEmpty()) user.devices.add(device);
            return loggedIn(call, store, user);
        });

        // Password login; a device that never passed a captcha login is sent to the SMS check.
        backend.route("POST", "/accountid/v5/login-grant", call -> {
            grant(call, "password");
            Store.User user = store.userByMobile(call.require("username"));
            String password = store.openSecret(call.param("password"), "password");
            if (user == null || user.password == null || !user.password.equals(password)) {
                throw new ApiError(400, "用户名或密码错误");
            }
            String device = call.header("Device-ID");
            if (device != null && !device.isEmpty() && !user.devices.contains(device)) {
                throw new ApiError(400, NEW_DEVICE, "新设备登录，请进行短信验证", null);
            }
            return loggedIn(call, store, user);
        });

        backend.route("GET", "/accountid/admin/v2/user", call -> {
            Store.User user = store.userByMobile(call.require("mobile"));
            if (user == null) throw new ApiError(404, "用户不存在");
            return user.toJson();
        });

        // The signed-in user's first password; answers the current credential.
        backend.route("POST", "/accountid/v5/user/password-init", call -> {
            Store.Session session = call.session();
            if (session.user.password != null) throw new ApiError(400, "密码已设置");
            session.user.password = store.openSecret(call.param("password"), "password");
            return session.credential();
        });
        backend.route("POST", "/accountid/v5/user/password-modify", call -> {
            Store.Session session = call.session();
            String oldPassword = store.openSecret(call.param("oldPassword"), "oldPassword");
            String newPassword = store.openSecret(call.param("newPassword"), "newPassword");
            if (!oldPassword.equals(session.user.password)) {
                throw new ApiError(400, "400", "原密码错误", "oldPassword");
            }
            session.user.password = newPassword;
            return session.credential();
        });
        // Forgotten password: the SMS code (sent with any template) stands in for the old one.
        backend.route("POST", "/accountid/v5/user/password-reset", call -> {
            String mobile = call.require("mobile");
            Store.User user = store.userByMobile(mobile);
            if (user == null) throw new ApiError(404, "用户不存在");
            String password = store.openSecret(call.param("newPassword"), "newPassword");
            if (!store.checkCaptcha(mobile, call.require("captchaCode"), null, true)) {
                throw new ApiError(400, "400", "验证码错误或已过期", "captchaCode");
            }
            user.password = password;
            return null;
        });

        // RefreshTokenBeanV1: a new token pair for a valid refresh token (403 when it is not).
        backend.route("POST", "/sitechid/v2/refreshtoken", call -> {
            Store.Session session = store.refresh(call.require("refreshToken"));
            JSONObject tokens = session.credential();
            tokens.put("expiresInX", tokens.getString("expiresIn"));
            return tokens;
        });
    }

    private static void grant(Call call, String type) throws ApiError {
        if (!type.equals(call.require("grantType"))) {
            throw new ApiError(400, "400", "grantType must be " + type, "grantType");
        }
    }

    /** UserInfoBean with a fresh credential; also keeps the relationId/referralCode the login sent. */
    private static JSONObject loggedIn(Call call, Store store, Store.User user) {
        for (String key : new String[]{"relationId", "referralCode"}) {
            if (call.param(key) != null && !call.param(key).isEmpty()) user.extra.put(key, call.param(key));
        }
        JSONObject json = user.toJson();
        json.put("credential", store.login(user).credential());
        return json;
    }
}

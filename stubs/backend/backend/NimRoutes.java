// Stand-in for the app's backend (its ecar/message servers can't be had): the IM login. The app
// asks /sitechid/v2/ntes/tls for the IM account and token of the signed-in user
// (ImChatManager.loginWithSign) and logs into the IM with them. The IM account is the user's id;
// the token is made once per user and kept in the user's extra as "imToken". Then, as the real
// backend does, the IM account is registered with the user's profile: nickname, avatar and an
// extension as IMConvsInfoEx reads it (the passed certification's companyName, position and
// region, the user's introduction as userBrief). The answer's data is itself a JSON text
// {code, info: {accid, token}}, as IMLoginRequestBean reads it.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.LocalIm;

public class NimRoutes {

    static void register(Backend backend) {
        Store store = backend.store();
        Backend.Handler tls = call -> {
            Store.User user = call.user();
            String token;
            synchronized (store) {
                token = user.extra.getString("imToken");
                if (token == null) {
                    token = store.token();
                    user.extra.put("imToken", token);
                    JSONObject ex = new JSONObject(true);
                    JSONObject certified = MineRoutes.certified(store, user.id);
                    if (certified != null) {
                        ex.put("companyName", certified.getString("companyName"));
                        ex.put("position", certified.getString("position"));
                        ex.put("userRegionState", certified.getString("provinceName"));
                        ex.put("userRegionCity", certified.getString("cityName"));
                    }
                    ex.put("userBrief", user.profile.getString("introduction"));
                    LocalIm.get().putUser(user.id, user.profile.getString("nickName"), user.profile.getString("avatarUrl"), ex.toJSONString());
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("accid", user.id);
            info.put("token", token);
            JSONObject data = new JSONObject(true);
            data.put("code", Backend.CODE_OK);
            data.put("info", info);
            return data.toJSONString();
        };
        backend.route("GET", "/sitechid/v2/ntes/tls", tls);
        backend.route("POST", "/sitechid/v2/ntes/tls", tls);
    }
}

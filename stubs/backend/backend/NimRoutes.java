// Stand-in for the app's backend (its ecar/message servers can't be had): the IM login. The app
// asks /sitechid/v2/ntes/tls for the IM account and token of the signed-in user
// (ImChatManager.loginWithSign) and logs into the IM with them. The IM account is the user's id;
// the token is made once per user and kept in the user's extra as "imToken". The answer's data is
// itself a JSON text {code, info: {accid, token}}, as IMLoginRequestBean reads it.
package backend;

import com.alibaba.fastjson.JSONObject;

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

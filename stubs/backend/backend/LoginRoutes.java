// Stand-in for the app's backend (its account servers can't be had): the member profile the
// account screens edit (nickname, sex, birthday, area, job, education, avatar), the lists they
// pick from, avatar uploads, and the fixed RSA key pair whose public half the app ships as the
// asset ralreno_pwd.pub (src/main/assets), so the passwords it signs can be read here.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

class LoginRoutes {

    /** The private half (PKCS#8, base64) of the pair whose public half is ralreno_pwd.pub. */
    private static final String PASSWORD_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKQfJmG8J05NyMNU5eNnGtP1nO296tEPJqbnOy9v" +
            "6Sw2NA/pWBmx+bwiQIJJcT/xxk56H6zrwIWBDfFjEXyWE8iLeeAn1eXD4l2HeGHzlJRkihvONu+YvBSbTWHAYZa6" +
            "FZlr0VPOWLAhCLRbPoMwKtf/vHaHAV83vAipSrSOacn9AgMBAAECgYAsCO+TaZhiOhyTzEOiMBfSpyPj5gEK9rW4" +
            "MnJ+19gINMLjQgiRXF9VSxtj2bC5J3W9uKanDtoo9+d1zM70TpAf4JV7qydgGXfViXYZ9xjxB2STmc8fvw5zHg8L" +
            "NqfZF5QFcDBb9bWbxT58Evi3KmzR12HtK1MQmS69ImR7qTDMAQJBANpbinaMXrcHmmMA3PkRCotTyWLjN6+qQkCx" +
            "sfKnYZHVFRjFTmIG7DIv/Ne5MQn824s13YjCbQ1SpUkvcHEnUI0CQQDAahgv9jRYNha/qvL3cXveBbXoYChyTAZZ" +
            "pRosfS5pDRSvcHlWohuXz5zwACpFVd+Ccn+kj5orWmNb49rcFpsxAkBme8Zd433ku43LX7FWuJfRUq7XWbteGDPm" +
            "N0BEmiiiEHdJW/lw6rzaxUkPWpzYijPkf5CNSmtycFKhKcHFaeVVAkEAloAlrRYZeUnNX1vaMVttdIro7vqPiF8Y" +
            "tHOkVloPvBGENXl3HyErDgJREZQ/e/4gFgty9YdxIinP/6booC96cQJAIYv++A7O0g1JHhJcXK191R6c+uTrp7vp" +
            "xbT8nfjdsBuDywRU1tVYkFUaRfmYqK+eI+oAhH3k7UzVFUQxP/XcoA==";

    /** Job and education choices (GET /accountid/v2/enum/job-list, edu-list). */
    private static final String[] JOBS = {"销售", "技术", "管理", "金融", "教育", "医疗", "服务业", "自由职业", "其他"};
    private static final String[] EDUCATIONS = {"初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"};
    /** areaId, areaName, parentId ("0" for a province), pinyin. */
    private static final String[][] AREAS = {
            {"110000", "北京市", "0", "beijing"}, {"110100", "北京市", "110000", "beijing"},
            {"310000", "上海市", "0", "shanghai"}, {"310100", "上海市", "310000", "shanghai"},
            {"330000", "浙江省", "0", "zhejiang"}, {"330100", "杭州市", "330000", "hangzhou"},
            {"330200", "宁波市", "330000", "ningbo"},
            {"440000", "广东省", "0", "guangdong"}, {"440100", "广州市", "440000", "guangzhou"},
            {"440300", "深圳市", "440000", "shenzhen"},
    };

    static void register(Backend backend) {
        backend.setKeyPair(passwordKeyPair());
        Store store = backend.store();
        Map<String, byte[]> uploads = store.files;

        // Saves what the signed-in user sends about themselves; login answers it from then on.
        backend.route("POST", "/accountid/v2/user", call -> {
            Store.User user = call.user();
            for (String key : call.params().keySet()) {
                if ("userId".equals(key) || "mobile".equals(key)) {
                    throw new ApiError(400, "400", key + "不可修改", key);
                }
            }
            user.profile.putAll(call.params());
            return null;
        });

        backend.route("GET", "/accountid/v2/enum/job-list", call -> names(JOBS));
        backend.route("GET", "/accountid/v2/enum/edu-list", call -> names(EDUCATIONS));

        // The provinces, or with pid the cities of one province.
        backend.route("GET", "/user/v2/app/getAreaInfo", call -> {
            String parent = call.param("pid") == null ? "0" : call.param("pid");
            JSONArray areas = new JSONArray();
            for (String[] area : AREAS) {
                if (!area[2].equals(parent)) continue;
                JSONObject json = new JSONObject(true);
                json.put("areaId", area[0]);
                json.put("areaName", area[1]);
                json.put("parentId", area[2]);
                json.put("level", "0".equals(parent) ? 1 : 2);
                json.put("pinyin", area[3]);
                areas.add(json);
            }
            return areas;
        });

        // Keeps each uploaded file and answers the addresses they are kept under, in order.
        backend.route("POST", "/forum/v1/uploads", call -> {
            if (call.files().isEmpty()) throw ApiError.missing("file");
            JSONArray urls = new JSONArray();
            for (Call.FilePart file : call.files()) {
                String name = store.token() + "-" + file.fileName;
                uploads.put(name, file.bytes);
                urls.add(backend.url() + "/forum/v1/uploads/" + name);
            }
            return urls;
        });
    }

    private static JSONArray names(String[] names) {
        JSONArray list = new JSONArray();
        for (String name : names) {
            JSONObject json = new JSONObject(true);
            json.put("name", name);
            list.add(json);
        }
        return list;
    }

    static KeyPair passwordKeyPair() {
        try {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) factory.generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PASSWORD_KEY)));
            return new KeyPair(factory.generatePublic(
                    new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

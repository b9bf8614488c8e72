// Stand-in for the app's backend (its account/ecar/im servers can't be had): everything the server
// remembers, in memory: users, sessions (access/refresh tokens), SMS captchas, and the timestamp
// salts and RSA key pair the app's password signing works with. Routes run one at a time under
// the Store's lock, so nothing here needs its own locking.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

public class Store {

    static final long ACCESS_TTL = 2 * 3600_000L;
    static final long REFRESH_TTL = 30 * 24 * 3600_000L;
    static final long CAPTCHA_TTL = 5 * 60_000L;
    static final long SALT_TTL = 5 * 60_000L;
    /** Sent (as a 401 body code) to a session replaced by a login elsewhere: the app kicks out. */
    static final String KICKED_OUT = "10008010";

    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    /** salt -> the timestamp it was issued with, as sent. */
    private final Map<String, String> salts = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private KeyPair keys;
    private long nextUserId = 10001;

    public static class User {
        public final String id;
        /** The fields the app reads (UserBeanV1): userId, mobile, nickName, avatarUrl, ... */
        public final JSONObject profile = new JSONObject(true);
        /** What else the app sent about the user (relationId, referralCode, ...). */
        public final JSONObject extra = new JSONObject(true);
        String password;
        final Set<String> devices = new HashSet<>();
        final List<Session> sessions = new ArrayList<>();

        User(String id, String mobile) {
            this.id = id;
            profile.put("userId", id);
            profile.put("mobile", mobile);
        }

        /** The user as UserInfoBean reads it, without a credential. */
        public JSONObject toJson() {
            JSONObject json = new JSONObject(true);
            json.putAll(profile);
            json.put("passwordInit", password != null);
            return json;
        }
    }

    public static class Session {
        public final User user;
        public final String accessToken;
        public final String refreshToken;
        long accessExpiry;
        final long refreshExpiry;
        boolean kicked;

        Session(User user, String accessToken, String refreshToken, long now) {
            this.user = user;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.accessExpiry = now + ACCESS_TTL;
            this.refreshExpiry = now + REFRESH_TTL;
        }

        /** UserBeanV1.CredentialBean; expiresIn is in seconds, as text. */
        public JSONObject credential() {
            JSONObject json = new JSONObject(true);
            json.put("accessToken", accessToken);
            json.put("refreshToken", refreshToken);
            json.put("expiresIn", String.valueOf(ACCESS_TTL / 1000));
            return json;
        }
    }

    private static class Captcha {
        final String code;
        final String template;
        final long expiry;

        Captcha(String code, String template, long expiry) {
            this.code = code;
            this.template = template;
            this.expiry = expiry;
        }
    }

    // ---- users and sessions ----

    public User userByMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile.equals(user.profile.getString("mobile"))) return user;
        }
        return null;
    }

    User createUser(String mobile) {
        User user = new User(String.valueOf(nextUserId++), mobile);
        users.put(user.id, user);
        return user;
    }

    /** A fresh session; the user's earlier sessions are kicked out (one device at a time). */
    Session login(User user) {
        for (Session old : user.sessions) old.kicked = true;
        return open(user);
    }

    private Session open(User user) {
        Session session = new Session(user, token(), token(), System.currentTimeMillis());
        user.sessions.add(session);
        byAccess.put(session.accessToken, session);
        byRefresh.put(session.refreshToken, session);
        return session;
    }

    /** 401 for an unknown token (10008010 once kicked out), 403 for an expired one. */
    Session sessionFor(String accessToken) throws ApiError {
        Session session = byAccess.get(accessToken);
        if (session == null) throw new ApiError(401, "登录已失效");
        if (session.kicked) throw new ApiError(401, KICKED_OUT, "您的账号已在其他设备登录", null);
        if (System.currentTimeMillis() >= session.accessExpiry) throw new ApiError(403, "token已过期");
        return session;
    }

    /** Trades a refresh token (used once) for a new session; the old access token lives on until it expires. */
    Session refresh(String refreshToken) throws ApiError {
        Session session = byRefresh.remove(refreshToken);
        if (session != null && session.kicked) {
            throw new ApiError(401, KICKED_OUT, "您的账号已在其他设备登录", null);
        }
        if (session == null || System.currentTimeMillis() >= session.refreshExpiry) {
            throw new ApiError(403, "refreshToken无效或已过期");
        }
        return open(session.user);
    }

    void expire(String accessToken) {
        Session session = byAccess.get(accessToken);
        if (session != null) session.accessExpiry = 0;
    }

    // ---- captchas ----

    /** A new 6-digit code for a mobile (or email), replacing the one before. */
    String newCaptcha(String target, String template) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(target, new Captcha(code, template, System.currentTimeMillis() + CAPTCHA_TTL));
        return code;
    }

    String lastCaptcha(String target) {
        Captcha captcha = captchas.get(target);
        return captcha == null ? null : captcha.code;
    }

    /** The template is compared only when both sides have one; a used code is gone. */
    boolean checkCaptcha(String target, String code, String template, boolean use) {
        Captcha captcha = captchas.get(target);
        boolean ok = captcha != null && captcha.code.equals(code)
                && System.currentTimeMillis() < captcha.expiry
                && (template == null || captcha.template == null || template.equals(captcha.template));
        if (ok && use) captchas.remove(target);
        return ok;
    }

    // ---- server time and password signing ----

    /** ServiceTimeBean: the time (ms, as text) and a fresh salt that signing may use for a while. */
    JSONObject newTimestamp() {
        long now = System.currentTimeMillis();
        for (Iterator<String> it = salts.values().iterator(); it.hasNext(); ) {
            if (Long.parseLong(it.next()) + SALT_TTL < now) it.remove();
        }
        String timestamp = String.valueOf(now);
        String salt = token().substring(0, 16);
        salts.put(salt, timestamp);
        JSONObject json = new JSONObject(true);
        json.put("timestamp", timestamp);
        json.put("salt", salt);
        return json;
    }

    synchronized KeyPair keys() {
        if (keys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keys = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    void setKeys(KeyPair keys) {
        this.keys = keys;
    }

    /**
     * The app sends a secret as RSA(value + timestamp + salt) with the public key it ships as the
     * asset ralreno_pwd.pub. When that is this server's key, the value is recovered and the
     * timestamp/salt must be ones issued here lately. Anything that does not decrypt is taken as
     * an opaque value (compared as sent); an empty one (the app's answer when it has no key) is refused.
     */
    String openSecret(String sent, String name) throws ApiError {
        if (sent == null || sent.isEmpty()) throw ApiError.missing(name);
        String plain = decrypt(sent);
        if (plain == null) return sent;
        for (Map.Entry<String, String> issued : salts.entrySet()) {
            String suffix = issued.getValue() + issued.getKey();
            if (plain.endsWith(suffix)) return plain.substring(0, plain.length() - suffix.length());
        }
        throw new ApiError(400, "400", "签名已失效，请重试", name);
    }

    /** RSA/ECB/PKCS1Padding over 128-byte blocks, as the app's RsaCipher writes it; null if it is not that. */
    String decrypt(String base64) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(base64);
            if (data.length == 0 || data.length % 128 != 0) return null;
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys().getPrivate());
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 128) plain.writeBytes(cipher.doFinal(data, i, 128));
            return new String(plain.toByteArray(), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // ---- records of the ecar areas, by table name ----
    /**
     * Car sources, bids, collections, certifications, points, follows, messages, ...: each a JSON
     * object with "id" (from nextId), "userId" (its owner) and "createTime" (ms). Routes of
     * different areas read each other's tables (MineRoutes lists what the trade routes store).
     */
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private long nextRecordId = 1;

    /** Files sent to /forum/v1/uploads, by the name their address ends in. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public String nextId() {
        return String.valueOf(nextRecordId++);
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}

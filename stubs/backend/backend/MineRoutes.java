// Stand-in for the app's backend (its ecar/message servers can't be had): the personal centre.
// Counters, profile and avatar, daily check-in and points, my collections and my bids, company and
// personal home pages, follows and fans, certification (commit, status, companies by name), the system-message boxes and the
// dictionary (customer-service contacts), as module/info, integral, mine, companyhome,
// personalhome, message and model/focus call them. Records live in Store tables:
//   sellcar, findcar,   car sources, find-car requests, bids and collections: TradeRoutes stores
//   bids, collections   them (its header says how); here they are counted and listed
//   certify             AuthDetail {userId, status, userRealName, position, companyId, companyName, ...}:
//                       what /car/certify/commit/v1 sent (status 0); a company is its certified staff
//   integral            IntegralBean {integralId, userId, integral, integralType, remark, createTime}
//   signs               {userId, day (epoch day), days (streak)}
//   follows             {id, userId (follower), followUid (followed), createTime}
//   messages            MessageBody + {userId (recipient), msgType, msgTypeName}
//   dict                {id, type, name, extend: {...}}
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class MineRoutes {

    /** The box of "someone followed you" messages (NewFocusActivity clears it). */
    public static final int BOX_FOCUS = 12;

    static void register(Backend backend) {
        Store store = backend.store();
        Map<String, byte[]> avatars = new LinkedHashMap<>();

        // ---- personal centre ----
        backend.route("GET", "/car/mycenter/init/v1", call -> {
            String me = call.user().id;
            JSONObject counts = new JSONObject(true);
            counts.put("sellNum", count(store, "sellcar", r -> me.equals(r.getString("userId"))));
            counts.put("buyNum", count(store, "findcar", r -> me.equals(r.getString("userId"))));
            counts.put("bidNum", count(store, "bids", r -> me.equals(r.getString("userId"))));
            counts.put("focusNum", count(store, "follows", r -> me.equals(r.getString("followUid"))));
            return counts;
        });

        backend.route("POST", "/car/mycenter/upload/headImg/v1", call -> {
            Store.User user = call.user();
            if (call.files().isEmpty()) throw ApiError.missing("file");
            Call.FilePart file = call.files().get(0);
            String name = store.token() + "-" + file.fileName;
            avatars.put(name, file.bytes);
            String url = backend.url() + "/car/mycenter/upload/headImg/v1/" + name;
            user.profile.put("avatarUrl", url);
            JSONObject result = new JSONObject(true);
            result.put("headImgUrl", url);
            return result;
        });

        // PersonalInfoBean of any user; followType 1 when the caller follows them.
        backend.route("GET", "/car/mycenter/userInfo/v1", call -> {
            Store.User viewer = call.user();
            Store.User user = userById(store, call.require("userId"));
            JSONObject info = new JSONObject(true);
            info.put("userId", user.id);
            info.put("nickName", user.profile.getString("nickName"));
            info.put("headImg", user.profile.getString("avatarUrl"));
            info.put("introduction", user.profile.getString("introduction"));
            JSONObject certified = certified(store, user.id);
            if (certified != null) {
                info.put("realName", certified.getString("userRealName"));
                info.put("position", certified.getString("position"));
                info.put("companyId", certified.getString("companyId"));
                info.put("companyName", certified.getString("companyName"));
                info.put("companyType", certified.getString("companyType"));
                info.put("companyTypeName", certified.getString("companyTypeName"));
                info.put("companyAddress", certified.getString("address"));
                info.put("companyCityName", certified.getString("cityName"));
                info.put("companyProvinceName", certified.getString("provinceName"));
            } else {
                info.put("companyType", ""); // as the car lists answer for a user with no company
            }
            info.put("followType", follow(store, viewer.id, user.id) != null ? 1 : 0);
            return info;
        });

        // ---- check-in and points ----
        backend.route("GET", "/user/signStatus/v1", call -> {
            JSONObject sign = sign(store, call.user().id);
            JSONObject status = new JSONObject(true);
            status.put("status", sign != null && sign.getLongValue("day") == today() ? 1 : 0);
            return status;
        });

        // Day n of an unbroken run earns 4 + n points, at most 10; a second check-in the same day
        // earns nothing (integral 0).
        backend.route("POST", "/user/sign/v1", call -> {
            String me = call.user().id;
            JSONObject sign = sign(store, me);
            JSONObject result = new JSONObject(true);
            if (sign != null && sign.getLongValue("day") == today()) {
                result.put("integral", 0);
                result.put("integral1", points(sign.getIntValue("days") + 1));
                result.put("days", sign.getIntValue("days"));
                return result;
            }
            if (sign == null) {
                sign = new JSONObject(true);
                sign.put("userId", me);
                store.table("signs").add(sign);
            }
            int days = sign.getLongValue("day") == today() - 1 ? sign.getIntValue("days") + 1 : 1;
            sign.put("day", today());
            sign.put("days", days);
            addPoints(store, me, points(days), "1", "每日签到");
            result.put("integral", points(days));
            result.put("integral1", points(days + 1));
            result.put("days", days);
            return result;
        });

        backend.route("GET", "/user/myIntegral/v1", call -> {
            String me = call.user().id;
            long total = 0;
            for (JSONObject r : store.table("integral")) {
                if (me.equals(r.getString("userId"))) total += Long.parseLong(r.getString("integral"));
            }
            JSONObject result = new JSONObject(true);
            result.put("integral", String.valueOf(total));
            return result;
        });

        // Newest first.
        backend.route("GET", "/user/integral/v2", call -> {
            String me = call.user().id;
            JSONObject result = new JSONObject(true);
            result.put("list", page(newestFirst(select(store, "integral", r -> me.equals(r.getString("userId")))),
                    intParam(call, "page_index", 1), intParam(call, "page_size", 10)));
            return result;
        });

        // ---- my collections, my bids ----
        backend.route("GET", "/car/collect/getCollectList/v1", call -> {
            String me = call.user().id;
            String type = call.param("collectType");
            List<JSONObject> mine = newestFirst(select(store, "collections", r -> me.equals(r.getString("userId"))
                    && (type == null || type.isEmpty() || type.equals(r.getString("collectType")))));
            JSONObject result = new JSONObject(true);
            result.put("count", String.valueOf(mine.size()));
            result.put("list", page(mine, intParam(call, "pageNo", 1), intParam(call, "pageSize", 10)));
            return result;
        });

        // MyPriceBean: the find-car request each of my bids was made on, as TradeRoutes shows it,
        // with that bid's own id, price and status (1 live, 0 cancelled).
        JSONObject catalogue = TradeRoutes.catalogue();
        backend.route("GET", "/car/source/myBid/list/v1", call -> {
            String me = call.user().id;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject bid : newestFirst(select(store, "bids", r -> me.equals(r.getString("userId"))))) {
                JSONObject find = byId(store, "findcar", bid.getString("findId"));
                JSONObject row = find == null ? new JSONObject(true) : TradeRoutes.findView(store, catalogue, find, me);
                row.put("bidId", bid.getIntValue("id"));
                row.put("myBidPrice", bid.getString("price"));
                row.put("bidStatus", bid.getIntValue("status"));
                rows.add(row);
            }
            int pageNo = intParam(call, "pageNo", 1);
            int pageSize = intParam(call, "pageSize", 10);
            JSONObject result = new JSONObject(true);
            result.put("list", page(rows, pageNo, pageSize));
            result.put("hasMore", pageNo * pageSize < rows.size());
            return result;
        });

        // ---- company and certification ----
        backend.route("GET", "/car/certify/getCertifyInfo/v1", call -> {
            JSONObject detail = certification(store, call.user().id);
            JSONObject info = new JSONObject(true);
            int status = detail == null ? -1 : detail.getIntValue("status");
            info.put("status", status);
            info.put("statusName", detail == null ? "未认证" : detail.getString("statusName"));
            info.put("detail", detail);
            return info;
        });

        // CompanyInfoBean; the staff are the users certified with the company.
        backend.route("GET", "/car/certify/getCompanyInfo/v1", call -> {
            call.user();
            String companyId = call.param("companyId");
            if (companyId == null || companyId.isEmpty()) {
                JSONObject own = certified(store, call.require("userId"));
                if (own == null) throw new ApiError(404, "该用户未认证企业");
                companyId = own.getString("companyId");
            }
            String id = companyId;
            List<JSONObject> staff = select(store, "certify", r -> id.equals(r.getString("companyId")) && r.getIntValue("status") == 1);
            if (staff.isEmpty()) throw new ApiError(404, "没有这家企业");
            JSONObject first = staff.get(0);
            JSONObject company = new JSONObject(true);
            company.put("id", id);
            for (String key : Arrays.asList("companyName", "provinceId", "cityId", "cityName", "address", "companyTypeName")) {
                company.put(key, first.get(key));
            }
            company.put("hallImgs", first.get("hallImgs") == null ? new JSONArray() : first.get("hallImgs"));
            company.put("companyType", first.getString("companyType"));
            if ("1".equals(call.param("isNeedStaff"))) {
                JSONArray people = new JSONArray();
                for (JSONObject r : staff) {
                    JSONObject person = new JSONObject(true);
                    person.put("userId", r.getString("userId"));
                    person.put("realName", r.getString("userRealName"));
                    person.put("position", r.getString("position"));
                    Store.User user = store.users.get(r.getString("userId"));
                    person.put("headImg", user == null ? null : user.profile.getString("avatarUrl"));
                    people.add(person);
                }
                company.put("staffList", people);
            }
            return company;
        });

        // AuthedCompanyInfo of each company with certified staff whose name holds the keyword.
        backend.route("GET", "/car/certify/getCompanyInfoByKeyword/v1", call -> {
            call.user();
            String keyword = call.require("keyword");
            Map<String, JSONObject> companies = new LinkedHashMap<>();
            for (JSONObject r : select(store, "certify", r -> r.getIntValue("status") == 1
                    && String.valueOf(r.getString("companyName")).contains(keyword))) {
                if (companies.containsKey(r.getString("companyId"))) continue;
                JSONObject company = new JSONObject(true);
                company.put("id", r.getString("companyId"));
                for (String key : Arrays.asList("companyName", "companyType", "companyTypeName", "provinceId", "provinceName",
                        "cityId", "cityName", "address")) {
                    company.put(key, r.get(key));
                }
                companies.put(r.getString("companyId"), company);
            }
            return new ArrayList<>(companies.values());
        });

        // The AuthDetail the app sends (JSON body) replaces the user's earlier submission and
        // waits for review (status 0). companyId "0" (none picked) founds a new company; any
        // other joins that one.
        backend.route("POST", "/car/certify/commit/v1", call -> {
            String me = call.user().id;
            call.require("companyName");
            call.require("userRealName");
            JSONObject detail = record(store, me);
            for (Map.Entry<String, Object> e : call.params().entrySet()) detail.putIfAbsent(e.getKey(), e.getValue());
            String companyId = detail.getString("companyId");
            if (companyId == null || companyId.isEmpty() || "0".equals(companyId)) detail.put("companyId", store.nextId());
            detail.put("status", 0);
            detail.put("statusName", "审核中");
            detail.remove("companyReason");
            detail.remove("personalReason");
            JSONObject earlier = certification(store, me);
            if (earlier != null) store.table("certify").remove(earlier);
            store.table("certify").add(detail);
            JSONObject info = new JSONObject(true);
            info.put("status", 0);
            info.put("statusName", "审核中");
            info.put("detail", detail);
            return info;
        });

        // ---- follows and fans ----
        backend.route("POST", "/forum/v1/app/follow/add", call -> {
            Store.User me = call.user();
            Store.User other = userById(store, call.require("followUid"));
            if (other.id.equals(me.id)) throw new ApiError(400, "不能关注自己");
            if (follow(store, me.id, other.id) != null) throw new ApiError(400, "已关注");
            JSONObject follow = record(store, me.id);
            follow.put("followUid", other.id);
            store.table("follows").add(follow);
            String name = me.profile.getString("nickName");
            postMessage(store, other.id, BOX_FOCUS, "新的关注", "新的关注",
                    (name == null || name.isEmpty() ? "有人" : name) + "关注了你", "ralreno_focus");
            // the follow status now (the IM screens read it): 1 following, 2 following each other
            JSONObject status = new JSONObject(true);
            status.put("status", follow(store, other.id, me.id) != null ? 2 : 1);
            return status;
        });
        backend.route("POST", "/forum/v1/app/follow/cancel", call -> {
            JSONObject follow = follow(store, call.user().id, call.require("followUid"));
            if (follow == null) throw new ApiError(400, "未关注");
            store.table("follows").remove(follow);
            return null;
        });

        // IMUserBean of each follower; status 2 when followed back.
        backend.route("GET", "/forum/v1/app/follow/getFans", call -> {
            String me = call.user().id;
            String userId = call.param("userId") == null ? me : call.param("userId");
            JSONArray fans = new JSONArray();
            for (JSONObject f : page(newestFirst(select(store, "follows", r -> userId.equals(r.getString("followUid")))),
                    intParam(call, "pageNo", 1), intParam(call, "pageSize", 100))) {
                Store.User fan = store.users.get(f.getString("userId"));
                if (fan == null) continue;
                JSONObject json = new JSONObject(true);
                json.put("userId", fan.id);
                json.put("userNickName", fan.profile.getString("nickName"));
                json.put("userHeadImg", fan.profile.getString("avatarUrl"));
                json.put("userBrief", fan.profile.getString("introduction"));
                json.put("status", follow(store, me, fan.id) != null ? 2 : 0);
                fans.add(json);
            }
            return fans;
        });

        // ---- system-message boxes ----
        backend.route("GET", "/ralreno-message/v1/message-box/stat", call -> {
            String me = call.user().id;
            Map<Integer, JSONObject> boxes = new LinkedHashMap<>();
            int total = 0;
            for (JSONObject m : newestFirst(select(store, "messages", r -> me.equals(r.getString("userId"))))) {
                JSONObject box = boxes.get(m.getIntValue("msgType"));
                if (box == null) {
                    box = new JSONObject(true);
                    box.put("msgType", m.getIntValue("msgType"));
                    box.put("msgTypeName", m.getString("msgTypeName"));
                    box.put("count", 0);
                    box.put("msgBody", body(m));
                    boxes.put(m.getIntValue("msgType"), box);
                }
                if (m.getIntValue("readFlag") == 0) {
                    box.put("count", box.getIntValue("count") + 1);
                    total++;
                }
            }
            JSONObject stat = new JSONObject(true);
            stat.put("details", new ArrayList<>(boxes.values()));
            stat.put("totalCount", total);
            return stat;
        });

        // {types} is one box type or several, comma-separated.
        backend.route("GET", "/ralreno-message/v1/message-box/lists/{types}/{pageSize}/{pageNo}", call -> {
            String me = call.user().id;
            List<String> types = Arrays.asList(call.require("types").split(","));
            JSONArray list = new JSONArray();
            for (JSONObject m : page(newestFirst(select(store, "messages", r -> me.equals(r.getString("userId"))
                    && types.contains(r.getString("msgType")))), intParam(call, "pageNo", 1), intParam(call, "pageSize", 100))) {
                list.add(body(m));
            }
            JSONObject result = new JSONObject(true);
            result.put("msgType", types.get(0));
            result.put("msgTypeName", typeName(store, types.get(0)));
            result.put("list", list);
            return result;
        });

        // Marks the boxes read.
        backend.route("PUT", "/ralreno-message/v1/message-box/{types}", call -> {
            String me = call.user().id;
            List<String> types = Arrays.asList(call.require("types").split(","));
            for (JSONObject m : select(store, "messages", r -> me.equals(r.getString("userId")) && types.contains(r.getString("msgType")))) {
                m.put("readFlag", 1);
            }
            return null;
        });

        // ---- dictionary: {type: [entries]} for the requested type ----
        backend.route("GET", "/car/dict/list/v1", call -> {
            String type = call.require("type");
            JSONObject result = new JSONObject(true);
            result.put(type, select(store, "dict", r -> type.equals(r.getString("type"))));
            return result;
        });
    }

    // ---- for other routes and tests ----

    /** Puts a message into a user's box; it starts unread. */
    public static JSONObject postMessage(Store store, String userId, int msgType, String msgTypeName,
                                         String title, String text, String appPath) {
        JSONObject m = record(store, userId);
        m.put("messageId", m.getString("id"));
        m.put("msgType", msgType);
        m.put("msgTypeName", msgTypeName);
        m.put("readFlag", 0);
        m.put("title", title);
        m.put("text", text);
        JSONObject content = new JSONObject(true);
        content.put("text", text);
        content.put("appPath", appPath);
        m.put("content", content);
        store.table("messages").add(m);
        return m;
    }

    /** Adds a points record (negative to spend). */
    public static JSONObject addPoints(Store store, String userId, int points, String type, String remark) {
        JSONObject r = record(store, userId);
        r.put("integralId", r.getString("id"));
        r.put("integral", String.valueOf(points));
        r.put("integralType", type);
        r.put("remark", remark);
        r.put("createTime", String.valueOf(r.getLongValue("createTime")));
        store.table("integral").add(r);
        return r;
    }

    /** A new record with id, userId and createTime, not yet in a table. */
    public static JSONObject record(Store store, String userId) {
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId());
        r.put("userId", userId);
        r.put("createTime", System.currentTimeMillis());
        return r;
    }

    /** For tests: the user of this mobile (created when new), signed in: UserBeanV1 JSON with its credential. */
    public static JSONObject signedIn(Backend backend, String mobile) {
        Store store = backend.store();
        synchronized (store) {
            Store.User user = store.userByMobile(mobile);
            if (user == null) user = store.createUser(mobile);
            JSONObject json = user.toJson();
            json.put("credential", store.login(user).credential());
            return json;
        }
    }

    /** For tests: adds a record of the user's, with the given fields, to a table. */
    public static JSONObject put(Backend backend, String table, String userId, JSONObject fields) {
        Store store = backend.store();
        synchronized (store) {
            JSONObject r = record(store, userId);
            if (fields != null) r.putAll(fields);
            store.table(table).add(r);
            return r;
        }
    }

    // ---- helpers ----

    static int points(int days) {
        return Math.min(4 + days, 10);
    }

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    private static Store.User userById(Store store, String userId) throws ApiError {
        Store.User user = store.users.get(userId);
        if (user == null) throw new ApiError(404, "用户不存在");
        return user;
    }

    private static JSONObject sign(Store store, String userId) {
        List<JSONObject> found = select(store, "signs", r -> userId.equals(r.getString("userId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject follow(Store store, String userId, String followUid) {
        List<JSONObject> found = select(store, "follows", r -> userId.equals(r.getString("userId")) && followUid.equals(r.getString("followUid")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user's certification record (any status), or null. */
    private static JSONObject certification(Store store, String userId) {
        List<JSONObject> found = select(store, "certify", r -> userId.equals(r.getString("userId")));
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The user's certification when it has passed (status 1), or null. */
    static JSONObject certified(Store store, String userId) {
        JSONObject c = certification(store, userId);
        return c != null && c.getIntValue("status") == 1 ? c : null;
    }

    private static JSONObject byId(Store store, String table, String id) {
        for (JSONObject r : store.table(table)) {
            if (id != null && id.equals(r.getString("id"))) return r;
        }
        return null;
    }

    private static String typeName(Store store, String type) {
        for (JSONObject m : store.table("messages")) {
            if (type.equals(m.getString("msgType"))) return m.getString("msgTypeName");
        }
        return null;
    }

    /** MessageBean.MessageBody as the app reads it. */
    private static JSONObject body(JSONObject m) {
        JSONObject body = new JSONObject(true);
        for (String key : Arrays.asList("messageId", "userId", "title", "subTitle", "text", "thumbnail", "readFlag", "createTime", "content")) {
            body.put(key, m.get(key));
        }
        return body;
    }

    private static List<JSONObject> select(Store store, String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : store.table(table)) {
            if (test.test(r)) out.add(r);
        }
        return out;
    }

    private static int count(Store store, String table, Predicate<JSONObject> test) {
        return select(store, table, test).size();
    }

    /** Later records first (tables keep the order they were added in). */
    private static List<JSONObject> newestFirst(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>(records);
        Collections.reverse(out);
        return out;
    }

    /** Page pageNo (from 1) of pageSize records. */
    private static List<JSONObject> page(List<JSONObject> records, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        return from >= records.size() ? new ArrayList<>() : new ArrayList<>(records.subList(from, Math.min(records.size(), from + pageSize)));
    }

    private static int intParam(Call call, String name, int fallback) {
        String value = call.param(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}

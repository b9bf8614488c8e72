// Stand-in for the app's backend (its ecar servers can't be had): the trading area. Cars for sale
// and find-car requests (submit, lists with their filters, details, my lists, take down, delete,
// refresh, phones), offers on requests, collections, the catalogue lists the pickers show
// (brands, series, car types, areas, colours; dictionary entries go to the "dict" table that
// MineRoutes answers), advert floors and the files uploaded to /forum/v1/uploads.
// Records live in Store tables, shared with MineRoutes:
//   sellcar      what /car/source/seller/submit/v1 sent + {id, userId, createTime, status (1 live,
//                0 taken down), refreshTime, refreshTimes}
//   findcar      what /car/source/buyer/submit/v1 sent + the same bookkeeping
//   bids         what /car/bid/add/v1 sent + {id, userId, findId, price (万), status (1 live,
//                0 cancelled), createTime}
//   collections  {id, userId, collectType (1 sell, 2 find, 3 offer), sourceId, sourceDetail, createTime}
//                (4, a chat message: sourceId its uuid, sessionId; ContactRoutes lists them)
//   advs         advert floors {pageCode, templateCode, advs: [...], ...}
// The catalogue is plain data read from catalogue.json (next to this file) at start.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class TradeRoutes {

    /** Refreshes ("曝光") a user may spend a day. */
    static final int DAILY_REFRESHES = 5;
    static final long DAY = 24 * 3600_000L;

    static void register(Backend backend) {
        Store store = backend.store();
        JSONObject cat = catalogue();
        for (Object o : cat.getJSONArray("dict")) {
            JSONObject entry = MineRoutes.record(store, null);
            entry.putAll((JSONObject) o);
            store.table("dict").add(entry);
        }
        Map<String, Integer> refreshesToday = new HashMap<>();

        // ---- cars for sale ----
        backend.route("POST", "/car/source/seller/submit/v1", call -> {
            String me = call.user().id;
            JSONObject rec = resubmit(store, "sellcar", call, "oldSellerId", me);
            for (String key : new String[]{"brandId", "seriesId", "specsId"}) call.require(key);
            for (String key : call.params().keySet()) {
                if (!"oldSellerId".equals(key)) rec.put(key, call.params().get(key));
            }
            return rec.getString("id");
        });

        backend.route("GET", "/car/source/seller/list/v1", call -> {
            String viewer = call.user().id;
            boolean importOnly = "1".equals(call.param("isImportBrand"));
            String brandId = call.param("brandId");
            String provinceId = call.param("sellProvinceId");
            String color = call.param("outColor");
            String owner = call.param("userId");
            Double min = number(call.param("minPrice"));
            Double max = number(call.param("maxPrice"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rec : byRefresh(select(store, "sellcar", r -> live(r, "sellcar")))) {
                JSONObject view = sellView(store, cat, rec, viewer);
                if (importOnly && !isImport(cat, rec)) continue;
                if (brandId != null && !brandId.equals(rec.getString("brandId"))) continue;
                if (provinceId != null && !provinceId.equals(rec.getString("provinceId"))) continue;
                if (color != null && !color.equals(rec.getString("outColor"))) continue;
                if (owner != null && !owner.equals(rec.getString("userId"))) continue;
                if (min != null && view.getDoubleValue("price") < min) continue;
                if (max != null && view.getDoubleValue("price") > max) continue;
                rows.add(view);
            }
            return pageOf(rows, call, 20);
        });

        backend.route("GET", "/car/source/seller/detail/v1", call ->
                sellView(store, cat, own(store, "sellcar", call.require("id"), null), call.user().id));

        backend.route("GET", "/car/source/seller/myList/v1", call -> {
            String me = call.user().id;
            int status = intParam(call, "status", 1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rec : byRefresh(select(store, "sellcar", r -> me.equals(r.getString("userId"))))) {
                JSONObject view = sellView(store, cat, rec, me);
                if (view.getIntValue("status") == status) rows.add(view);
            }
            return pageOf(rows, call, 10);
        });

        backend.route("POST", "/car/source/seller/cancel/v1", call -> {
            own(store, "sellcar", call.require("id"), call.user().id).put("status", 0);
            return null;
        });

        backend.route("GET", "/car/source/seller/delete/v1", call -> {
            store.table("sellcar").remove(own(store, "sellcar", call.require("id"), call.user().id));
            return null;
        });

        backend.route("GET", "/car/source/seller/refresh/v1", call ->
                refresh(store, "sellcar", call, refreshesToday));

        backend.route("GET", "/car/source/getSellerPhone/v1", call -> {
            call.user();
            String seller = call.param("carSourceId") != null
                    ? own(store, "sellcar", call.param("carSourceId"), null).getString("userId")
                    : call.require("sellerUserId");
            return mobile(store, seller);
        });

        // ---- find-car requests ----
        backend.route("POST", "/car/source/buyer/submit/v1", call -> {
            String me = call.user().id;
            JSONObject rec = resubmit(store, "findcar", call, "oldBuyerId", me);
            for (String key : new String[]{"brandId", "seriesId", "specsId"}) call.require(key);
            for (String key : call.params().keySet()) {
                if (!"oldBuyerId".equals(key) && !"userId".equals(key)) rec.put(key, call.params().get(key));
            }
            return rec.getString("id");
        });

        backend.route("GET", "/car/source/buyer/list/v1", call -> {
            String viewer = call.user().id;
            String brandId = call.param("brandId");
            String provinceId = call.param("provinceId");
            String companyType = call.param("companyType");
            String owner = call.param("userId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rec : byRefresh(select(store, "findcar", r -> live(r, "findcar")))) {
                if (brandId != null && !brandId.equals(rec.getString("brandId"))) continue;
                if (provinceId != null && !regionProvinces(cat, rec).contains(provinceId)) continue;
                if (owner != null && !owner.equals(rec.getString("userId"))) continue;
                JSONObject company = certified(store, rec.getString("userId"));
                if (companyType != null && (company == null || !companyType.equals(company.getString("companyType")))) continue;
                rows.add(findView(store, cat, rec, viewer));
            }
            // sorts=[{"key":"bidTimes","order":"asc"|"desc"}]: by the number of offers
            JSONArray sorts = call.param("sorts") == null ? null : JSON.parseArray(call.param("sorts"));
            if (sorts != null && !sorts.isEmpty() && "bidTimes".equals(sorts.getJSONObject(0).getString("key"))) {
                Comparator<JSONObject> byBids = Comparator.comparingInt(r -> r.getIntValue("bidNum"));
                rows.sort("desc".equals(sorts.getJSONObject(0).getString("order")) ? byBids.reversed() : byBids);
            }
            return pageOf(rows, call, 10);
        });

        backend.route("GET", "/car/source/buyer/detail/v1", call ->
                findView(store, cat, own(store, "findcar", call.require("id"), null), call.user().id));

        backend.route("GET", "/car/source/buyer/mylist/v1", call -> {
            String me = call.user().id;
            int status = intParam(call, "status", 1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rec : byRefresh(select(store, "findcar", r -> me.equals(r.getString("userId"))))) {
                JSONObject view = findView(store, cat, rec, me);
                if (view.getIntValue("status") == status || (status == 0 && view.getIntValue("status") == -1)) rows.add(view);
            }
            return pageOf(rows, call, 10);
        });

        backend.route("POST", "/car/source/buyer/cancel/v1", call -> {
            own(store, "findcar", call.require("id"), call.user().id).put("status", 0);
            return null;
        });

        backend.route("GET", "/car/source/buyer/delete/v1", call -> {
            store.table("findcar").remove(own(store, "findcar", call.require("id"), call.user().id));
            return null;
        });

        backend.route("GET", "/car/source/buyer/refresh/v1", call ->
                refresh(store, "findcar", call, refreshesToday));

        backend.route("GET", "/car/source/getBuyerPhone/v1", call -> {
            call.user();
            return mobile(store, own(store, "findcar", call.require("carSourceId"), null).getString("userId"));
        });

        // ---- offers on find-car requests ----
        backend.route("POST", "/car/bid/add/v1", call -> {
            String me = call.user().id;
            JSONObject find = own(store, "findcar", call.require("carSourceId"), null);
            if (me.equals(find.getString("userId"))) throw new ApiError(403, "不能给自己的寻车报价");
            if (!live(find, "findcar")) throw new ApiError(400, "寻车已失效");
            for (JSONObject old : select(store, "bids", r -> me.equals(r.getString("userId"))
                    && find.getString("id").equals(r.getString("findId")) && r.getIntValue("status") == 1)) {
                old.put("status", 0);
            }
            JSONObject bid = MineRoutes.record(store, me);
            bid.putAll(call.params());
            bid.put("findId", find.getString("id"));
            double direct = find.getDoubleValue("directPrice") > 0 ? find.getDoubleValue("directPrice") : guidePrice(cat, find);
            bid.put("price", price(call.require("priceType"), call.require("priceValue"), direct).stripTrailingZeros().toPlainString());
            bid.put("status", 1);
            store.table("bids").add(bid);
            // CommitPriceBean: the new offer's ids and state, and how many offers the request has now
            JSONObject result = new JSONObject(true);
            result.put("id", bid.getIntValue("id"));
            result.put("carSourceId", find.getIntValue("id"));
            result.put("userId", me);
            result.put("status", 1);
            result.put("createTime", String.valueOf(bid.getLongValue("createTime")));
            result.put("directPrice", direct);
            result.put("recordNum", select(store, "bids", r -> find.getString("id").equals(r.getString("findId"))).size());
            return result;
        });

        // the owner's view and everyone else's: every offer on the request, newest first
        for (String path : new String[]{"/car/bid/buyer/list/v1", "/car/bid/list/v1"}) {
            backend.route("GET", path, call -> {
                String viewer = call.user().id;
                JSONObject find = own(store, "findcar", call.require("carSourceId"), null);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject bid : newestFirst(select(store, "bids", r -> find.getString("id").equals(r.getString("findId"))))) {
                    rows.add(bidView(store, cat, bid, viewer));
                }
                JSONObject result = pageOf(rows, call, 10);
                result.put("haseMore", result.remove("hasMore"));
                result.put("directPrice", String.valueOf(guidePrice(cat, find)));
                return result;
            });
        }

        backend.route("GET", "/car/bid/detail/v1", call ->
                bidView(store, cat, own(store, "bids", call.require("id"), null), call.user().id));

        backend.route("GET", "/car/bid/getPhone/v1", call -> {
            call.user();
            return mobile(store, own(store, "bids", call.require("bidId"), null).getString("userId"));
        });

        backend.route("GET", "/car/bid/cancel/v1", call -> {
            own(store, "bids", call.require("id"), call.user().id).put("status", 0);
            return null;
        });

        backend.route("GET", "/car/bid/delete/v1", call -> {
            store.table("bids").remove(own(store, "bids", call.require("id"), call.user().id));
            return null;
        });

        // ---- collections ----
        backend.route("POST", "/car/collect/add/v1", call -> {
            String me = call.user().id;
            String type = call.require("collectType");
            String sourceId = call.require("sourceId");
            List<JSONObject> existing = select(store, "collections", r -> me.equals(r.getString("userId"))
                    && type.equals(r.getString("collectType")) && sourceId.equals(r.getString("sourceId")));
            JSONObject collect = existing.isEmpty() ? MineRoutes.record(store, me) : existing.get(0);
            collect.put("collectType", Integer.parseInt(type));
            collect.put("sourceId", sourceId);
            switch (type) {
                case "1": collect.put("sourceDetail", sellView(store, cat, own(store, "sellcar", sourceId, null), me)); break;
                case "2": collect.put("sourceDetail", findView(store, cat, own(store, "findcar", sourceId, null), me)); break;
                case "3": collect.put("sourceDetail", bidView(store, cat, own(store, "bids", sourceId, null), me)); break;
                // a chat message (its uuid) of a session, kept by the IM
                case "4": collect.put("sessionId", call.require("sessionId")); break;
                default: throw new ApiError(400, "400", "collectType只能是1、2、3、4", "collectType");
            }
            if (existing.isEmpty()) store.table("collections").add(collect);
            JSONObject result = new JSONObject(true);
            result.put("collectId", collect.getIntValue("id"));
            return result;
        });

        backend.route("POST", "/car/collect/cancel/v1", call -> {
            store.table("collections").remove(own(store, "collections", call.require("id"), call.user().id));
            return null;
        });

        // ---- catalogue ----
        backend.route("GET", "/car/brand/list/v1", call -> byLetter(cat.getJSONArray("brands"), b -> true, null));

        // brands that have live cars for sale (type 1) or live requests (type 2), with their counts
        backend.route("GET", "/car/brand/group/list/v1", call -> {
            String table = "2".equals(call.param("type")) ? "findcar" : "sellcar";
            Map<String, Integer> totals = new HashMap<>();
            for (JSONObject rec : select(store, table, r -> live(r, table))) {
                totals.merge(rec.getString("brandId"), 1, Integer::sum);
            }
            return byLetter(cat.getJSONArray("brands"), b -> totals.containsKey(b.getString("id")), totals);
        });

        // series of a brand (one header: the brand), or every parallel-import series by brand
        backend.route("GET", "/car/brand/series/list/v1", call -> {
            String brandId = call.require("brandId");
            JSONObject data = new JSONObject(true);
            data.put("list", seriesGroups(cat, s -> brandId.equals(s.getString("brandId"))));
            return data;
        });
        backend.route("GET", "/car/brand/import/list/v1", call -> seriesGroups(cat, s -> s.getIntValue("import") == 1));

        backend.route("GET", "/car/specs/list/v1", call -> {
            String seriesId = call.require("seriesId");
            JSONArray list = new JSONArray();
            for (Object o : cat.getJSONArray("specs")) {
                JSONObject spec = (JSONObject) o;
                if (seriesId.equals(spec.getString("seriesId"))) list.add(spec);
            }
            JSONObject data = new JSONObject(true);
            data.put("list", list);
            return data;
        });

        // where live cars (addType 1, or a series/car type) or requests (addType 2) are: provinces,
        // or the cities of one province, with their counts
        backend.route("GET", "/car/specs/groupBy/address/v1", call -> {
            String table = "2".equals(call.param("addType")) ? "findcar" : "sellcar";
            String seriesId = call.param("seriesId");
            String specsId = call.param("specsId");
            String provinceId = call.param("provinceId");
            Map<String, Integer> totals = new LinkedHashMap<>();
            for (JSONObject rec : select(store, table, r -> live(r, table))) {
                if (seriesId != null && !seriesId.equals(rec.getString("seriesId"))) continue;
                if (specsId != null && !specsId.equals(rec.getString("specsId"))) continue;
                List<String> keys = new ArrayList<>();
                if ("findcar".equals(table)) keys.addAll(regionProvinces(cat, rec));
                else if (provinceId == null) keys.add(rec.getString("provinceId"));
                else if (provinceId.equals(rec.getString("provinceId"))) keys.add(rec.getString("cityId"));
                for (String key : keys) if (key != null) totals.merge(key, 1, Integer::sum);
            }
            JSONArray areas = new JSONArray();
            for (Map.Entry<String, Integer> e : totals.entrySet()) {
                JSONObject area = area(cat, e.getKey());
                area.put("total", e.getValue());
                areas.add(area);
            }
            return areas;
        });

        backend.route("GET", "/car/specs/groupBy/color/v1", call -> {
            Map<String, Integer> totals = new LinkedHashMap<>();
            for (JSONObject rec : select(store, "sellcar", r -> live(r, "sellcar") && r.getString("outColor") != null)) {
                totals.merge(rec.getString("outColor"), 1, Integer::sum);
            }
            JSONArray colors = new JSONArray();
            for (Map.Entry<String, Integer> e : totals.entrySet()) {
                JSONObject color = new JSONObject(true);
                color.put("outColor", e.getKey());
                color.put("total", e.getValue());
                colors.add(color);
            }
            return colors;
        });

        // sell regions with their provinces (AreaSelectDialog)
        backend.route("GET", "/user/v1/app/getAreaDivision", call -> {
            JSONArray regions = new JSONArray();
            for (Object o : cat.getJSONArray("regions")) {
                JSONObject region = (JSONObject) o;
                JSONObject json = new JSONObject(true);
                json.put("areaId", region.getString("areaId"));
                json.put("areaName", region.getString("areaName"));
                json.put("level", 0);
                JSONArray children = new JSONArray();
                for (Object p : region.getJSONArray("provinces")) {
                    JSONObject province = area(cat, (String) p);
                    province.put("level", 1);
                    children.add(province);
                }
                json.put("childAreas", children);
                regions.add(json);
            }
            return regions;
        });

        // ---- adverts: the floors stored for a page ----
        backend.route("GET", "/common/advs/query/advs/list", call -> {
            String pageCode = call.require("pageCode");
            JSONObject page = new JSONObject(true);
            page.put("platformCode", call.param("platformCode"));
            page.put("clientId", call.param("clientId"));
            page.put("version", call.param("version"));
            page.put("pageCode", pageCode);
            page.put("status", 1);
            page.put("floors", select(store, "advs", r -> pageCode.equals(r.getString("pageCode"))));
            return page;
        });

        // ---- the files /forum/v1/uploads kept ----
        backend.route("GET", "/forum/v1/uploads/{name}", call -> {
            byte[] bytes = store.files.get(call.param("name"));
            if (bytes == null) throw new ApiError(404, "文件不存在");
            return bytes;
        });
    }

    // ---- answers ----

    /** SellInfoBean as a viewer reads it. */
    static JSONObject sellView(Store store, JSONObject cat, JSONObject rec, String viewer) {
        JSONObject view = named(cat, rec);
        double direct = rec.getDoubleValue("directPrice") > 0 ? rec.getDoubleValue("directPrice") : guidePrice(cat, rec);
        view.put("directPrice", direct);
        view.put("price", price(rec.getString("priceType"), rec.getString("priceValue"), direct).doubleValue());
        view.put("provinceName", areaName(cat, rec.getString("provinceId")));
        view.put("cityName", areaName(cat, rec.getString("cityId")));
        view.put("shouxuName", dictName(store, "6", rec.getString("shouxu")));
        view.put("status", live(rec, "sellcar") ? 1 : 0);
        // isRefresh: the app's canRefresh, 1 when a refresh may be asked for (a live record)
        view.put("isRefresh", live(rec, "sellcar") ? 1 : 0);
        seller(store, view, rec.getString("userId"));
        collected(store, view, viewer, 1, rec.getString("id"));
        return view;
    }

    /** FindInfoBean as a viewer reads it, with the offers made on it and the viewer's own. */
    static JSONObject findView(Store store, JSONObject cat, JSONObject rec, String viewer) {
        JSONObject view = named(cat, rec);
        view.put("directPrice", String.valueOf(guidePrice(cat, rec)));
        List<JSONObject> bids = select(store, "bids", r -> rec.getString("id").equals(r.getString("findId")));
        view.put("bidNum", bids.size());
        view.put("bidPeopleNum", bids.stream().map(b -> b.getString("userId")).distinct().count());
        List<String> regions = new ArrayList<>();
        JSONArray regionList = rec.getJSONArray("regionList");
        if (regionList != null) {
            for (Object r : regionList) regions.add(((JSONObject) r).getString("regionName"));
        }
        view.put("areaString", String.join(",", regions));
        // the viewer's latest offer: bidStatus 1 live, 0 cancelled, -1 none
        JSONObject mine = null;
        for (JSONObject bid : bids) if (bid.getString("userId").equals(viewer)) mine = bid;
        view.put("bidStatus", mine == null ? -1 : mine.getIntValue("status"));
        view.put("bidId", mine == null ? 0 : mine.getIntValue("id"));
        view.put("myBidPrice", mine == null ? 0 : mine.getDoubleValue("price"));
        // -1 once its validity has run out, else 1 live / 0 taken down
        view.put("status", rec.getIntValue("status") == 1 && !live(rec, "findcar") ? -1 : rec.getIntValue("status"));
        view.put("isRefresh", live(rec, "findcar") ? 1 : 0);
        seller(store, view, rec.getString("userId"));
        collected(store, view, viewer, 2, rec.getString("id"));
        return view;
    }

    /** OfferPriceBean (and CommitPriceBean) as a viewer reads it. */
    static JSONObject bidView(Store store, JSONObject cat, JSONObject bid, String viewer) {
        JSONObject view = new JSONObject(true);
        view.putAll(bid);
        view.put("carSourceId", bid.getLongValue("findId"));
        view.put("provinceName", areaName(cat, bid.getString("provinceId")));
        view.put("cityName", areaName(cat, bid.getString("cityId")));
        String bidder = bid.getString("userId");
        view.put("bidNum", select(store, "bids", r -> bidder.equals(r.getString("userId"))
                && bid.getString("findId").equals(r.getString("findId"))).size());
        seller(store, view, bidder);
        List<JSONObject> c = collections(store, viewer, 3, bid.getString("id"));
        view.put("collect", c.isEmpty() ? 0 : 1);
        view.put("collectId", c.isEmpty() ? 0 : c.get(0).getIntValue("id"));
        return view;
    }

    /** A copy of a car record with its brand, series and car-type names. */
    private static JSONObject named(JSONObject cat, JSONObject rec) {
        JSONObject view = new JSONObject(true);
        view.putAll(rec);
        view.put("brandName", nameOf(cat, "brands", rec.getString("brandId")));
        view.put("seriesName", nameOf(cat, "series", rec.getString("seriesId")));
        view.put("specsName", nameOf(cat, "specs", rec.getString("specsId")));
        return view;
    }

    /** The owner's card (userInfo) and the flat nickName/headImg. */
    private static void seller(Store store, JSONObject view, String userId) {
        Store.User user = store.users.get(userId);
        JSONObject info = new JSONObject(true);
        info.put("userId", userId);
        if (user != null) {
            info.put("nickName", user.profile.getString("nickName"));
            info.put("headImg", user.profile.getString("avatarUrl"));
            info.put("introduction", user.profile.getString("introduction"));
        }
        JSONObject company = certified(store, userId);
        // the app reads the company type of every card (an uncertified user has none: "")
        info.put("companyType", company == null ? "" : company.getString("companyType"));
        if (company != null) {
            info.put("userRealName", company.getString("userRealName"));
            info.put("position", company.getString("position"));
            info.put("companyName", company.getString("companyName"));
            info.put("companyType", company.getString("companyType"));
            info.put("companyTypeName", company.getString("companyTypeName"));
            info.put("companyAddress", company.getString("address"));
            info.put("companyProvinceName", company.getString("provinceName"));
            info.put("companyCityName", company.getString("cityName"));
        }
        view.put("userInfo", info);
        view.put("nickName", info.getString("nickName"));
        view.put("headImg", info.getString("headImg"));
    }

    private static void collected(Store store, JSONObject view, String viewer, int type, String sourceId) {
        List<JSONObject> c = collections(store, viewer, type, sourceId);
        view.put("isCollect", c.isEmpty() ? 0 : 1);
        view.put("collectId", c.isEmpty() ? 0 : c.get(0).getIntValue("id"));
    }

    private static List<JSONObject> collections(Store store, String viewer, int type, String sourceId) {
        return select(store, "collections", r -> viewer.equals(r.getString("userId"))
                && r.getIntValue("collectType") == type && sourceId.equals(r.getString("sourceId")));
    }

    // ---- records ----

    /**
     * The record a submit fills: a new one, or (republish/edit) the sender's own record named by
     * oldIdKey, which starts over as live and new.
     */
    private static JSONObject resubmit(Store store, String table, Call call, String oldIdKey, String me) throws ApiError {
        String oldId = call.param(oldIdKey);
        JSONObject rec;
        if (oldId != null && !oldId.isEmpty() && !"0".equals(oldId) && !"-1".equals(oldId)) {
            rec = own(store, table, oldId, me);
            rec.put("createTime", System.currentTimeMillis());
        } else {
            rec = MineRoutes.record(store, me);
            rec.put("refreshTimes", 0);
            store.table(table).add(rec);
        }
        rec.put("status", 1);
        rec.put("refreshTime", rec.getLongValue("createTime"));
        return rec;
    }

    /** Moves the sender's records (ids, or all their live ones) to the top of the lists, within the daily allowance. */
    private static Object refresh(Store store, String table, Call call, Map<String, Integer> refreshesToday) throws ApiError {
        String me = call.user().id;
        String key = me + "@" + LocalDate.now();
        List<String> ids = new ArrayList<>();
        for (String id : call.list("ids")) ids.addAll(JSON.parseArray(id.startsWith("[") ? id : "[\"" + id + "\"]", String.class));
        List<JSONObject> targets = new ArrayList<>();
        if (ids.isEmpty()) {
            targets.addAll(select(store, table, r -> me.equals(r.getString("userId")) && live(r, table)));
        } else {
            for (String id : ids) targets.add(own(store, table, id, me));
        }
        JSONArray counts = new JSONArray();
        for (JSONObject rec : targets) {
            int used = refreshesToday.getOrDefault(key, 0);
            if (used >= DAILY_REFRESHES) throw new ApiError(400, "今天的曝光次数已用完");
            refreshesToday.put(key, used + 1);
            rec.put("refreshTime", System.currentTimeMillis());
            rec.put("refreshTimes", rec.getIntValue("refreshTimes") + 1);
            JSONObject count = new JSONObject(true);
            count.put("remainTimes", DAILY_REFRESHES - used - 1);
            counts.add(count);
        }
        return ids.isEmpty() ? null : counts;
    }

    /** The record with this id; with owner set, it must be theirs (403 otherwise). 404 if there is none. */
    static JSONObject own(Store store, String table, String id, String owner) throws ApiError {
        for (JSONObject r : store.table(table)) {
            if (id.equals(r.getString("id"))) {
                if (owner != null && !owner.equals(r.getString("userId"))) throw new ApiError(403, "没有权限");
                return r;
            }
        }
        throw new ApiError(404, "记录不存在");
    }

    /** Live: not taken down and still within its validity (expireTime days from createTime; 0 = none). */
    static boolean live(JSONObject rec, String table) {
        int days = rec.getIntValue("expireTime");
        return rec.getIntValue("status") == 1
                && (days <= 0 || rec.getLongValue("createTime") + days * DAY > System.currentTimeMillis());
    }

    /** The provinces a request's regions cover: those it names, or else all of its region's in the catalogue. */
    private static List<String> regionProvinces(JSONObject cat, JSONObject find) {
        List<String> out = new ArrayList<>();
        JSONArray regions = find.getJSONArray("regionList");
        if (regions == null) return out;
        for (Object r : regions) {
            JSONArray ids = ((JSONObject) r).getJSONArray("provinceIds");
            if (ids == null) {
                for (Object c : cat.getJSONArray("regions")) {
                    if (((JSONObject) c).getString("areaId").equals(((JSONObject) r).getString("regionId"))) ids = ((JSONObject) c).getJSONArray("provinces");
                }
            }
            if (ids != null) for (Object id : ids) out.add(String.valueOf(id));
        }
        return out;
    }

    private static JSONObject certified(Store store, String userId) {
        JSONObject found = null;
        for (JSONObject r : store.table("certify")) {
            if (userId.equals(r.getString("userId")) && r.getIntValue("status") == 1) found = r;
        }
        return found;
    }

    private static String mobile(Store store, String userId) throws ApiError {
        Store.User user = store.users.get(userId);
        if (user == null) throw new ApiError(404, "用户不存在");
        return user.profile.getString("mobile");
    }

    // ---- catalogue ----

    static JSONObject catalogue() {
        try (InputStream in = TradeRoutes.class.getResourceAsStream("catalogue.json")) {
            byte[] bytes = in != null ? in.readAllBytes()
                    : Files.readAllBytes(new File("stubs/backend/backend/catalogue.json").toPath());
            return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("catalogue.json not found", e);
        }
    }

    /** The selling price (万): 0 the price itself, 1 points off the guide price, 2 an amount off, 3 an amount on top. */
    static BigDecimal price(String priceType, String priceValue, double guidePrice) {
        BigDecimal value = new BigDecimal(priceValue == null ? "0" : priceValue);
        BigDecimal guide = BigDecimal.valueOf(guidePrice);
        switch (priceType == null ? "0" : priceType) {
            case "1": return guide.multiply(BigDecimal.valueOf(100).subtract(value)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            case "2": return guide.subtract(value).setScale(2, RoundingMode.HALF_UP);
            case "3": return guide.add(value).setScale(2, RoundingMode.HALF_UP);
            default: return value.setScale(2, RoundingMode.HALF_UP);
        }
    }

    private static double guidePrice(JSONObject cat, JSONObject rec) {
        JSONObject spec = find(cat, "specs", rec.getString("specsId"));
        return spec == null ? 0 : spec.getDoubleValue("directPrice");
    }

    private static boolean isImport(JSONObject cat, JSONObject rec) {
        JSONObject series = find(cat, "series", rec.getString("seriesId"));
        return series != null && series.getIntValue("import") == 1;
    }

    private static String nameOf(JSONObject cat, String list, String id) {
        JSONObject item = find(cat, list, id);
        return item == null ? null : item.getString("name");
    }

    private static JSONObject find(JSONObject cat, String list, String id) {
        for (Object o : cat.getJSONArray(list)) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private static String areaName(JSONObject cat, String areaId) {
        for (Object o : cat.getJSONArray("areas")) {
            if (((JSONObject) o).getString("areaId").equals(areaId)) return ((JSONObject) o).getString("areaName");
        }
        return null;
    }

    /** AreaInfo of an area id, under both of the names the app reads. */
    private static JSONObject area(JSONObject cat, String areaId) {
        JSONObject area = new JSONObject(true);
        for (Object o : cat.getJSONArray("areas")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("areaId").equals(areaId)) {
                area.put("parentId", a.getString("parentId"));
                area.put("level", "0".equals(a.getString("parentId")) ? 1 : 2);
            }
        }
        area.put("id", areaId);
        area.put("areaId", areaId);
        area.put("name", areaName(cat, areaId));
        area.put("areaName", areaName(cat, areaId));
        return area;
    }

    private static String dictName(Store store, String type, String bizId) {
        for (JSONObject r : store.table("dict")) {
            if (type.equals(r.getString("type")) && r.getString("bizId").equals(bizId)) return r.getString("name");
        }
        return null;
    }

    /** Brands by first letter, letters in order; totals (when given) become each brand's total. */
    private static Map<String, List<JSONObject>> byLetter(JSONArray brands, Predicate<JSONObject> keep, Map<String, Integer> totals) {
        Map<String, List<JSONObject>> groups = new TreeMap<>();
        for (Object o : brands) {
            JSONObject brand = (JSONObject) o;
            if (!keep.test(brand)) continue;
            JSONObject copy = new JSONObject(true);
            copy.putAll(brand);
            if (totals != null) copy.put("total", totals.get(brand.getString("id")));
            groups.computeIfAbsent(brand.getString("sortLetters"), k -> new ArrayList<>()).add(copy);
        }
        return groups;
    }

    /** SeriesModel list: one header per brand, with that brand's series that pass the test. */
    private static JSONArray seriesGroups(JSONObject cat, Predicate<JSONObject> test) {
        JSONArray groups = new JSONArray();
        for (Object b : cat.getJSONArray("brands")) {
            JSONObject brand = (JSONObject) b;
            JSONArray series = new JSONArray();
            for (Object s : cat.getJSONArray("series")) {
                JSONObject one = (JSONObject) s;
                if (brand.getString("id").equals(one.getString("brandId")) && test.test(one)) series.add(one);
            }
            if (series.isEmpty()) continue;
            JSONObject group = new JSONObject(true);
            group.put("id", brand.getIntValue("id"));
            group.put("name", brand.getString("name"));
            group.put("series", series);
            groups.add(group);
        }
        return groups;
    }

    // ---- helpers ----

    private static List<JSONObject> select(Store store, String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : store.table(table)) if (test.test(r)) out.add(r);
        return out;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>(records);
        Collections.reverse(out);
        return out;
    }

    /** Latest refreshed (or submitted) first. */
    private static List<JSONObject> byRefresh(List<JSONObject> records) {
        List<JSONObject> out = newestFirst(records);
        out.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("refreshTime")).reversed());
        return out;
    }

    /** {hasMore, list} for page pageNo (from 1) of pageSize rows. */
    private static JSONObject pageOf(List<JSONObject> rows, Call call, int defaultSize) {
        int pageNo = intParam(call, "pageNo", 1);
        int pageSize = intParam(call, "pageSize", defaultSize);
        int from = Math.max(0, (pageNo - 1) * pageSize);
        JSONObject page = new JSONObject(true);
        page.put("hasMore", from + pageSize < rows.size());
        page.put("list", from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize)));
        return page;
    }

    private static int intParam(Call call, String name, int fallback) {
        Double value = number(call.param(name));
        return value == null ? fallback : value.intValue();
    }

    private static Double number(String value) {
        try {
            return value == null || value.isEmpty() ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

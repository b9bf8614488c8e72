// Stand-in for the AMap SDK's place server (com.amap.api:search answers from AMap's servers), which
// can't be had here: the places of places.json (next to this file), searched by words and by
// distance for PoiSearch, Inputtips and GeocodeSearch.
package com.amap.api.services.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {

    private static JSONArray places;

    private Places() {
    }

    private static synchronized JSONArray all() {
        if (places == null) {
            try (InputStream in = Places.class.getResourceAsStream("places.json")) {
                byte[] bytes = in != null ? in.readAllBytes()
                        : Files.readAllBytes(new File("stubs/com/amap/api/services/core/places.json").toPath());
                places = JSON.parseArray(new String(bytes, StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("places.json unreadable", e);
            }
        }
        return places;
    }

    /**
     * The places whose name, address or type holds every word of keyword (an empty keyword holds
     * all), in city (name or code) when one is given; with a centre, only those within radius
     * metres of it, nearest first.
     */
    public static List<PoiItem> search(String keyword, String city, LatLonPoint center, int radius) {
        String[] words = keyword == null ? new String[0] : keyword.trim().split("\\s+");
        List<PoiItem> found = new ArrayList<>();
        for (int i = 0; i < all().size(); i++) {
            JSONObject place = all().getJSONObject(i);
            String text = place.getString("name") + " " + place.getString("address") + " " + place.getString("type");
            boolean match = true;
            for (String word : words) {
                match &= text.contains(word);
            }
            if (city != null && !city.isEmpty()) {
                match &= city.equals(place.getString("city")) || city.equals(place.getString("citycode"));
            }
            PoiItem item = toItem(place);
            if (match && (center == null || distance(center, item.getLatLonPoint()) <= radius)) {
                found.add(item);
            }
        }
        if (center != null) {
            found.sort(Comparator.comparingDouble(item -> distance(center, item.getLatLonPoint())));
        }
        return found;
    }

    /** The place with this id, or null. */
    public static PoiItem byId(String id) {
        for (int i = 0; i < all().size(); i++) {
            if (all().getJSONObject(i).getString("id").equals(id)) {
                return toItem(all().getJSONObject(i));
            }
        }
        return null;
    }

    /** The place nearest to point, or null when there are none. */
    public static PoiItem nearest(LatLonPoint point) {
        List<PoiItem> all = search("", "", point, Integer.MAX_VALUE);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double p1 = Math.toRadians(a.getLatitude());
        double p2 = Math.toRadians(b.getLatitude());
        double dp = p2 - p1;
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static PoiItem toItem(JSONObject place) {
        PoiItem item = new PoiItem(place.getString("id"),
                new LatLonPoint(place.getDoubleValue("lat"), place.getDoubleValue("lon")),
                place.getString("name"), place.getString("address"));
        item.setAdName(place.getString("adname"));
        item.setProvinceCode(place.getString("pcode"));
        item.setProvinceName(place.getString("province"));
        item.setCityCode(place.getString("citycode"));
        item.setCityName(place.getString("city"));
        return item;
    }
}

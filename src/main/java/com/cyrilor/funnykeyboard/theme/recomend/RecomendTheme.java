/*
 * Models a recommended theme as three strings and turns the server's JSON body into a list of
 * them.
 */
package com.cyrilor.funnykeyboard.theme.recomend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import lornevia.theme.DebugLog;

/**
 * A recommended theme as the theme server sends it:
 * {"data":[{"pkgName":"…","imgUrl":"…","shareLink":"…"}]}.
 */
public class RecomendTheme implements ThemeListAdapter.IBaseItem {

    private final String pkgName;
    private final String imgUrl;
    private final String shareLink;

    public RecomendTheme(String pkgName, String imgUrl, String shareLink) {
        this.pkgName = pkgName;
        this.imgUrl = imgUrl;
        this.shareLink = shareLink;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    /**
     * Returns a mutable list, empty for a body that cannot be read.
     */
    public static List<RecomendTheme> parse(String json) {
        List<RecomendTheme> themes = new ArrayList<>();
        try {
            // A body that is not JSON, or that has no data array, throws here and ends in the
            // catch.
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                // optString yields an empty string for a missing key, so an item lacking a field
                // still becomes a theme.
                themes.add(new RecomendTheme(item.optString("pkgName"), item.optString("imgUrl"),
                        item.optString("shareLink")));
            }
        } catch (JSONException e) {
            DebugLog.log("unreadable themes: " + e.getMessage());
            // Clearing drops the items read before a bad entry, so the result is all or nothing.
            // With one good item and a malformed second one, the list comes back empty, not with
            // one theme.
            themes.clear();
        }
        return themes;
    }
}

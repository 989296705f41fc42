/*
 * Adds the page number to a URL being built as a page query parameter; for page 2 the URL gets
 * page=2.
 */
package com.cyrilor.funnykeyboard.theme.recomend;

import okhttp3.HttpUrl;

public class RecThemeRequestParam {

    private final int page;

    public RecThemeRequestParam(int page) {
        this.page = page;
    }

    public void applyParam(HttpUrl.Builder builder) {
        builder.addQueryParameter("page", String.valueOf(page));
    }
}

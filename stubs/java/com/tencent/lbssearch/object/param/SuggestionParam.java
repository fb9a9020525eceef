// Stands in for lbssearch's SuggestionParam: a keyword, and a region (city) to keep to, or null for anywhere.
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    private final String keyword;
    private final String region;

    public SuggestionParam(String keyword, String region) {
        this.keyword = keyword;
        this.region = region;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getRegion() {
        return region;
    }
}

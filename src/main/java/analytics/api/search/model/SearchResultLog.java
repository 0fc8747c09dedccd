package analytics.api.search.model;

/**
 * One search result as the search analytics record it: the vod, its place in the results and the
 * keyword searched.
 */
public class SearchResultLog {
    private String vodId;
    private String position;
    private String keyword;

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

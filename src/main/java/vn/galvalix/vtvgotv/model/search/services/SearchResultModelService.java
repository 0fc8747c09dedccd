package vn.galvalix.vtvgotv.model.search.services;

import java.util.List;

/**
 * One page of search results, as the search screen receives it.
 */
public class SearchResultModelService {
    private final List<Result> result;

    public SearchResultModelService(List<Result> result) {
        this.result = result;
    }

    public List<Result> getResult() {
        return result;
    }
}

/*
 * Bundles a list of Result items and a list of ResultTrigger entries into one Serializable object.
 * Both setters and the two-list constructor store the caller's list references without copying.
 * The no-argument constructor leaves both lists null.
 */
package vn.galvalix.vtvgotv.model.news.services;

import java.io.Serializable;
import java.util.List;

public class ResultWrapper implements Serializable {

    private List<Result> playList;

    private List<ResultTrigger> listData;

    public ResultWrapper() {
    }

    public List<ResultTrigger> getListData() {
        return listData;
    }

    public List<Result> getPlayList() {
        return playList;
    }

    public void setListData(List<ResultTrigger> listData) {
        this.listData = listData;
    }

    public void setPlayList(List<Result> playList) {
        this.playList = playList;
    }

    public ResultWrapper(List<Result> playList, List<ResultTrigger> listData) {
        this.playList = playList;
        this.listData = listData;
    }
}

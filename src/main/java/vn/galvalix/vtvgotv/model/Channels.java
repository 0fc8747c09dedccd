/*
 * Mutable holder for a channel entry: an int id, an int image value and a chosen flag that callers
 * change through setChoose.
 */
package vn.galvalix.vtvgotv.model;

public class Channels {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(int urlImage) {
        this.urlImage = urlImage;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    private int urlImage;
    private boolean isChoose;

    /**
     * Leaves id and urlImage at 0 and isChoose false until the setters run.
     */
    public Channels() {
    }

    public Channels(int id, int urlImage, boolean isChoose) {
        this.id = id;
        this.urlImage = urlImage;
        this.isChoose = isChoose;
    }
}

/*
 * Abstract source of a titled list of ItemChannel subtypes, typed by T, with a getter and a setter
 * for that list.
 */
package vn.galvalix.vtvgotv.model.digitalchannel;

import java.util.ArrayList;

public abstract class ChannelProvider<T extends ItemChannel> {

    public abstract  ArrayList<T> getItemList();

    public abstract void setItemList(ArrayList<T> itemList);


    public abstract String getTile();
}

/*
 * Pairs a CategoryVod with its list of News cards. setCards keeps the caller's list object itself,
 * so later edits to that list show through getCards.
 */
package vn.galvalix.vtvgotv.model;

import java.util.List;

public class WareHouseRow {
    private CategoryVod categoryVod;

    public CategoryVod getCategoryVod() {
        return categoryVod;
    }

    public void setCategoryVod(CategoryVod categoryVod) {
        this.categoryVod = categoryVod;
    }

    public List<News> getCards() {
        return cards;
    }

    public void setCards(List<News> cards) {
        this.cards = cards;
    }

    private List<News> cards;
}

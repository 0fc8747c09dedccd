/*
 * A ViewModel that keeps the category list in a LoadingState and exposes it as LiveData.
 * setCategories publishes a new list to observers, such as GridCategoryActivity.
 */
package com.velrilio.activity;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.altevel.obsfucated.drawing.LoadingViewModel;
import com.altevel.obsfucated.lifecycle.LoadingState;

import java.util.List;

public class CategoryModel extends LoadingViewModel {

    private LoadingState categories = new LoadingState();


    public CategoryModel(Application application) {
        super(application);
    }

    public void setCategories(List<CategoryItem> categoryItemList) {
        // Each call replaces the whole list, and observers receive the new list.
        categories.setState(categoryItemList);
    }

    public LiveData getCategories() {
        return categories;
    }

}

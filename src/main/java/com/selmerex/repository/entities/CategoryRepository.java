/*
 * Fetches category lists, subcategories and single categories from the backend through its own
 * ApiClient. Each call blocks on the network and throws APIException or IllegalStateException on
 * failure.
 */
package com.selmerex.repository.entities;

import android.content.Context;

import com.selmerex.dto.Category;
import com.selmerex.internal.update.PreferenceWrapper;

import java.util.List;

import javax.inject.Inject;

public class CategoryRepository {

    private final ApiClient api;

    @Inject
    public CategoryRepository(Context context, PreferenceWrapper preferences) {
        this.api = new ApiClient(context, preferences);
    }

    public List<Category> getCategories() {
        return api.getList("/categories", Category.class);
    }

    public List<Category> getSubcategories(long id) {
        // The id goes straight into the path, so 7 gives /categories/7/subcategories.
        return api.getList("/categories/" + id + "/subcategories", Category.class);
    }

    public Category getCategory(long id) {
        return api.get("/categories/" + id, Category.class);
    }
}

/*
 * Loads categories from CategoryRepository and wraps each one in a CategoryItem. Each call goes
 * through NewsFeature.async, so repository work runs off the main thread and results arrive on it.
 */
package com.selmerex.ui.features;

import com.selmerex.dto.Category;
import com.selmerex.repository.entities.CategoryRepository;
import com.selmerex.ui.adapters.items.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class CategoryFeature {

    private final CategoryRepository repository;

    @Inject
    public CategoryFeature(CategoryRepository repository) {
        this.repository = repository;
    }

    public Observable<List<CategoryItem>> getCategories() {
        // The repository is queried only when the Observable is subscribed, and again on each new
        // subscription.
        return NewsFeature.async(() -> toItems(repository.getCategories()));
    }

    public Observable<List<CategoryItem>> getSubcategoriesById(long id) {
        return NewsFeature.async(() -> toItems(repository.getSubcategories(id)));
    }

    public Observable<String> getCategoryName(long id) {
        // If the lookup throws, for example when calling getName on a missing category, the
        // failure reaches the subscriber as an error.
        return NewsFeature.async(() -> repository.getCategory(id).getName());
    }

    private static List<CategoryItem> toItems(List<Category> categories) {
        // A fresh list keeps the repository order, and an empty input gives an empty list.
        List<CategoryItem> items = new ArrayList<>();
        for (Category category : categories) {
            items.add(new CategoryItem(category));
        }
        return items;
    }
}

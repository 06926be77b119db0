package com.selmerex.ui.features;

import com.selmerex.dto.Category;
import com.selmerex.repository.entities.CategoryRepository;
import com.selmerex.ui.adapters.items.CategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CategoryFeature {

    private final CategoryRepository repository;

    @Inject
    public CategoryFeature(CategoryRepository repository) {
        this.repository = repository;
    }

    public Observable<List<CategoryItem>> getCategories() {
        return async(() -> toItems(repository.getCategories()));
    }

    public Observable<List<CategoryItem>> getSubcategoriesById(long id) {
        return async(() -> toItems(repository.getSubcategories(id)));
    }

    public Observable<String> getCategoryName(long id) {
        return async(() -> repository.getCategory(id).getName());
    }

    private static List<CategoryItem> toItems(List<Category> categories) {
        List<CategoryItem> items = new ArrayList<>();
        for (Category category : categories) {
            items.add(new CategoryItem(category));
        }
        return items;
    }

    private static <T> Observable<T> async(Callable<T> call) {
        return Observable.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

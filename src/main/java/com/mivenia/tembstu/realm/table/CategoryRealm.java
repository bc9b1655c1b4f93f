/*
 * Stores a category as a Realm row keyed by id, with a copy-out method to the plain Category
 * model.
 */
package com.mivenia.tembstu.realm.table;

import com.mivenia.tembstu.model.Category;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CategoryRealm extends RealmObject {

    @PrimaryKey
    public int id;
    public String slug;
    public String title;
    public String description;
    public int parent;
    public int post_count;

    /**
     * parent and post_count default to -1 like id, so a fresh row with nothing set reads -1 for
     * all three.
     */
    public CategoryRealm() {
        id = -1;
        slug = "";
        title = "";
        description = "";
        parent = -1;
        post_count = -1;
    }

    public Category getOriginal() {
        Category category = new Category();
        category.id = id;
        category.slug = slug;
        category.title = title;
        category.description = description;
        category.parent = parent;
        category.post_count = post_count;
        return category;
    }

}

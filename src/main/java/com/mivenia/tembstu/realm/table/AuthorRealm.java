/*
 * Stores an author as a Realm row keyed by id and converts it back to the plain Author model.
 */
package com.mivenia.tembstu.realm.table;

import com.mivenia.tembstu.model.Author;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AuthorRealm extends RealmObject {

    @PrimaryKey
    public int id;
    public String slug;
    public String name;
    public String first_name;
    public String last_name;
    public String nickname;
    public String url;
    public String description;

    /**
     * Realm needs a public no-argument constructor; defaults are -1 and empty strings rather than
     * null.
     */
    public AuthorRealm() {
        id = -1;
        slug = "";
        name = "";
        first_name = "";
        last_name = "";
        nickname = "";
        url = "";
        description = "";
    }

    /**
     * Copies each field into a new Author, so later edits to that copy leave this row untouched.
     */
    public Author getOriginal() {
        Author author = new Author();
        author.id = id;
        author.slug = slug;
        author.name = name;
        author.first_name = first_name;
        author.last_name = last_name;
        author.nickname = nickname;
        author.url = url;
        author.description = description;
        return author;
    }

}

/*
 * Stores a comment as a Realm row keyed by id and rebuilds a plain Comment from it.
 */
package com.mivenia.tembstu.realm.table;

import com.mivenia.tembstu.model.Comment;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CommentRealm extends RealmObject {

    @PrimaryKey
    public int id;
    public String name;
    public String url;
    public String date;
    public String content;
    public int parent;

    /**
     * id is the primary key and defaults to -1, so two rows saved with that default would share a
     * key; set id before saving.
     */
    public CommentRealm() {
        id = -1;
        name = "";
        url = "";
        date = "";
        content = "";
        parent = -1;
    }

    public Comment getOriginal() {
        Comment comment = new Comment();
        comment.id = id;
        comment.name = name;
        comment.url = url;
        comment.date = date;
        comment.content = content;
        comment.parent = parent;
        return comment;
    }

}

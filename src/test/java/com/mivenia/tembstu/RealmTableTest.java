package com.mivenia.tembstu;

import com.mivenia.tembstu.realm.table.AuthorRealm;
import com.mivenia.tembstu.realm.table.CategoryRealm;
import com.mivenia.tembstu.realm.table.CommentRealm;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;

/** Each stored row's getOriginal copies every one of its fields into the plain model. */
public class RealmTableTest {

    /** Gives every field of the row its own value and checks the copy holds the same ones. */
    private static void assertCopiesEveryField(Object row) throws Exception {
        int n = 0;
        for (Field field : row.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.set(row, field.getType() == int.class ? (Object) (100 + n) : "value" + n);
                n++;
            }
        }
        Object copy = row.getClass().getMethod("getOriginal").invoke(row);
        int copied = 0;
        for (Field field : copy.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertEquals(field.getName(), row.getClass().getField(field.getName()).get(row), field.get(copy));
                copied++;
            }
        }
        assertEquals(n, copied);
    }

    @Test
    public void getOriginalCopiesEveryField() throws Exception {
        assertCopiesEveryField(new AuthorRealm());
        assertCopiesEveryField(new CategoryRealm());
        assertCopiesEveryField(new CommentRealm());
    }
}

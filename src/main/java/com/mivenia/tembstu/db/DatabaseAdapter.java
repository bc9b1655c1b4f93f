package com.mivenia.tembstu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads teachers, office staff and students from the local database. Callers open() before a
 * query and close() after it. The database is built from the asset tembstu.sql on first use.
 * Every value goes into the SQL as a bound parameter; searches match the key anywhere in the
 * column, ignoring ASCII case, and all lists come back ordered by id.
 */
public class DatabaseAdapter {
    private static final String DATABASE_NAME = "tembstu.db";
    private static final int DATABASE_VERSION = 1;

    private static final String[] TEACHER_COLUMNS = {"id", "name", "position", "education",
            "office_address", "phone", "email", "image_link"};
    private static final String[] STUFF_COLUMNS = {"id", "name", "position", "phone", "image_link"};
    private static final String[] STUDENT_COLUMNS = {"id", "name", "sub_mejor", "home_district",
            "job_position", "job_comapny", "company_address", "phone", "email", "blood_group",
            "image_link", "batch_id", "student_type"};

    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public DatabaseAdapter(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        db = null;
    }

    public ArrayList<Teacher> getTeacher() {
        return toTeachers(db.query("teacher", TEACHER_COLUMNS, null, null, null, null, "id"));
    }

    public ArrayList<Teacher> searchTeacher(String key) {
        return toTeachers(db.query("teacher", TEACHER_COLUMNS, "name LIKE ?",
                new String[]{like(key)}, null, null, "id"));
    }

    public ArrayList<OfficeStuff> getOfficeStuff() {
        return toOfficeStuff(db.query("office_stuff", STUFF_COLUMNS, null, null, null, null, "id"));
    }

    public ArrayList<OfficeStuff> searchOfficeStuff(String key) {
        return toOfficeStuff(db.query("office_stuff", STUFF_COLUMNS, "name LIKE ?",
                new String[]{like(key)}, null, null, "id"));
    }

    public ArrayList<Student> getBatchStudent(String batch_id, String batch_type) {
        return toStudents(db.query("student", STUDENT_COLUMNS, "batch_id = ? AND student_type = ?",
                new String[]{batch_id, batch_type}, null, null, "id"));
    }

    public ArrayList<Student> searchBatchStudent(String batch_id, String batch_type, String key) {
        return toStudents(db.query("student", STUDENT_COLUMNS,
                "batch_id = ? AND student_type = ? AND name LIKE ?",
                new String[]{batch_id, batch_type, like(key)}, null, null, "id"));
    }

    public ArrayList<Student> searchName(String key) {
        return toStudents(db.query("student", STUDENT_COLUMNS, "name LIKE ?",
                new String[]{like(key)}, null, null, "id"));
    }

    public ArrayList<Student> searchCompany(String key) {
        return toStudents(db.query("student", STUDENT_COLUMNS, "job_comapny LIKE ?",
                new String[]{like(key)}, null, null, "id"));
    }

    /**
     * Wraps the key for a substring match. A null key is treated as empty and matches every row.
     */
    private static String like(String key) {
        return "%" + (key == null ? "" : key) + "%";
    }

    // The cursor helpers read columns by position, in the order of the *_COLUMNS arrays above,
    // and always close the cursor.
    private static ArrayList<Teacher> toTeachers(Cursor c) {
        ArrayList<Teacher> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new Teacher(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ArrayList<OfficeStuff> toOfficeStuff(Cursor c) {
        ArrayList<OfficeStuff> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new OfficeStuff(c.getString(0), c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static ArrayList<Student> toStudents(Cursor c) {
        ArrayList<Student> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                list.add(new Student(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7),
                        c.getString(8), c.getString(9), c.getString(10), c.getString(11),
                        c.getString(12)));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Creates the tables and sample rows from assets/tembstu.sql. Each statement there ends with
     * ";" at the end of a line; readAsset ends every line with a plain newline.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String script;
            try {
                script = readAsset("tembstu.sql");
            } catch (IOException e) {
                // Failing here rolls back the creation, so a later open tries again instead of
                // keeping an empty database.
                throw new RuntimeException("Cannot read tembstu.sql", e);
            }
            for (String statement : script.split(";[ \\t]*\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS teacher");
            db.execSQL("DROP TABLE IF EXISTS office_stuff");
            db.execSQL("DROP TABLE IF EXISTS student");
            onCreate(db);
        }

        private String readAsset(String name) throws IOException {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            try {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                return sb.toString();
            } finally {
                reader.close();
            }
        }
    }
}

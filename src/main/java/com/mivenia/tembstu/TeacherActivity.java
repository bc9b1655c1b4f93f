/*
 * Lists teachers from DatabaseAdapter in a ListView and filters them as the user types, replacing
 * both the list and its adapter on every query. On start it either restores a search key handed in
 * by TeacherList or loads every teacher. Tapping a row copies that teacher's fields and the
 * current search text into an Intent for TeacherList, then finishes this activity. Back and the
 * toolbar up arrow both return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Each query is
 * bracketed by open and close on the database adapter.
 */
package com.mivenia.tembstu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenia.tembstu.adapter.TeacherAdapter;
import com.mivenia.tembstu.db.DatabaseAdapter;
import com.mivenia.tembstu.db.Teacher;

import java.util.ArrayList;

public class TeacherActivity extends AppCompatActivity {
    private TeacherAdapter teacherAdapter;
    /**
     * Rows currently shown; click positions index into it, so it is reassigned together with each
     * new adapter.
     */
    private ArrayList<Teacher> teacherlist;
    private DatabaseAdapter dbAdapter;
    private ListView batchList;
    private EditText etSearch;
    /**
     * searchKey holds the current search text; it stays null when no extra was passed and nothing
     * has been typed.
     */
    private String searchKey,name,education,position;
    private TextView tvNoResult;

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Teacher");
        teacherlist = new ArrayList<>();
        dbAdapter = new DatabaseAdapter(this);
        batchList = (ListView) findViewById(R.id.listView);
        etSearch = (EditText) findViewById(R.id.etSearch);
        tvNoResult = (TextView) findViewById(R.id.tvNoResult);
        searchKey = getIntent().getStringExtra("searchKey");

        // A searchKey handed back from TeacherList restores that search; otherwise the full list
        // is loaded.
        if (searchKey != null) {
            etSearch.setText(searchKey);
            // The watcher is attached only further down, so this setText does not run the search a
            // second time; the cursor is then moved to the end of the restored text.
            etSearch.setSelection(etSearch.getText().length());

            batchList.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            // The database is opened just for this query and closed once the adapter holds the
            // results.
            dbAdapter.open();
            teacherlist = dbAdapter.searchTeacher(searchKey);
            teacherAdapter = new TeacherAdapter(TeacherActivity.this, teacherlist);
            batchList.setAdapter(teacherAdapter);
            dbAdapter.close();
        } else {
            dbAdapter.open();
            teacherlist = dbAdapter.getTeacher();
            dbAdapter.close();
            teacherAdapter = new TeacherAdapter(this, teacherlist);
            batchList.setAdapter(teacherAdapter);
        }

        // Runs a fresh database query on every change, so each keystroke opens and closes the
        // database once.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Search Key : ", s.toString());
                searchKey = s.toString();
                // Clearing the box restores the full list.
                if (!searchKey.equalsIgnoreCase("")) {
                    batchList.setVisibility(View.VISIBLE);
                    tvNoResult.setVisibility(View.GONE);
                    dbAdapter.open();
                    teacherlist = dbAdapter.searchTeacher(searchKey);
                    teacherAdapter = new TeacherAdapter(TeacherActivity.this, teacherlist);
                    batchList.setAdapter(teacherAdapter);
                    dbAdapter.close();
                } else {
                    dbAdapter.open();
                    teacherlist = dbAdapter.getTeacher();
                    dbAdapter.close();
                    teacherAdapter = new TeacherAdapter(TeacherActivity.this, teacherlist);
                    batchList.setAdapter(teacherAdapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        batchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent ii = new Intent(TeacherActivity.this, TeacherList.class);
                // position comes from the adapter built from teacherlist, so the same index reads
                // the tapped teacher.
                ii.putExtra("name", teacherlist.get(position).getName());
                ii.putExtra("position", teacherlist.get(position).getposition());
                ii.putExtra("education", teacherlist.get(position).geteducation());
                // searchKey is sent along so that TeacherList can hand it back on up and back.
                ii.putExtra("searchKey",searchKey);
                ii.putExtra("id", teacherlist.get(position).getId());
                ii.putExtra("office_address", teacherlist.get(position).getoffice_address());
                ii.putExtra("phone", teacherlist.get(position).getPhone());
                ii.putExtra("email", teacherlist.get(position).getEmail());
                ii.putExtra("image_link", teacherlist.get(position).getImage_link());
                startActivity(ii);
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
                // This activity finishes on every transition. Returning from the detail screen
                // starts a new instance with the search text handed back.
                finish();
            }
        });
    }
    /**
     * The up arrow goes to MainActivity; CLEAR_TOP closes any activities above an existing
     * MainActivity in the task, and this one finishes as well.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent ii = new Intent(this, MainActivity.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ii);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                finish();
                return false;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key does the same as the up arrow, and the event is then still passed to
            // the superclass.
            Intent ii = new Intent(this, MainActivity.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
            overridePendingTransition(R.anim.left_in,R.anim.left_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}

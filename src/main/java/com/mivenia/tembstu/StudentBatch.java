/*
 * Lists the students of one batch in a list view, loaded from the local database by batch id and
 * batch type, with a search box that queries the database again on every text change. Each query
 * replaces studentslist and builds a new StudentAdapter over it, so the list and the adapter
 * always describe the same rows. Tapping a row sends the student's fields and the batch and search
 * state to StudentBatchDetails and finishes this screen. StudentBatchDetails rebuilds this screen
 * from those extras when the user goes back. The back key and the up button both return to
 * StudentActivity.
 */
package com.mivenia.tembstu;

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

import com.mivenia.tembstu.adapter.StudentAdapter;
import com.mivenia.tembstu.db.DatabaseAdapter;
import com.mivenia.tembstu.db.Student;

import java.util.ArrayList;

public class StudentBatch extends AppCompatActivity {
    /**
     * batch_id and batch_type select the students in every query. searchKey holds the current
     * search text and is passed on, so the filter survives the trip to the details screen and
     * back.
     */
    private String batch_id,batch_name,batch_type,searchKey;
    private DatabaseAdapter dbAdapter;
    private StudentAdapter studentAdapter;
    private ListView batchList;
    private EditText etSearch;
    private TextView tvNoResult;
    /**
     * Row clicks read this list by position, so it must be the list the current adapter was built
     * from.
     */
    private ArrayList<Student> studentslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_batch);
        Intent i =getIntent();
        batch_id =i.getStringExtra("batch_id");
        batch_name =i.getStringExtra("batch_name");
        batch_type =i.getStringExtra("batch_type");
        searchKey =i.getStringExtra("searchKey");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(batch_name);
        studentslist = new ArrayList<>();
        dbAdapter = new DatabaseAdapter(this);
        batchList =(ListView)findViewById(R.id.listView);
        etSearch =(EditText)findViewById(R.id.etSearch);
        tvNoResult =(TextView) findViewById(R.id.tvNoResult);

        // A non-null searchKey means the screen was reopened from the details screen, so the
        // earlier filter is restored before the first query.
        if(searchKey!=null)
        {
            // The text is set before the watcher is attached further down, so this does not
            // trigger a second search.
            etSearch.setText(searchKey);
            // Puts the cursor after the restored text so typing continues at the end.
            etSearch.setSelection(etSearch.getText().length());
            batchList.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            // The database is opened only for the length of one query and closed once the adapter
            // is set.
            dbAdapter.open();
            studentslist =dbAdapter.searchBatchStudent(batch_id,batch_type,searchKey);
            studentAdapter = new StudentAdapter(this,studentslist);
            batchList.setAdapter(studentAdapter);
            dbAdapter.close();
        }
        else
        {
            dbAdapter.open();
            studentslist = dbAdapter.getBatchStudent(batch_id,batch_type);
            dbAdapter.close();
            studentAdapter = new StudentAdapter(this,studentslist);
            batchList.setAdapter(studentAdapter);
        }
        //Search Key Changed
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Search Key : ",s.toString());
                // The field is updated on every change, so a row tap passes on exactly what is in
                // the box at that moment.
                searchKey = s.toString();
                // An empty box lists the whole batch again.
                if (!searchKey.equalsIgnoreCase("")) {
                    batchList.setVisibility(View.VISIBLE);
                    tvNoResult.setVisibility(View.GONE);
                    // Each change opens the database, runs the filtered query and swaps in a fresh
                    // adapter, instead of filtering the existing one.
                    dbAdapter.open();
                    studentslist = dbAdapter.searchBatchStudent(batch_id,batch_type,searchKey);
                    studentAdapter = new StudentAdapter(StudentBatch.this, studentslist);
                    batchList.setAdapter(studentAdapter);
                    dbAdapter.close();
                }
                else {
                    dbAdapter.open();
                    studentslist = dbAdapter.getBatchStudent(batch_id,batch_type);
                    dbAdapter.close();
                    studentAdapter = new StudentAdapter(StudentBatch.this,studentslist);
                    batchList.setAdapter(studentAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        batchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The "search" extra "2" tells StudentBatchDetails to return to this screen, not
                // to the search screen.
                Intent ii = new Intent(StudentBatch.this, StudentBatchDetails.class);
                ii.putExtra("batch_id", batch_id);
                ii.putExtra("batch_name", batch_name);
                ii.putExtra("batch_type", batch_type);
                ii.putExtra("searchKey", searchKey);
                ii.putExtra("search","2");
                // Position i is valid in studentslist because the adapter shown is always built
                // from that same list.
                ii.putExtra("id",studentslist.get(i).getId());
                ii.putExtra("name",studentslist.get(i).getName());
                ii.putExtra("sub_mejor",studentslist.get(i).getSub_mejor());
                ii.putExtra("home_district", studentslist.get(i).getHome_district());
                ii.putExtra("job_position", studentslist.get(i).getJob_position());
                ii.putExtra("job_company", studentslist.get(i).getJob_comapny());
                ii.putExtra("company_address", studentslist.get(i).getCompany_address());
                ii.putExtra("phone", studentslist.get(i).getPhone());
                ii.putExtra("email", studentslist.get(i).getEmail());
                ii.putExtra("blood_group", studentslist.get(i).getBlood_group());
                ii.putExtra("image_link", studentslist.get(i).getImage_link());
                startActivity(ii);
                StudentBatch.this.overridePendingTransition(R.anim.right_in,R.anim.right_out);
                // This screen leaves the back stack. StudentBatchDetails starts it again with the
                // batch and search extras.
                StudentBatch.this.finish();

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // CLEAR_TOP removes any activities above an existing StudentActivity instance
                // instead of stacking a new copy on top.
                Intent ii = new Intent(this, StudentActivity.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ii);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                this.finish();
                return false;
        }
        return super.onOptionsItemSelected(item);


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same route as the up button.
            Intent ii = new Intent(this, StudentActivity.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}

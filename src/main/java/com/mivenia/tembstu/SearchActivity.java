/*
 * Search screen with two modes, by name and by company, switched by two tab-like text views that
 * show one input layout and swap highlight colours. Every edit to either input queries
 * DatabaseAdapter and replaces the list's StudentAdapter with the new rows. Empty input hides the
 * list and shows the no-result view. The searchKey and searchKey1 extras prefill an input and run
 * its search on start. Tapping a row opens StudentBatchDetails with that row's fields and both
 * keys; back and up return to MainActivity.
 */
package com.mivenia.tembstu;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenia.tembstu.adapter.StudentAdapter;
import com.mivenia.tembstu.db.DatabaseAdapter;
import com.mivenia.tembstu.db.Student;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    private EditText etName,etCompany;
    private TextView txName,txCompany,tvNoResult;
    /**
     * searchKey is the name query and searchKey1 the company query; both are forwarded to the
     * detail screen so the current search travels with it.
     */
    private String searchKey;
    private String searchKey1;
    private LinearLayout name_layout,company_layout;
    private ListView batchList;
    /**
     * Rows currently shown; the item click indexes it by position, so it is always replaced
     * together with the adapter built from it.
     */
    private ArrayList<Student> studentslist;
    private DatabaseAdapter dbAdapter;
    private StudentAdapter studentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Search");

        Intent i=getIntent();
        searchKey=i.getStringExtra("searchKey");
        searchKey1=i.getStringExtra("searchKey1");

        txName=(TextView)findViewById(R.id.txName);
        txCompany=(TextView)findViewById(R.id.txCompany);
        tvNoResult=(TextView)findViewById(R.id.tvNoResult);
        etName=(EditText)findViewById(R.id.etName);
        etCompany=(EditText)findViewById(R.id.etCompany);

        // Starts empty so the list is not null before any search. The database adapter is created
        // once and opened and closed around each query.
        studentslist=new ArrayList<>();
        dbAdapter=new DatabaseAdapter(SearchActivity.this);
        batchList=(ListView)findViewById(R.id.listView);
        name_layout  = (LinearLayout)findViewById(R.id.name_layout);
        company_layout = (LinearLayout)findViewById(R.id.company_layout);
        // Name tab: shows only the name input and gives this tab the highlighted colours, turning
        // the company tab plain.
        txName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_layout.setVisibility(View.GONE);
                name_layout.setVisibility(View.VISIBLE);
                txName.setBackgroundColor(Color.parseColor("#11171a"));
                txName.setTextColor(Color.parseColor("#ffffff"));
                txCompany.setBackgroundColor(Color.parseColor("#ffffff"));
                txCompany.setTextColor(Color.parseColor("#11171a"));
            }
        });
        // Company tab: the exact opposite of the name tab handler.
        txCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                company_layout.setVisibility(View.VISIBLE);
                name_layout.setVisibility(View.GONE);
                txCompany.setBackgroundColor(Color.parseColor("#11171a"));
                txCompany.setTextColor(Color.parseColor("#ffffff"));
                txName.setBackgroundColor(Color.parseColor("#ffffff"));
                txName.setTextColor(Color.parseColor("#11171a"));
            }
        });

        // Runs before the text watchers are attached further down, so setText here does not fire
        // them; the query is run directly instead. setSelection puts the cursor after the
        // prefilled text. If both extras are present, this block runs first and the company block
        // then overrides it, leaving the company layout and its results showing.
        if(searchKey!=null)
        {
            etName.setText(searchKey);
            etName.setSelection(etName.getText().length());
            company_layout.setVisibility(View.GONE);
            name_layout.setVisibility(View.VISIBLE);
            txName.setBackgroundColor(Color.parseColor("#11171a"));
            txName.setTextColor(Color.parseColor("#ffffff"));
            txCompany.setBackgroundColor(Color.parseColor("#ffffff"));
            txCompany.setTextColor(Color.parseColor("#11171a"));
            batchList.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            // The database is opened just for this query and closed right after.
            dbAdapter.open();
            studentslist=dbAdapter.searchName(searchKey);
            studentAdapter=new StudentAdapter(SearchActivity.this,studentslist);
            batchList.setAdapter(studentAdapter);
            dbAdapter.close();
        }
        // Prefills and runs the company search, matching the name block but using searchCompany.
        if(searchKey1!=null)
        {
            company_layout.setVisibility(View.VISIBLE);
            name_layout.setVisibility(View.GONE);
            txCompany.setBackgroundColor(Color.parseColor("#11171a"));
            txCompany.setTextColor(Color.parseColor("#ffffff"));
            txName.setBackgroundColor(Color.parseColor("#ffffff"));
            txName.setTextColor(Color.parseColor("#11171a"));

            etCompany.setText(searchKey1);
            etCompany.setSelection(etCompany.getText().length());
            batchList.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);
            dbAdapter.open();
            studentslist=dbAdapter.searchCompany(searchKey1);
            studentAdapter=new StudentAdapter(SearchActivity.this,studentslist);
            batchList.setAdapter(studentAdapter);
            dbAdapter.close();
        }

        // onTextChanged fires after each edit. A non-empty query rebuilds the list from
        // searchName; an empty one shows the no-result view and hides the list without querying.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Search Key : ",s.toString());
                // The field is updated even when the text is empty, so an empty string, not null,
                // is forwarded on a later row tap.
                searchKey=s.toString();
                if(!searchKey.equalsIgnoreCase(""))
                {
                    batchList.setVisibility(View.VISIBLE);
                    tvNoResult.setVisibility(View.GONE);
                    dbAdapter.open();
                    studentslist=dbAdapter.searchName(searchKey);
                    studentAdapter=new StudentAdapter(SearchActivity.this,studentslist);
                    batchList.setAdapter(studentAdapter);
                    dbAdapter.close();
                }else
                {
                    tvNoResult.setVisibility(View.VISIBLE);
                    batchList.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same flow as the name watcher, for the company input and searchCompany.
        etCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Search Key : ",s.toString());
                searchKey1=s.toString();
                if(!searchKey1.equalsIgnoreCase(""))
                {
                    batchList.setVisibility(View.VISIBLE);
                    tvNoResult.setVisibility(View.GONE);
                    dbAdapter.open();
                    studentslist=dbAdapter.searchCompany(searchKey1);
                    studentAdapter=new StudentAdapter(SearchActivity.this,studentslist);
                    batchList.setAdapter(studentAdapter);
                    dbAdapter.close();
                }else
                {
                    tvNoResult.setVisibility(View.VISIBLE);
                    batchList.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Position i indexes studentslist, which matches the adapter built from the same list.
        // "search" is set to "1" alongside both keys and the row's fields. This screen then
        // finishes, so it is not left in the back stack.
        batchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                Intent ii=new Intent(SearchActivity.this,StudentBatchDetails.class);
                ii.putExtra("search","1");
                ii.putExtra("searchKey",searchKey);
                ii.putExtra("searchKey1",searchKey1);
                ii.putExtra("id",studentslist.get(i).getId());
                ii.putExtra("name",studentslist.get(i).getName());
                ii.putExtra("sub_mejor",studentslist.get(i).getSub_mejor());
                ii.putExtra("home_district",studentslist.get(i).getHome_district());
                ii.putExtra("job_position",studentslist.get(i).getJob_position());
                ii.putExtra("job_company",studentslist.get(i).getJob_comapny());
                ii.putExtra("company_address",studentslist.get(i).getCompany_address());
                ii.putExtra("phone",studentslist.get(i).getPhone());
                ii.putExtra("email",studentslist.get(i).getEmail());
                ii.putExtra("blood_group",studentslist.get(i).getBlood_group());
                ii.putExtra("image_link",studentslist.get(i).getImage_link());
                startActivity(ii);

                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                finish();
            }
        });



    }
    /**
     * The up arrow opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, plays the left-slide animation
     * and finishes this screen. Handled items return false; all others go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home : {
                Intent ii = new Intent(SearchActivity.this, MainActivity.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ii);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the up arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // Inquire the back button event of cell phone

            Intent ii=new Intent(SearchActivity.this,MainActivity.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);

            overridePendingTransition(R.anim.left_in, R.anim.left_out);

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}

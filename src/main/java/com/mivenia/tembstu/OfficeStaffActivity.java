/*
 * Lists office staff from the local database and filters the list live as the user types into a
 * search field. Each query opens the DatabaseAdapter, fetches a fresh list, wraps it in a new
 * OfficeStuffAdapter and closes the database again. stufflist always holds the list that is on
 * screen, so a tapped row index maps to the right record, and that record's fields go to the
 * detail screen. Both the up button and back return to MainActivity and finish this screen.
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

import com.mivenia.tembstu.adapter.OfficeStuffAdapter;
import com.mivenia.tembstu.db.DatabaseAdapter;
import com.mivenia.tembstu.db.OfficeStuff;

import java.util.ArrayList;

public class OfficeStaffActivity extends AppCompatActivity {

    private ListView batchList;
    private EditText etSearch;
    private String name, position, searchKey;
    private TextView tvNoResult;
    /**
     * Opened just before each query and closed right after it, so the connection is never held
     * between searches.
     */
    private DatabaseAdapter dbAdapter;
    /**
     * Replaced on every search; the item-click handler indexes into it, so it must stay the same
     * list the ListView's adapter shows.
     */
    private ArrayList<OfficeStuff> stufflist;
    private OfficeStuffAdapter stuffAdapter;

    private String education;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_staff);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Office Staff");

        stufflist = new ArrayList<>();
        dbAdapter = new DatabaseAdapter(this);

        batchList = (ListView) findViewById(R.id.listView);
        etSearch = (EditText) findViewById(R.id.etSearch);
        tvNoResult = (TextView) findViewById(R.id.tvNoResult);
        searchKey = getIntent().getStringExtra("searchKey");

        // With a search key set, only the matching rows are loaded and shown; otherwise the full
        // staff list is loaded.
        if (searchKey != null) {
            etSearch.setText(searchKey);
            etSearch.setSelection(etSearch.getText().length());
            batchList.setVisibility(View.VISIBLE);
            tvNoResult.setVisibility(View.GONE);

            dbAdapter.open();
            stufflist = dbAdapter.searchOfficeStuff(searchKey);
            stuffAdapter = new OfficeStuffAdapter(OfficeStaffActivity.this, stufflist);
            batchList.setAdapter(stuffAdapter);
            dbAdapter.close();

        } else {
            dbAdapter.open();
            stufflist = dbAdapter.getOfficeStuff();
            dbAdapter.close();

            stuffAdapter = new OfficeStuffAdapter(OfficeStaffActivity.this, stufflist);
            batchList.setAdapter(stuffAdapter);
        }

        // Each change to the text runs a new database search; an empty field reloads the full
        // staff list.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Search Key : ", s.toString());
                searchKey = s.toString();
                if (!searchKey.equalsIgnoreCase("")) {
                    batchList.setVisibility(View.VISIBLE);
                    tvNoResult.setVisibility(View.GONE);

                    dbAdapter.open();
                    stufflist = dbAdapter.searchOfficeStuff(searchKey);
                    stuffAdapter = new OfficeStuffAdapter(OfficeStaffActivity.this, stufflist);
                    // A new adapter is attached for each keystroke, not an update to the old one,
                    // so the visible rows always come from the list just assigned.
                    batchList.setAdapter(stuffAdapter);
                    dbAdapter.close();
                } else {
                    dbAdapter.open();
                    stufflist = dbAdapter.getOfficeStuff();
                    dbAdapter.close();
                    stuffAdapter = new OfficeStuffAdapter(OfficeStaffActivity.this, stufflist);
                    batchList.setAdapter(stuffAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        batchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row position i indexes stufflist directly, which is valid because the adapter
                // was built from that same list.
                Intent ii = new Intent(OfficeStaffActivity.this, OfficeStuffList.class);
                ii.putExtra("name", stufflist.get(i).getName());
                ii.putExtra("position", stufflist.get(i).getposition());
                // The current search key goes along with the record's fields, so the detail screen
                // can carry it.
                ii.putExtra("searchKey", searchKey);
                ii.putExtra("id", stufflist.get(i).getId());
                ii.putExtra("phone", stufflist.get(i).getPhone());
                ii.putExtra("image_link", stufflist.get(i).getImage_link());
                startActivity(ii);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing here means this screen is not on the back stack beneath the detail
                // screen.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent ii = new Intent(OfficeStaffActivity.this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task and drops
                // everything above it; otherwise a new one is started.
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ii);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
                // Returns false after handling the up button.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back does the same navigation as the up button, and super.onKeyDown still runs
            // afterwards.
            Intent ii = new Intent(OfficeStaffActivity.this, MainActivity.class);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

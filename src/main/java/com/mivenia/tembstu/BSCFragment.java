/*
 * Inflates a bare ListView of batch names taken from a string array resource. A row tap starts
 * StudentBatch with three string extras, then finishes the host activity. MSCFragment reuses all
 * of this by swapping the two protected fields.
 */
package com.mivenia.tembstu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the B.Sc batches; a tapped batch opens StudentBatch with its id (its place in the list,
 * from 1), its name and the degree's student type.
 */
public class BSCFragment extends Fragment {
    /**
     * Both fields are read only in onCreateView, so a subclass constructor can replace them before
     * the list is built.
     */
    protected int batchNames = R.array.bsc_batches;
    protected String batchType = "bsc";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_batch, container, false);
        // Kept final so the click listener below can index into the same array that backs the
        // rows.
        final String[] batches = getResources().getStringArray(batchNames);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, batches));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent ii = new Intent(getActivity(), StudentBatch.class);
                // For example, the third row (position 2) sends "3". The id is 1-based and passed
                // as a string.
                ii.putExtra("batch_id", String.valueOf(position + 1));
                ii.putExtra("batch_name", batches[position]);
                ii.putExtra("batch_type", batchType);
                startActivity(ii);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Finishing the host means it is not left under StudentBatch.
                getActivity().finish();
            }
        });
        return listView;
    }
}

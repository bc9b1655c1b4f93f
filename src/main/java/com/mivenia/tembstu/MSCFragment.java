package com.mivenia.tembstu;

/**
 * Lists the M.Sc batches, the same way BSCFragment lists the B.Sc ones.
 */
public class MSCFragment extends BSCFragment {

    public MSCFragment() {
        batchNames = R.array.msc_batches;
        batchType = "msc";
    }
}

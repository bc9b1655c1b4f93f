/*
 * Feeds a list view with one row per Student record, showing name, job position, job company, home
 * district and a photo from the app's assets. The constructor loads typefaces once. getView
 * inflates student_list only when no recycled row is passed in, and keeps the found child views in
 * a holder stored as the view tag. Each call then rebinds all four texts and the image. A null or
 * empty value hides its TextView, and a missing image path or an asset that fails to open shows
 * the launcher icon.
 */
package com.mivenia.tembstu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenia.tembstu.R;
import com.mivenia.tembstu.db.Student;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the count and rows follow whatever the caller's list holds
     * when the list view asks.
     */
    ArrayList<Student> myList;
    LayoutInflater inflater;
    Context context;
    Typeface tp;
    Typeface tp_awos;
    Typeface tp_light;
    /**
     * Shared across getView calls; each bind overwrites them with the current row's stream and
     * bitmap.
     */
    InputStream ims;
    Bitmap finalBitmap;

    public StudentAdapter(Context context, ArrayList<Student> objects) {
        myList = objects;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Built once per adapter, because getView runs for each row shown while scrolling.
        tp = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        tp_awos = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        // Loads the same font asset as tp_awos; getView applies it to the position and company
        // texts.
        tp_light = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so row ids carry no identity.
        return 0;
    }

    /**
     * Caches the row's child views at inflation, so binding a recycled row skips the view lookups.
     */
    private class MyViewHolder {

        TextView tvName, tvPosition, tvCompany, tvDistrict;
        ImageView ivStudent;


        public MyViewHolder(View item) {
            tvName = (TextView) item.findViewById(R.id.tvName);
            tvPosition = (TextView) item.findViewById(R.id.tvPosition);
            tvCompany = (TextView) item.findViewById(R.id.tvCompany);
            tvDistrict = (TextView) item.findViewById(R.id.tvDistrict);
            ivStudent = (ImageView) item.findViewById(R.id.ivStudent);


        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder;
        // A null convertView means there is no row to reuse; attachToRoot false lets the list view
        // attach the row itself. A reused row gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.student_list, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        final Student idname = myList.get(position);
        // Each text is shown only when non-null and non-empty. The else branch sets GONE and the
        // if branch resets VISIBLE, because a reused row keeps the visibility of the record it
        // last showed.
        if (idname.getName() != null && !idname.getName().isEmpty()) {
            mViewHolder.tvName.setText(idname.getName());
            mViewHolder.tvName.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvName.setVisibility(View.GONE);
        }

        if (idname.getJob_position() != null && !idname.getJob_position().isEmpty()) {
            mViewHolder.tvPosition.setText(idname.getJob_position());
            mViewHolder.tvPosition.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvPosition.setVisibility(View.GONE);
        }

        if (idname.getJob_comapny() != null && !idname.getJob_comapny().isEmpty()) {
            mViewHolder.tvCompany.setText(idname.getJob_comapny());
            mViewHolder.tvCompany.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvCompany.setVisibility(View.GONE);
        }

        if (idname.getHome_district() != null && !idname.getHome_district().isEmpty()) {
            mViewHolder.tvDistrict.setText(idname.getHome_district());
            mViewHolder.tvDistrict.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvDistrict.setVisibility(View.GONE);
        }


        //image Load and set
        try {
            if (idname.getImage_link() != null && !idname.getImage_link().isEmpty()) {
                // The image link is a path inside the assets folder, opened on the UI thread for
                // each bind.
                ims = context.getAssets().open(idname.getImage_link());
                if (ims != null) {
                    finalBitmap = BitmapFactory.decodeStream(ims);
                    ims.close();
                    // No density means the bitmap is drawn at its decoded pixel size, without
                    // scaling to the screen.
                    finalBitmap.setDensity(Bitmap.DENSITY_NONE);
                    mViewHolder.ivStudent.setImageBitmap(finalBitmap);
                }


            } else {
                mViewHolder.ivStudent.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (IOException e) {
            // An asset that cannot be opened gets the placeholder, so a reused row shows no
            // earlier person's photo.
            e.printStackTrace();
            mViewHolder.ivStudent.setImageResource(R.mipmap.ic_launcher);
        }


        // Fonts are reapplied on every bind, recycled or new: Roboto for name and district,
        // tp_light for position and company.
        mViewHolder.tvName.setTypeface(tp);
        mViewHolder.tvPosition.setTypeface(tp_light);
        mViewHolder.tvCompany.setTypeface(tp_light);
        mViewHolder.tvDistrict.setTypeface(tp);
        return convertView;
    }

}

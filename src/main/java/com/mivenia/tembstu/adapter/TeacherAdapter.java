/*
 * Feeds a list view with one row per Teacher record, showing name, position, office address,
 * education and a photo from the app's assets. The constructor loads the typefaces once. getView
 * inflates teaccher_list only when no recycled row is given, and stores a holder of its child
 * views as the view tag. Every call rebinds all texts and the image, so recycled rows carry no
 * stale data. Null or empty texts are hidden, and a missing image path or an asset that cannot be
 * opened falls back to the launcher icon.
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
import com.mivenia.tembstu.db.Teacher;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TeacherAdapter extends BaseAdapter {
    /**
     * Taken by reference, so later changes to the caller's list show up in getCount and getView.
     */
    ArrayList<Teacher> myList;
    LayoutInflater inflater;
    Context context;
    Typeface tp;
    Typeface tp_awos;
    Typeface tp_light;
    /**
     * Overwritten on each getView call; they hold only the last bound row's stream and bitmap.
     */
    InputStream ims;
    Bitmap finalBitmap;

    public TeacherAdapter(Context context, ArrayList<Teacher> objects) {
        myList = objects;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Typefaces come from assets once per adapter instead of once per row.
        tp = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        tp_awos = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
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
        // Gives id 0 for every row, so ids cannot tell teachers apart.
        return 0;
    }

    /**
     * Looks up the row's views once at inflation; the views keep their layout-given names, which
     * the bind code uses for this record's fields.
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
        // No recycled row means inflating one, with attachToRoot false, because the list attaches
        // it; otherwise the holder comes back from the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.teaccher_list, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        final Teacher idname = myList.get(position);
        // GONE removes an empty field's space, and VISIBLE is restored each time because a reused
        // row may have been hidden for an earlier teacher.
        if (idname.getName() != null && !idname.getName().isEmpty()) {
            mViewHolder.tvName.setText(idname.getName());
            mViewHolder.tvName.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvName.setVisibility(View.GONE);
        }

        if (idname.getposition() != null && !idname.getposition().isEmpty()) {
            mViewHolder.tvPosition.setText(idname.getposition());
            mViewHolder.tvPosition.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvPosition.setVisibility(View.GONE);
        }


        // tvCompany displays the office address for teachers.
        if (idname.getoffice_address() != null && !idname.getoffice_address().isEmpty()) {
            mViewHolder.tvCompany.setText(idname.getoffice_address());
            mViewHolder.tvCompany.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvCompany.setVisibility(View.GONE);
        }


        // tvDistrict displays the education text for teachers.
        if (idname.geteducation() != null && !idname.geteducation().isEmpty()) {
            mViewHolder.tvDistrict.setText(idname.geteducation());
            mViewHolder.tvDistrict.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvDistrict.setVisibility(View.GONE);
        }

        //image Load and set
        try {
            if (idname.getImage_link() != null && !idname.getImage_link().isEmpty()) {
                // Opens the image from the assets folder by its relative path.
                ims = context.getAssets().open(idname.getImage_link());
                finalBitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                // DENSITY_NONE stops the image from being rescaled for the screen's density.
                finalBitmap.setDensity(Bitmap.DENSITY_NONE);
                mViewHolder.ivStudent.setImageBitmap(finalBitmap);
            } else {
                mViewHolder.ivStudent.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (IOException e) {
            // An asset that cannot be opened gets the placeholder, so a reused row shows no
            // earlier person's photo.
            e.printStackTrace();
            mViewHolder.ivStudent.setImageResource(R.mipmap.ic_launcher);
        }

        // Fonts are reapplied on each bind: Roboto for name and education, tp_light for position
        // and address.
        mViewHolder.tvName.setTypeface(tp);
        mViewHolder.tvPosition.setTypeface(tp_light);
        mViewHolder.tvCompany.setTypeface(tp_light);
        mViewHolder.tvDistrict.setTypeface(tp);
        return convertView;
    }

}

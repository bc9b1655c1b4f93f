/*
 * Feeds a list view with one row per OfficeStuff record, showing a name, a position and a photo
 * read from the app's assets. The constructor loads the typefaces once. getView inflates
 * stuff_list only when the list hands it no recycled row, and caches the row's child views in a
 * holder kept as the view's tag. Every call rebinds all fields, so a recycled row shows no earlier
 * record's data. Null or empty text hides its TextView, and a missing image path or an unreadable
 * asset shows the launcher icon.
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
import com.mivenia.tembstu.db.OfficeStuff;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OfficeStuffAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor, so getCount and getView read the caller's list as it
     * is at each call.
     */
    ArrayList<OfficeStuff> myList;
    LayoutInflater inflater;
    Context context;
    Typeface tp;
    Typeface tp_awos;
    Typeface tp_light;
    /**
     * Both fields are overwritten on each getView call and hold only the latest row's stream and
     * bitmap.
     */
    InputStream ims;
    Bitmap finalBitmap;

    public OfficeStuffAdapter(Context context, ArrayList<OfficeStuff> objects) {
        myList = objects;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Typefaces are built once here rather than per row, because getView runs for every row
        // that scrolls into view.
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
        // Every row reports id 0, so the id does not tell items apart.
        return 0;
    }

    /**
     * Holds the row's child views, found once at inflation, so rebinding a recycled row needs no
     * findViewById lookups.
     */
    private class MyViewHolder {

        TextView tvName, tvPosition;
        ImageView ivStudent;


        public MyViewHolder(View item) {
            tvName = (TextView) item.findViewById(R.id.tvName);
            tvPosition = (TextView) item.findViewById(R.id.tvPosition);
            ivStudent = (ImageView) item.findViewById(R.id.ivStudent);


        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyViewHolder mViewHolder;
        // With attachToRoot false, the parent's layout params apply but the list adds the view
        // itself; a recycled row returns the holder through the tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stuff_list, parent, false);
            mViewHolder = new MyViewHolder(convertView);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        final OfficeStuff idname = myList.get(position);
        // GONE collapses the slot instead of leaving a blank line; VISIBLE is set again because a
        // recycled row may have been hidden.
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

        //image Load and set
        try {
            if (idname.getImage_link() != null && !idname.getImage_link().isEmpty()) {
                // The path is relative to the assets folder, so a link such as "img/a.jpg" opens
                // assets/img/a.jpg.
                ims = context.getAssets().open(idname.getImage_link());
                finalBitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                // DENSITY_NONE makes the bitmap draw at its own pixel size, without scaling for
                // the screen density.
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

        // Set on every bind, so fresh and recycled rows get the same fonts.
        mViewHolder.tvName.setTypeface(tp);
        mViewHolder.tvPosition.setTypeface(tp_light);
        return convertView;
    }

}

/*
 * Shows one staff member's details, taken from the intent extras: name, position, phone and a
 * photo loaded from the app's assets. Rows whose value is null or empty are hidden. The phone
 * button checks the CALL_PHONE permission before each call. If the permission is missing it asks
 * for it, and onRequestPermissionsResult places the call once it is granted. Both the toolbar up
 * arrow and the hardware back key open OfficeStaffActivity with the searchKey extra carried back.
 */
package com.mivenia.tembstu;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pkmmte.view.CircularImageView;

import java.io.IOException;
import java.io.InputStream;

public class OfficeStuffList extends AppCompatActivity {
    /**
     * tp is the regular text font for values; tp_awos is a second asset font applied to the label
     * views beside the position and phone values.
     */
    Typeface tp;
    Typeface tp_awos;
    Typeface tp_light;
    private FloatingActionButton btn_phone;
    private FloatingActionButton btn_email;
    private TextView tvName;
    private TextView txJobPosition;
    private TextView txJobPosition1;
    private TextView txPhone;
    private TextView txPhone1;
    /**
     * Filled from intent extras in onCreate; each may be null if the sender did not supply it.
     * searchKey is never used for display, only passed back when leaving this screen.
     */
    private String id;
    private String name;
    private String position;
    private String phone;
    private String image_link;
    private String searchKey;
    CircularImageView circularImageView;
    InputStream ims;
    Bitmap finalBitmap;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; a result with any
     * other code is treated as denied.
     */
    private static final int PERMS_REQUEST_CODE = 123;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_stuff_list);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Details Information");

        // Fonts must be loaded before the blocks below, which apply them to the views.
        tp=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        tp_awos = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        tp_light = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");

        Intent i=getIntent();
        id=i.getStringExtra("id");
        name=i.getStringExtra("name");
        position=i.getStringExtra("position");
        phone=i.getStringExtra("phone");
        image_link=i.getStringExtra("image_link");
        searchKey=i.getStringExtra("searchKey");

        // Styles the circular photo view with a border, selector colours and a shadow before any
        // image is set.
        circularImageView = (CircularImageView) findViewById(R.id.stStudent);
        circularImageView.setBorderColor(getResources().getColor(R.color.window_background));
        circularImageView.setBorderWidth(10);
        circularImageView.setSelectorColor(getResources().getColor(R.color.h2));
        circularImageView.setSelectorStrokeColor(getResources().getColor(R.color.primary));
        circularImageView.setSelectorStrokeWidth(10);
        circularImageView.addShadow();

        btn_phone  =(FloatingActionButton)findViewById(R.id.btn_phone);
        btn_email  =(FloatingActionButton)findViewById(R.id.btn_email);
        tvName  =(TextView)findViewById(R.id.tvName);
        txJobPosition = (TextView)findViewById(R.id.txJobPosition);
        txJobPosition1 = (TextView)findViewById(R.id.txJobPosition1);
        txPhone = (TextView)findViewById(R.id.txPhone);
        txPhone1 = (TextView)findViewById(R.id.txPhone1);

        // image_link is a path inside the assets folder; when it is null or empty the layout's own
        // image stays. An IOException, such as a missing asset, is printed and the rest of the
        // screen still loads.
        try {
            // get input stream
            if(image_link!=null && !image_link.isEmpty()){
                ims = this.getAssets().open(image_link);
                // load image as Bitmap
                finalBitmap  = BitmapFactory.decodeStream(ims);
                ims.close();
                // DENSITY_NONE marks the bitmap as having no density, so it is drawn at its pixel
                // size without density scaling.
                finalBitmap.setDensity(Bitmap.DENSITY_NONE);
                // set image to ImageView
                circularImageView.setImageBitmap(finalBitmap);
                Log.d("mbstu", "getView: "+ims+image_link);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Non-empty values are shown in the regular font; otherwise the view is hidden so no blank
        // row remains.
        if (name!=null && !name.isEmpty()){
            tvName.setText(name);
            tvName.setTypeface(tp);
        }else{
            tvName.setVisibility(View.GONE);
        }

        // Position and phone each use a pair of views, an icon-font label and a value, which are
        // hidden together when the value is missing.
        if (position!=null && !position.isEmpty()){
            txJobPosition1.setText(position);
            txJobPosition1.setTypeface(tp);
            txJobPosition.setTypeface(tp_awos);
        }else{
            txJobPosition.setVisibility(View.GONE);
            txJobPosition1.setVisibility(View.GONE);
        }
        if (phone!=null && !phone.isEmpty()){
            txPhone1.setText(phone);
            txPhone1.setTypeface(tp);
            txPhone.setTypeface(tp_awos);
        }else{
            txPhone.setVisibility(View.GONE);
            txPhone1.setVisibility(View.GONE);
        }
        // The permission is checked on every tap. If it is missing, only the request is made here
        // and the call is started later from onRequestPermissionsResult. A missing phone number
        // gives a toast instead.
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone!=null && !phone.isEmpty()){
                    if(hasPermissions()){
                        makeCall();
                    }else{
                        requestPerms();
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"Phone number are not available",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow opens OfficeStaffActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing
        // instance in the back stack is reused and the activities above it are finished. It then
        // plays the left-slide animation and finishes this screen. Handled items return false; all
        // others go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home : {
                Intent ii = new Intent(OfficeStuffList.this, OfficeStaffActivity.class);
                ii.putExtra("searchKey", searchKey);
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
        // Mirrors the up-arrow path so both ways out return to the same screen with the same
        // extra.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // Inquire the back button event of cell phone

            Intent ii=new Intent(OfficeStuffList.this,OfficeStaffActivity.class);
            ii.putExtra("searchKey", searchKey);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);

            overridePendingTransition(R.anim.left_in, R.anim.left_out);

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds a tel: URI from the stored number, e.g. phone "12345" gives "tel:12345", and fires
     * ACTION_CALL, which dials without further user input. The permission is checked again because
     * ACTION_CALL needs CALL_PHONE; without it the method returns silently.
     */
    private void makeCall() {
        if (phone!=null && !phone.isEmpty()){
            String number = "tel:"+phone ;
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            startActivity(callIntent);
        } else if (phone == null || phone.equals(null)) {
            Toast.makeText(getApplicationContext(), "Number are not available", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true when the package manager has a record of packageName, false when lookup throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed ;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false ;
        }
        return app_installed ;
    }

    /**
     * Returns false at the first permission in the array that is not granted, true if all are; the
     * array holds only CALL_PHONE.
     */
    private boolean hasPermissions(){
        String[] permissions = new String[]{ Manifest.permission.CALL_PHONE};
        for (String perms : permissions){
            if (checkCallingOrSelfPermission(perms) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    private void requestPerms(){
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        // Runtime permission requests exist only from API 23 (M); on older versions the permission
        // is granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(permissions,PERMS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // allowed starts true and is ANDed with each result, so a single denial makes it false.
        // For example, results {GRANTED} give true and {DENIED} give false. An empty grantResults
        // leaves it true, and makeCall then re-checks the permission itself.
        boolean allowed = true;
        switch (requestCode){
            case PERMS_REQUEST_CODE:
                for (int res : grantResults){
                    allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
                }
                break;
            default:
                allowed = false;
                break;
        }

        if (allowed){
            makeCall();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The explanation dialog appears only when the system reports that a rationale should
            // be shown. Its OK button just dismisses it and does not ask again.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.app_name);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Phone permission required to call.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }
}

/*
 * Shows one student's record from the values passed in the starting intent, with a circular photo
 * read from the app's assets. Each field has a label view (icon font) and a value view (ending in
 * "1"). When the value is missing or empty, both views are hidden. The phone button checks for the
 * CALL_PHONE permission, and either calls at once or asks for it. The request result then comes
 * back to onRequestPermissionsResult, which makes the call when the permission is granted. The
 * email button opens Gmail's send screen directly. The up button and the back key use the "search"
 * extra to choose between returning to SearchActivity and StudentBatch, passing the batch and
 * search extras back so that screen can restore its state.
 */
package com.mivenia.tembstu;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import java.util.List;

public class StudentBatchDetails extends AppCompatActivity {
    private TextView tvName,txSub_mejor,txDistrict,txJobPosition,txCompany,txCompanyAddress,txEmail,txPhone,txBlood;
    private TextView txSub_mejor1,txDistrict1,txJobPosition1,txCompany1,txCompanyAddress1,txEmail1,txPhone1,txBlood1;
    /**
     * Holds the decoded photo and the asset stream it was read from. Both are set only while
     * onCreate runs.
     */
    Bitmap finalBitmap;
    InputStream ims;
    private FloatingActionButton btn_email,btn_phone;
    /**
     * batch_* and the two search keys are not shown here. They are only relayed back to the screen
     * the user returns to. search selects that screen: "1" for SearchActivity, "2" for
     * StudentBatch.
     */
    private String batch_id,batch_name,batch_type,searchKey,searchKey1,search;
    private String id,name,sub_mejor,home_district,job_position,job_company,company_address,phone,email,blood_group,student_type,image_link;
    /**
     * tp is the text face for values, and tp_awos is the icon font applied to the label views.
     */
    Typeface tp,tp_awos,tp_light;
    CircularImageView circularImageView;
    /**
     * Ties the CALL_PHONE request in requestPerms to its answer in onRequestPermissionsResult.
     */
    private final static int PERMS_REQUEST_CODE=123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_batch_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Details Information");
        tp = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        // Both icon typefaces load the same FontAwesome asset.
        tp_awos = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        tp_light = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        Intent i = getIntent();
        batch_id = i.getStringExtra("batch_id");
        batch_name = i.getStringExtra("batch_name");
        batch_type = i.getStringExtra("batch_type");
        searchKey = i.getStringExtra("searchKey");
        searchKey1 = i.getStringExtra("searchKey1");
        search = i.getStringExtra("search");
        id = i.getStringExtra("id");
        name = i.getStringExtra("name");
        sub_mejor = i.getStringExtra("sub_mejor");
        home_district = i.getStringExtra("home_district");
        job_position = i.getStringExtra("job_position");
        job_company = i.getStringExtra("job_company");
        company_address = i.getStringExtra("company_address");
        phone = i.getStringExtra("phone");
        email = i.getStringExtra("email");
        blood_group = i.getStringExtra("blood_group");
        image_link = i.getStringExtra("image_link");
        btn_phone = (FloatingActionButton) findViewById(R.id.btn_phone);
        btn_email = (FloatingActionButton) findViewById(R.id.btn_email);
        circularImageView = (CircularImageView) findViewById(R.id.stStudent);
        circularImageView.setBorderColor(getResources().getColor(R.color.window_background));
        // Border, selector and shadow styling are applied before any bitmap is set, so they hold
        // whether or not a photo loads.
        circularImageView.setBorderWidth(10);
        circularImageView.setSelectorColor(getResources().getColor(R.color.h2));
        circularImageView.setSelectorStrokeColor(getResources().getColor(R.color.primary));
        circularImageView.setSelectorStrokeWidth(10);
        circularImageView.addShadow();

        tvName = (TextView) findViewById(R.id.tvName);
        txSub_mejor = (TextView) findViewById(R.id.txSub_mejor);
        txSub_mejor1 = (TextView) findViewById(R.id.txSub_mejor1);
        txJobPosition = (TextView) findViewById(R.id.txJobPosition);
        txJobPosition1 = (TextView) findViewById(R.id.txJobPosition1);
        txCompany = (TextView) findViewById(R.id.txCompany);
        txCompany1 = (TextView) findViewById(R.id.txCompany1);
        txCompanyAddress = (TextView) findViewById(R.id.txCompanyAddress);
        txCompanyAddress1 = (TextView) findViewById(R.id.txCompanyAddress1);
        txEmail = (TextView) findViewById(R.id.txEmail);
        txEmail1 = (TextView) findViewById(R.id.txEmail1);
        txPhone = (TextView) findViewById(R.id.txPhone);
        txPhone1 = (TextView) findViewById(R.id.txPhone1);
        txBlood = (TextView) findViewById(R.id.txBlood);
        txBlood1 = (TextView) findViewById(R.id.txBlood1);
        txDistrict = (TextView) findViewById(R.id.txDistrict);
        txDistrict1 = (TextView) findViewById(R.id.txDistrict1);
        try {
            // image_link is an asset path. When it is null or empty, the view keeps its layout
            // default.
            if (image_link!=null && !image_link.isEmpty()) {
                ims = getAssets().open(image_link);
                // The stream is read fully here and can be closed right after decoding.
                finalBitmap = BitmapFactory.decodeStream(ims);
                ims.close();
                // DENSITY_NONE keeps the bitmap from being rescaled for the screen density when it
                // is drawn.
                finalBitmap.setDensity(Bitmap.DENSITY_NONE);
                circularImageView.setImageBitmap(finalBitmap);
                Log.d("mbstu", "getView: " + ims + image_link);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The name has a single view, so only that view is hidden when the name is absent.
        if(name!=null && !name.isEmpty()) {
            tvName.setText(name);
            tvName.setTypeface(tp);
        }
        else
        {
            tvName.setVisibility(View.GONE);
        }

        // Each field below follows one rule. A non-empty value fills the value view with tp and
        // sets the label view to the icon font. Otherwise both views are hidden, so no label
        // appears without a value.
        if(sub_mejor!=null && !sub_mejor.isEmpty()) {

            txSub_mejor1.setText(sub_mejor);
            txSub_mejor1.setTypeface(tp);
            txSub_mejor.setTypeface(tp_awos);
        }
        else
        {
            txSub_mejor.setVisibility(View.GONE);
            txSub_mejor1.setVisibility(View.GONE);
        }

        if(home_district!=null && !home_district.isEmpty()) {

            txDistrict1.setText(home_district);
            txDistrict1.setTypeface(tp);
            txDistrict.setTypeface(tp_awos);
        }
        else
        {
            txDistrict.setVisibility(View.GONE);
            txDistrict1.setVisibility(View.GONE);
        }

        if(job_position!=null && !job_position.isEmpty()) {

            txJobPosition1.setText(job_position);
            txJobPosition1.setTypeface(tp);
            txJobPosition.setTypeface(tp_awos);
        }
        else
        {
            txJobPosition.setVisibility(View.GONE);
            txJobPosition1.setVisibility(View.GONE);
        }

        if(job_company!=null && !job_company.isEmpty()) {

            txCompany1.setText(job_company);
            txCompany1.setTypeface(tp);
            txCompany.setTypeface(tp_awos);
        }
        else
        {
            txCompany.setVisibility(View.GONE);
            txCompany1.setVisibility(View.GONE);
        }

        if(company_address!=null && !company_address.isEmpty()) {

            txCompanyAddress1.setText(company_address);
            txCompanyAddress1.setTypeface(tp);
            txCompanyAddress.setTypeface(tp_awos);
        }
        else
        {
            txCompanyAddress.setVisibility(View.GONE);
            txCompanyAddress1.setVisibility(View.GONE);
        }

        if(phone!=null && !phone.isEmpty()) {

            txPhone1.setText(phone);
            txPhone1.setTypeface(tp);
            txPhone.setTypeface(tp_awos);
        }
        else
        {
            txPhone.setVisibility(View.GONE);
            txPhone1.setVisibility(View.GONE);
        }

        if(email!=null && !email.isEmpty()) {

            txEmail1.setText(email);
            txEmail1.setTypeface(tp);
            txEmail.setTypeface(tp_awos);
        }
        else
        {
            txEmail.setVisibility(View.GONE);
            txEmail1.setVisibility(View.GONE);
        }

        if(blood_group!=null && !blood_group.isEmpty()) {

            txBlood1.setText(blood_group);
            txBlood1.setTypeface(tp);
            txBlood.setTypeface(tp_awos);
        }
        else
        {
            txBlood.setVisibility(View.GONE);
            txBlood1.setVisibility(View.GONE);
        }

        // The permission path is split. With CALL_PHONE already granted, makeCall runs now.
        // Otherwise requestPerms shows the system prompt, and makeCall runs later from
        // onRequestPermissionsResult.
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (phone != null && !phone.isEmpty()) {
                    if (hasPermissions()) {
                        makeCall();

                    } else {
                        requestPerms();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Phone number are not available", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                PackageManager pm = getPackageManager();
                // The Gmail package is looked up by its package name. The click ends with a toast
                // when that package is absent.
                boolean Gmail_app_installed = appInstalledOrNot("com.google.android.gm");

                if (!Gmail_app_installed) {
                    Toast.makeText(StudentBatchDetails.this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("text/html");
                // Lists every activity that accepts an HTML send intent, to find the Gmail class
                // that handles it.
                List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                String className = null;
                // The first Gmail entry with a non-empty class name ends the loop.
                for (ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                        className = info.activityInfo.name;

                        if (className != null && !className.isEmpty()) {
                            break;
                        }

                    }
                }
                // Naming the class sends the intent straight to Gmail, with no app chooser.
                emailIntent.setClassName("com.google.android.gm", className);
                // EXTRA_EMAIL takes an array. Here it holds the single recipient from the intent
                // extras.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
                StudentBatchDetails.this.startActivity(emailIntent);
                StudentBatchDetails.this.overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // "1" returns to SearchActivity. "2", which StudentBatch sends, returns there. Any
                // other value starts nothing, and the event is still reported as handled.
                if(search.equals("1")) {
                    Intent ii = new Intent(this, SearchActivity.class);
                    ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // These extras let the target screen restore its batch and search text. For
                    // example, StudentBatch fills its search box again from searchKey.
                    ii.putExtra("batch_id",batch_id);
                    ii.putExtra("batch_name",batch_name);
                    ii.putExtra("batch_type",batch_type);
                    ii.putExtra("searchKey", searchKey);
                    ii.putExtra("searchKey1", searchKey1);
                    startActivity(ii);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    this.finish();
                }
                else if(search.equals("2")) {
                    Intent ii = new Intent(this, StudentBatch.class);
                    ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ii.putExtra("batch_id",batch_id);
                    ii.putExtra("batch_name",batch_name);
                    ii.putExtra("batch_type",batch_type);
                    ii.putExtra("searchKey", searchKey);
                    ii.putExtra("searchKey1", searchKey1);
                    startActivity(ii);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    this.finish();
                }
                return false;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same routing as the up button, then passes the event on to the
        // default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(search.equals("1")) {
                Intent ii = new Intent(this, SearchActivity.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ii.putExtra("batch_id",batch_id);
                ii.putExtra("batch_name",batch_name);
                ii.putExtra("batch_type",batch_type);
                ii.putExtra("searchKey", searchKey);
                ii.putExtra("searchKey1", searchKey1);
                startActivity(ii);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                this.finish();
            }
            else if(search.equals("2")) {
                Intent ii = new Intent(this, StudentBatch.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ii.putExtra("batch_id",batch_id);
                ii.putExtra("batch_name",batch_name);
                ii.putExtra("batch_type",batch_type);
                ii.putExtra("searchKey", searchKey);
                ii.putExtra("searchKey1", searchKey1);
                startActivity(ii);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when no package has that name. The catch
            // turns the throw into false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    private void makeCall() {
        if (phone != null && !phone.isEmpty()) {
            // For example, a phone value of "0123" becomes the URI "tel:0123".
            String number =  "tel:" +phone;
            // ACTION_CALL dials right away without showing the dialer, which is why CALL_PHONE is
            // needed.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
            // The permission is checked again here because makeCall is also reached from the
            // permission callback.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent);
            }

        } else if (phone == null || phone.equals(null)) {
            Toast.makeText(getApplicationContext(), "Number are not available", Toast.LENGTH_LONG).show();
        }
    }
    private boolean hasPermissions(){
        // Only one permission is listed. The loop returns false on the first one not granted.
        String[] perms = { Manifest.permission.CALL_PHONE};
        for(String perm1:perms){
            if (checkCallingOrSelfPermission(perm1) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    private void requestPerms(){
        String[] perms = {Manifest.permission.CALL_PHONE};

        // Runtime permission requests exist only from Android M on. Below that, no request is made
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(perms, PERMS_REQUEST_CODE);

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults) {
        // allowed starts true and is ANDed with each grant result. Any denial makes it false, and
        // an unknown request code sets it to false directly.
        boolean allowed = true;
        switch (requestCode) {
            case PERMS_REQUEST_CODE:
                for (int res : grantResults) {
                    //if user granted all permissions.
                    allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
                }
                break;
            default:
                allowed = false;
                break;
        }
        if (allowed) {
            // When allowed is true, makeCall still checks the permission again before it dials.
            makeCall();
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The explanation dialog appears only when the system reports that a rationale
                // should be shown, meaning the user refused but can still be asked again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.app_name);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage("Phone permission required to call.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK only closes the dialog and does not ask for the permission again.
                            // The next tap on the phone button asks again.
                            dialog.dismiss();

                        }
                    });

                    builder.show();
                }
            }

        }
    }
}

/*
 * Shows one teacher's details, all received as Intent string extras, and offers call and email
 * actions. onCreate reads the extras, loads a photo from the app's assets, and hides each label
 * and value pair whose value is null or empty. The call button checks the number and the
 * CALL_PHONE permission, either calling through makeCall or asking via requestPerms, whose answer
 * arrives in onRequestPermissionsResult and leads back to makeCall or to an explanation dialog.
 * The email button targets the package com.google.android.gm when it is installed. Back and up
 * start a new TeacherActivity carrying searchKey so the list reopens on the same search.
 */
package com.mivenia.tembstu;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.RequiresApi;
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

public class TeacherList extends AppCompatActivity {
    /**
     * Filled from Intent extras in onCreate; any of them is null when the sender left that extra
     * out.
     */
    private String id, name, email,phone, image_link, position, office_address,education,searchKey;
    /**
     * finalBitmap and ims are used only while onCreate loads the photo.
     */
    Bitmap finalBitmap;
    InputStream ims;
    CircularImageView circularImageView;

    private TextView tvName, txJobPosition,txJobPosition1, txCompanyAddress, txCompanyAddress1, txEmail, txEmail1, txPhone, txPhone1,txSub_mejor,txSub_mejor1;

    private FloatingActionButton btn_phone, btn_email;
    Typeface tp, tp_awos,tp_light;
    /**
     * Links requestPerms to onRequestPermissionsResult; a result arriving with any other code
     * counts as refused.
     */
    private static final int PERMS_REQUEST_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Details Information");

        // tp is set on each value view and tp_awos on each label view beside it.
        tp = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        tp_awos = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        tp_light = Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        position = intent.getStringExtra("position");
        office_address = intent.getStringExtra("office_address");
        education = intent.getStringExtra("education");
        phone = intent.getStringExtra("phone");
        email = intent.getStringExtra("email");
        image_link = intent.getStringExtra("image_link");
        // searchKey is not displayed; it is kept only to be handed back to TeacherActivity on back
        // or up.
        searchKey = intent.getStringExtra("searchKey");


        // Gives the photo view a border and selector stroke of width 10 plus a shadow, with
        // colours taken from resources.
        circularImageView = (CircularImageView) findViewById(R.id.stStudent);
        circularImageView.setBorderColor(getResources().getColor(R.color.window_background));
        circularImageView.setBorderWidth(10);
        circularImageView.setSelectorColor(getResources().getColor(R.color.h2));
        circularImageView.setSelectorStrokeColor(getResources().getColor(R.color.primary));
        circularImageView.setSelectorStrokeWidth(10);
        circularImageView.addShadow();

        btn_phone = (FloatingActionButton) findViewById(R.id.btn_phone);
        btn_email = (FloatingActionButton) findViewById(R.id.btn_email);

        tvName = (TextView) findViewById(R.id.tvName);
        txJobPosition = (TextView) findViewById(R.id.txJobPosition);
        txJobPosition1 = (TextView) findViewById(R.id.txJobPosition1);
        txCompanyAddress = (TextView) findViewById(R.id.txCompanyAddress);
        txCompanyAddress1 = (TextView) findViewById(R.id.txCompanyAddress1);
        txSub_mejor= (TextView) findViewById(R.id.txSub_mejor);
        txSub_mejor1= (TextView) findViewById(R.id.txSub_mejor1);
        txEmail = (TextView) findViewById(R.id.txEmail);
        txEmail1 = (TextView) findViewById(R.id.txEmail1);
        txPhone = (TextView) findViewById(R.id.txPhone);
        txPhone1 = (TextView) findViewById(R.id.txPhone1);

        try {
            // image_link is a path inside the app's assets, opened through AssetManager; when it
            // is null or empty nothing is set on the photo view.
            if (image_link != null && !image_link.isEmpty()) {
                ims = getAssets().open(image_link);

                // decodeStream returns null for data it cannot decode, and setDensity would then
                // throw.
                finalBitmap = BitmapFactory.decodeStream(ims);
                // The stream is closed as soon as decoding is done, before the bitmap is used.
                ims.close();
                // DENSITY_NONE keeps the bitmap from being scaled for screen density when it is
                // drawn.
                finalBitmap.setDensity(Bitmap.DENSITY_NONE);
                circularImageView.setImageBitmap(finalBitmap);
                Log.d("mbstu", "getView: " + ims + image_link);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each field below follows the same rule: a value gets the text and tp, its label gets
        // tp_awos, and a null or empty value hides both views so no blank row is left; the name
        // has only one view.
        if (name != null && !name.isEmpty()) {
            tvName.setText(name);
            tvName.setTypeface(tp);
        } else {
            tvName.setVisibility(View.GONE);
        }

        if (education != null && !education.isEmpty()) {
            txSub_mejor1.setText(education);
            txSub_mejor1.setTypeface(tp);
            txSub_mejor.setTypeface(tp_awos);

        } else {
            txSub_mejor.setVisibility(View.GONE);
            txSub_mejor1.setVisibility(View.GONE);
        }
        if (position != null && !position.isEmpty()) {
            txJobPosition1.setText(position);
            txJobPosition1.setTypeface(tp);
            txJobPosition.setTypeface(tp_awos);

        } else {
            txJobPosition.setVisibility(View.GONE);
            txJobPosition1.setVisibility(View.GONE);
        }
        if (office_address != null && !office_address.isEmpty()) {
            txCompanyAddress1.setText(office_address);
            txCompanyAddress1.setTypeface(tp);
            txCompanyAddress.setTypeface(tp_awos);

        } else {
            txCompanyAddress.setVisibility(View.GONE);
            txCompanyAddress1.setVisibility(View.GONE);
        }
        if (phone != null && !phone.isEmpty()) {
            txPhone1.setText(phone);
            txPhone1.setTypeface(tp);
            txPhone.setTypeface(tp_awos);
        } else {
            txPhone.setVisibility(View.GONE);
            txPhone1.setVisibility(View.GONE);
        }
        if (email != null && !email.isEmpty()) {
            txEmail1.setText(email);
            txEmail1.setTypeface(tp);
            txEmail.setTypeface(tp_awos);
        } else {
            txEmail.setVisibility(View.GONE);
            txEmail1.setVisibility(View.GONE);
        }


        // Without the permission the call is not made on this tap; it happens later from
        // onRequestPermissionsResult once the user grants it.
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone!= null && !phone.isEmpty()) {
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
            public void onClick(View v) {
                // The package is checked first so the email intent is only built when that app is
                // present.
                boolean isAppInstalled = appInstalledOrNot("com.google.android.gm");
                if (isAppInstalled) {
                    // Send the mail through the Gmail activity that handles ACTION_SEND
                    Intent LaunchIntent = new Intent(Intent.ACTION_SEND);
                    LaunchIntent.setType("text/html");

                    PackageManager packageManager = getPackageManager();
                    // Lists every activity that accepts ACTION_SEND with text/html; the loop keeps
                    // names from that package and stops at the first non-empty one, so when
                    // several match, the first with a name wins.
                    List<ResolveInfo> resolved = packageManager.queryIntentActivities(LaunchIntent, 0);
                    String className = null;
                    for (ResolveInfo ri : resolved) {
                        if (ri.activityInfo.packageName.equals("com.google.android.gm")) {
                            className = ri.activityInfo.name;
                            if(className != null && !className.isEmpty()){
                                break;
                            }
                        }
                    }

                    // If no Gmail activity handles ACTION_SEND with this type, className is
                    // still null here.
                    LaunchIntent.setClassName("com.google.android.gm",className);
                    // EXTRA_EMAIL takes an array of recipients, here just this teacher's address.
                    LaunchIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    LaunchIntent.putExtra(Intent.EXTRA_SUBJECT, "Email Subject");
                    startActivity(LaunchIntent);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                } else {
                    Toast.makeText(TeacherList.this, "Gmail is not installed om your android", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // A new TeacherActivity is started with the search text and reruns that search on
                // create; CLEAR_TOP removes activities above an existing instance.
                Intent ii = new Intent(this, TeacherActivity.class);
                ii.putExtra("searchKey", searchKey);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ii);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
                return false;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns the same way as the up arrow.
            Intent ii = new Intent(this, TeacherActivity.class);
            ii.putExtra("searchKey", searchKey);
            ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ii);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a tel: URI and starts ACTION_CALL, which places the call directly and needs
     * CALL_PHONE; the grant is checked again here, so without it startActivity is not reached. For
     * example, phone "12345" gives tel:12345.
     */
    private void makeCall() {
        if (phone == null || phone.isEmpty()) {
        } else {
            String strPhone = "tel:" + phone;
            Intent uphone = new Intent(Intent.ACTION_CALL, Uri.parse(strPhone));

            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                startActivity(uphone);
            }
        }
        // A null number only produces a notice; an empty one does nothing at all in this method.
        if (phone == null || phone.equals(null)) {
            Toast.makeText(getApplicationContext(), "Number are not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which is
     * the only path to false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasPermissions() {
        //string array of permissions,
        String[] permissions = new String[]{
                Manifest.permission.CALL_PHONE
        };

        for (String perms : permissions) {
            if (checkCallingOrSelfPermission(perms) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPerms() {
        String[] permissions = new String[]{
                Manifest.permission.CALL_PHONE,

        };
        // requestPermissions exists only from Android M; on older versions nothing is requested
        // and no result callback comes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, PERMS_REQUEST_CODE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // allowed starts true and is ANDed with each grant result: [GRANTED] stays true, [DENIED]
        // becomes false. An empty result array leaves it true, and makeCall then finds no grant
        // and places no call.
        boolean allowed = true;

        switch (requestCode) {
            case PERMS_REQUEST_CODE:

                for (int res : grantResults) {
                    allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
                }

                break;
            default:
                allowed = false;
                break;
        }

        if (allowed) {
            //user granted the call permission
            makeCall();


        } else {
            // The explanation dialog appears only when the platform reports that a rationale
            // should be shown; otherwise a refusal ends silently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.app_name)
                        .setIcon(R.mipmap.ic_launcher)
                        .setMessage("Phone permission required to call.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK only closes the dialog; the permission is not asked for again
                                // until the next tap on the call button.
                                dialog.dismiss();

                            }
                        });
                dialog.show();

            }
        }
    }
}

/*
 * Collects a new user's nickname, gender, birth date and profile picture, registers them with the
 * backend, uploads the picture, then opens ScreenDetails2. onCreate starts two background lookups,
 * the application id and the Firebase token, and the submit handler later reads both values from
 * fields. The submit handler validates the form, computes the age from the chosen birth date, and
 * posts a login/registration JSON. On success it stores profile details in PreferenceClass and
 * calls uploadProfile, which moves on to the next screen. Users who are not subscribed also get a
 * banner slot filled by a Facebook native banner, falling back to AdMob and then Unity.
 */
package com.lorvafen.videocall.Screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.lorvafen.videocall.Ads.AdmobPreLoadAds;
import com.lorvafen.videocall.ApiData.ResApplication;
import com.lorvafen.videocall.ApiData.ResLogin;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDetails extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {


    /**
     * Log tag used by the banner code when the Facebook native banner fails to load.
     */
    public static String TAG = "msg";

    UnifiedNativeAd AdmobNativeAd;

    RelativeLayout banner, banner_250;
    public AdView admob_banner250;
    private AdmobPreLoadAds preLoadAds;
    RelativeLayout native_ADmobAds_Layout;


    RelativeLayout selectProfile;
    ImageView male, female;
    ImageView male_select, female_select;

    RelativeLayout openDateDialog;
    TextView birthdate;

    CircleImageView profileImage;
    EditText userNickName;

    LinearLayout btn_submit;
    AsyncHttpClient asyncHttpClient;

    /**
     * Its pattern matches the date part parsed in calculate_age, so text written by onDateSet can
     * be parsed there.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Stays 0 unless calculate_age runs and parses both dates.
     */
    int age;
    /**
     * Comes from the login response and is used as the upload's file part name and passed on to
     * ScreenDetails2.
     */
    int profileid;
    /**
     * Sent unchanged as "gender" in the registration JSON; each gender button overwrites it.
     */
    String gender = "male";

    /**
     * picturePath stays empty until onActivityResult stores a gallery path, and the submit handler
     * refuses to register while it is empty. token is filled asynchronously by getFirebaseTokan.
     */
    String token, picturePath = "";
    int applicationid;
    SharedPreferences sharedPreferences;
    /**
     * Launching intent; supplies DeviceId, Firstname, Lastname, Email, FacebookId and Usertype for
     * registration and Usertype again for the next screen.
     */
    Intent data;

    private NativeAdLayout nativeAdLayout;
    private NativeAd nativeAd;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;

    /**
     * Sets up ads for non-subscribers, starts the asynchronous id and token lookups, binds views
     * and wires the click handlers. findviews must run before any listener is attached, because
     * the listeners are set on the fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_details);

        // Same preferences file that Load250NativeBanner reads the AdMob banner unit id from, so
        // it must be assigned before that call.
        sharedPreferences = getSharedPreferences("ads_data", MODE_PRIVATE);

        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenDetails", null);

        // banner and banner_250 are only assigned inside this branch; the ad callbacks that use
        // them are only registered from here too.
        if (!PreferenceClass.getBoolean(ScreenDetails.this, "userSubscribed")) {
            banner_250 = findViewById(R.id.banner_250);
            banner = findViewById(R.id.banner);
            NativeAdLayout nativeBannerContainer = findViewById(R.id.native_banner_ad_container);
            Load250NativeBanner(banner_250, nativeBannerContainer);
        }

        data = getIntent();
        // Both lookups finish later on callbacks. Until then applicationid is 0 and token is null,
        // and the registration JSON sends whatever the fields hold at submit time.
        getapplicationid();
        getFirebaseTokan();

        findviews();

        // The picker opens on its fixed default; Calendar months are zero-based, so month 0 is
        // January.
        openDateDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Custom Date Picker
                showDate(1998, 0, 1, R.style.DatePickerSpinner);
            }
        });

        selectProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImageFromGallery();
            }
        });

        // Each gender button shows its own check mark and selected icon and resets the other
        // button, so exactly one appears selected after any tap.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Male";
                male_select.setVisibility(View.VISIBLE);
                female_select.setVisibility(View.GONE);
                male.setImageDrawable(getResources().getDrawable(R.drawable.ic_male_select));
                female.setImageDrawable(getResources().getDrawable(R.drawable.ic_female));
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "Female";
                male_select.setVisibility(View.GONE);
                female_select.setVisibility(View.VISIBLE);
                male.setImageDrawable(getResources().getDrawable(R.drawable.ic_male));
                female.setImageDrawable(getResources().getDrawable(R.drawable.ic_female_select));
            }
        });

        // Validates nickname, then birth date, then picture, stopping at the first gap, so only
        // one error shows per tap.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userNickName.getText().toString().isEmpty()) {
                    userNickName.setError("Enter Value First");
                } else if (birthdate.getText().toString().isEmpty()) {
                    birthdate.setError("Enter Value First");
                } else if (picturePath.equals("")) {
                    Toast.makeText(ScreenDetails.this, "Select Profile Picture", Toast.LENGTH_SHORT).show();
                } else {
                    /**
                     Registration
                     */
                    try {

                        // From here every failure path that reaches a callback dismisses this
                        // loader; on success it stays up until uploadProfile finishes.
                        CommanClass.showLoader(ScreenDetails.this);

                        // Fills the age field from the "MM/dd/yyyy" text that onDateSet wrote; if
                        // parsing fails age keeps its previous value.
                        calculate_age(birthdate.getText().toString());
                        final String createdate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());

                        // cancelRequests on the old client cancels requests it still holds for
                        // this activity, which includes the application-id lookup if it has not
                        // returned yet.
                        if (asyncHttpClient != null)
                            asyncHttpClient.cancelRequests(ScreenDetails.this, true);
                        asyncHttpClient = new AsyncHttpClient();

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("deviceid", data.getStringExtra("DeviceId"));
                            jsonObject.put("applicationid", applicationid);
                            jsonObject.put("devicetoken", token);
                            jsonObject.put("nickname", userNickName.getText().toString());
                            jsonObject.put("gender", gender);
                            // Falls back to the nickname as the full name when either extra is
                            // blank after trimming; for example, Firstname "Ana" with an empty
                            // Lastname sends the nickname.
                            if (data.getStringExtra("Firstname").trim().isEmpty() || data.getStringExtra("Lastname").trim().isEmpty())
                                jsonObject.put("name", userNickName.getText().toString());
                            else
                                jsonObject.put("name", data.getStringExtra("Firstname") + " " + data.getStringExtra("Lastname"));

                            jsonObject.put("email", data.getStringExtra("Email"));
                            jsonObject.put("facebookid", data.getStringExtra("FacebookId"));
                            jsonObject.put("dob", birthdate.getText().toString());
                            jsonObject.put("age", age);
                            jsonObject.put("usertype", data.getStringExtra("Usertype"));
                            jsonObject.put("createdate", createdate);
                            // Creation date and time come from the device clock at submit, in the
                            // default locale's date and a 24-hour time.
                            jsonObject.put("createtime", "" + DateFormat.format("HH:mm:ss", Calendar.getInstance().getTime()));
                            try {

                                // Declares UTF-8 so non-ASCII nicknames and names are encoded
                                // correctly in the body.
                                StringEntity entity = new StringEntity(jsonObject.toString(), "application/json", "UTF-8");
                                Log.e("Entity", "" + entity);

                                asyncHttpClient.post(ScreenDetails.this, ConstantClass.api + "/user/login", entity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        String jsonResponse = new String(responseBody);
                                        try {
                                            ResLogin resLogin = new Gson().fromJson(jsonResponse, ResLogin.class);
                                            // Only a true success flag saves the profile and
                                            // continues; a false flag dismisses the loader and
                                            // shows a toast, and a parse failure goes to showError
                                            // instead.
                                            if (resLogin.success) {
                                                PreferenceClass.putString(ScreenDetails.this, "personName", "" + resLogin.data.name);
                                                PreferenceClass.putString(ScreenDetails.this, "personReferCode", "" + resLogin.data.referencecode);
                                                PreferenceClass.putString(ScreenDetails.this, "username", "" + resLogin.data.profileid);
                                                PreferenceClass.putString(ScreenDetails.this, "gender", "" + resLogin.data.gender);

                                                // Must be set before uploadProfile, which reads this
                                                // field for the file part name and for the next
                                                // screen's extra.
                                                profileid = resLogin.data.profileid;

                                                uploadProfile(picturePath);

                                            } else {
                                                CommanClass.dismissLoader();
                                                Toast.makeText(ScreenDetails.this, "Something Went Worng", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            CommanClass.showError(ScreenDetails.this, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        // A network or HTTP error only hides the loader; the form
                                        // stays filled so the user can tap submit again.
                                        CommanClass.dismissLoader();
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                CommanClass.dismissLoader();
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            CommanClass.dismissLoader();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    /**
     * Binds every view the listeners in onCreate use; the ad containers are bound separately in
     * onCreate.
     */
    private void findviews() {
        male = findViewById(R.id.male);
        female = findViewById(R.id.female);
        male_select = findViewById(R.id.male_select);
        female_select = findViewById(R.id.female_select);
        selectProfile = findViewById(R.id.selectProfile);
        profileImage = findViewById(R.id.profileImage);
        userNickName = findViewById(R.id.userNickName);
        openDateDialog = findViewById(R.id.openDateDialog);
        birthdate = findViewById(R.id.birthdate);
        btn_submit = findViewById(R.id.btn_submit);
    }

    //Date Picker
    void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        // The builder calls back into onDateSet on this activity; any exception while building or
        // showing the dialog is logged and no dialog appears.
        try {
            new SpinnerDatePickerDialogBuilder()
                    .context(ScreenDetails.this)
                    .callback(ScreenDetails.this)
                    .spinnerTheme(spinnerTheme)
                    .defaultDate(year, monthOfYear, dayOfMonth)
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the picked date as "MM/dd/yyyy" with zero-padding, so month 2, day 5 of year 1999
     * becomes "03/05/1999" because the picker month is zero-based.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        String date = simpleDateFormat.format(cal.getTime());
        birthdate.setText(date);
    }

    /**
     * Request code checked again in onActivityResult to tell the gallery result apart from other
     * results.
     */
    int PICK_IMAGE_REQUEST = 10;

    //Open Gallery
    private void pickImageFromGallery() {
        // ACTION_PICK on the external images collection returns a content URI that
        // onActivityResult resolves to a file path.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts on a successful gallery pick with data; cancelled picks leave the previous picture
     * path unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();

                // Reads the MediaStore DATA column to turn the content URI into a filesystem path,
                // which the multipart upload needs as a file.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();

                Log.d("ScreenDetails", "path: " + picturePath);

                // The preview is loaded from the file path; the field is only updated after the
                // path was read, so a failed query leaves it unchanged.
                profileImage.setImageURI(Uri.parse(picturePath));
                this.picturePath = picturePath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Age Calculate
    public void calculate_age(String date) {

        // Builds today's date and time as text in the same "MM/dd/yyyy HH:mm:ss" form as the birth
        // date, parses both, and converts the millisecond gap into years through days and months.
        try {
            long days;
            String current_year, to_month, to_date, hours, minutes, seconds, new_date;

            current_year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            to_month = String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
            to_date = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

            hours = String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            minutes = String.valueOf(Calendar.getInstance().get(Calendar.MINUTE));
            seconds = String.valueOf(Calendar.getInstance().get(Calendar.SECOND));

            // Pads single-digit month and day so the string matches the two-digit pattern, e.g.
            // month 3 becomes "03".
            if (to_month.length() == 1)
                to_month = "0" + to_month;
            if (to_date.length() == 1)
                to_date = "0" + to_date;

            new_date = to_month + "/" + to_date + "/" + current_year;
            // Gives the birth date a fixed time of day so it fits the pattern with seconds; the
            // current time is appended to today's date the same way.
            date = date + " 09:29:58";

            new_date = new_date + " " + hours + ":" + minutes + ":" + seconds;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

            try {
                Date Start_Date = simpleDateFormat.parse(date);
                Date End_Date = simpleDateFormat.parse(new_date);

                long difference = End_Date.getTime() - Start_Date.getTime();

                Log.e("END_DATE : ", String.valueOf(End_Date.getTime()));
                Log.e("START_DATE : ", String.valueOf(Start_Date.getTime()));

                // Milliseconds in one day: 24 × 60 × 60 × 1000.
                final long milliSeconds = 86400000L;

                // Integer division drops the partial day, and 30.42 is used as an average month
                // length before dividing months by 12. For example 6574 days gives 216 months and
                // age 18, while 6570 days gives 215 months and age 17.
                days = difference / milliSeconds;
                double month_con = 30.42;
                long months = (long) (days / month_con);
                age = (int) (months / 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Get Application Id
    private void getapplicationid() {

        // Replaces the shared client, so the submit handler later cancels anything this lookup
        // still has pending.
        if (asyncHttpClient != null)
            asyncHttpClient.cancelRequests(ScreenDetails.this, true);
        asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packagename", "com.lorvafen.videocall");

            try {
                StringEntity entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(this, ConstantClass.api + "/user/GetApplication", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String jsonResponse = new String(responseBody);
                        try {
                            ResApplication resApplication = new Gson().fromJson(jsonResponse, ResApplication.class);
                            // Set only if the response parses; on any failure applicationid keeps
                            // its default 0.
                            applicationid = resApplication.data.applicationid;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The response body may be null on connection failures; the catch keeps
                        // logging from throwing.
                        try {
                            Log.e("Error", new String(responseBody));
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Get Token
    private void getFirebaseTokan() {
        // Requests the Firebase instance token asynchronously; on failure token stays unset and
        // the reason is only logged.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        token = task.getResult().getToken();
                        Log.e("deviceToken", token);
                    }
                });
    }

    /**
     * Uploads the chosen picture as a multipart POST through Volley, and on a response containing
     * "message" hides the loader and opens ScreenDetails2. It is reached only after a successful
     * login response has set profileid.
     */
    private void uploadProfile(final String path) {
        try {

            // Stops anything still queued on the async HTTP client for this activity; the upload
            // itself goes through Volley, so it is not affected.
            if (asyncHttpClient != null)
                asyncHttpClient.cancelRequests(ScreenDetails.this, true);

            SimpleMultiPartRequest uploadRequest = new SimpleMultiPartRequest(Request.Method.POST, ConstantClass.api + "/user/UploadProfilePictureForUser", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("ResponseGallery", response);
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        // Acts as a check only: getString throws JSONException if "message" is
                        // missing. The catch below then skips navigation and says it failed.
                        jsonResponse.getString("message");

                        CommanClass.dismissLoader();
                        Intent intent = new Intent(ScreenDetails.this, ScreenDetails2.class);
                        // ScreenDetails2 receives the server's profile id and the original
                        // Usertype extra.
                        intent.putExtra("profileid", profileid);
                        intent.putExtra("Usertype", data.getStringExtra("Usertype"));
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommanClass.showError(ScreenDetails.this, null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On an upload error the loader is hidden and the user stays on this screen,
                    // even though login already succeeded and preferences were saved.
                    Log.e("GalleryError", "" + error);
                    CommanClass.dismissLoader();
                }
            });

            // The file part's name is the profile id as text, e.g. profile 42 uploads the file
            // under the part name "42".
            uploadRequest.addFile(profileid + "", path);
            // A new Volley queue is created for this single upload on the application context.
            Volley.newRequestQueue(getApplicationContext()).add(uploadRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the banner slot through a chain: a Facebook native banner first, on its error an AdMob
     * banner, and on AdMob failure a Unity banner. Each later network is only tried from the
     * previous one's failure callback.
     */
    private void Load250NativeBanner(final RelativeLayout banner250, final NativeAdLayout native_banner_ad_container) {
        // AdMob banner unit id is read from the ads_data preferences so it can be changed without
        // a new build.
        final String AM_BANNER = sharedPreferences.getString("AM_BANNER_ID", "");

            try {
                final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_app_Native_Banner));

                nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.w(TAG, "Fb 250 Failed To Load " + adError.getErrorMessage());

                        // Created only after the Facebook ad fails, so at most one AdMob banner is
                        // requested per call.
                        admob_banner250 = new AdView(ScreenDetails.this);

                        admob_banner250.setAdSize(AdSize.BANNER);
                        admob_banner250.setAdUnitId(AM_BANNER);
                        AdRequest adRequest = new AdRequest.Builder().build();

                        admob_banner250.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                try {
                                    // Makes the outer banner area visible and puts the AdMob view
                                    // into the slot, replacing any previous child.
                                    banner.setVisibility(View.VISIBLE);
                                    banner250.removeAllViews();
                                    banner250.addView(admob_banner250);
                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);

                                // Destroys any existing Unity banner before loading a new one into
                                // banner_250.
                                UnityBanners.destroy();
                                UnityBanners.loadBanner(ScreenDetails.this, getString(R.string.banner));
                                IUnityBannerListener unityBannerListener = new IUnityBannerListener() {
                                    @Override
                                    public void onUnityBannerLoaded(String s, View view) {
                                        ScreenDetails.this.banner_250.removeAllViews();
                                        ScreenDetails.this.banner_250.addView(view);
                                    }

                                    @Override
                                    public void onUnityBannerUnloaded(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerShow(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerClick(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerHide(String s) {
                                    }

                                    @Override
                                    public void onUnityBannerError(String s) {
                                    }
                                };
                                // Listener is registered after loadBanner is called; only the
                                // loaded callback does anything, replacing the slot's content with
                                // the Unity view.
                                UnityBanners.setBannerListener(unityBannerListener);
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }
                        });

                        admob_banner250.loadAd(adRequest);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks that are not for the ad created in this call.
                        if (nativeBannerAd == null || nativeBannerAd != ad) {
                            return;
                        }
                        banner.setVisibility(View.VISIBLE);
                        // Kept in a field so the loaded ad stays referenced after this method
                        // returns.
                        ScreenDetails.this.nativeBannerAd = nativeBannerAd;
                        inflateNativeBannerAd(nativeBannerAd, native_banner_ad_container);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                    }
                });

                // Load the ad
                nativeBannerAd.loadAd();

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Builds the native banner's view from native_banner_ad_layout, fills its texts from the ad,
     * and registers the icon, title and call-to-action for clicks.
     */
    private void inflateNativeBannerAd(final NativeBannerAd ad, NativeAdLayout native_banner_ad_container) {

        // Detaches the ad from any views it was registered with earlier before binding it to the
        // new layout.
        ad.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, native_banner_ad_container, false);
        // Inflated without attaching so the layout params come from the container, then added
        // explicitly.
        native_banner_ad_container.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // AdOptionsView is inserted first in its container, after clearing it, so repeated
        // inflation does not stack option icons.
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, native_banner_ad_container);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call-to-action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdSponsoredLabel.setText(ad.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call-to-action are clickable; the whole ad view and the icon view are
        // passed separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(
                adView,
                nativeIconView,
                clickableViews);
    }
}

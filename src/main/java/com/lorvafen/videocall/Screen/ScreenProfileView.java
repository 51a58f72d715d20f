/*
 * Shows another user's profile. onCreate wires the views and the back button, then fills the star
 * count and the status icon straight from the launching intent's extras. It then calls callApi,
 * which posts this user's id and the viewed user's id to the profile-detail endpoint. The response
 * handler fills the text fields and loads the first picture into the round image, or a gender icon
 * when there are none. It also hands all pictures and the flattened interest names to two
 * horizontal lists. A loader is shown before the request and dismissed on both success and
 * failure.
 */
package com.lorvafen.videocall.Screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorvafen.videocall.ApiData.ResProfile;
import com.lorvafen.videocall.App_Apdater.AdpGallery;
import com.lorvafen.videocall.App_Apdater.AdpPersonInterests;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.lorvafen.videocall.Suppoter.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One person's profile, reached from the list adapters with ProfileId (int), Status and Stars.
 */
public class ScreenProfileView extends AppCompatActivity {
    /**
     * These views are looked up once in findControls, which onCreate calls before anything else
     * reads them: clickMethods, the intent-driven updates and callApi's response handler.
     */
    CircleImageView profileImage;
    TextView nickName, personAge, location, personAbout, personeStar;
    ImageView onLineFriend, btnBack;
    RecyclerView galleryData, interestData;
    /**
     * A new client is created each time callApi runs.
     */
    AsyncHttpClient asyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_profileview);
        mApp.mFirebaseAnalytics.setCurrentScreen(this, "ScreenProfileView", null);
        findControls();
        clickMethods();

        // The empty-string prefix makes a missing Stars extra show as the text "null" rather than
        // passing null to setText.
        personeStar.setText("" + getIntent().getStringExtra("Stars"));
        // The same status icons as the list rows: 1 online, 2 busy, anything else offline.
        String status = getIntent().getStringExtra("Status");
        // The literal is on the left, so a missing Status extra (null) does not throw and falls
        // through to the offline icon.
        if ("1".equals(status))
            onLineFriend.setImageResource(R.drawable.ic_online);
        else if ("2".equals(status))
            onLineFriend.setImageResource(R.drawable.ic_bussy);
        else
            onLineFriend.setImageResource(R.drawable.ic_offline);

        callApi();
    }

    private void findControls() {
        profileImage = findViewById(R.id.profileImage);
        nickName = findViewById(R.id.nickName);
        personAge = findViewById(R.id.personAge);
        location = findViewById(R.id.location);
        personAbout = findViewById(R.id.personAbout);
        personeStar = findViewById(R.id.personeStar);
        onLineFriend = findViewById(R.id.onLineFriend);
        btnBack = findViewById(R.id.btnBack);
        galleryData = findViewById(R.id.galleryData);
        interestData = findViewById(R.id.interestData);
        // Both lists scroll sideways in normal order, not reversed.
        galleryData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        interestData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    private void clickMethods() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
    }

    /** Short picture values are file names on the image server, longer ones full URLs. */
    private String pictureUrl(String profilepic) {
        // Example: "a.jpg" (5 characters) becomes ConstantClass.liveProfileImage + "a.jpg", while
        // a 40-character https address is returned unchanged. A null value throws here, and the
        // try in onSuccess catches it.
        return profilepic.length() <= 20 ? ConstantClass.liveProfileImage + profilepic : profilepic;
    }

    private void callApi() {
        CommanClass.showLoader(this);
        asyncHttpClient = new AsyncHttpClient();
        try {
            JSONObject jsonParams = new JSONObject();
            // selfprofileid is the signed-in user from preferences; profileid is the viewed user
            // from the ProfileId extra, or 0 when that extra is absent.
            jsonParams.put("selfprofileid", PreferenceClass.getInt(this, "ProfileId"));
            jsonParams.put("role", "user");
            jsonParams.put("profileid", getIntent().getIntExtra("ProfileId", 0));
            // The StringEntity constructor can throw, which is one reason this block sits inside
            // the outer try.
            StringEntity entity = new StringEntity(jsonParams.toString());
            asyncHttpClient.post(this, ConstantClass.api + "/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The loader is dismissed before parsing, so it closes even when the parsing
                    // below throws.
                    CommanClass.dismissLoader();
                    try {
                        // A parse error, or a missing data or profilepics value, jumps to the
                        // catch and leaves the views as the layout and onCreate set them.
                        ResProfile res = new Gson().fromJson(new String(responseBody), ResProfile.class);
                        ResProfile.Data data = res.data;
                        nickName.setText("" + data.nickname);
                        personAge.setText("" + data.age);
                        location.setText(data.location == null ? "" : data.location);
                        personAbout.setText(data.about == null ? "" : data.about);

                        // Server order is kept: the first URL becomes the round avatar and every
                        // URL goes to the gallery.
                        ArrayList<String> pictures = new ArrayList<>();
                        for (ResProfile.Profilepic pic : data.profilepics)
                            pictures.add(pictureUrl(pic.profilepic));
                        // With no pictures, gender "female" gives ic_female1; any other value,
                        // null included, gives ic_male1.
                        if (pictures.size() > 0)
                            Glide.with(ScreenProfileView.this).load(pictures.get(0)).into(profileImage);
                        else
                            profileImage.setImageResource("female".equals(data.gender) ? R.drawable.ic_female1 : R.drawable.ic_male1);
                        // The gallery adapter is set even when the list is empty.
                        galleryData.setAdapter(new AdpGallery(ScreenProfileView.this, pictures));

                        ArrayList<String> interests = new ArrayList<>();
                        // Both listInterest and each entry's interest list may be null and are
                        // skipped. For example, two entries holding 3 names and null give 3 names.
                        if (res.listInterest != null)
                            for (ResProfile.ListInterest assigned : res.listInterest)
                                if (assigned.interest != null)
                                    for (ResProfile.Interest interest : assigned.interest)
                                        interests.add(interest.interestname);
                        interestData.setAdapter(new AdpPersonInterests(ScreenProfileView.this, interests));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // responseBody can be null when no answer arrived; an empty string is logged
                    // then.
                    Log.e("Error", responseBody != null ? new String(responseBody) : "");
                    CommanClass.dismissLoader();
                }
            });
        } catch (Exception e) {
            // Reached only when building the request body fails; no request is sent in that case.
            e.printStackTrace();
        }
    }
}

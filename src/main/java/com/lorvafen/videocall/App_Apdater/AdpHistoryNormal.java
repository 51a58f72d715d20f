/*
 * Shows call-history entries as detailed cards and lets the user act on each one. Binding fills
 * the name, age and location, a gender icon and two copies of the first profile picture, then
 * attaches click handlers that capture the row's position. The follow and friend buttons post JSON
 * to the server at once, while the report button opens a dialog whose chosen reason reportUserApi
 * sends. All three requests share one AsyncHttpClient field, and each new request cancels the
 * previous client's pending calls for this context before replacing it.
 */
package com.lorvafen.videocall.App_Apdater;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvafen.videocall.ApiData.ResSendReport;
import com.lorvafen.videocall.ApiData.ResSendRequest;
import com.lorvafen.videocall.ApiData.ResVideoCallHistory;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpHistoryNormal extends RecyclerView.Adapter<AdpHistoryNormal.Myview>
{
    Context context;
    List<ResVideoCallHistory.Datum> data;
    /**
     * The report dialog opened most recently; when a report response arrives, it dismisses
     * whichever dialog this field holds at that moment.
     */
    Dialog dialog;

    public AdpHistoryNormal(Context context, List<ResVideoCallHistory.Datum> data)
    {
        this.context = context;
        this.data = data;
    }
    /**
     * Bundled male avatars for entries without pictures; binding reads only index 1.
     */
    public int[] manArray = {
            R.drawable.ic_male1,
            R.drawable.ic_male2,
            R.drawable.ic_male3,
            R.drawable.ic_male4,
            R.drawable.ic_male5,
    };
    /**
     * Bundled female avatars for entries without pictures; binding likewise reads only index 1.
     */
    public int[] femalArray = {
            R.drawable.ic_female1,
            R.drawable.ic_female2,
            R.drawable.ic_female3,
            R.drawable.ic_female4,
            R.drawable.ic_female5,
    };
    /**
     * Overwritten on each bind with that row's gender and read only there; the else branch below
     * declares a local with the same name that hides it.
     */
    String gender;
    /**
     * The reason picked in the open report dialog; 0 means nothing picked, as each new dialog
     * starts.
     */
    int reasonNo = 0;

    /**
     * The client of the most recent request from this adapter; it stays null until the first
     * button press, which is why each use checks it before cancelling.
     */
    AsyncHttpClient asyncHttpClient;

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated without a parent; RecyclerView attaches the view when it places the row.
        View view = LayoutInflater.from(context).inflate(R.layout.curv_image_list, null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview myview, int position)
    {
        // Concatenating with "" turns a null nickname into the text "null" instead of passing null
        // to setText.
        myview.personName.setText("" + data.get(position).nickname);
        // Example: age 27 and location "Town" give "27, Town"; a missing location prints as
        // "null".
        myview.normalDetail.setText(data.get(position).age + ", " + data.get(position).location);
        // Every row gets this same fixed text; nothing from the entry feeds it.
        myview.personeStar.setText("12 Stars");
        gender = data.get(position).gender;
        // "female" in any case gets the female icon; anything else, null included, shows the
        // male icon.
        if ("female".equalsIgnoreCase(gender))
        {
            myview.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
        }
        else
        {
            myview.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
        }

        // Only the image loading sits inside this try, so the texts, the icon and the click
        // handlers are set even when it throws.
        try
        {
            if (data.get(position).profilepics != null && data.get(position).profilepics.size() > 0)
            {
                // Short values are file names on the server, longer ones are full URLs
                if (data.get(position).profilepics.get(0).profilepic.length() <= 20)
                {
                    String liveCallProfile = ConstantClass.liveProfileImage + data.get(position).profilepics.get(0).profilepic;
                    // The round thumbnail and the larger slider image load the same address, so
                    // each row starts two Glide requests for one picture.
                    Glide.with(context).load(liveCallProfile).into(myview.profileImage);
                    Glide.with(context).load(liveCallProfile).into(myview.sliderImage);
                }
                else
                {
                    Glide.with(context).load(data.get(position).profilepics.get(0).profilepic).into(myview.profileImage);
                    Glide.with(context).load(data.get(position).profilepics.get(0).profilepic).into(myview.sliderImage);
                }
            }
            else
            {
                String gender = data.get(position).gender;
                // Here "male" and "Male" both count as male, unlike the icon check above; null
                // gets the female images.
                if ("male".equals(gender) || "Male".equals(gender))
                {
                    myview.profileImage.setImageDrawable(context.getResources().getDrawable(manArray[1]));
                    // With no profile picture, the slider shows separate demo pictures rather than
                    // an entry from the avatar arrays.
                    myview.sliderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.demo_boy_profile));
                }
                else
                {
                    myview.profileImage.setImageDrawable(context.getResources().getDrawable(femalArray[1]));
                    myview.sliderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.demo_girl));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each bind sets a new listener that replaces the one from the row's previous entry; it
        // captures this bind's position and calls data.get(position) only when clicked, so it acts
        // on whatever entry sits at that index then.
        myview.btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A fresh dialog is built on every click and stored in the shared field, where
                // reportUserApi finds it to dismiss.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                // A transparent window background means only the dlg_report layout's own
                // background is drawn, not the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dlg_report);
                // Resetting here keeps a reason picked in an earlier dialog from carrying over;
                // until a reason row is tapped, Submit does nothing.
                reasonNo = 0;

                ImageView btnClose = dialog.findViewById(R.id.btnClose);
                LinearLayout reason1 = dialog.findViewById(R.id.reason1);
                LinearLayout reason2 = dialog.findViewById(R.id.reason2);
                LinearLayout reason3 = dialog.findViewById(R.id.reason3);
                LinearLayout reason4 = dialog.findViewById(R.id.reason4);

                ImageView reasonSelect1 = dialog.findViewById(R.id.reasonSelect1);
                ImageView reasonSelect2 = dialog.findViewById(R.id.reasonSelect2);
                ImageView reasonSelect3 = dialog.findViewById(R.id.reasonSelect3);
                ImageView reasonSelect4 = dialog.findViewById(R.id.reasonSelect4);

                ImageView btnSubmit = dialog.findViewById(R.id.btnSubmit);

                // Each reason row stores its number and leaves only its own tick visible, so the
                // visible tick always matches reasonNo.
                reason1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        reasonNo = 1;
                        reasonSelect1.setVisibility(View.VISIBLE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        reasonNo = 2;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.VISIBLE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        reasonNo = 3;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.VISIBLE);
                        reasonSelect4.setVisibility(View.GONE);
                    }
                });

                reason4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        reasonNo = 4;
                        reasonSelect1.setVisibility(View.GONE);
                        reasonSelect2.setVisibility(View.GONE);
                        reasonSelect3.setVisibility(View.GONE);
                        reasonSelect4.setVisibility(View.VISIBLE);
                    }
                });

                // Maps reasonNo 1 to 4 onto the text the server receives; with 0 no branch runs
                // and nothing is sent. Submitting does not close the dialog here; that waits for
                // the report response.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (reasonNo == 1)
                        {
                            reportUserApi("Fake Gender",data.get(position).profileid);

                        }
                        else if (reasonNo == 2)
                        {
                            reportUserApi("Pornography",data.get(position).profileid);
                        }
                        else if (reasonNo == 3)
                        {
                            reportUserApi("Cheat",data.get(position).profileid);
                        }
                        else if (reasonNo == 4)
                        {
                            reportUserApi("Others",data.get(position).profileid);
                        }
                    }
                });

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing only dismisses the dialog; a report already sent keeps running,
                        // and its response still calls dismiss on the field.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Follow needs no dialog; it posts as soon as the button is tapped.
        myview.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The loader is hidden when the response parses; on failure or a parse error it is
                // hidden with an error message.
                CommanClass.showLoader(context);
                // Cancels, with interruption, any request still pending for this context on the
                // previous client (for example a friend request tapped just before) before a new
                // client replaces it.
                if (asyncHttpClient != null) {
                    asyncHttpClient.cancelRequests(context, true);
                }
                asyncHttpClient = new AsyncHttpClient();
                JSONObject jsonParams = new JSONObject();

                try
                {
                    // whofollow is the id stored under "ProfileId", and whomfollow is the
                    // profileid of the person on this row.
                    jsonParams.put("whofollow", PreferenceClass.getInt(context,"ProfileId"));
                    jsonParams.put("whomfollow", data.get(position).profileid);

                    try
                    {
                        // The JSON text becomes the raw request body; the constructor declares
                        // UnsupportedEncodingException, which is why this inner try exists.
                        StringEntity stringEntity = new StringEntity(jsonParams.toString());
                        asyncHttpClient.post(context,ConstantClass.api + "/follower/SendFollowRequest",stringEntity,"application/json",new AsyncHttpResponseHandler()
                        {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                            {
                                // The body bytes are decoded with the platform default charset
                                // before Gson parses them.
                                String res = new String(responseBody);
                                try
                                {
                                    ResSendRequest responseModel = new Gson().fromJson(res, ResSendRequest.class);
                                    // When success is false, the toast always says "Already
                                    // Followed" and ignores the server's message, unlike the
                                    // friend-request handler.
                                    if (responseModel.success)
                                    {
                                        Toast.makeText(context, "" + responseModel.message, Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(context, "Already Followed", Toast.LENGTH_SHORT).show();
                                    }

                                    CommanClass.dismissLoader();
                                }
                                catch (NullPointerException e)
                                {
                                    CommanClass.showError(context, null);
                                }
                                catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    CommanClass.showError(context, null);
                                }
                                catch (Exception e)
                                {
                                    CommanClass.showError(context, null);
                                }

                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                            {
                                CommanClass.showError(context, null);
                                // On a failure with no response, responseBody can be null, and new
                                // String then throws; the empty catch keeps that inside the
                                // callback.
                                try
                                {
                                    Log.e("Error", new String(responseBody));
                                }
                                catch (Exception e){}
                            }
                        });
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // The friend request follows the same steps as follow: the loader is shown, the previous
        // client's requests are cancelled and the JSON is posted.
        myview.btnFriendResuqest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CommanClass.showLoader(context);
                if (asyncHttpClient != null) {
                    asyncHttpClient.cancelRequests(context, true);
                }
                asyncHttpClient = new AsyncHttpClient();

                JSONObject jsonParams = new JSONObject();

                try
                {
                    // sprofileid is the user's own stored id, rprofileid the row's profileid, and
                    // status goes out as 0 on every request.
                    jsonParams.put("sprofileid", PreferenceClass.getInt(context,"ProfileId"));
                    jsonParams.put("rprofileid", data.get(position).profileid);
                    jsonParams.put("status", 0);

                    try
                    {
                        StringEntity stringEntity = new StringEntity(jsonParams.toString());
                        asyncHttpClient.post(context,ConstantClass.api + "/follower/SendFriendRequest",stringEntity,"application/json",new AsyncHttpResponseHandler()
                        {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                            {
                                String res = new String(responseBody);

                                try
                                {
                                    ResSendRequest responseModel = new Gson().fromJson(res, ResSendRequest.class);

                                    // Both outcomes show the server's message, so a refused
                                    // request still tells the user the server's reason.
                                    if (responseModel.success)
                                    {
                                        Toast.makeText(context, "" + responseModel.message, Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        Toast.makeText(context, "" + responseModel.message, Toast.LENGTH_SHORT).show();
                                    }

                                    // Hides the loader only after the toast; any exception above
                                    // skips this line, and one of the catches shows the error
                                    // instead.
                                    CommanClass.dismissLoader();
                                }
                                catch (NullPointerException e)
                                {
                                    CommanClass.showError(context, null);
                                }
                                catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    CommanClass.showError(context, null);
                                }
                                catch (Exception e)
                                {
                                    CommanClass.showError(context, null);
                                }

                            }
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                            {
                                CommanClass.showError(context, null);
                                // As with follow, the try keeps a null failure body from throwing
                                // out of the callback.
                                try
                                {
                                    Log.e("Error", new String(responseBody));
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        });
                    }
                    catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each layout pass, so changes to that list take
        // effect once the adapter is notified.
        return data.size();
    }

    /**
     * Looks up every view a row uses once at creation, so binding only sets values.
     */
    class Myview extends RecyclerView.ViewHolder
    {
        TextView personName, normalDetail, callDuration, personeStar;
        ImageView gender;
        CircleImageView profileImage;
        /**
         * btnReport and btnFriendResuqest are ImageViews used as buttons, while btnFollow is a
         * whole LinearLayout that takes the tap.
         */
        ImageView sliderImage, btnReport, btnFriendResuqest;
        LinearLayout btnFollow;


        public Myview(@NonNull View itemView)
        {
            super(itemView);

            personName = itemView.findViewById(R.id.personName);
            normalDetail = itemView.findViewById(R.id.normalDetail);
            personeStar = itemView.findViewById(R.id.personeStar);
            gender = itemView.findViewById(R.id.gender);
            profileImage = itemView.findViewById(R.id.profileImage);
            sliderImage = itemView.findViewById(R.id.sliderImage);
            btnReport = itemView.findViewById(R.id.btnReport);
            btnFollow = itemView.findViewById(R.id.btnFollow);
            btnFriendResuqest = itemView.findViewById(R.id.btnFriendResuqest);
            callDuration = itemView.findViewById(R.id.callDuration);
        }
    }


    /**
     * Sends a report for profileid with today's date in ASCII digits; the dialog is
     * closed only when the response parses.
     */
    private void reportUserApi(String reason, int profileid)
    {
        // SimpleDateFormat uses the device's default time zone, so reasondate is the local
        // calendar day when the report is sent.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Starting a report cancels a pending follow or friend request from this adapter, the same
        // way those buttons do.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(context, true);
        }
        asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonParams = new JSONObject();

        try {
            // whoreporter is the user's own stored id, towhomreporter the reported profile, and
            // reason one of the four fixed strings from the dialog.
            jsonParams.put("whoreporter", PreferenceClass.getInt(context,"ProfileId"));
            jsonParams.put("towhomreporter", profileid);
            jsonParams.put("reason", reason);
            jsonParams.put("reasondate", todayDate);

            try {
                StringEntity stringEntity = new StringEntity(jsonParams.toString());

                asyncHttpClient.post(context,ConstantClass.api + "/user/SendReport",stringEntity,"application/json",new AsyncHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                    {
                        String res = new String(responseBody);

                        try
                        {
                            ResSendReport responseModel = new Gson().fromJson(res, ResSendReport.class);
                            // Both branches show the server's message and close the dialog; no
                            // loader is shown for reports, so there is none to hide.
                            if (responseModel.success)
                            {
                                Toast.makeText(context, "" + responseModel.message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                            else
                            {
                                Toast.makeText(context, "" + responseModel.message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }
                        catch (NullPointerException e)
                        {

                        }
                        catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {

                        }

                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                    {
                        // A network failure is only logged; the dialog stays open and no message
                        // reaches the user.
                        try
                        {
                            Log.e("Error", new String(responseBody));
                        }
                        catch (Exception e)
                        {

                        }
                    }
                });
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

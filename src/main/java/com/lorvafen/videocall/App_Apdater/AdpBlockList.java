/*
 * Shows blocked people in a RecyclerView and lets the user unblock one with a switch. Each row
 * binds a ModalFriend's name, age, gender icon and profile picture, and every switch starts on.
 * Turning a switch off posts the signed-in profile ID, the row's profile ID and status 1 to the
 * VerifyFriendRequest endpoint. The request goes through one shared AsyncHttpClient, after
 * cancelling any request still running. The context must be a ScreenBlocklist activity, since the
 * adapter shows loaders and errors with it and calls hideData on it when the last row goes.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvafen.videocall.ApiData.ResAcceptRequest;
import com.lorvafen.videocall.AppModal.ModalFriend;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Screen.ScreenBlocklist;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.suke.widget.SwitchButton;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdpBlockList extends RecyclerView.Adapter<AdpBlockList.Myview> {
    Context context;
    /**
     * Written on each bind and read later in the same call, so it holds the gender of the row
     * bound last.
     */
    String gender;
    List<ModalFriend> data;
    /**
     * Shared by all rows. Each unblock cancels this client's pending requests before replacing it,
     * so only the latest unblock request stays live.
     */
    AsyncHttpClient asyncHttpClient;

    /**
     * The list is kept by reference. The adapter removes rows from it directly, so the caller's
     * list shrinks too.
     */
    public AdpBlockList(Context context, List<ModalFriend> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row layout's own layout parameters are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.lyt_blocklist,null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, final int position) {
        holder.name.setText(""+data.get(position).getName());
        holder.personAge.setText(""+data.get(position).getAge());
        gender=data.get(position).getGender();
        // Gender must not be null. "female" in any case selects the female icon, as the
        // placeholder check below also accepts "Male".
        if(gender.equalsIgnoreCase("female"))
            holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female_dialog));
        else
            holder.gender.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male_dialog));
        // Picture choice: no picture gives a gender placeholder. A value of at most 20 characters
        // is taken as a file name and appended to the profile image base URL, so "abc.jpg" becomes
        // ConstantClass.profileImage + "abc.jpg". Anything longer is loaded as a full URL.
        if (data.get(position).getProfilepic()==null){
            // Only "male" or "Male" get the male placeholder. Any other value, such as "MALE",
            // falls through to the female one.
            if (gender.equals("male") || gender.equals("Male")){
                holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
            }else {
                holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_female1));
            }
        }else if (data.get(position).getProfilepic().toString().length()<=20){
            String url= ConstantClass.profileImage+data.get(position).getProfilepic();
            Log.e("msg",url);
            Glide.with(context).load(url).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.profile_image);
        }else {
            Glide.with(context).load(data.get(position).getProfilepic()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.profile_image);
        }

        // The listener captures this bind's position, so after rows are removed it can point to a
        // different row or run past the end of the list.
        // A reused row keeps its last state: every person listed here is blocked, so it starts on.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked(true);
        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch on does nothing here, so putting it back on after a failure
                // sends no request.
                if(!isChecked) {
                    CommanClass.showLoader(context);
                    if (asyncHttpClient != null)
                        asyncHttpClient.cancelRequests(context, true);
                    asyncHttpClient = new AsyncHttpClient();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sprofileid", PreferenceClass.getInt(context, "ProfileId"));
                        jsonObject.put("rprofileid", data.get(position).getProfileid());
                        jsonObject.put("status", 1);
                        StringEntity entity = new StringEntity(jsonObject.toString());
                        asyncHttpClient.post(context, ConstantClass.api + "/follower/VerifyFriendRequest", entity, "application/json", new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // The response bytes are decoded with the platform default
                                // charset.
                                String result = new String(responseBody);
                                try {
                                    ResAcceptRequest res = new Gson().fromJson(result, ResAcceptRequest.class);
                                    if (res.success) {
                                        // The row is removed only when the server reports success.
                                        // If it does not, the switch goes back on and the user is
                                        // told.
                                        data.remove(position);
                                        // notifyDataSetChanged rebinds every row, which also
                                        // renews the positions that the listeners capture.
                                        notifyDataSetChanged();
                                        if(data.size()<=0)
                                            ((ScreenBlocklist)context).hideData();
                                        CommanClass.dismissLoader();
                                    } else {
                                        view.setChecked(true);
                                        CommanClass.showError(context, res.message);
                                    }
                                } catch (NullPointerException ne) {
                                    view.setChecked(true);
                                    CommanClass.showError(context, null);
                                } catch (JsonSyntaxException je) {
                                    je.printStackTrace();
                                    view.setChecked(true);
                                    CommanClass.showError(context, null);
                                } catch (Exception e) {
                                    view.setChecked(true);
                                    CommanClass.showError(context, null);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // A network or HTTP error puts the switch back on. responseBody
                                // can be null here, so logging it is wrapped in a try.
                                view.setChecked(true);
                                CommanClass.showError(context, null);
                                try {
                                    Log.e("Error", new String(responseBody));
                                } catch (Exception e) {
                                }
                            }
                        });

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list live, so a removal in the unblock callback changes it at
        // once.
        return data.size();
    }

    /**
     * Holds a row's views, looked up once per inflated row so that binds avoid repeated
     * findViewById calls.
     */
    class Myview extends RecyclerView.ViewHolder{
        CircleImageView profile_image;
        TextView name,personAge;
        SwitchButton switchButton;
        ImageView gender;
        public Myview(@NonNull View itemView) {
            super(itemView);
            profile_image=itemView.findViewById(R.id.profile_image);
            name=itemView.findViewById(R.id.name);
            switchButton=itemView.findViewById(R.id.switch_button);
            personAge=itemView.findViewById(R.id.personAge);
            gender=itemView.findViewById(R.id.gender);
        }
    }
}

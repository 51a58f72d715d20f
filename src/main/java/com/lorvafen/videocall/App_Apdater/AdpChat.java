/*
 * Lists the user's chat rooms in a RecyclerView and opens a one-to-one chat when a row is tapped.
 * Each row shows a ModalChat's display name, its last message or sticker, its time, the unread
 * count and a profile picture. A tap works out which of the room's two profile IDs belongs to the
 * other person. It then starts ScreenChatInPerson with the signed-in ID, that friend ID, the room
 * ID, the nickname and the picture as extras. filterList swaps in a different list and redraws.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvafen.videocall.AppModal.ModalChat;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Screen.ScreenChatInPerson;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.Socket;

import java.util.ArrayList;

public class AdpChat extends RecyclerView.Adapter<AdpChat.Myview>{
    Context context;
    ArrayList<ModalChat> data;
    /**
     * cnt, socket, roomid and frndfullname are never read.
     */
    int cnt=1;
    public AdpChat(Context context, ArrayList<ModalChat> data) {
        this.context = context;
        this.data = data;
    }
    public static String TAG="msg";
    private Socket socket;
    String roomid,frndfullname;

    @NonNull
    @Override
    public Myview onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lyt_chatlist,null);
        return new Myview(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myview holder, final int position) {
        // A blank or whitespace-only name falls back to the nickname; getName must not be null.
        if(!data.get(position).getName().trim().equals("")&&!data.get(position).getName().isEmpty()) {
            holder.userName.setText("" + data.get(position).getName());
        }
        else {
            holder.userName.setText("" + data.get(position).getNickname());
        }
        String lastMessage=data.get(position).getChatmessage();
        // Sticker messages are stored as .png file names
        if (lastMessage.endsWith(".png")){
            // Both branches set the visibility of both views, because a recycled row keeps the
            // state of the row it showed before.
            holder.lastImage.setVisibility(View.VISIBLE);
            holder.lastMsg.setVisibility(View.GONE);
            // The stored file name is appended to the sticker base URL, so "smile.png" becomes
            // ConstantClass.testStickerImage + "smile.png".
            Glide.with(context).load(ConstantClass.testStickerImage+data.get(position).getChatmessage()).
                    placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.lastImage);
        }else {
            holder.lastImage.setVisibility(View.GONE);
            holder.lastMsg.setVisibility(View.VISIBLE);
            holder.lastMsg.setText("" + data.get(position).getChatmessage());
        }
        // The stored time is a Unix timestamp held as a decimal string. A value that is not a
        // number throws NumberFormatException and the bind fails.
        holder.msgDateTime.setText(CommanClass.getDateFromUnixTimeStemp(Long.parseLong(data.get(position).getChatdatetime())));
        // A zero unread count shows no number, also on a row recycled from another room.
        if(!data.get(position).getUnread().equals("0"))
            holder.remainMsg.setText(""+data.get(position).getUnread());
        else
            holder.remainMsg.setText("");
        // Null gives a placeholder. Up to 20 characters is a file name under the profile image
        // base URL, and anything longer is used as a full URL.
        if (data.get(position).getProfilepic()==null){
            holder.profileImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_male1));
        }else if (data.get(position).getProfilepic().toString().length()<=20){
            String url= ConstantClass.profileImage+data.get(position).getProfilepic();
            Log.e("msg",url);
            Glide.with(context).load(url).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.profileImage);
        }else {
            Glide.with(context).load(data.get(position).getProfilepic()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.profileImage);
        }

        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String friendName;
                // The room creator ID is a numeric string. If it equals the signed-in ID, the
                // friend is the joiner; otherwise the friend is the creator. With creator "12",
                // joiner "40" and signed-in ID 12, the friend is "40".
                if (Integer.parseInt(data.get(position).getRoomcreatorprofileid())== PreferenceClass.getInt(context,"ProfileId"))
                    friendName=""+data.get(position).getRoomjoinprofileid();
                else
                    friendName=""+data.get(position).getRoomcreatorprofileid();
                Intent intent=new Intent(context,ScreenChatInPerson.class);
                intent.putExtra("username",""+PreferenceClass.getInt(context,"ProfileId"));
                intent.putExtra("friendname",friendName);
                intent.putExtra("roomid",""+data.get(position).getChatroomid());
                intent.putExtra("name",""+data.get(position).getNickname());
                // A null picture is passed as the text "null", because string concatenation
                // converts it.
                intent.putExtra("profilepic",""+data.get(position).getProfilepic());
                context.startActivity(intent);

            }
        });
    }

    /**
     * The adapter takes the new list by reference and redraws all rows.
     */
    public void filterList(ArrayList<ModalChat> filterdata) {
        data = filterdata;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Myview extends RecyclerView.ViewHolder{
        CircleImageView profileImage;
        TextView userName,lastMsg,remainMsg,msgDateTime;
        LinearLayout mainContainer;
        ImageView lastImage;
        public Myview(@NonNull View itemView) {
            super(itemView);
            profileImage=itemView.findViewById(R.id.profileImage);
            userName=itemView.findViewById(R.id.userName);
            lastMsg=itemView.findViewById(R.id.lastMsg);
            remainMsg=itemView.findViewById(R.id.remainMsg);
            mainContainer=itemView.findViewById(R.id.mainContainer);
            msgDateTime=itemView.findViewById(R.id.msgDateTime);
            lastImage=itemView.findViewById(R.id.lastImage);
        }
    }
}

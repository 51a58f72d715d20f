/*
 * Renders chat messages as sender or receiver bubbles in a RecyclerView. On each bind it compares
 * the signed-in profile ID from preferences, as text, with the message's username. A match shows
 * the sender layout; anything else shows the receiver layout. Within that layout, type "msg" shows
 * text and type "gs" loads a sticker image by file name. Any exception during a bind is caught and
 * printed.
 */
package com.lorvafen.videocall.App_Apdater;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvafen.videocall.AppModal.ModalMessage;
import com.lorvafen.videocall.R;
import com.lorvafen.videocall.Suppoter.CommanClass;
import com.lorvafen.videocall.Suppoter.ConstantClass;
import com.lorvafen.videocall.Suppoter.PreferenceClass;

import java.util.List;

public class AdpChatBox extends RecyclerView.Adapter<AdpChatBox.MyViewHolder> {

    /**
     * Kept by reference. Callers add messages to their own list and must notify this adapter for
     * them to appear.
     */
    private List<ModalMessage> MessageList;
    Context context;
    String usernmae;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView message,message1,reciverMsgDate,senderMsgDate;
        LinearLayout messageReciver,messageSender;
        ImageView stickerImagereciver,stickerImageSender;

        public MyViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.message);
            message1 = view.findViewById(R.id.message1);
            messageReciver=view.findViewById(R.id.messageReciver);
            messageSender=view.findViewById(R.id.messageSender);
            reciverMsgDate = view.findViewById(R.id.reciverMsgDate);
            senderMsgDate = view.findViewById(R.id.senderMsgDate);
            stickerImagereciver=view.findViewById(R.id.stickerImagereciver);
            stickerImageSender=view.findViewById(R.id.stickerImageSender);
        }
    }


    public AdpChatBox(List<ModalMessage> messages, Context context) {
        this.MessageList = messages;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return MessageList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout's own size parameters
        // and lets RecyclerView attach the row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ModalMessage m = MessageList.get(position);
        try {
            // The ID is read on every bind and turned into text so it can be compared with the
            // message's username string; ID 15 matches username "15".
            usernmae=""+ PreferenceClass.getInt(context,"ProfileId");
            Log.e("msg",""+usernmae+" / "+m.getUsername());
            if (usernmae.equals(m.getUsername())){
                // Each branch hides the other bubble, because a recycled row may have shown the
                // other side before.
                holder.messageReciver.setVisibility(View.GONE);
                holder.messageSender.setVisibility(View.VISIBLE);
                holder.senderMsgDate.setText(CommanClass.getDateFromUnixTimeStemp(m.getDateTime()));
                // A type other than "msg" or "gs" changes neither view in the bubble, so the row
                // keeps what it showed before.
                if (m.getType().equals("msg")){
                    holder.stickerImageSender.setVisibility(View.GONE);
                    holder.message.setVisibility(View.VISIBLE);
                    holder.message.setText(m.getMsg());
                }else if (m.getType().equals("gs")){
                    holder.stickerImageSender.setVisibility(View.VISIBLE);
                    holder.message.setVisibility(View.GONE);
                    Glide.with(context).load(ConstantClass.testStickerImage +m.getMsg()).placeholder(context.getResources().getDrawable(R.drawable.ic_male1)).into(holder.stickerImageSender);
                }
            }else {
                holder.messageReciver.setVisibility(View.VISIBLE);
                holder.messageSender.setVisibility(View.GONE);
                holder.reciverMsgDate.setText(CommanClass.getDateFromUnixTimeStemp(m.getDateTime()));
                if (m.getType().equals("msg")){
                    holder.stickerImagereciver.setVisibility(View.GONE);
                    holder.message1.setVisibility(View.VISIBLE);
                    holder.message1.setText(m.getMsg());
                }else if (m.getType().equals("gs")){
                    holder.stickerImagereciver.setVisibility(View.VISIBLE);
                    holder.message1.setVisibility(View.GONE);
                    Glide.with(context).load(ConstantClass.testStickerImage +m.getMsg()).into(holder.stickerImagereciver);
                }
            }
        }catch (NumberFormatException ne){
            ne.printStackTrace();
        }catch (Resources.NotFoundException re){
            re.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

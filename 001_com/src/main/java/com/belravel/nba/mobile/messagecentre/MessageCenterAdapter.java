/*
 * Keeps the message centre's rows in one list, re-sorted by Message.compareTo (newest first) after
 * each add or delete, and redraws everything with notifyDataSetChanged. Rover rows show title,
 * body and delivery time; other rows show the alert and receive time, and seen rows get a grey
 * background. A tap marks the message seen and updates MessageCache, then opens it: Rover through
 * the integration's resolved intent, payload messages through the URL resolver on "action", and
 * Lava messages without a payload through the Lava SDK.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrarex.lavasdk.LSDK;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nfl.raiders.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MessageCenterAdapter
        extends RecyclerView.Adapter<MessageCenterAdapter.MessageViewHolder> {
    private List<Message> mMessageList = new ArrayList<>();
    private Context mContext;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The context is taken on attach and used by onClick; it is null before the adapter is
        // attached.
        mContext = recyclerView.getContext();

    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(mMessageList.get(position));
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    /**
     * Appends and then sorts the whole list, so adding 2 messages to 3 re-sorts all 5 before the
     * full redraw.
     */
    void addMessages(List<Message> messageList) {
        mMessageList.addAll(messageList);
        Collections.sort(mMessageList);
        notifyDataSetChanged();
    }

    void clearMessages() {
        mMessageList.clear();
        notifyDataSetChanged();
    }

    Message getItemAt(int idx){
        // An index at or beyond the count returns null.
        if(idx < getItemCount()){
            return mMessageList.get(idx);
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, so callers see later changes, and direct edits skip any notify call.
     */
    List<Message> getAllItems(){
        return mMessageList;
    }

    void deleteMessage(int idx){
        if(idx < getItemCount()){
            mMessageList.remove(idx);
            Collections.sort(mMessageList);
            notifyDataSetChanged();
        }
    }

    class MessageViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mAlertTextView;
        private TextView mDescriptionTextView;
        private TextView mTimeTextView;

        MessageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mAlertTextView = itemView.findViewById(R.id.alert);
            mTimeTextView = itemView.findViewById(R.id.time);
            mDescriptionTextView = itemView.findViewById(R.id.description);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Message message = mMessageList.get(position);

            message.setSeen(true);

            MessageCache.markAsRead(mContext, message);
            // Rebinding the row switches it to the seen background.
            notifyItemChanged(position);

            if(message.isRoverMessage()) {
                Intent intentRover = RoverIntegration.INSTANCE.resolveNotification(message.getRoverMessage());
                if(intentRover != null && mContext != null) {
                    mContext.startActivity(intentRover);
                }
            } else {
                try {
                    // Lava messages built from the SDK have no payload, so they fall through to
                    // displayMessage. Local messages carry the JSON built by compatMessageFrom.
                    if(message.getPayload() != null) {
                        JSONObject payload = new JSONObject(message.getPayload());
                        // getString throws JSONException when "action" is absent; it is caught
                        // below, so the tap then only marks the message seen.
                        YCUrlResolver.get().resolveUrl(payload.getString("action"), mContext);
                    } else if (message.isLavaMessage()) {
                        LSDK.Inbox.displayMessage(message.getLavaInboxMessage().getMessageId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        void bind(Message message) {
            if(message.isSeen()){
                itemView.setBackgroundColor(Color.parseColor("#F1F1F1"));
            }else {
                itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            if(message.isRoverMessage()) {
                mAlertTextView.setText(message.getRoverMessage().getTitle());
                // Date.toString gives the default locale-independent date and time text in the
                // device's time zone.
                mTimeTextView.setText(message.getRoverMessage().getDeliveredAt().toString());
                mDescriptionTextView.setVisibility(View.VISIBLE);
                mDescriptionTextView.setText(message.getRoverMessage().getBody());
            } else {
                mAlertTextView.setText(message.getAlert());
                mTimeTextView.setText(new Date(message.getReceiveTime()).toString());
                mDescriptionTextView.setVisibility(View.GONE);
            }
        }
    }
}

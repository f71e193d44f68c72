package com.dorrizo.shoutbox;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrizo.iscoop.R;

/**
 * Holds the row view of the profile's topic list (shoutbox_item_chat_profile).
 */
public class ShoutBoxRadioViewMainActivityAdapter {

    /**
     * FirebaseRecyclerAdapter builds holders from this class by reflection, so it stays public and
     * static with a public constructor taking a View.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageTextView;
        public TextView messengerTextView;
        public TextView timeView;
        public ImageView dateTimeImageView;
        public ImageButton deleteTopic;
        public LinearLayout chatViewItemBG;

        public MessageViewHolder(View v) {
            super(v);
            messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
            messengerTextView = (TextView) itemView.findViewById(R.id.messengerTextView);
            timeView = (TextView) itemView.findViewById(R.id.timeView);
            dateTimeImageView = (ImageView) itemView.findViewById(R.id.dateTimeImageView);
            deleteTopic = (ImageButton) itemView.findViewById(R.id.imageButtonDelete);
            chatViewItemBG = (LinearLayout) itemView.findViewById(R.id.chatViewItemBG);
        }
    }
}

/*
 * Backs a chat list view with one conversation's messages, drawing the current user's messages
 * with the right-side layout and the other party's with the left-side layout. The constructor
 * turns null inputs into empty models, so later calls can always read the list and both users.
 * addMessage appends one message, addMessages prepends an earlier page, and replaceMessages swaps
 * the whole list; each then calls notifyDataSetChanged so the view redraws. getItemViewType and
 * getViewTypeCount keep the two layouts in separate recycle pools, which is what lets getView
 * reuse convertView without checking its layout.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.model.MessageListModel;
import com.seldeno.mallfm.model.MessageModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Shared by all mutators and by getView. Index 0 is the top of the list, because addMessages
     * inserts older pages there.
     */
    private List<MessageModel> messages = null;

    /**
     * The other party. Its nickname and image label every message not sent by currentUser, and
     * addMessages replaces it when a loaded page names one.
     */
    private UserModel fromUser;
    private UserModel currentUser;

    private Activity context;

    public MessageListAdapter(Activity context, MessageListModel messageListModel, UserModel currentUser) {
        if (messageListModel == null) {
            messageListModel = new MessageListModel();
        }
        if (currentUser == null) {
            currentUser = new UserModel();
        }
        this.context = context;
        messages = messageListModel.getMessages() == null ? new ArrayList<MessageModel>() : messageListModel.getMessages();
        fromUser = messageListModel.getFromUser() == null ? new UserModel() : messageListModel.getFromUser();
        this.currentUser = currentUser;
    }

    /**
     * add a new message
     * 
     * @param newMessage new message
     */
    public void addMessage(MessageModel newMessage) {
        // messages can only be null here after replaceMessages(null); an empty list is created so
        // the append still works.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(newMessage);
        notifyDataSetChanged();
    }

    /**
     * add more messages to list
     * 
     * @param messageListModel
     */
    public void addMessages(MessageListModel messageListModel) {
        if (messageListModel != null) {
            // Earlier messages are inserted at index 0 so they appear above those already shown; a
            // page without messages adds none. fromUser is then taken from the newly loaded page
            // when it names one.
            if (messages == null) {
                messages = new ArrayList<>();
            }
            if (messageListModel.getMessages() != null) {
                messages.addAll(0, messageListModel.getMessages());
            }
            if (messageListModel.getFromUser() != null) {
                fromUser = messageListModel.getFromUser();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 替换数据
     */
    public void replaceMessages(List<MessageModel> messages) {
        // May be null, in which case getCount reports 0 rows.
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        MessageModel messageModel = messages.get(position);

        // A row is inflated only when there is none to recycle. Because getItemViewType splits
        // rows by the same sender test, a recycled convertView already has the matching left or
        // right layout.
        if (convertView == null) {
            if (messageModel.getFromUserId().equals(currentUser.getId())) {
                convertView = LayoutInflater.from(context).inflate(R.layout.message_text_right, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.message_text_left, null);
            }
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String nickname;
        String imageUrl;
        // Own messages get the fixed label "我" and the current user's image. All others use
        // fromUser, which is a new UserModel when the model named no sender.
        if (messageModel.getFromUserId().equals(currentUser.getId())) {
            nickname = "我";
            imageUrl = currentUser.getImageUrl();
        } else {
            nickname = fromUser.getNickname();
            imageUrl = fromUser.getImageUrl();
        }

        ImageViewAdapter.adapt(holder.headImage, imageUrl, R.drawable.default_tx);
        holder.timeView.setText(messageModel.getCreatedAt());
        holder.textView.setText(messageModel.getContent());
        holder.nameView.setText(nickname);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        MessageModel messageModel = messages.get(position);
        // 0 marks own (right) rows and 1 marks the other party's (left) rows. Both must stay below
        // the 2 returned by getViewTypeCount.
        if (messageModel.getFromUserId().equals(currentUser.getId())) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Caches the four views looked up once per inflated row, so recycled rows skip the lookups.
     */
    class Holder {
        ImageView headImage;
        TextView timeView;
        TextView textView;
        TextView nameView;

        Holder(View view) {
            headImage = ViewUtil.findViewById(view, R.id.user_hred);
            timeView = ViewUtil.findViewById(view, R.id.time);
            textView = ViewUtil.findViewById(view, R.id.text);
            nameView = ViewUtil.findViewById(view, R.id.name);
        }
    }
}

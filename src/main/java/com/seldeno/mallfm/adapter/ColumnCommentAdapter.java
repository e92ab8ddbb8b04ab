/*
 * Supplies comment rows to a list view from a list of CommentModel objects. addItem with one
 * comment puts it at the top, addItem with a list appends at the bottom, and both refresh the
 * view. getView reuses recycled rows through a Holder kept in the view tag, then binds avatar,
 * nickname, body, time and a title taken from the comment's content, hiding the divider under the
 * last row.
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
import com.seldeno.mallfm.model.CommentModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnCommentAdapter extends BaseAdapter {

    private List<CommentModel> items;
    private Activity context;

    public ColumnCommentAdapter(Activity context, List<CommentModel> items) {
        this.context = context;
        // A null list becomes an empty one so both addItem methods can add to it; a non-null list
        // is kept itself, not copied, so the adapter and the caller share it.
        this.items = items == null ? new ArrayList<CommentModel>() : items;
    }

    public void addItem(CommentModel commentModel) {
        // Index 0 puts the newest comment first, and every earlier comment shifts down by one.
        this.items.add(0, commentModel);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public void addItem(List<CommentModel> comments) {
        // Appends after the existing rows; a null list would make addAll throw a
        // NullPointerException.
        this.items.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are not told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_column_commet, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CommentModel commentModel = items.get(position);
        UserModel user = commentModel.getUser();
        ContentModel content = commentModel.getContent();
        // Without content the title falls back to a fixed label instead of the content name in
        // brackets.
        if (null != content) {
            holder.programNameView.setText("《" + content.getName() + "》");
        } else {
            holder.programNameView.setText("栏目");
        }
        // getUser must not return null, since its image URL and nickname are read without a check;
        // user_tx is passed as the default image.
        ImageViewAdapter.adapt(holder.commitImage, user.getImageUrl(), R.drawable.user_tx);
        holder.nicknameView.setText(user.getNickname());
        holder.contentView.setText(commentModel.getBody());
        holder.commentTime.setText(commentModel.getCreatedAt());
        // Only the last row hides its divider: with 3 items, position 2 gives 2 + 1 == 3, so the
        // line is gone. The else branch is needed because a recycled view may come from a former
        // last row.
        if (position + 1 == items.size()) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder {
        ImageView commitImage;
        TextView nicknameView;
        TextView programNameView;
        TextView contentView;
        TextView commentTime;
        View lineView;

        Holder(View view) {
            commitImage = ViewUtil.findViewById(view, R.id.column_commit_image);
            nicknameView = ViewUtil.findViewById(view, R.id.comment_user_nickname);
            programNameView = ViewUtil.findViewById(view, R.id.comment_program_name);
            contentView = ViewUtil.findViewById(view, R.id.comment_content);
            commentTime = ViewUtil.findViewById(view, R.id.comment_time);
            lineView = ViewUtil.findViewById(view, R.id.line);

        }
    }
}

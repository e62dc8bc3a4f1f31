/*
 * Shows comments in a list, newest first, with each row's text, time and the author's name and
 * avatar. Comments and their keys sit in two parallel lists that are kept at equal indexes. Author
 * profiles are held separately by uid, so they can arrive before or after the comments that need
 * them. getView joins the two by looking up each comment's uid. When no profile is known yet, the
 * row shows a blank name and a placeholder icon.
 */
package com.valberen.weight.social.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.social.model.Comment;
import com.valberen.weight.social.model.User;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Adapter to display comments in a ListView.
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Index-aligned with commentIds: position i in both lists refers to the same comment.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    private List<String> commentIds = new ArrayList<String>();
    private LayoutInflater inflater;
    private DateTimeFormatter dateFormatter;

    private Map<String, User> userProfiles = new HashMap<String, User>();

    public CommentAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dateFormatter = DateTimeFormat.mediumDateTime();
    }

    public void putUserProfile(User user, String uid){
        // A later call for the same uid replaces the earlier profile. No refresh is triggered, so
        // visible rows pick up the profile only when the list next redraws them.
        userProfiles.put(uid, user);
    }

    public User getUserProfile(String uid){
        return userProfiles.get(uid);
    }

    public void addComment(Comment comment, String key) {
        // Inserting at 0 in both lists keeps them aligned and puts the newest comment at the top.
        comments.add(0, comment);
        commentIds.add(0, key);
        notifyDataSetChanged();
    }

    /**
     * Remove a comment from this list (triggers a necessary data refresh)
     *
     * @param key comment id
     */
    public void removeComment(String key) {
        try {
            // An unknown key gives -1, so the first remove throws. The trace is printed and both
            // lists stay unchanged.
            int index = commentIds.indexOf(key);
            commentIds.remove(index);
            comments.remove(index);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so every id shifts by one when a comment is added at
        // the top.
        return i;
    }

    public Comment getComment(int i) {
        return comments.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.social_list_comment_item, viewGroup, false);
        }

        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        TextView time = (TextView) view.findViewById(R.id.time);
        Comment comment = getComment(i);
        title.setText(comment.getText());
        // Reset because convertView may be recycled from another row and still show that row's
        // name and avatar.
        user_name.setText("");
        avatar.setImageResource(R.drawable.ic_person_grey_600_24dp);
        // The stored time is treated as epoch milliseconds and printed in the locale's medium
        // date-time style.
        time.setText(dateFormatter.print(Long.valueOf(comment.getTime())));

        FontManager.applyLocalizedFont(title);
        FontManager.applyBoldFont(user_name);
        FontManager.applyLocalizedFont(time);

        // fill in user profile
        User user = getUserProfile(comment.getUid());
        // With no stored profile the row keeps the blank name and placeholder set above. With a
        // profile that has no avatar, only the name is filled in.
        if(user != null){
            user_name.setText(user.getName());
            if(user.getAvatar() != null){
                avatar.setImageBitmap(user.decodeAvatar());
            }
        }

        return view;
    }


}

/*
 * Shows one diary entry with its author, its like and comment counts, and a live list of its
 * comments, all fed by Firebase Realtime Database listeners. The host must call setDiaryId and
 * setOwnerUid before the view is created, because onCreateView builds the diary reference from
 * ownerUid and observeDiary queries by diaryId. observeDiary binds the diary and loads its author.
 * It then follows each comment marker to its body in social/comments, fetching the commenter's
 * profile when the adapter lacks it. Every listener is attached through track, so onDestroyView
 * detaches all of them, including those added inside callbacks.
 */
package com.valberen.weight.social.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.social.data.DiaryRepository;
import com.valberen.weight.social.model.Comment;
import com.valberen.weight.social.model.Diary;
import com.valberen.weight.social.model.User;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends Fragment {

    /**
     * Built from ownerUid in onCreateView and not rebuilt when observeDiary later replaces
     * ownerUid.
     */
    private DatabaseReference diaryRef;
    private DatabaseReference usersRef;
    private DatabaseReference commentsRef;
    private String diaryId;
    private String ownerUid;
    private CommentAdapter adapter;
    private ListView listView;
    /**
     * Each query paired with the listener attached to it, so onDestroyView removes exactly what
     * was added.
     */
    private final List<Pair<Query, ChildEventListener>> listeners = new ArrayList<>();

    @BindView(R.id.user_name)
    TextView nameText;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.title)
    TextView titleText;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.like_text)
    TextView likeText;
    @BindView(R.id.comment_icon)
    ImageView commentIcon;
    @BindView(R.id.comment_text)
    TextView commentText;

    /**
     * The references are created before setupViews and observeDiary, which both use them; diaryId
     * and ownerUid must already be set at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_list_comment, container, false);
        // Fills the @BindView fields, which bindDiary and bindUser write to from listener
        // callbacks.
        ButterKnife.bind(this, view);
        commentsRef = FirebaseUtil.buildCommentRef();
        usersRef = FirebaseUtil.buildRef("users");
        diaryRef = FirebaseUtil.buildDiaryRef(ownerUid);
        setupViews(view);
        observeDiary();
        return view;
    }

    /**
     * Detaches every tracked listener so no callback updates views that are gone, then empties the
     * list for a later onCreateView.
     */
    @Override
    public void onDestroyView() {
        for (Pair<Query, ChildEventListener> p : listeners) {
            p.first.removeEventListener(p.second);
        }
        listeners.clear();
        super.onDestroyView();
    }

    /**
     * Attaching and recording always happen together here, so no listener added through this
     * method escapes onDestroyView.
     */
    private void track(Query query, ChildEventListener listener) {
        query.addChildEventListener(listener);
        listeners.add(new Pair<>(query, listener));
    }

    private void setupViews(View view){
        adapter = new CommentAdapter(getActivity());
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A theme index stored in preferences, defaulting to 0, selects the background color.
        int curTheme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        view.findViewById(R.id.theme_layout).setBackgroundColor(ThemeHelper.getLightBackgroundColor(curTheme));

        // The floating button and the comment row open the same dialog.
        view.findViewById(R.id.btn_float_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });

        view.findViewById(R.id.comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog();
            }
        });

        view.findViewById(R.id.like_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes true under likes keyed by the current uid, so repeated taps set the same
                // child and each user adds one to the likes count.
                diaryRef.child(diaryId + "/likes/" + FirebaseUtil.getUid()).setValue(true);
            }
        });
    }

    /**
     * Sets the text and formatted time, and updates the like and comment labels only when their
     * counts are above zero; at zero they keep their current text and tint. Example: 3 likes shows
     * the like label followed by " (3)" and a tinted icon.
     */
    private void bindDiary(Diary diary){
        titleText.setText(diary.getText());
        // Formats epoch milliseconds with Joda-Time's medium date-time style for the default
        // locale.
        time.setText(DateTimeFormat.mediumDateTime().print(diary.getTime()));
        if(diary.getLikes() > 0){
            likeIcon.setColorFilter(Color.parseColor("#0099cc"), PorterDuff.Mode.SRC_ATOP);
            likeText.setText(getText(R.string.label_like) + " (" + diary.getLikes() + ")");
        }

        if(diary.getComments()>0){
            commentIcon.setColorFilter(Color.parseColor("#0099cc"), PorterDuff.Mode.SRC_ATOP);
            commentText.setText(getText(R.string.label_comments) + " (" + diary.getComments() + ")");
        }

        FontManager.applyLocalizedFont(titleText);
        FontManager.applyLocalizedFont(time);
        FontManager.applyLocalizedFont(likeText);
        FontManager.applyLocalizedFont(commentText);
    }

    /**
     * A null user leaves the header unchanged; an avatar that fails to decode sets a null bitmap.
     */
    private void bindUser(User user){
        if(user!=null) {
            nameText.setText(user.getName());
            if (user.getAvatar() != null) {
                avatar.setImageBitmap(user.decodeAvatar());
            }
            FontManager.applyBoldFont(nameText);
        }
    }

    private void observeDiary() {
        // Ordering by key and matching diaryId narrows the query to at most one child, so
        // onChildAdded fires once for the diary and onChildChanged fires on later edits such as a
        // new like.
        track(diaryRef.orderByKey().equalTo(diaryId), new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                try {
                    String did = dataSnapshot.getKey();
                    Diary diary = new Diary();
                    diary.setId(did);
                    // A missing text, time or uid makes getValue return null and toString throw;
                    // the catch then skips binding and the author lookup.
                    diary.setText(dataSnapshot.child("text").getValue().toString());
                    diary.setTime(Long.valueOf(dataSnapshot.child("time").getValue().toString()));
                    diary.setUid(dataSnapshot.child("uid").getValue().toString());
                    diary.setLikes(dataSnapshot.child("likes").getChildrenCount());
                    diary.setComments(dataSnapshot.child("comments").getChildrenCount());
                    bindDiary(diary);
                    // ownerUid is replaced by the uid stored in the diary before the author
                    // lookup, and later addComment calls use this value.
                    ownerUid = diary.getUid();

                    // Tracked like the outer listener, so it is removed with the rest in
                    // onDestroyView.
                    track(usersRef.orderByKey().equalTo(ownerUid), new BasicChildEventListener() {
                        @Override
                        public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                            User user = new User();
                            user.setName(dataSnapshot.child("userName").getValue().toString());
                            // The avatar is optional; when it is absent the field stays null and
                            // bindUser leaves the image alone.
                            Object avatar = dataSnapshot.child("avatar").getValue();
                            if (avatar != null) {
                                user.setAvatar(avatar.toString());
                            }
                            bindUser(user);
                        }
                    });
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                try {
                    // Returns early once the fragment is detached, since bindDiary calls getText,
                    // which needs an attached context.
                    if(getActivity()==null) return;
                    String key = dataSnapshot.getKey();
                    Diary diary = new Diary();
                    diary.setId(key);
                    diary.setLikes(dataSnapshot.child("likes").getChildrenCount());
                    diary.setComments(dataSnapshot.child("comments").getChildrenCount());
                    diary.setText(dataSnapshot.child("text").getValue().toString());
                    diary.setTime(Long.valueOf(dataSnapshot.child("time").getValue().toString()));
                    diary.setUid(dataSnapshot.child("uid").getValue().toString());
                    bindDiary(diary);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // Watches the markers that DiaryRepository.addComment writes; each marker key is also the
        // key of a comment body in commentsRef. Priority order puts the newest first, because
        // markers carry negative-time priorities.
        track(diaryRef.child(diaryId+"/comments").orderByPriority(), new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
                try {
                    String key = dataSnapshot.getKey();
                    // Starts a separate listener for each comment key, so N comments mean N
                    // listeners on commentsRef.
                    observeComments(key);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    private void observeComments(String key) {
        // Matches the single comment body with this key; onChildAdded adds it to the list and
        // onChildRemoved drops it when that body is deleted.
        track(commentsRef.orderByKey().equalTo(key), new BasicChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot dataSnapshot, String prevChildKey) {
                try {
                    // Tints the comment icon when a comment arrives while the list is still empty.
                    if (adapter.getCount() == 0) {
                        commentIcon.setColorFilter(Color.parseColor("#0099cc"), PorterDuff.Mode.SRC_ATOP);
                    }
                    final String key = dataSnapshot.getKey();
                    final String text = dataSnapshot.child("text").getValue().toString();
                    final String uid = dataSnapshot.child("uid").getValue().toString();
                    final String did = dataSnapshot.child("did").getValue().toString();
                    final String time = dataSnapshot.child("time").getValue().toString();
                    final Comment comment = new Comment();
                    comment.setKey(dataSnapshot.getKey());
                    comment.setText(text);
                    comment.setUid(uid);
                    comment.setTime(time);
                    comment.setDid(did);

                    //check from cache
                    if (adapter.getUserProfile(uid) != null){
                        adapter.addComment(comment, key);
                    } else {
                        // Fetches the author and caches the profile in the adapter before adding
                        // the comment, so the row has its profile when shown. Comments from the
                        // same uncached author that arrive before this fetch returns each start
                        // their own fetch.
                        track(usersRef.orderByKey().equalTo(uid), new BasicChildEventListener() {
                            @Override
                            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                                try {
                                    User user = new User();
                                    user.setUserId(dataSnapshot.getKey());
                                    user.setName(dataSnapshot.child("userName").getValue().toString());
                                    Object avatar = dataSnapshot.child("avatar").getValue();
                                    if (avatar != null) {
                                        user.setAvatar(avatar.toString());
                                    }

                                    // Caching before addComment sends later comments by this uid
                                    // through the cached branch.
                                    adapter.putUserProfile(user, user.getUserId());
                                    adapter.addComment(comment, key);
                                } catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Removes by the same key passed to addComment.
                adapter.removeComment(dataSnapshot.getKey());
            }
        });
    }

    /**
     * Builds a new input dialog on each call; sending requires non-empty text.
     */
    private void showCommentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View promptsView = inflater.inflate(R.layout.dialog_diary_add, null);
        final EditText editText = (EditText) promptsView.findViewById(R.id.text);
        editText.setHint(R.string.hint_comment_write);
        editText.setLines(10);
        editText.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkgrey));
        editText.setGravity(Gravity.TOP | Gravity.LEFT);

        builder.setView(promptsView);
        builder.setPositiveButton(R.string.label_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String text = editText.getText().toString();
                if(!TextUtils.isEmpty(text)) {
                    // Uses ownerUid as updated by observeDiary once the diary has loaded. The
                    // toast reports whether the write was issued, not whether it reached the
                    // server.
                    boolean result = DiaryRepository.addComment(ownerUid, diaryId, text);
                    Toast.makeText(getContext(), result?R.string.msg_save_success:R.string.msg_save_fail, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.msg_empty_msg, Toast.LENGTH_LONG).show();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Must be called before the fragment's view is created.
     */
    public void setDiaryId(String d) {
        this.diaryId = d;
    }

    /**
     * Must be called before the view is created; observeDiary later overwrites it with the diary's
     * stored uid.
     */
    public void setOwnerUid(String ownerId) {
        this.ownerUid = ownerId;
    }
}

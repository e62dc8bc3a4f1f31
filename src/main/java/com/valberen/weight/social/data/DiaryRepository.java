/*
 * Writes and deletes social diary entries and comments in Firebase Realtime Database, under paths
 * built from the signed-in user's uid. Each method returns false when no user is signed in or when
 * issuing the write throws. It returns true once the write request is issued; Firebase applies
 * writes asynchronously, so true does not confirm the server accepted the write.
 */
package com.valberen.weight.social.data;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.firebase.FirebaseUtil;

import java.util.HashMap;
import java.util.Map;

public class DiaryRepository {

    public static boolean postDiary(String text, String img) {
        boolean flag = false;
        final DatabaseReference mFirebaseRef = FirebaseUtil.buildRootRef();
        String uid = FirebaseUtil.getUid();
        if (uid == null) return flag;

        try {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("text", text);
            dataMap.put("time", String.valueOf(System.currentTimeMillis()));
            dataMap.put("uid", FirebaseUtil.getUid());
            dataMap.put("photo", img);
            DatabaseReference diaryRef = mFirebaseRef.child("social/timeline/" + FirebaseUtil.getUid() + "/diaries").push();
            // The priority is the negative current time, so ordering by priority lists newer
            // diaries first.
            diaryRef.setValue(dataMap, -System.currentTimeMillis());
            flag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    public static boolean deleteDiary(String did) {
        boolean flag = false;
        try {
            if(TextUtils.isEmpty(did)) return flag;
            final DatabaseReference mFirebaseRef = FirebaseUtil.buildRootRef();
            String uid = FirebaseUtil.getUid();
            if (uid == null) return flag;
            // The path is built from the signed-in uid, so only diaries under that user's own
            // timeline are targeted.
            mFirebaseRef.child("social/timeline/" + FirebaseUtil.getUid() + "/diaries/" + did).removeValue();
            flag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    public static boolean addComment(String ownerUid, String diaryId, String comment){
        boolean flag = false;
        final DatabaseReference diaryRef = FirebaseUtil.buildDiaryRef(ownerUid);
        final DatabaseReference dataRef = FirebaseUtil.buildRootRef();
        String uid = FirebaseUtil.getUid();
        if(uid == null) return flag;
        try {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("text", comment);
            dataMap.put("time", String.valueOf(System.currentTimeMillis()));
            dataMap.put("uid", FirebaseUtil.getUid());
            dataMap.put("did", diaryId);
            // The comment body goes to social/comments under a new push key. That key is then
            // marked true under the diary's comments child, and CommentsFragment watches those
            // markers to load each body by key. Both writes use the negative time as priority, so
            // newer entries sort first.
            DatabaseReference commentRef = dataRef.child("social/comments").push();
            commentRef.setValue(dataMap, 0-System.currentTimeMillis());
            diaryRef.child(diaryId + "/comments/" + commentRef.getKey()).setValue(true, 0-System.currentTimeMillis());
            flag = true;
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return flag;
    }

}

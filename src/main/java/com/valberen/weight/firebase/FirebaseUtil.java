/*
 * Static helpers around the realtime database and sign-in: building references below one fixed
 * base location, reading the current user, turning a child of a snapshot into a string, writing a
 * profile record at registration, and reading a query's current children once. addChildrenOnce
 * pairs a child listener with a one-shot value listener that detaches it, which lets adapters fill
 * lists batch by batch.
 */
package com.valberen.weight.firebase;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.WeightUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseUtil {

    /**
     * The child path is appended after a slash to the base, so buildRef("ads") and buildAdsRef
     * give the same location; the sync and root builders use the same base.
     */
    public static DatabaseReference buildRef(String child) {
        return FirebaseDatabase.getInstance().getReferenceFromUrl("https://records-db.example/prd/" + child);
    }

    public static DatabaseReference buildSyncRef() {
        return FirebaseDatabase.getInstance().getReferenceFromUrl("https://records-db.example/prd/sync");
    }

    public static DatabaseReference buildRootRef() {
        return FirebaseDatabase.getInstance().getReferenceFromUrl("https://records-db.example/prd");
    }

    /**
     * Each user's diaries sit under their uid; a null uid is concatenated as the text "null".
     */
    public static DatabaseReference buildDiaryRef(String uid) {
        return buildRef("social/timeline/" + uid + "/diaries");
    }

    public static DatabaseReference buildAdsRef() {
        return buildRef("ads");
    }

    public static DatabaseReference buildCommentRef() {
        return buildRef("social/comments");
    }

    public static void trackRegister(Context context, Weight weight, Goal goal) {
        try {
            // Nothing is written without a goal or when the device language is Chinese; any
            // exception inside, such as from a null weight, is printed and swallowed.
            if (goal == null || Locale.CHINA.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage()))
                return;

            Map<String, String> data = new HashMap<>();
            data.put("age", String.valueOf(weight.getAgeValue(goal.getAge())));
            data.put("weight", WeightUtil.formatOneDecimal(weight.weight));
            data.put("height", String.valueOf(goal.getOriginHeight()));
            data.put("gender", String.valueOf(goal.getSex()));
            data.put("country", String.valueOf(Locale.getDefault().getCountry()));

            // The BMI uses the goal's height, while the stored height field comes from
            // getOriginHeight.
            double bmi = WeightUtil.calculateBmi(goal.getHeight(), weight.getWeight());
            data.put("bmi", String.valueOf(bmi));
            data.put("bmi_meaning", String.valueOf(WeightUtil.bmiCategoryLabel(context, bmi)));
            // Each call pushes a new record under a generated key; the priority is minus the
            // current time in milliseconds, so later records get smaller priorities and sort first
            // when ordered by priority.
            buildRef("init_profile").push().setValue(data, (-1) * System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Null when nobody is signed in.
        return null == user ? null : user.getUid();
    }

    public static boolean isLogin() {
        return null != FirebaseAuth.getInstance().getCurrentUser();
    }

    public static String getValue(DataSnapshot dataSnapshot, String node) {
        if (dataSnapshot == null) return null;
        DataSnapshot innerDataSnapshot = dataSnapshot.child(node);

        if (innerDataSnapshot == null || innerDataSnapshot.getValue() == null)
            return null;
        // Any stored value is returned through toString, so a stored number 5 comes back as "5"; a
        // missing child or a null snapshot gives null.
        return innerDataSnapshot.getValue().toString();
    }

    /**
     * Gives listener the query's current children, then removes it, so it neither keeps its
     * adapter alive nor adds rows on later changes. Value events come after the child events for
     * the same data.
     */
    public static void addChildrenOnce(final Query query, final ChildEventListener listener) {
        addChildrenOnce(query, listener, null);
    }

    /**
     * As above; then, when given, is told once the whole result has arrived or was cancelled.
     */
    public static void addChildrenOnce(final Query query, final ChildEventListener listener,
                                       final ValueEventListener then) {
        // The child listener is attached before the single-value listener on the same query, so
        // all child events for the current data reach it before onDataChange removes it.
        query.addChildEventListener(listener);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                query.removeEventListener(listener);
                if (then != null) {
                    then.onDataChange(dataSnapshot);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (then != null) {
                    then.onCancelled(databaseError);
                }
            }
        });
    }
}

/*
 * Mirrors the children of a database query into two parallel lists, keys and models, that a list
 * view reads by position. Each public constructor attaches a child listener whose callbacks route
 * to add, change, remove and move. Those methods keep the lists in the order given by each child's
 * previous sibling and then notify the view. releaseOnDestroy ties removal of that listener to the
 * activity's destruction, and cleanup lets a caller remove it earlier. Both query types feed the
 * same private methods, so the ordering rules live in one place.
 */
package com.valberen.weight.firebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over the children of a database query, read into modelClass and kept in query
 * order as children are added, changed, moved and removed. Subclasses fill each row's view from its
 * model. Works with the current database client and with the old com.firebase.client one.
 */
public abstract class FirebaseListAdapter<T> extends BaseAdapter {
    private final Class<T> modelClass;
    private final int layout;
    private final LayoutInflater inflater;
    /**
     * keys and models always hold the same count in the same order: index i of one pairs with
     * index i of the other, and every mutating method changes both together.
     */
    private final List<String> keys = new ArrayList<>();
    private final List<T> models = new ArrayList<>();
    /**
     * Removes the query listener and unhooks the lifecycle callback; each public constructor sets
     * it after the listener is attached.
     */
    private Runnable release;

    public FirebaseListAdapter(final Query ref, Class<T> modelClass, int layout, final Activity activity) {
        // The private constructor runs first, so modelClass, layout and inflater are set before
        // any callback can use them.
        this(modelClass, layout, activity);
        final ChildEventListener listener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // A child with no previous sibling goes first; otherwise it goes right after that
                // sibling's key.
                add(snapshot.getKey(), snapshot.getValue(FirebaseListAdapter.this.modelClass), previousChildName);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                change(snapshot.getKey(), snapshot.getValue(FirebaseListAdapter.this.modelClass));
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                remove(snapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
                move(snapshot.getKey(), previousChildName);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The lambda captures the listener instance that addChildEventListener hands back, so the
        // same one is removed later.
        release = releaseOnDestroy(activity, () -> ref.removeEventListener(listener));
    }

    public FirebaseListAdapter(final com.firebase.client.Query ref, Class<T> modelClass, int layout, final Activity activity) {
        this(modelClass, layout, activity);
        final com.firebase.client.ChildEventListener listener = ref.addChildEventListener(new com.firebase.client.ChildEventListener() {
            @Override
            public void onChildAdded(com.firebase.client.DataSnapshot snapshot, String previousChildName) {
                add(snapshot.getKey(), snapshot.getValue(FirebaseListAdapter.this.modelClass), previousChildName);
            }

            @Override
            public void onChildChanged(com.firebase.client.DataSnapshot snapshot, String previousChildName) {
                change(snapshot.getKey(), snapshot.getValue(FirebaseListAdapter.this.modelClass));
            }

            @Override
            public void onChildRemoved(com.firebase.client.DataSnapshot snapshot) {
                remove(snapshot.getKey());
            }

            @Override
            public void onChildMoved(com.firebase.client.DataSnapshot snapshot, String previousChildName) {
                move(snapshot.getKey(), previousChildName);
            }

            @Override
            public void onCancelled(com.firebase.client.FirebaseError error) {
            }
        });
        release = releaseOnDestroy(activity, () -> ref.removeEventListener(listener));
    }

    /**
     * Removes the query's listener now, for a list whose view goes before its activity.
     */
    public void cleanup() {
        // Runs the runnable from releaseOnDestroy, which unregisters the lifecycle callback before
        // removing the listener, so the activity's later destruction no longer reaches this
        // adapter.
        release.run();
    }

    /**
     * Runs release once the activity is destroyed, so the query stops firing into this adapter.
     * The returned runnable runs it at once instead.
     */
    private static Runnable releaseOnDestroy(final Activity activity, final Runnable release) {
        final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Callbacks registered on the Application hear about every activity, so only the
                // adapter's own activity, compared by identity, triggers the release.
                if (destroyed == activity) {
                    release.run();
                    // Unregistering here drops the application's reference to this callback, and
                    // with it the references to the activity and to release.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        return () -> {
            activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
            release.run();
        };
    }

    private FirebaseListAdapter(Class<T> modelClass, int layout, Activity activity) {
        this.modelClass = modelClass;
        this.layout = layout;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Fills a row's view, inflated from the adapter's layout, with one model.
     */
    protected abstract void populateView(View view, T model);

    private void add(String key, T model, String previousChildName) {
        // Example: keys [a, b, c] with previousChildName b gives index 2, so the new key lands
        // between b and c. A previous name that is not in keys gives indexOf -1, so index 0 and
        // the child goes first.
        int index = previousChildName == null ? 0 : keys.indexOf(previousChildName) + 1;
        keys.add(index, key);
        models.add(index, model);
        notifyDataSetChanged();
    }

    private void change(String key, T model) {
        // A key that is not in the list is ignored here, as it is in remove and move.
        int index = keys.indexOf(key);
        if (index >= 0) {
            models.set(index, model);
            notifyDataSetChanged();
        }
    }

    private void remove(String key) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            keys.remove(index);
            models.remove(index);
            notifyDataSetChanged();
        }
    }

    private void move(String key, String previousChildName) {
        int index = keys.indexOf(key);
        if (index < 0) return;
        keys.remove(index);
        T model = models.remove(index);
        // The target is computed after the removal, so it indexes the shortened list. Moving a
        // after c in [a, b, c] leaves [b, c], finds c at 1 and inserts at 2, giving [b, c, a].
        int to = previousChildName == null ? 0 : keys.indexOf(previousChildName) + 1;
        keys.add(to, key);
        models.add(to, model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so a row's id changes when rows are inserted or removed
        // above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so populateView must set every field it shows
        // or old values remain.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        populateView(view, models.get(position));
        return view;
    }
}

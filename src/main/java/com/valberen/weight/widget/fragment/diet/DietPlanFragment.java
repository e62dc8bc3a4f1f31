/*
 * onCreateView chooses between two lists: a local plan shown through DietPlanDayFullAdapter, or a
 * live Firebase list. In the Firebase list, the rows and recipeKeys grow together, so a tapped
 * position finds its recipe key. onDestroyView detaches the Firebase listener added for that view.
 * init or setItemNo must be called before the view is created.
 */
package com.valberen.weight.widget.fragment.diet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.widget.adapter.DietPlanDayFullAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The content of a diet plan. A local plan (init) shows its days with their meals. A purchasable
 * plan (setItemNo) lists its recipes from Firebase guide/recipes/premium/<item>, stored as Base64
 * JSON; a tap posts event 21 with the recipe (PARAM_PATH) and the plan (PARAM_CID), and the host
 * decides whether it may open.
 */
public class DietPlanFragment extends Fragment {

    private long planId;
    private String itemNo;
    /**
     * Holds one key per adapter row, in the same order, so position n in a click indexes both.
     */
    private final List<String> recipeKeys = new ArrayList<>();
    private Query recipesQuery;
    /**
     * Both are kept so onDestroyView removes the listener from the very query it was added to.
     */
    private ChildEventListener recipesListener;

    public void init(Activity activity, int planId) {
        this.planId = planId;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // A null itemNo picks the local plan. No Firebase query is made, and recipesQuery stays
        // null.
        if (itemNo == null) {
            listView.setAdapter(new DietPlanDayFullAdapter(getActivity(), DietPlan.load(DietPlan.class, planId)));
            return listView;
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> params = new HashMap<>();
            params.put("PARAM_PATH", recipeKeys.get(position));
            params.put("PARAM_CID", itemNo);
            ParamsEvent event = new ParamsEvent(21);
            event.setParams(params);
            EventBus.getDefault().post(event);
        });
        // orderByKey makes the existing recipes arrive through onChildAdded sorted by key.
        recipesQuery = FirebaseUtil.buildRef("guide/recipes/premium").child(itemNo).orderByKey();
        recipesListener = recipesQuery.addChildEventListener(new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot recipe, String previous) {
                try {
                    // The child value is Base64 text. Its decoded bytes are read as UTF-8 JSON and
                    // parsed into a generic Map.
                    String json = new String(Base64.decode(String.valueOf(recipe.getValue()), Base64.DEFAULT), "UTF-8");
                    Map<?, ?> data = new Gson().fromJson(json, Map.class);
                    // The key is added only after decoding and parsing succeed. A bad recipe
                    // therefore adds neither a key nor a row, and the two lists stay aligned.
                    recipeKeys.add(recipe.getKey());
                    // A recipe with no name field shows the text null, since String.valueOf turns
                    // null into that word.
                    adapter.add(String.valueOf(data.get("name")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return listView;
    }

    @Override
    public void onDestroyView() {
        if (recipesQuery != null) {
            recipesQuery.removeEventListener(recipesListener);
        }
        super.onDestroyView();
    }
}

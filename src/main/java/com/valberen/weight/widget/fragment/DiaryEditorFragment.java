/*
 * Edits the diary text of the Weight given through setWeight. setWeight must run before
 * onCreateView, since initView reads the weight's diary at once. Every text change is copied into
 * weight straight away, so doSave only persists the record and navigates, and doDelete clears the
 * diary and saves.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.IDiaryNavigator;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

@SuppressLint("ValidFragment")
public class DiaryEditorFragment extends Fragment {
    private Weight weight;
    private EditText diaryText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.diary_edit, container, false);

        initView(rootView);

        return rootView;
    }

    private void initView(View view) {
        diaryText = (EditText) view.findViewById(R.id.sl_diary);
        diaryText.setTypeface(CUtil.newTypeFaceInstance(getActivity()));
        diaryText.setText(weight.getDiary());

        diaryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirroring each edit keeps weight current, so doSave never needs to read the
                // EditText.
                weight.setDiary(s.toString());
            }
        });

    }

    /**
     * showAds and then onList are called only when the host implements IDiaryNavigator.
     */
    public void doSave() {
        weight.save();
        if (getActivity() instanceof IDiaryNavigator) {
            ((IDiaryNavigator) getActivity()).showAds();
            ((IDiaryNavigator) getActivity()).onList();
        }
    }

    /**
     * Saves a null diary but leaves the EditText unchanged and does not navigate.
     */
    public void doDelete() {
        weight.setDiary(null);
        weight.save();
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }
}

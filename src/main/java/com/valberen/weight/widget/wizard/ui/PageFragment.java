/*
 * Builds a page's screen in code: a title, then either a single-choice list or a text field,
 * prefilled from the page's data. onAttach finds the page by the key in the arguments, asking the
 * host, so onCreateView relies on onAttach having run. Each pick or edit writes the answer back
 * under dataKey() and notifies the page, which passes the change up to its callbacks.
 */
package com.valberen.weight.widget.wizard.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.widget.wizard.model.Page;

/**
 * A wizard page with one answer kept in the page's data under dataKey(): typed into a field, or
 * picked from choices() when the page offers them. Every change notifies the page.
 */
public abstract class PageFragment extends Fragment {
    private static final String ARG_KEY = "key";
    protected Page mPage;

    /**
     * The key goes in the arguments rather than a field, so it survives the system recreating the
     * fragment.
     */
    static <F extends PageFragment> F withKey(F fragment, String key) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract String dataKey();

    /** The choices the answer is picked from, or null when it is typed. */
    protected String[] choices() {
        return null;
    }

    protected int inputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof PageFragmentCallbacks)) {
            // Fails at attach if the host cannot supply pages, rather than later with a null page.
            throw new ClassCastException("Activity must implement PageFragmentCallbacks");
        }
        // The page is looked up on every attach, so a recreated fragment reconnects to the host's
        // current page object.
        mPage = ((PageFragmentCallbacks) context).onGetPage(requireArguments().getString(ARG_KEY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setText(mPage.getTitle());
        root.addView(title);
        // Null when nothing is stored yet. Then no row is checked and the field starts empty.
        String value = mPage.getData().getString(dataKey());
        // Called only after mPage is set, because subclasses build their choices from the page.
        final String[] choices = choices();
        if (choices != null) {
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, choices));
            for (int i = 0; i < choices.length; i++) {
                // Matches by exact text, so a stored value not among the choices leaves every row
                // unchecked.
                list.setItemChecked(i, choices[i].equals(value));
            }
            list.setOnItemClickListener((parent, view, position, id) -> answer(choices[position]));
            root.addView(list);
        } else {
            EditText field = new EditText(context);
            field.setInputType(inputType());
            field.setText(value);
            // The watcher is added after the prefill, so setting the stored value does not write
            // it back or notify the page.
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores on every keystroke, so the page sees partial text such as "7" on the
                    // way to "72". A cleared field stores an empty string.
                    answer(s.toString());
                }
            });
            root.addView(field);
        }
        return root;
    }

    private void answer(String value) {
        // Writes before notifying, so anything reacting to the change reads the new answer.
        mPage.getData().putString(dataKey(), value);
        mPage.notifyDataChanged();
    }
}

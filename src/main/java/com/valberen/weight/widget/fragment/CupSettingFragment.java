/*
 * Lets the user manage drinking cups in a list: add, edit and delete cups, and choose the default
 * cup. The list and the selected cup live in CupListAdapter. showCupDialog builds the dialog for
 * both adding and editing; it reads a size and a wheel-chosen icon and saves the cup. While the
 * fragment is started it listens for a CodeEvent with code 2, which closes the open dialog if
 * there is one and otherwise posts code 4.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.CodeEvent;
import com.valberen.weight.activity.event.DrinkEvent;
import com.valberen.weight.model.Cup;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.widget.adapter.CupListAdapter;
import com.valberen.weight.widget.adapter.CupWheelAdapter;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;

public class CupSettingFragment extends Fragment {

    private Toolbar toolbar;

    private ListView listView;

    private CupListAdapter cupAdapter;
    private AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View selectionLayout = inflater.inflate(R.layout.cup_size, container, false);
        ButterKnife.bind(this, selectionLayout);

        toolbar = (Toolbar) selectionLayout.findViewById(R.id.toolbar);

        listView = (ListView) selectionLayout.findViewById(R.id.listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Tapping anywhere in a row clicks that row's radio button, so selection goes through the
        // button's own click handling.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View parentView, int position, long id) {
                parentView.findViewById(R.id.radioBtn).performClick();
            }
        });

        cupAdapter = new CupListAdapter(getActivity());
        listView.setAdapter(cupAdapter);

        cupAdapter.loadCups();

        Button button = (Button) selectionLayout.findViewById(R.id.btn_default);
        button.setTypeface(FontManager.getLocalizedTypeface());

        return selectionLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so code 2 is handled only while the fragment
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(CodeEvent event) {
        // Code 2 first closes an open cup dialog; it is passed on as code 4 only when no dialog is
        // showing.
        if (event.matchesCode(2)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                EventBus.getDefault().post(new CodeEvent(4));
            }
        }
    }

    // Set default cup
    @OnClick(R.id.btn_default)
    public void setDefaultCup() {
        // Makes the adapter's selected cup the default, posts a DrinkEvent with code 105, and then
        // confirms with a toast.
        cupAdapter.setDefaultCup();
        EventBus.getDefault().post(new DrinkEvent(105));
        Toast.makeText(getActivity(), R.string.msg_cup_change, Toast.LENGTH_SHORT).show();
    }

    // Add a cup
    @OnClick(R.id.btn_add)
    public void addCupSetting() {
        // A null cup puts the dialog in add mode: the size field starts empty and Delete does
        // nothing.
        Cup cup = null;
        showCupDialog(cup);
    }

    // Edit a cup
    @OnClick(R.id.btn_modify)
    public void editCupSetting() {
        // Edits whichever cup the adapter reports as selected.
        showCupDialog(cupAdapter.getSelectedCup());
    }

    /**
     * The dialog is not cancelable, so it can only be closed with its buttons or through the
     * dialog field used by the code 2 handler.
     */
    private void showCupDialog(final Cup cup) {
        View cupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_cup, null);

        TextView unitView = (TextView) cupLayout.findViewById(R.id.unit);
        unitView.setText(UnitManager.getWaterUnitLabel());
        unitView.setTypeface(FontManager.getLocalizedTypeface());

        // The wheel's current item index is stored as the cup's icon when the cup is saved.
        final AbstractWheel wheel = (AbstractWheel) cupLayout.findViewById(R.id.ampm);
        wheel.setViewAdapter(new CupWheelAdapter(getActivity()));
        wheel.setCyclic(true);

        final EditText sizeInput = (EditText) cupLayout.findViewById(R.id.size);
        sizeInput.setTypeface(FontManager.getLocalizedTypeface());
        if (cup != null) {
            sizeInput.setText(String.valueOf(cup.getSize()));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(cupLayout);
        builder.setTitle(R.string.label_cup_add);
        builder.setCancelable(false)
                .setPositiveButton(R.string.label_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int whichButton) {
                        String size = sizeInput.getText().toString();
                        // A blank size shows a toast and saves nothing, but the dialog still
                        // closes.
                        if (size != null && size.trim().length() > 0) {
                            Cup c = cup;
                            if (c == null) {
                                c = new Cup();
                            }
                            c.setIcon(wheel.getCurrentItem());
                            c.setSize(Double.valueOf(size));
                            // A cup becomes the default when the list is empty or when it already
                            // was the default; for example, the first cup added to an empty list
                            // gets isDefault 1, and an edited default cup keeps it.
                            boolean isDefault = cupAdapter.getCount() == 0 || c.getIsDefault() == 1;
                            c.setIsDefault(isDefault ? 1 : 0);
                            c.save();
                            // Only new cups are added to the adapter; an edited cup just triggers
                            // a refresh.
                            if (cup == null) {
                                cupAdapter.addCup(c);
                            }
                            cupAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.label_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int whichButton) {
                        // Deleting needs an existing cup and more than one cup in the list, so
                        // this path never removes the last cup; it removes the adapter's selected
                        // cup.
                        if (cup != null && cupAdapter.getCount() > 1) {
                            cupAdapter.removeSelectedCup();
                        } else if (cup != null) {
                            Toast.makeText(getActivity(), R.string.msg_error_cup_delete, Toast.LENGTH_LONG).show();
                        }

                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        // Kept so that the code 2 event can dismiss this dialog.
        dialog = builder.show();
    }


}

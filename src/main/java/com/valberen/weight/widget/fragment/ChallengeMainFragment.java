/*
 * Shows the user's active challenges as child fragments and lets the user pick, create, edit and
 * remove them. loadChallenges runs when the view is created. It reads the active challenges,
 * resets them when their start date is not today, and swaps in one fresh child fragment per
 * challenge. After that, EventBus events drive the screen: code 10 opens the edit dialog for a
 * picked challenge, 11 removes one and 12 edits one. The fragment is registered only between
 * onStart and onStop. Saving with code 10 adds the challenge to the screen, while code 12 posts a
 * code-13 event carrying the challenge number.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.event.LabeledEvent;
import com.valberen.weight.db.ChallengeDB;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts one ChallengeFragment per picked challenge. challengeItems mirrors the child fragments
 * in R.id.container, and the add and remove paths look entries up by challenge code.
 */
public class ChallengeMainFragment extends Fragment{
    /**
     * Refilled by loadChallenges and appended or trimmed by addChallenge and removeChallenge. In
     * those two methods its size, not the database, decides whether the empty layout or the scroll
     * view is shown.
     */
    private List<ChallengeFragment> challengeItems = new ArrayList<>();
    private View rootView;
    @BindView(R.id.multiple_actions)
    FloatingActionsMenu actionsMenu;
    /**
     * Built once by PickChallengeTask and reused on later picks. It is dismissed when a code-10
     * event arrives, so the edit dialog replaces it.
     */
    private AlertDialog pickDialog;

    private void loadChallenges(){
        List<Challenge> challenges = ChallengeDB.getActiveChallenges();
        challengeItems.clear();
        if(challenges.size() > 0){
            // Only the first challenge's start date is compared with today. If it differs, the
            // whole active list is reset and a toast tells the user.
            if(challenges.get(0).getDateStart() != WeightUtil.getTodayDate()){
                ChallengeDB.resetChallenges(challenges);
                Toast.makeText(getContext(), R.string.msg_challenge_reset, Toast.LENGTH_LONG).show();
            }
            FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
            // Old ChallengeFragment children are removed in the same transaction as the new adds,
            // so a repeated load does not stack duplicates in the container. Other child fragment
            // types are left in place.
            for (Fragment old : getChildFragmentManager().getFragments()){
                if(old instanceof ChallengeFragment){
                    fTransaction.remove(old);
                }
            }
            for (Challenge ch : challenges){
                ChallengeFragment f = new ChallengeFragment();
                f.setChallenge(ch);
                challengeItems.add(f);
                fTransaction.add(R.id.container, f);
            }
            fTransaction.commit();
        }
        // The empty-state button gets a new listener on every load and opens the same pick flow as
        // the floating menu.
        Button btnPick = (Button) rootView.findViewById(R.id.btn_pick);
        btnPick.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                new PickChallengeTask().execute();
            }
        });
        FontManager.applyBoldFont(btnPick);
        // Uses the database list size from this load, so with no active challenges only the empty
        // layout is visible.
        rootView.findViewById(R.id.empty_layout).setVisibility(challenges.size() == 0 ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.scrollView).setVisibility(challenges.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing if a shown fragment already holds a challenge with this number. Otherwise it
     * reloads the challenge from the database, so it sees values just saved by a dialog, then
     * stamps and saves today's start date, shows it and sends a tracking event.
     */
    private void addChallenge(String id){
        boolean exists = false;
        for (ChallengeFragment ch : challengeItems){
            if(ch.getChallenge().getNum().equals(id)){
                exists = true;
                break;
            }
        }
        if(!exists){
            ChallengeFragment f = new ChallengeFragment();
            Challenge ch = ChallengeDB.load(id);
            ch.setDateStart(WeightUtil.getTodayDate());
            ch.save();
            f.setChallenge(ch);
            challengeItems.add(f);
            getChildFragmentManager().beginTransaction().add(R.id.container, f).commit();
            rootView.findViewById(R.id.empty_layout).setVisibility(challengeItems.size() == 0 ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.scrollView).setVisibility(challengeItems.size() > 0 ? View.VISIBLE : View.GONE);
            WeightApplication.tracker().send(TrackUtil.buildChallengeEvent("challenge pick", ch.getNum()));
        }
    }

    /**
     * The name is the challenge number passed to ChallengeDB.load. The type is the event code that
     * opened the dialog: 10 for a newly picked challenge, 12 for editing one already shown.
     */
    private void showEditDialog(final String name, final int type){
        final Challenge challenge = ChallengeDB.load(name);
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getContext());
        alertDialog.setTitle(R.string.label_edit_challenge);
        LayoutInflater layoutInflater = getLayoutInflater(null);
        View dialogLayout = layoutInflater.inflate(R.layout.challenge_edit, null);

        final Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.spinner);
        // With zero servings the spinner is hidden and the unit label below reads as all day. The
        // save handler then leaves servings untouched.
        spinner.setVisibility(challenge.getServings() > 0? View.VISIBLE : View.GONE);
        List<String> freqList = new ArrayList<>();
        // Entry i holds the text i+1, so spinner position p means p+1 servings. For example,
        // maxServings 5 and servings 3 give entries "1" to "5" with position 2 selected.
        for(int i=0; i<challenge.getMaxServings(); i++){
            freqList.add(String.valueOf(i+1));
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getContext(), R.layout.simple_spinner_item_center, freqList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
        spinner.setAdapter(spinnerArrayAdapter);
        // The guard keeps setSelection from receiving -1 when servings is 0.
        if(challenge.getMaxServings() > 0 && challenge.getServings() > 0){
            spinner.setSelection(challenge.getServings() - 1);
        }
        TextView unit = (TextView) dialogLayout.findViewById(R.id.unit);
        unit.setText(challenge.getServings() > 0 ? R.string.label_times_daily : R.string.label_all_day);
        TextView txt1 = (TextView) dialogLayout.findViewById(R.id.txt_1);
        TextView txt2 = (TextView) dialogLayout.findViewById(R.id.txt_2);
        final EditText txtParam =(EditText) dialogLayout.findViewById(R.id.txt_param);
        // The description holds a "{0}" placeholder where the editable value goes
        String template = challenge.getChallengeTitle(getContext());
        // The placeholder becomes "--", and the text is cut there into the parts before and after
        // it. "Walk {0} steps" gives ["Walk ", " steps"], which fill txt1 and txt2. "Drink {0}"
        // gives only ["Drink "], shown in txt1 with txt2 hidden.
        String[] segs = template.replace("{0}", "--").split("--");
        if(segs.length == 1){
            if(template.indexOf("{0}") == 0){
                txt1.setVisibility(View.GONE);
                txt2.setVisibility(View.VISIBLE);
                txt2.setText(segs[0]);
            }else{
                txt1.setVisibility(View.VISIBLE);
                txt1.setText(segs[0]);
                txt2.setVisibility(View.GONE);
            }
        }else {
            txt1.setText(segs[0]);
            txt2.setText(segs[1]);
        }
        // The number field appears only when the text has a placeholder. The save handler checks
        // this visibility to decide whether to validate and read the field.
        txtParam.setVisibility(template.contains("{0}") ? View.VISIBLE : View.GONE);
        txtParam.setText(String.valueOf(challenge.getValueParam()));
        txtParam.setInputType(InputType.TYPE_CLASS_NUMBER);

        FontManager.applyRegularFont(txt1);
        FontManager.applyRegularFont(txt2);
        FontManager.applyRegularFont(txtParam);;
        FontManager.applyRegularFont(unit);
        alertDialog.setView(dialogLayout);

        alertDialog.setPositiveButton(getString(R.string.label_to_save),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(txtParam.getVisibility() == View.VISIBLE){
                            // An empty field shows a toast and returns without saving. The
                            // AlertDialog button still closes the dialog, so the edit is
                            // discarded.
                            if(TextUtils.isEmpty(txtParam.getText())){
                                Toast.makeText(getContext(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            challenge.setValueParam(Integer.valueOf(txtParam.getText().toString()));
                        }
                        if(spinner.getVisibility() == View.VISIBLE){
                            // Converts the zero-based spinner position back to a servings count.
                            challenge.setServings(spinner.getSelectedItemPosition() + 1);
                        }
                        // Saving comes before the branch, so both the pick path and the edit path
                        // persist the new values.
                        challenge.save();
                        if(type == 10){
                            addChallenge(name);
                        }else if(type == 12){
                            // Code 13 carries the challenge number to other subscribers. This
                            // fragment ignores code 13 in onEventMainThread.
                            LabeledEvent ev = new LabeledEvent(13);
                            ev.setLabel(challenge.getNum());
                            de.greenrobot.event.EventBus.getDefault().post(ev);
                            dialog.dismiss();
                        }
                    }
                });

        alertDialog.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.create().show();
    }

    /**
     * Removes the first shown fragment whose challenge number matches. It then clears the start
     * date and progress, saves, and updates visibility. An unknown id changes nothing.
     */
    private void removeChallenge(String id){
        ChallengeFragment ch = null;
        for(int i=0; i<challengeItems.size(); i++){
            ChallengeFragment f = challengeItems.get(i);
            if(f.getChallenge().getNum().equals(id)){
                // Removing during the index loop is safe here because the loop breaks right after.
                challengeItems.remove(i);
                ch = f;
                break;
            }
        }
        if(ch != null){
            Challenge challenge = ch.getChallenge();
            challenge.setDateStart(0L);
            challenge.setProgress(0);
            challenge.save();
            getChildFragmentManager().beginTransaction().remove(ch).commit();
            rootView.findViewById(R.id.empty_layout).setVisibility(challengeItems.size() == 0 ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.scrollView).setVisibility(challengeItems.size() > 0 ? View.VISIBLE : View.GONE);
            WeightApplication.tracker().send(TrackUtil.buildChallengeEvent("challenge delete", challenge.getNum()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set and bound before loadChallenges, which reads views from it.
        rootView = inflater.inflate(R.layout.challenges, container, false);
        ButterKnife.bind(this, rootView);
        // onCreateView already runs on the main thread, where Activity.runOnUiThread runs the
        // Runnable at once. The challenges are therefore loaded before the view is returned.
        getActivity().runOnUiThread(new Runnable(){

            @Override
            public void run() {
                loadChallenges();
            }
        });
        return rootView;
    }

    /**
     * greenrobot EventBus delivers to this method on the main thread. Codes other than 10, 11 and
     * 12 are ignored.
     */
    public void onEventMainThread(LabeledEvent e){
        if(e.getCode() == 10){
            if(pickDialog != null){
                pickDialog.dismiss();
            }
            showEditDialog(e.getLabel(), e.getCode());
        }else if(e.getCode() == 11){
            removeChallenge(e.getLabel());
        }else if(e.getCode() == 12){
            showEditDialog(e.getLabel(), e.getCode());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop means events posted while the fragment is stopped are not
        // delivered here.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @OnClick(R.id.action_pick)
    public void pickChallenge() {
        new PickChallengeTask().execute();
        actionsMenu.collapse();
    }

    /**
     * Builds an unsaved user challenge: type 4, isSystem 0, 15 possible servings and a default of
     * 3, so the spinner starts at position 2.
     */
    @OnClick(R.id.action_create)
    public void showChallengeCreateDialog() {
        actionsMenu.collapse();
        final Challenge newChallenge = new Challenge();
        newChallenge.setType(4);
        // The current time in milliseconds serves as the number that addChallenge and
        // removeChallenge match on.
        newChallenge.setNum(String.valueOf(System.currentTimeMillis()));
        newChallenge.setIsSystem(0);
        newChallenge.setMaxServings(15);
        newChallenge.setDateStart(WeightUtil.getTodayDate());
        newChallenge.setProgress(0);
        newChallenge.setServings(3);
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getContext());
        alertDialog.setTitle(R.string.label_challenge_create);
        LayoutInflater layoutInflater = getLayoutInflater(null);
        View dialogLayout = layoutInflater.inflate(R.layout.challenge_create, null);

        final Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.spinner);
        spinner.setVisibility(newChallenge.getServings() > 0 ? View.VISIBLE : View.GONE);
        List<String> freqList = new ArrayList<>();
        for(int i=0; i< newChallenge.getMaxServings(); i++){
            freqList.add(String.valueOf(i+1));
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getContext(), R.layout.simple_spinner_item_center, freqList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_item_center_2);
        spinner.setAdapter(spinnerArrayAdapter);
        if(newChallenge.getMaxServings() > 0 && newChallenge.getServings() > 0){
            spinner.setSelection(newChallenge.getServings() - 1);
        }
        TextView unit = (TextView) dialogLayout.findViewById(R.id.unit);
        unit.setText(newChallenge.getServings() > 0 ? R.string.label_times_daily : R.string.label_all_day);
        final EditText txtParam = (EditText) dialogLayout.findViewById(R.id.txt_param);

        FontManager.applyRegularFont(txtParam);
        FontManager.applyRegularFont(unit);
        alertDialog.setView(dialogLayout);

        alertDialog.setPositiveButton(getString(R.string.label_to_save),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A title is required. If the field is empty, nothing is saved and the new
                        // challenge is dropped.
                        if(TextUtils.isEmpty(txtParam.getText())){
                            Toast.makeText(getContext(), R.string.msg_data_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        newChallenge.setTitle(txtParam.getText().toString());
                        newChallenge.setServings(spinner.getSelectedItemPosition() + 1);
                        // The challenge must be saved before addChallenge, because addChallenge
                        // loads it back from the database by number.
                        newChallenge.save();
                        addChallenge(newChallenge.getNum());
                    }
                });

        alertDialog.setNegativeButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.create().show();
    }

    /**
     * doInBackground does no work and returns 0. onPostExecute then shows the pick dialog on the
     * main thread. The returned value is passed along but not read.
     */
    class PickChallengeTask extends AsyncTask<Integer, Integer, Integer>{

        @Override
        protected Integer doInBackground(Integer... integers) {
            return 0;
        }

        protected void onPostExecute(Integer i) {
            showPickDialog(i);
        }

        protected void showPickDialog(Integer i) {
            // The pick dialog is created lazily on first use and then reused. Later picks show the
            // same layout instance with an empty title.
            if(pickDialog == null){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setTitle("");
                LayoutInflater layoutInflater = getLayoutInflater(null);
                View dialogLayout = layoutInflater.inflate(R.layout.dialog_challenge_pick, null);
                alertDialog.setView(dialogLayout);
                pickDialog = alertDialog.create();
            }
            pickDialog.show();
        }
    }
}

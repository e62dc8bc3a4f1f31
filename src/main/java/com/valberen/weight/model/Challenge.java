/*
 * Persists a challenge with a key in num, a type, serving counts, progress, a start date, a
 * numeric parameter and an isSystem flag. getChallengeTitle resolves the text to show. Built-in
 * challenges, flagged with isSystem equal to 1, get a localized string picked by their num key,
 * and any other challenge shows its stored title.
 */
package com.valberen.weight.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.R;

@Table(name = "Challenge")
public class Challenge extends Model {
    /**
     * num keys take the form prefix_index with prefixes exe, eat and cont, and the key decides
     * which localized title getChallengeTitle draws.
     */
    @Column(name = "num")
    private String num; //----cont: kiem soat, ----exe: hoat dong  ----eat: an uong

    @Column(name = "type")
    private int type;

    @Column(name = "servings")
    private int servings;

    @Column(name = "progress")
    private int progress;

    @Column(name = "title")
    private String title;

    @Column(name = "maxServings")
    private int maxServings;

    @Column(name = "dateStart")
    private long dateStart;

    @Column(name = "valueParam")
    private int valueParam;

    /**
     * Only the value 1 marks a built-in challenge; every other value, including the default 0,
     * makes getChallengeTitle return the stored title.
     */
    @Column(name = "isSystem")
    private int isSystem;

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    /**
     * ActiveAndroid relies on the no-argument constructor to instantiate loaded rows.
     */
    public Challenge() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getServings() {
        return servings;
    }

    public void setServings(int servings) {
        this.servings = servings;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public int getValueParam() {
        return valueParam;
    }

    public void setValueParam(int valueParam) {
        this.valueParam = valueParam;
    }

    public int getMaxServings() {
        return maxServings;
    }

    public void setMaxServings(int maxServings) {
        this.maxServings = maxServings;
    }

    public String getChallengeTitle(Context context) {
        // The stored title is the fallback and remains so when a built-in challenge's num matches
        // no key below; comparing from the literal side keeps a null num from throwing.
        String val = getTitle();
        // context is touched only for built-in challenges, so user challenges never dereference
        // it.
        if(isSystem == 1) {
            // Exercise keys run from exe_1 to exe_13, each tied to its own string resource; adding
            // a key means adding both a branch and the resource.
            if("exe_1".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_1);
            } else if("exe_2".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_2);
            } else if("exe_3".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_3);
            } else if("exe_4".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_4);
            } else if("exe_5".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_5);
            } else if("exe_6".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_6);
            } else if("exe_7".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_7);
            } else if("exe_8".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_8);
            } else if("exe_9".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_9);
            } else if("exe_10".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_10);
            } else if("exe_11".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_11);
            } else if("exe_12".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_12);
            } else if("exe_13".equals(num)) {
                val = context.getString(R.string.label_challenge_exercises_13);
            } else if("eat_1".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_1);
            } else if("eat_2".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_2);
            } else if("eat_3".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_3);
            } else if("eat_4".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_4);
            } else if("eat_5".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_5);
            } else if("eat_6".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_6);
            } else if("eat_7".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_7);
            } else if("eat_8".equals(num)) {
                val = context.getString(R.string.label_challenge_eating_8);
            } else if("cont_1".equals(num)) {
                val = context.getString(R.string.label_challenge_control_1);
            } else if("cont_2".equals(num)) {
                val = context.getString(R.string.label_challenge_control_2);
            } else if("cont_3".equals(num)) {
                val = context.getString(R.string.label_challenge_control_3);
            } else if("cont_4".equals(num)) {
                val = context.getString(R.string.label_challenge_control_4);
            } else if("cont_5".equals(num)) {
                val = context.getString(R.string.label_challenge_control_5);
            } else if("cont_6".equals(num)) {
                val = context.getString(R.string.label_challenge_control_6);
            }
        }
        return val;
    }
}

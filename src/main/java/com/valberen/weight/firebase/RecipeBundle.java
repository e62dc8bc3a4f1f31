/*
 * Holds one online recipe album as six strings with getters only; having no setters, its fields
 * are filled by reflection, which the empty public constructor allows.
 */
package com.valberen.weight.firebase;

/**
 * An online recipe album: its number (ano), texts, cover image and the address of its data.
 */
public class RecipeBundle {
    /**
     * ano stays a string, so album numbers compare as text.
     */
    private String ano;
    private String title;
    private String desc;
    private String cover;
    private String data;
    private String intro;

    public RecipeBundle() {
    }

    public String getAno() {
        return ano;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getData() {
        return data;
    }

    public String getIntro() {
        return intro;
    }
}

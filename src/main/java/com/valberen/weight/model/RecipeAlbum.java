/*
 * Maps one downloaded bundle as an ActiveAndroid row. Accessor names share columns: getName reads
 * title, and setDescription and setDesc both write desc, so either setter overwrites the other.
 * cover and intro have setters but no getters here.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A downloaded recipe bundle (album), persisted as table "RecipeAlbum". ano is the bundle's code
 * that its recipes carry; dataUrl is where the bundle's recipes are downloaded from.
 */
@Table(name = "RecipeAlbum")
public class RecipeAlbum extends Model {

    /**
     * Recipes belong to an album through a matching MealRecipe.ano string, not through the row id,
     * so changing ano here cuts the album off from its recipes.
     */
    @Column(name = "ano")
    private String ano;

    @Column(name = "title")
    private String title;

    @Column(name = "desc")
    private String desc;

    @Column(name = "cover")
    private String cover;

    @Column(name = "intro")
    private String intro;

    @Column(name = "dataUrl")
    private String dataUrl;

    /**
     * 1 for the favorites album.
     */
    @Column(name = "favorite")
    private int favorite;

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The name is the title.
     */
    public String getName() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.desc = description;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}

/*
 * Lists RecipeAlbum rows by title, and finds or deletes a single album by its ano value. Deleting
 * an album here leaves MealRecipe rows with that ano in place; RecipeDB.delete removes those.
 */
package com.valberen.weight.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.RecipeAlbum;

import java.util.List;

public class RecipeAlbumDB {

    public static List<RecipeAlbum> getRecipeAlbums(){
        return new Select()
            .from(RecipeAlbum.class)
            .orderBy("title asc")
            .execute();
    }
    
    /**
     * Returns the first album with this ano, or null when none matches.
     */
    public static RecipeAlbum getRecipeAlbum(String ano){
        return new Select()
            .from(RecipeAlbum.class)
            .where("ano=?", ano)
            .executeSingle();
    }
    
    public static void deleteRecipeAlbum(String ano){
        new Delete().from(RecipeAlbum.class).where("ano=?", ano).execute();
    }

}

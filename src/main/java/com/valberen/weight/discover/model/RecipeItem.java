/*
 * Holds one recipe read from a Firebase Realtime Database snapshot. Text fields are kept as
 * trimmed strings, while likes and comments are kept as counts. fromSnapshot takes the category
 * from its caller and the key from the snapshot, then copies each named child that holds a value,
 * leaving absent ones at null or 0. toDeepLink combines the category and key into a custom-scheme
 * link with two query parameters.
 */
package com.valberen.weight.discover.model;

import com.google.firebase.database.DataSnapshot;

public class RecipeItem {
    private String name;
    private String image;
    private String servings;
    private String ingredients;
    private String directions;
    private String nutrition;
    private String category;
    private String key;
    private String time;
    private long likes;
    private long comments;
    private String description;
    private String recipeTime;
    /**
     * The order is kept as text, so comparing it as a String would place "10" before "9".
     */
    private String order;

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getRecipeTime() {
        return recipeTime;
    }

    public void setRecipeTime(String recipeTime) {
        this.recipeTime = recipeTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getComments() {
        return comments;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The key argument names the category, not the recipe: it is stored through setCategory, while
     * the recipe's own key comes from snapshot.getKey(). For a node at path soups/k1 read with key
     * soups, the category is soups and the key is k1.
     */
    public static RecipeItem fromSnapshot(String key, DataSnapshot snapshot) {
        if (snapshot == null)
            return null;

        RecipeItem recipeItem = new RecipeItem();
        recipeItem.setKey(snapshot.getKey());
        recipeItem.setCategory(key);
        DataSnapshot nameSnapshot = snapshot.child("name");
        // child returns an empty snapshot rather than null for a missing name, so the getValue
        // check is what skips it. A present value is converted with toString and trimmed, so a
        // stored "  Pasta " becomes "Pasta".
        if (nameSnapshot != null && nameSnapshot.getValue() != null) {
            recipeItem.setName(nameSnapshot.getValue().toString().trim());
        }

        DataSnapshot imageSnapshot = snapshot.child("image");
        if (imageSnapshot != null && imageSnapshot.getValue() != null) {
            recipeItem.setImage(imageSnapshot.getValue().toString().trim());
        }

        DataSnapshot servingsSnapshot = snapshot.child("servings");
        if (servingsSnapshot != null && servingsSnapshot.getValue() != null) {
            recipeItem.setServings(servingsSnapshot.getValue().toString().trim());
        }

        DataSnapshot timeSnapshot = snapshot.child("time");
        if (timeSnapshot != null && timeSnapshot.getValue() != null) {
            recipeItem.setTime(timeSnapshot.getValue().toString().trim());
        }

        DataSnapshot ingredientsSnapshot = snapshot.child("ingredients");
        if (ingredientsSnapshot != null && ingredientsSnapshot.getValue() != null) {
            recipeItem.setIngredients(ingredientsSnapshot.getValue().toString().trim());
        }

        DataSnapshot directionsSnapshot = snapshot.child("directions");
        if (directionsSnapshot != null && directionsSnapshot.getValue() != null) {
            recipeItem.setDirections(directionsSnapshot.getValue().toString().trim());
        }

        DataSnapshot nutritionSnapshot = snapshot.child("nutrition");
        if (nutritionSnapshot != null && nutritionSnapshot.getValue() != null) {
            recipeItem.setNutrition(nutritionSnapshot.getValue().toString().trim());
        }

        // likes records how many children the likes node has, not its value. A node with three
        // child entries gives 3, while a plain number stored there gives 0, because a leaf has no
        // children.
        DataSnapshot likesSnapshot = snapshot.child("likes");
        if (likesSnapshot != null && likesSnapshot.getValue() != null) {
            recipeItem.setLikes(likesSnapshot.getChildrenCount());
        }

        // Comments are counted the same way, one for each child entry under the comments node.
        DataSnapshot commentsSnapshot = snapshot.child("comments");
        if (commentsSnapshot != null && commentsSnapshot.getValue() != null) {
            recipeItem.setComments(commentsSnapshot.getChildrenCount());
        }

        DataSnapshot descSnapshot = snapshot.child("desc");
        if (descSnapshot != null && descSnapshot.getValue() != null) {
            recipeItem.setDescription(descSnapshot.getValue().toString().trim());
        }

        DataSnapshot rTimeSnapshot = snapshot.child("recipeTime");
        if (rTimeSnapshot != null && rTimeSnapshot.getValue() != null) {
            recipeItem.setRecipeTime(rTimeSnapshot.getValue().toString().trim());
        }

        DataSnapshot orderSnapshot = snapshot.child("order");
        if (orderSnapshot != null && orderSnapshot.getValue() != null) {
            recipeItem.setOrder(orderSnapshot.getValue().toString().trim());
        }

        return recipeItem;
    }

    /**
     * The category goes into PARAM_CID and the node key into PARAM_ID, neither one encoded.
     * Category soups and key k1 produce ?PARAM_CID=soups&PARAM_ID=k1 after the scheme and host,
     * and a null in either part becomes the text null.
     */
    public String toDeepLink() {
        return "wta://recipe_online?PARAM_CID=" + getCategory() + "&PARAM_ID=" + key;
    }
}

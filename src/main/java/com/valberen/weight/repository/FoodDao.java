/*
 * Reads and deletes Food rows through ActiveAndroid, treating category "L" rows apart by whether
 * their tag is "R". Paged lookups take fifteen rows per one-based page, sort by name and pair the
 * list with a flag that is true when the page has rows. Query failures are printed and become null
 * or an empty list instead of being thrown.
 */
package com.valberen.weight.repository;

import android.text.TextUtils;
import android.util.Pair;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Food;

import java.util.ArrayList;
import java.util.List;

public class FoodDao {

    public static Food getFoodByNo(String no) {
        Food q = null;
        try {
            // Any exception is printed and null is returned, the same result as no match.
            q = new Select().from(Food.class).where("no=?", no).executeSingle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return q;
    }

    public static void deleteNonRecipeFoods() {
        // Removes category "L" rows tagged other than "R"; deleteRecipeFoods removes the "R" rows
        // of that category.
        new Delete().from(Food.class).where("cate=? and tag<>?", "L", "R").execute();
    }

    public static void deleteRecipeFoods() {
        new Delete().from(Food.class).where("cate=? and tag=?", "L", "R").execute();
    }

    public static Pair<Boolean, List<Food>> getFoodPage(int page, String name) {
        int limit = 15;
        int offset = (page - 1) * limit;
        String sqlLimit = offset + "," + limit;

        List<Food> q = new ArrayList<Food>();
        try {
            if (name == null || name.trim().length() == 0) {
                q = new Select().from(Food.class).limit(sqlLimit).orderBy("name asc").execute();
            } else {
                // Single quotes are doubled because the name is spliced into the LIKE text, so
                // "o'neil" becomes "o''neil" and still matches as a substring.
                String realName = name.replace("'", "''");
                q = new Select().from(Food.class).where("name like '%" + realName + "%'").limit(sqlLimit).orderBy("name asc").execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<Boolean, List<Food>>(q.size() > 0, q);
    }

    public static Pair<Boolean, List<Food>> getFoodPageByGroup(int page, String name, String group) {
        int limit = 15;
        int offset = (page - 1) * limit;
        String sqlLimit = offset + "," + limit;

        List<Food> q = new ArrayList<Food>();
        try {
            // Groups are matched inside pipe delimiters, so group "3" matches "|3|7|" but not
            // "|13|"; an empty group leaves the always-true 1=1.
            String cond = TextUtils.isEmpty(group) ? "1=1" : "foodGroup like '%|" + group.replace("'", "''") + "|%' ";

            if (TextUtils.isEmpty(name)) {
                q = new Select().from(Food.class).limit(sqlLimit).where(cond).orderBy("name asc").execute();
            } else {
                // A name search also limits results to category "L" with tag "R", unlike the
                // branch without a name.
                cond += " and cate='L' and tag='R' and name like '%" + name.replace("'", "''") + "%'";
                q = new Select().from(Food.class).where(cond).limit(sqlLimit).orderBy("name asc").execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<Boolean, List<Food>>(q.size() > 0, q);
    }

    public static boolean hasRecipeFoods() {
        Food q = new Select().from(Food.class).where("cate=? and tag=?", "L", "R").executeSingle();
        return q != null;
    }
}

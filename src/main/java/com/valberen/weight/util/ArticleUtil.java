/*
 * Reads bundled articles and daily tips from the app's assets. The path constants are relative to
 * the "articles" asset folder: loadArticles adds that prefix, and readFile parses one JSON Article
 * per line. getDailyTip reads the tips file as pairs of lines, one pair per day, and wraps the day
 * back to 0 past the last pair.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.firebase.Article;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticleUtil {
    /**
     * Each id starts with "/", so "articles" + diet_101 opens "articles/diet/101.json".
     */
    public static final String diet_Meal_Planning = "/diet/Meal_Planning.json";
    public static final String diet_101 = "/diet/101.json";
    public static final String diet_Food_and_Mood = "/diet/Food_and_Mood.json";
    public static final String diet_Vitamins_and_Supplements = "/diet/Vitamins_and_Supplements.json";
    public static final String diet_Weight_Loss = "/diet/Weight_Loss.json";
    public static final String weight_weight_Management = "/weight/Weight_Management.json";
    public static final String weight_weight_Loss_Surgery = "/weight/Weight_Loss_Surgery.json";
    public static final String weight_weight_Loss = "/weight/Weight_Loss.json";
    public static final String weight_calorie = "/weight/Calories.json";
    public static final String weight_exercise = "/weight/Exercise.json";
    private static Gson gson = new GsonBuilder().create();

    public static List<Article> loadArticles(Context context, String articleId) {
        List<Article> articles;
        try {
            articles = readFile(context.getAssets().open("articles" + articleId));
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable asset yields the shared immutable empty list, so callers
            // must not add to the result.
            articles = (List<Article>) Collections.EMPTY_LIST;
        }
        return articles;
    }

    /**
     * A failure part-way through returns the articles parsed before it rather than an empty list.
     */
    private static List<Article> readFile(InputStream in) {
        List<Article> articles = new ArrayList<Article>();
        try {
            BufferedReader br
                    = new BufferedReader(new InputStreamReader(in));
            String line = br.readLine();
            while (line != null) {
                Article article = gson.fromJson(line, Article.class);
                articles.add(article);
                line = br.readLine();
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return articles;
    }

    public static String[] getDailyTip(Context context, int day) {
        String[] tip = new String[2];
        try {
            // Days from 101 up wrap to 0, and the stored tip index is reset to match.
            if (day >= 101) {
                day = 0;
                ShareUtil.setValue("NOTIFICATION_TIP_INDEX", 0);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("articles/daily_tips.txt")));
            String line = br.readLine();
            int i = 0;
            while (line != null) {
                if (i == day * 2)
                    tip[0] = line.substring(line.indexOf(".") + 1, line.length());
                else if (i - 1 == day * 2) {
                    tip[1] = line;
                    break;
                }

                line = br.readLine();
                i++;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tip;
    }
}

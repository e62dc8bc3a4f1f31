/*
 * Maps a theme number to colors and drawable resources, and applies theme colors to windows and
 * images. Every lookup follows one scheme: 0, 1, 2 and 4 select the green, blue, purple or pink
 * variant. Any other value, including 3, gets the theme-0 variant, because the default is assigned
 * before the branches. Most lookups take the theme as a parameter. applyStatusBarTheme,
 * tintImagesByTag and getFadeDrawableRes instead read it from the "PARAM_THEME" preference, with 0
 * as the fallback. The only shared state is the stored tint color.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valberen.weight.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeHelper {

    /**
     * Holds the most recently computed tint. tintImagesByTag recomputes it from the saved theme
     * whenever the stored value is zero or below.
     */
    private static int tintColor;

    public static void applyStatusBarTheme(AppCompatActivity act) {
        try {
            // The read happens inside the try, so any failure leaves the bars unchanged and is
            // only printed.
            int theme = WeightUtil.getIntPref(act, "PARAM_THEME", 0);

            ActionBar actionBar = act.getSupportActionBar();
            // Activities without a support action bar skip straight to the status bar step.
            if(actionBar != null) {
                // The ColorDrawable uses the same theme mapping as getActionBarColor.
                actionBar.setBackgroundDrawable(new ColorDrawable(ThemeHelper.getActionBarColor(theme)));
            }

            // Window.setStatusBarColor exists only from API 21, so older devices keep their status
            // bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = act.getWindow();
                window.setStatusBarColor(ThemeHelper.getStatusBarColor(theme));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void tintImagesByTag(Context context, View view, String tagImageTag) {
        try {
            // A null view or an empty tag returns at once without searching.
            if(view == null || TextUtils.isEmpty(tagImageTag)) {
                return;
            }

            // Only views inside this view's theme_container are searched. If that container is
            // missing or is not a ViewGroup, nothing is tinted.
            View themeContainer = view.findViewById(R.id.theme_container);
            if(!(themeContainer instanceof ViewGroup)) {
                return;
            }

            // Collects every tagged descendant of the container, whatever its type.
            List<View> viewsToTint = findViewsByTag((ViewGroup) themeContainer, tagImageTag);
            if(viewsToTint == null || viewsToTint.isEmpty()) {
                return;
            }

            // Computes the tint from the saved theme when the stored value is zero or below, for
            // example the initial 0 before any tinting.
            if(tintColor <= 0) {
                int theme = WeightUtil.getIntPref(context, "PARAM_THEME", 0);
                tintColor = ThemeHelper.getPrimaryColor(theme);
            }

            for(View viewToTint : viewsToTint) {
                // Only ImageViews are tinted, and other tagged views are skipped. SRC_ATOP paints
                // the color over the image's non-transparent pixels, so the image keeps its shape.
                if(viewToTint instanceof ImageView) {
                    ((ImageView) viewToTint).setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Searches depth-first below root and collects every descendant whose tag equals targetTag;
     * root itself is not tested. Matches inside a nested group are added before the group itself.
     * Returns an empty list, never null, when nothing matches.
     */
    private static List<View> findViewsByTag(ViewGroup root, String targetTag) {
        ArrayList<View> result = new ArrayList<View>();
        // The child count is read once, so the loop assumes the hierarchy does not change during
        // the search.
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                result.addAll(findViewsByTag((ViewGroup) child, targetTag));
            }

            final Object tag = child.getTag();
            // equals is called on the tag object, so a tag matches only if that object reports
            // equality with the string.
            if (tag != null && tag.equals(targetTag)) {
                result.add(child);
            }
        }


        return result;
    }

    public static int getPrimaryColor(int theme) {
        // Eight-digit strings carry the alpha byte first; "ff" makes the color fully opaque.
        int color = Color.parseColor("#ff2ecc71");
        if (theme == 0) {
            color = Color.parseColor("#ff2ecc71");
        } else if (theme == 1) {
            color = Color.parseColor("#ff3498db");
        } else if (theme == 2) {
            color = Color.parseColor("#ffAA00FF");
        } else if(theme == 4) {
            color = Color.parseColor("#ffC51162");
        }

        return color;
    }

    public static int getFadeDrawableRes(Context context) {
        // Unlike its neighbours, this lookup reads the theme from preferences instead of taking a
        // parameter.
        int theme = WeightUtil.getIntPref(context, "PARAM_THEME", 0);
        int res = R.drawable.fade_green;
        if (theme == 0) {
            res = R.drawable.fade_green;
        } else if (theme == 1) {
            res = R.drawable.fade_blue;
        } else if (theme == 2) {
            res = R.drawable.fade_purple;
        } else if(theme == 4) {
            res = R.drawable.fade_pink;
        }

        return res;
    }

    public static Drawable getProgressBarDrawable(Context context, int theme) {
        Drawable drawable;
        // The theme-0 drawable is loaded first as the fallback, so themes 0, 1, 2 and 4 trigger a
        // second ContextCompat load.
        drawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_green);
        if (theme == 0) {
            drawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_green);
        } else if (theme == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_blue);
        } else if (theme == 2) {
            drawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_purple);
        } else if(theme == 4) {
            drawable = ContextCompat.getDrawable(context, R.drawable.progress_bar_horizontal_pink);
        }

        return drawable;
    }

    public static int getLightBackgroundColor(int theme) {
        // Six-digit strings have no alpha byte, and Color.parseColor treats them as fully opaque.
        int color = Color.parseColor("#E3FADC");
        if (theme == 0) {
            color = Color.parseColor("#E3FADC");
        } else if (theme == 1) {
            color = Color.parseColor("#E0F3FF");
        } else if (theme == 2) {
            color = Color.parseColor("#F5E6FC");
        } else if(theme == 4) {
            color = Color.parseColor("#FCE6F0");
        }

        return color;
    }

    public static int getStatusBarColor(int theme) {
        // applyStatusBarTheme uses this mapping for the window's status bar.
        int color = Color.parseColor("#ff239654");
        if (theme == 0) {
            color = Color.parseColor("#ff239654");
        } else if (theme == 1) {
            color = Color.parseColor("#ff2980b9");
        } else if (theme == 2) {
            color = Color.parseColor("#ff8e44ad");
        } else if(theme == 4) {
            color = Color.parseColor("#ffC51162");
        }

        return color;
    }

    public static int getDarkColor(int theme) {
        int color = Color.parseColor("#158a46");
        if (theme == 0) {
            color = Color.parseColor("#158a46");
        } else if (theme == 1) {
            color = Color.parseColor("#206592");
        } else if (theme == 2) {
            color = Color.parseColor("#7c23a1");
        } else if(theme == 4) {
            color = Color.parseColor("#fc2786");
        }

        return color;
    }

    public static int getTranslucentColor(int theme) {
        // The leading "40" is the alpha byte: 0x40 is 64 out of 255, about 25% opacity, so these
        // colors let what lies behind them show through.
        int color = Color.parseColor("#40025f29");
        if (theme == 0) {
            color = Color.parseColor("#40025f29");
        } else if (theme == 1) {
            color = Color.parseColor("#4002416a");
        } else if (theme == 2) {
            color = Color.parseColor("#40530175");
        } else if(theme == 4) {
            color = Color.parseColor("#40ce045e");
        }

        return color;
    }

    public static int getDarkestColor(int theme) {
        int color = Color.parseColor("#1B5E20");
        if (theme == 0) {
            color = Color.parseColor("#1B5E20");
        } else if (theme == 1) {
            color = Color.parseColor("#013455");
        } else if (theme == 2) {
            color = Color.parseColor("#41025c");
        } else if(theme == 4) {
            color = Color.parseColor("#990246");
        }

        return color;
    }

    public static int getActionBarColor(int theme) {
        // applyStatusBarTheme uses this mapping for the action bar background.
        int color = Color.parseColor("#ff27ae60");
        if (theme == 0) {
            color = Color.parseColor("#ff27ae60");
        } else if (theme == 1) {
            color = Color.parseColor("#ff3498db");
        } else if (theme == 2) {
            color = Color.parseColor("#ff9b59b6");
        } else if (theme == 4) {
            color = Color.parseColor("#ffFF4081");
        }

        return color;
    }

    public static int getDeepColor(int theme) {
        int color = Color.parseColor("#ff165731");
        if (theme == 0) {
            color = Color.parseColor("#ff165731");
        } else if (theme == 1) {
            color = Color.parseColor("#ff17405C");
        } else if (theme == 2) {
            color = Color.parseColor("#ff491C5C");
        } else if(theme == 4) {
            color = Color.parseColor("#ff521C2E");
        }

        return color;
    }

    public static int getLightAccentColor(int theme) {
        int color = Color.parseColor("#7ce2a7");
        if (theme == 0) {
            color = Color.parseColor("#7ce2a7");
        } else if (theme == 1) {
            color = Color.parseColor("#68e2e2");
        } else if (theme == 2) {
            color = Color.parseColor("#e3a2fe");
        } else if(theme == 4) {
            color = Color.parseColor("#ffa4ca");
        }

        return color;
    }

    public static int getMidColor(int theme) {
        int color = Color.parseColor("#ff32b16c");
        if (theme == 0) {
            color = Color.parseColor("#ff32b16c");
        } else if (theme == 1) {
            color = Color.parseColor("#ff347DAD");
        } else if (theme == 2) {
            color = Color.parseColor("#ff804a96");
        } else if(theme == 4) {
            color = Color.parseColor("#ffdc3e80");
        }

        return color;
    }

    public static int getBorderSelectorRes(int theme) {
        // Returns a drawable resource ID rather than a loaded drawable. The callers resolve it, as
        // with the other resource lookups below.
        int res = R.drawable.bk_rectangle_border_green_selector;

        if (theme == 0) {
            res = R.drawable.bk_rectangle_border_green_selector;
        } else if (theme == 1) {
            res = R.drawable.bk_rectangle_border_blue_selector;
        } else if (theme == 2) {
            res = R.drawable.bk_rectangle_border_purple_selector;
        } else if(theme == 4) {
            res = R.drawable.bk_rectangle_border_pink_selector;
        }

        return res;
    }

    public static int getActionBarColorRes(int theme) {
        // Returns a color resource ID, not a resolved ARGB value, so callers must resolve it
        // through a Context.
        int res = R.color.ab_green;

        if (theme == 0) {
            res = R.color.ab_green;
        } else if (theme == 1) {
            res = R.color.ab_blue;
        } else if (theme == 2) {
            res = R.color.ab_purple;
        } else if(theme == 4) {
            res = R.color.ab_pink;
        }

        return res;
    }

    public static int getRoundButtonRes(int theme) {
        int res = R.drawable.bk_reg_round_green;

        if (theme == 0) {
            res = R.drawable.bk_reg_round_green;
        } else if (theme == 1) {
            res = R.drawable.bk_reg_round_blue;
        } else if (theme == 2) {
            res = R.drawable.bk_reg_round_purple;
        } else if(theme == 4) {
            res = R.drawable.bk_reg_round_pink;
        }

        return res;
    }

    public static int getDashboardRes(int theme) {
        int res = R.drawable.bk_dashboard_green;

        if (theme == 0) {
            res = R.drawable.bk_dashboard_green;
        } else if (theme == 1) {
            res = R.drawable.bk_dashboard_blue;
        } else if (theme == 2) {
            res = R.drawable.bk_dashboard_purple;
        } else if(theme == 4) {
            res = R.drawable.bk_dashboard_pink;
        }

        return res;
    }

    public static int getCircleBorderRes(int theme) {
        int res = R.drawable.bk_circle_border_tl_green;

        if (theme == 0) {
            res = R.drawable.bk_circle_border_tl_green;
        } else if (theme == 1) {
            res = R.drawable.bk_circle_border_tl_blue;
        } else if (theme == 2) {
            res = R.drawable.bk_circle_border_tl_purple;
        } else if(theme == 4) {
            res = R.drawable.bk_circle_border_tl_pink;
        }

        return res;
    }
}

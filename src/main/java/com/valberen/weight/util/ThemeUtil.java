/*
 * Maps a theme id to the colour ints and resource ids used across the UI, and applies the stored
 * theme to an activity's action bar and status bar. Every getter starts from the green value and
 * replaces it only for a listed id, so an id without a constant, such as 3, gets green results.
 * getActionButtonColor and the image getters return resource ids rather than colours; the others
 * return ARGB ints from Color.parseColor.
 */
package com.valberen.weight.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valberen.weight.R;

public class ThemeUtil {
    /**
     * These ids are stored under the "PARAM_THEME" setting and compared by every getter below.
     */
    public static final int THEME_GREEN = 0;
    public static final int THEME_BLUE = 1;
    public static final int THEME_PURPLE = 2;
    public static final int THEME_PINK = 4;

    /**
     * Reads the saved theme, green when unset, then paints the action bar with
     * getDashboardBackground (not getActionBarColor) and, from API 21, the status bar with
     * getStatusbar. Any exception is printed and the activity keeps its current colours.
     */
    public static void initActionBar(AppCompatActivity context) {
        try {
            int theme = CUtil.getSharingValue(context, "PARAM_THEME", THEME_GREEN);
            ActionBar bar = context.getSupportActionBar();
            if (bar != null) {
                bar.setBackgroundDrawable(new ColorDrawable(getDashboardBackground(theme)));
            }

            // setStatusBarColor exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                context.getWindow().setStatusBarColor(getStatusbar(theme));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a colour int; the eight-digit strings give the alpha byte first.
     */
    public static int getActionBarColor(int theme) {
        // Green
        int color = Color.parseColor("#ff2ecc71");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ff2ecc71");
        } else if (theme == THEME_BLUE) {
            // Blue
            color = Color.parseColor("#ff3498db");
        } else if (theme == THEME_PURPLE) {
            // Purple
            color = Color.parseColor("#ffAA00FF");
        } else if (theme == THEME_PINK) {
            // Pink
            color = Color.parseColor("#ffC51162");
        }
        return color;
    }

    /**
     * The six-digit strings here carry no alpha part, which Color.parseColor treats as fully
     * opaque.
     */
    public static int getBackground(int theme) {
        //Green
        int color = Color.parseColor("#E3FADC");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#E3FADC");
        } else if (theme == THEME_BLUE) {
            //Blue
            color = Color.parseColor("#E0F3FF");
        } else if (theme == THEME_PURPLE) {
            //Purple
            color = Color.parseColor("#F5E6FC");
        } else if (theme == THEME_PINK) {
            //Pink
            color = Color.parseColor("#FCE6F0");
        }
        return color;
    }

    /**
     * Returns an R.color id, so callers must resolve it through resources before using it as a
     * colour.
     */
    public static int getActionButtonColor(int theme) {
        int color = R.color.ab_green;
        if (theme == THEME_GREEN) {
            color = R.color.ab_green;
        } else if (theme == THEME_BLUE) {
            //Blue
            color = R.color.ab_blue;
        } else if (theme == THEME_PURPLE) {
            //Purple
            color = R.color.ab_purple;
        } else if (theme == THEME_PINK) {
            //Pink
            color = R.color.ab_pink;
        }
        return color;
    }

    /**
     * Status bar colour used by initActionBar; the pink branch parses the same string as
     * getActionBarColor's pink.
     */
    public static int getStatusbar(int theme) {
        // Dark Green
        int color = Color.parseColor("#ff239654");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ff239654");
        } else if (theme == THEME_BLUE) {
            //Dark Blue
            color = Color.parseColor("#ff2980b9");
        } else if (theme == THEME_PURPLE) {
            //Dark Purple
            color = Color.parseColor("#ff8e44ad");
        } else if (theme == THEME_PINK) {
            //Pink
            color = Color.parseColor("#ffC51162");
        }
        return color;
    }

    /**
     * Used by initActionBar for the action bar background.
     */
    public static int getDashboardBackground(int theme) {
        // Green
        int color = Color.parseColor("#ff27ae60");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ff27ae60");
        } else if (theme == THEME_BLUE) {
            color = Color.parseColor("#ff3498db");
        } else if (theme == THEME_PURPLE) {
            color = Color.parseColor("#ff9b59b6");
        } else if (theme == THEME_PINK) {
            color = Color.parseColor("#ffFF4081");
        }
        return color;
    }

    /**
     * Returns a colour int chosen per theme, green for any id not listed.
     */
    public static int getTabUnselectedColor(int theme) {
        // Green
        int color = Color.parseColor("#ff165731");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ff165731");
        } else if (theme == THEME_BLUE) {
            //Blue
            color = Color.parseColor("#ff17405C");
        } else if (theme == THEME_PURPLE) {
            //Purple
            color = Color.parseColor("#ff491C5C");
        } else if (theme == THEME_PINK) {
            //Pink
            color = Color.parseColor("#ff521C2E");
        }
        return color;
    }

    /**
     * Every branch parses the same string, so the result does not depend on theme.
     */
    public static int getDashboardTextColorLight(int theme) {
        int color = Color.parseColor("#ffffffff");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ffffffff");
        } else if (theme == THEME_BLUE) {
            //Blue
            color = Color.parseColor("#ffffffff");
        } else if (theme == THEME_PURPLE) {
            //Purple
            color = Color.parseColor("#ffffffff");
        } else if (theme == THEME_PINK) {
            //PINK
            color = Color.parseColor("#ffffffff");
        }
        return color;
    }

    /**
     * Unlike getDashboardTextColorLight, this one gives a different colour per theme.
     */
    public static int getDashboardTextColorDark(int theme) {
        int color = Color.parseColor("#ffA8FFCD");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ffA8FFCD");
        } else if (theme == THEME_BLUE) {
            //Blue
            color = Color.parseColor("#ffA5D8FA");
        } else if (theme == THEME_PURPLE) {
            //Purple
            color = Color.parseColor("#ffe3a2fe");
        } else if (theme == THEME_PINK) {
            //PINK
            color = Color.parseColor("#ffffa4ca");
        }
        return color;
    }

    /**
     * Returns a drawable id, not a colour; unknown ids get the green drawable.
     */
    public static int getTimeLinePointImage(int theme) {
        int img = R.drawable.bk_circle_green;
        if (theme == THEME_GREEN) {
            img = R.drawable.bk_circle_green;
        } else if (theme == THEME_BLUE) {
            //Blue
            img = R.drawable.bk_circle_blue;
        } else if (theme == THEME_PURPLE) {
            //Purple
            img = R.drawable.bk_circle_purple;
        } else if (theme == THEME_PINK) {
            //PINK
            img = R.drawable.bk_circle_pink;
        }
        return img;
    }

    /**
     * Drawable id for the spinner background, picked per theme with the same green fallback.
     */
    public static int getSpinnerBackground(int theme) {
        int img = R.drawable.shape_reg_round_green;
        if (theme == THEME_GREEN) {
            img = R.drawable.shape_reg_round_green;
        } else if (theme == THEME_BLUE) {
            //Blue
            img = R.drawable.shape_reg_round_blue;
        } else if (theme == THEME_PURPLE) {
            //Purple
            img = R.drawable.shape_reg_round_purple;
        } else if (theme == THEME_PINK) {
            //PINK
            img = R.drawable.shape_reg_round_pink;
        }
        return img;
    }

    /**
     * Returns a colour int, unlike the drawable-id getters on either side.
     */
    public static int getButtonGroupColor(int theme) {
        int color = Color.parseColor("#ff32b16c");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ff32b16c");
        } else if (theme == THEME_BLUE) {
            //Blue
            color = Color.parseColor("#ff347DAD");
        } else if (theme == THEME_PURPLE) {
            //Purple
            color = Color.parseColor("#ff804a96");
        } else if (theme == THEME_PINK) {
            //PINK
            color = Color.parseColor("#ffdc3e80");
        }
        return color;
    }

    /**
     * Drawable id, chosen per theme like getBMIPointImage.
     */
    public static int getBMILineImage(int theme) {
        int img = R.drawable.bk_chart_line_green;
        if (theme == THEME_GREEN) {
            img = R.drawable.bk_chart_line_green;
        } else if (theme == THEME_BLUE) {
            //Blue
            img = R.drawable.bk_chart_line_blue;
        } else if (theme == THEME_PURPLE) {
            //Purple
            img = R.drawable.bk_chart_line_purple;
        } else if (theme == THEME_PINK) {
            //PINK
            img = R.drawable.bk_chart_line_pink;
        }
        return img;
    }

    /**
     * Drawable id, chosen per theme like getBMILineImage.
     */
    public static int getBMIPointImage(int theme) {
        int img = R.drawable.bk_chart_circle_green;
        if (theme == THEME_GREEN) {
            img = R.drawable.bk_chart_circle_green;
        } else if (theme == THEME_BLUE) {
            //Blue
            img = R.drawable.bk_chart_circle_blue;
        } else if (theme == THEME_PURPLE) {
            //Purple
            img = R.drawable.bk_chart_circle_purple;
        } else if (theme == THEME_PINK) {
            //PINK
            img = R.drawable.bk_chart_circle_pink;
        }
        return img;
    }

    /**
     * The theme argument is ignored; the same drawable id comes back for every theme.
     */
    public static int getBMILineImageLight(int theme) {
        return R.drawable.bk_chart_line_green_deep;
    }

    /**
     * Also ignores theme; the drawable id is fixed.
     */
    public static int getBMIPointImageLight(int theme) {
        return R.drawable.bk_chart_circle_blue_deep;
    }

    /**
     * Every branch parses the same string, so all themes get one colour.
     */
    public static int getBMITextLight(int theme) {
        int color = Color.parseColor("#ff00ff00");
        if (theme == THEME_GREEN) {
            color = Color.parseColor("#ff00ff00");
        } else if (theme == THEME_BLUE) {
            //Blue
            color = Color.parseColor("#ff00ff00");
        } else if (theme == THEME_PURPLE) {
            //Purple
            color = Color.parseColor("#ff00ff00");
        } else if (theme == THEME_PINK) {
            //PINK
            color = Color.parseColor("#ff00ff00");
        }
        return color;
    }

    /**
     * The timeline's vertical line in the theme's colour (a drawable resource id).
     */
    public static int getTimeLineLineImage(int theme) {
        // Green is the starting value and stays for THEME_GREEN and for any id not tested below.
        int img = R.drawable.bk_timeline_line_green;
        if (theme == THEME_BLUE) {
            img = R.drawable.bk_timeline_line_blue;
        } else if (theme == THEME_PURPLE) {
            img = R.drawable.bk_timeline_line_purple;
        } else if (theme == THEME_PINK) {
            img = R.drawable.bk_timeline_line_pink;
        }
        return img;
    }

    /**
     * Background of a timeline row's weight and measure blocks in the theme's colour.
     */
    public static int getTimeLineWeightImage(int theme) {
        // Same fallback as the other timeline getters: green unless the id is blue, purple or
        // pink.
        int img = R.drawable.bk_timeline_weight_green;
        if (theme == THEME_BLUE) {
            img = R.drawable.bk_timeline_weight_blue;
        } else if (theme == THEME_PURPLE) {
            img = R.drawable.bk_timeline_weight_purple;
        } else if (theme == THEME_PINK) {
            img = R.drawable.bk_timeline_weight_pink;
        }
        return img;
    }

    /**
     * The pointer between the timeline line and a row, in the theme's colour.
     */
    public static int getTimeLineTriangleImage(int theme) {
        // Only three ids change the result; all others, green included, get the green drawable.
        int img = R.drawable.ic_timeline_tri_green;
        if (theme == THEME_BLUE) {
            img = R.drawable.ic_timeline_tri_blue;
        } else if (theme == THEME_PURPLE) {
            img = R.drawable.ic_timeline_tri_purple;
        } else if (theme == THEME_PINK) {
            img = R.drawable.ic_timeline_tri_pink;
        }
        return img;
    }
}

/*
 * Gathers the app's shared constants in one class of static fields: string keys for parameters and
 * settings, two-letter language codes, host roots, and integer codes for units, chart periods,
 * meals, activities, categories and requests. It has no methods and needs no instance; other
 * classes read the fields directly, as Data does when it passes PRO_MALE to a goal. Each integer
 * group is its own numbering, so equal numbers in two groups mean unrelated things. For a string
 * key, the value, not the field name, is what any comparison matches.
 */
package com.valberen.weight.util;

public class Constant {
    /**
     * Constants
     */
    public static final String BLANK_STRING = "--";
    /**
     * Param name
     */
    public static final String PARAM_DATE = "PARAM_DATE";
    public static final String PARAM_VALUE = "PARAM_VALUE";
    public static final String PARAM_ID = "PARAM_ID";
    public static final String PARAM_URL = "url";
    public static final String PARAM_PATH = "PARAM_PATH";
    /**
     * Here the value and the field name differ: PARAM_TOKEN holds "PARAM_TKN" and PARAM_URL holds
     * the lower-case "url", so search for the value when tracing where a key is used, and remember
     * that changing the value makes it a different key.
     */
    public static final String PARAM_TOKEN = "PARAM_TKN";
    public static final String PARAM_LANG = "PARAM_LANG";
    /**
     * Language code
     */
    public static final String LANG_DEFAULT = "default";
    /**
     * Apart from LANG_DEFAULT, each value is a two-letter ISO 639-1 code, the form
     * Locale.getLanguage returns for these languages, so the two can be compared directly.
     */
    public static final String LANG_EN = "en";
    public static final String LANG_AR = "ar";
    public static final String LANG_ES = "es";
    public static final String LANG_KO = "ko";
    public static final String LANG_JA = "ja";
    public static final String LANG_ZH = "zh";
    public static final String LANG_DE = "de";
    public static final String LANG_FR = "fr";
    public static final String LANG_PT = "pt";
    public static final String LANG_RU = "ru";
    public static final String LANG_PL = "pl";
    public static final String LANG_CS = "cs";
    public static final String WTA_SETTING = "worktrack_setting";
    public static final String WTA_POLICY = "worktrack_policy";
    /**
     * Server
     */
    public static final String PARAM_FIRST_DATE = "PARAM_FIRST_DATE";
    public static final String PARAM_ANALYZE_TIME = "PARAM_ANALYZE_TIME";
    /*
    notification
     */
    public static final String NOTIFICATION_TIP_START_DATE = "NOTIFICATION_TIP_START_DATE";
    public static final String NOTIFICATION_TIP_REQUEST = "NOTIFICATION_TIP_REQUEST";
    public static final String NOTIFICATION_TIP_INDEX = "NOTIFICATION_TIP_INDEX";
    public static final String NOTIFICATION_DAILY_TIP_ENABLE = "NOTIFICATION_DAILY_TIP_ENABLE";

    public static final String PARAM_NOTIF_HOURS = "PARAM_NOTIF_HOURS";
    public static final String PARAM_NOTIF_MINUTES = "PARAM_NOTIF_MINUTES";
    public static final String PARAM_UPGRADE_IGNORE = "PARAM_UPGRADE_IGNORE";
    public static final String PARAM_PATTERN = "PARAM_PATTERN";
    public static final String PARAM_PATTERN_ENABLE = "PARAM_PATTERN_ENABLE";
    public static final String PARAM_WEIGHT_OPTION = "PARAM_WEIGHT_OPTION";
    /**
     * The values drop the word SETTING and keep the spelling FREQIENCY, so renaming these fields
     * is harmless, but any edit to the strings turns them into new keys.
     */
    public static final String PARAM_CHART_SETTING_CATALOG = "PARAM_CHART_CATALOG";
    public static final String PARAM_CHART_SETTING_FREQIENCY = "PARAM_CHART_FREQIENCY";
    public static final String PARAM_REQUEST = "PARAM_REQUEST";
    public static final String PARAM_WEIGHT_INPUT = "PARAM_WEIGHT_INPUT";
    public static final String PARAM_THEME = "PARAM_THEME";
    public static final String PARAM_ADS_DAY = "PARAM_ADS_DAY";
    /**
     * These two ints are option codes, separate from the string key PARAM_WEIGHT_INPUT above
     * despite the shared prefix; 0 and 1 are the only weight-input options named here.
     */
    public static final int PARAM_WEIGHT_INPUT_WHEEL = 0;
    public static final int PARAM_WEIGHT_INPUT_DIRECT = 1;
    /**
     * Database
     */
    public static final String BACKUP_DAY = "BACKUP_DAY";
    public static final String BACKUP_SCHEDULE_ENABLE = "BACKUP_SCHEDULE_ENABLE";
    public static final String PARAM_UNIT = "PARAM_UNIT";
    public static final String CHART_PERIOD = "CHART_PERIOD";
    /**
     * Notification
     */
    public static final String NOTIF_ADS = "NOTIF_ADS";
    public static final String NOTIF_ENABLE = "NOTIF_ENABLE";
    /**
     * Reminder Param
     */
    public static final String REMIND_SOUND_ENABLE = "REMIND_SOUND_ENABLE";
    public static final String REMIND_LED_ENABLE = "REMIND_LED_ENABLE";
    public static final String REMIND_VIBRATION_ENABLE = "REMIND_VIBRATION_ENABLE";
    public static final String REMIND_CUSTOM_DAY = "REMIND_CUSTOM_DAY";
    /**
     * Unit weight
     */
    public static final String UNIT_WEIGHT = "UNIT_WEIGHT";
    /**
     * Weight units run 0 to 3, while the height units below start at 1, so a height code of 0
     * matches no named unit; UNIT_WEIGHT and UNIT_HEIGHT are string keys separate from PARAM_UNIT.
     */
    public static final int WEIGHT_UNIT_KG = 0;
    public static final int UNIT_WEIGHT_POUNDS = 1;
    public static final int UNIT_WEIGHT_KILOS = 2;
    public static final int UNIT_WEIGHT_STONES = 3;
    /**
     * Unit height
     */
    public static final String UNIT_HEIGHT = "UNIT_HEIGHT";
    public static final int UNIT_HEIGHT_METERS = 1;
    public static final int UNIT_HEIGHT_FEET = 2;
    /**
     * Type Weight
     */
    public static final int CHART_WEIGHT = 0;

    /**
     * Requestcode
     */
    public static final int REQ_CREATE_PATTERN = 1;
    /**
     * The request codes, 1, 2 and 6 to 8 here and 10001 to 10003 further down, are all different,
     * so each code identifies one request; a new code should avoid every one of them.
     */
    public static final int REQ_ENTER_PATTERN = 2;
    public static final int REQ_WEIGHT_INPUT_FROM_HOME = 6;
    public static final int REQ_WEIGHT_INPUT_FROM_HISTORY = 7;
    public static final int REQ_WEIGHT_INPUT_FROM_CALENDAR = 8;
    /**
     * Chart period
     */
    public static final int CHART_PERIOD_week_1 = 0;
    /**
     * Period codes run 0 to 5 without gaps, ordered by the span their names give, from one week to
     * one year, so they line up with zero-based positions.
     */
    public static final int CHART_PERIOD_week_2 = 1;
    public static final int CHART_PERIOD_month_1 = 2;
    public static final int CHART_PERIOD_month_3 = 3;
    public static final int CHART_PERIOD_month_6 = 4;
    public static final int CHART_PERIOD_year_1 = 5;
    public static final String FIREBASE_DATA_ROOT = "https://data-root.example";
    public static final String FIREBASE_SITE_ROOT = "https://site-root.example";
    public static final String FIREBASE_SPE = "prd";
    public static final String TAG = "WeightTrack";
    public static final String RECIPE_ALBUM_DEFAULT = "RECIPE_ALBUM_DEFAULT";
    public static final String RECIPE_ALBUM_SELF = "recipe_self";
    public static final String GOOGLE_FIT_ENABLE = "GOOGLE_FIT_ENABLE";
    // Server
    public static final String SERVER_ROOT = "http://server-root.example";

    /**
     * Article category
     */
    public static final int ARTICLE_CATE_CALORIE = 1;
    /**
     * Article categories number 1 to 9, challenge types 1 to 4 and activity levels 1 to 5, and
     * none uses 0; the numbers repeat across groups, so a code only has meaning together with its
     * group.
     */
    public static final int ARTICLE_CATE_EXERCISE = 2;
    public static final int ARTICLE_CATE_WEIGHT_LOSS = 3;
    public static final int ARTICLE_CATE_WEIGHT_MANAGEMENT = 4;
    public static final int ARTICLE_CATE_WEIGHT_LOSS_SURGERY = 5;
    public static final int ARTICLE_CATE_DIET = 6;
    public static final int ARTICLE_CATE_FOOD_MOOD = 7;
    public static final int ARTICLE_CATE_MEAL_PLAN = 8;
    public static final int ARTICLE_CATE_VITAMINS = 9;
    /**
     * Challenge History
     */
    public static final int CHALLENGE_TYPE_EXERCISE = 1;
    public static final int CHALLENGE_TYPE_EATING = 2;
    public static final int CHALLENGE_TYPE_SELF_CONTROL = 3;
    public static final int CHALLENGE_TYPE_CUSTOM = 4;
    /**
     * Activity
     */
    public static final int ACTIVITY_SEDENTARY = 1;
    public static final int ACTIVITY_LIGHTLY_ACTIVE = 2;
    public static final int ACTIVITY_MODERATELY_ACTIVE = 3;
    public static final int ACTIVITY_VERY_ACTIVE = 4;
    public static final int ACTIVITY_EXTRO_ACTIVE = 5;
    /**
     * Status diet plan
     */
    public static int DIET_PLAN_STATUS_UNKONW = 0;
    public static int DIET_PLAN_STATUS_COMPLETED = 2;
    /**
     * Time plan
     */
    public static final int TIME_ALL = 0;
    /**
     * TIME_ALL is 0, and meal codes 1 to 7 follow the day from breakfast through dinner, with
     * TIME_SNACK and TIME_DESSERT after it.
     */
    public static final int TIME_BREAKFAST = 1;
    public static final int TIME_SNACK_MORNING = 2;
    public static final int TIME_LUNCH = 3;
    public static final int TIME_SNACK_AFTERNOON = 4;
    public static final int TIME_DINNER = 5;
    public static final int TIME_SNACK = 6;
    public static int TIME_DESSERT = 7;
    /**
     * Diet plan meal type
     */
    public static int DIET_TP_BREAKFAST = 1;
    /**
     * This scheme numbers meals differently from TIME_: lunch is 2 here but 3 there, and the
     * morning snack is 4 here but 2 there, so a value from one must be mapped, not copied, into
     * the other.
     */
    public static int DIET_TP_LUNCH = 2;
    public static int DIET_TP_DINNER = 3;
    public static int DIET_TP_SNACK_MORNING = 4;
    public static int DIET_TP_SNACK_AFTERNOON = 5;
    /**
     * Diet plan item session: the meal a DietItem belongs to, numbered as the meal types above.
     */
    public static final int DIET_SESSION_BREAKFAST = 1;
    /**
     * The match with the DIET_TP_ codes holds for 1 to 3 only: DIET_SESSION_SNACK takes 4, the
     * number of DIET_TP_SNACK_MORNING, and 5 has no session counterpart.
     */
    public static final int DIET_SESSION_LUNCH = 2;
    public static final int DIET_SESSION_DINNER = 3;
    public static final int DIET_SESSION_SNACK = 4;

    /**
     * prefernce name
     */
    public static final String FOOD_CATE_LOAD = "L";
    public static final String SERVER_PATH_DIET = "diet";
    public static final String SERVER_PATH_PLAN = "plans";
    public static final String BMR_CAL_ENABLE = "BMR_CAL_ENABLE";
    public static final String MEAL_PICK_TIME = "MEAL_PICK_TIME";
    public static final String FAT_CAL_ENABLE = "FAT_CAL_ENABLE";
    public static final String BMR_CAL_INIT = "BMR_CAL_INIT";
    public static final String FAT_CAL_INIT = "FAT_CAL_INIT";
    public static final String DIET_SETTING = "DIET_SETTING";
    public static final String SYNC_TIME = "SYNC_TIME";
    public static final String SYNC_DONE = "SYNC_DONE";
    public static final String SYNC_OPERATION = "SYNC_OPERATION";
    /**
     * The values are "SYNC_UP" and "SYNC_DOWN", without the word OPERATION that the field names
     * carry.
     */
    public static final String SYNC_OPERATION_UP = "SYNC_UP";
    public static final String SYNC_OPERATION_DOWN = "SYNC_DOWN";
    public static final int SYNC_N = 0;
    /**
     * Diet plan
     */
    public static final String DIET_PLAN_DATE_UPDATE = "DIET_PLAN_DATE_UPDATE";
    /**
     * WT File Utilities
     */
    public static final int REQ_FILE_BACKUP_SELECT = 10001;
    public static final int REQ_DIR_BACKUP_SELECT = 10002;
    public static final int REQ_DIR_CSV_SELECT = 10003;
    /**
     * Activity
     */
    public static final int TYPE_ACTIVITY_STRENGTH = 1;
    /**
     * These activity types 1 and 2 reuse the numbers of ACTIVITY_SEDENTARY and
     * ACTIVITY_LIGHTLY_ACTIVE but belong to a separate scheme.
     */
    public static final int TYPE_ACTIVITY_CARDIO = 2;
    /**
     * WT Constants
     */
    public static final String GESTURE_INTRODUCTION = "GESTURE_INTRODUCTION";
    /**
     * Sex is coded 0 for male and 1 for female; Data saves its sample goals with PRO_MALE, so they
     * carry 0.
     */
    public static final int PRO_MALE = 0;
    public static final int PRO_FEMALE = 1;
    /**
     * Recipe/TipAlbum type
     */
    public static final int TIP_ALBUM_TYPE_WEIGHT_LOSS = 1;
    /**
     * Album types 1 to 4 overlap the article category numbers, so TIP_ALBUM_TYPE_DIET and
     * ARTICLE_CATE_WEIGHT_LOSS are both 3 but unrelated.
     */
    public static final int TIP_ALBUM_TYPE_WEIGHT_GAIN = 2;
    public static final int TIP_ALBUM_TYPE_DIET = 3;
    public static final int TIP_ALBUM_TYPE_EXERCISE = 4;
    /**
     * Notification
     */
    public static final String REQ_ADS_UPDATE = "REQ_ADS_UPDATE";
    public static final String ADS_SHOW = "ADS_SHOW";
    public static final String SCREEN_TARGET = "SCREEN_TARGET";

    /**
     * Base URL of the content hosts the food and recipe databases are downloaded from, and of
     * Withings' and Fitbit's sign-in and API. Those hosts can't be reached here, so it points at the
     * local replacement server on this machine (stubs/example/ContentServer, which serves
     * stubs/example/content by path, WithingsServer and FitbitServer).
     */
    public static final String CONTENT_SERVER = "http://127.0.0.1:8765";
}

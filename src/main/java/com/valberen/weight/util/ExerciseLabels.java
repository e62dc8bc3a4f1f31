/*
 * Turns integer codes for exercise difficulty, muscle group and activity into display text by
 * looking up Android string resources through a Context passed in by the caller. Each of the three
 * methods is its own if/else-if chain. It compares the code against fixed values in ascending
 * order and returns Context.getString for the one resource id that matches, so the text follows
 * the device's current locale and resource configuration. The methods share no state, need no
 * particular call order and keep no reference to the Context after returning. Codes without a
 * branch never reach the Context: the difficulty and muscle group lookups return an empty string,
 * and the activity lookup returns the literal text "Unknown".
 */
package com.valberen.weight.util;

import android.content.Context;

import com.valberen.weight.R;

/**
 * The class declares no fields and keeps nothing between calls, so calls on different threads with
 * different Context objects don't affect each other. difficultyLabel and muscleGroupLabel are
 * static, but activityLabel is an instance method, so calling it needs an ExerciseLabels object
 * made through the implicit no-argument constructor.
 */
public class ExerciseLabels {

    /**
     * Accepts difficulty codes 0 through 4 inclusive, and each code maps to the resource whose
     * name ends in the same number. The result is whatever getString resolves for the Context's
     * configuration at call time, so the same code can give different text after a locale change,
     * and a label stored earlier keeps the old text.
     */
    public static String difficultyLabel(Context context, int difficulty) {
        // Tests run top to bottom and stop at the first equal value. No value repeats, so the
        // order affects only how many comparisons run, at most five here before the fallback, and
        // never which label is returned.
        if (difficulty == 0) {
            // getString resolves the id against the app's installed resources and throws
            // Resources.NotFoundException if no string has that id. A name missing from R fails at
            // build time instead, so each code and its resource must be added or removed together.
            return context.getString(R.string.label_difficulty_0);
        } else if (difficulty == 1) {
            return context.getString(R.string.label_difficulty_1);
        } else if (difficulty == 2) {
            return context.getString(R.string.label_difficulty_2);
        } else if (difficulty == 3) {
            return context.getString(R.string.label_difficulty_3);
        } else if (difficulty == 4) {
            return context.getString(R.string.label_difficulty_4);
        } else {
            // Any value outside 0 to 4, such as -1 or 5, reaches this line without calling the
            // Context. A null context therefore returns an empty string for these codes but throws
            // a NullPointerException for a matched one.
            return "";
        }
    }

    /**
     * Uses the same pattern as difficultyLabel, but the valid range is 1 through 21, starting at
     * one, not zero. A muscle group of 0 has no branch and yields the empty string, like 22 or any
     * negative number. Adding a group needs both a new string resource and a new branch, because
     * the chain is the only mapping from number to resource.
     */
    public static String muscleGroupLabel(Context context, int muscleGroup) {
        // Worked example: muscleGroup 21 fails twenty comparisons and matches on the twenty-first,
        // while 0 fails all twenty-one and reaches the final else.
        if (muscleGroup == 1) {
            return context.getString(R.string.label_muscle_group_1);
        } else if (muscleGroup == 2) {
            return context.getString(R.string.label_muscle_group_2);
        } else if (muscleGroup == 3) {
            return context.getString(R.string.label_muscle_group_3);
        } else if (muscleGroup == 4) {
            return context.getString(R.string.label_muscle_group_4);
        } else if (muscleGroup == 5) {
            return context.getString(R.string.label_muscle_group_5);
        } else if (muscleGroup == 6) {
            return context.getString(R.string.label_muscle_group_6);
        } else if (muscleGroup == 7) {
            return context.getString(R.string.label_muscle_group_7);
        } else if (muscleGroup == 8) {
            return context.getString(R.string.label_muscle_group_8);
        } else if (muscleGroup == 9) {
            return context.getString(R.string.label_muscle_group_9);
        } else if (muscleGroup == 10) {
            return context.getString(R.string.label_muscle_group_10);
        } else if (muscleGroup == 11) {
            return context.getString(R.string.label_muscle_group_11);
        } else if (muscleGroup == 12) {
            return context.getString(R.string.label_muscle_group_12);
        } else if (muscleGroup == 13) {
            return context.getString(R.string.label_muscle_group_13);
        } else if (muscleGroup == 14) {
            return context.getString(R.string.label_muscle_group_14);
        } else if (muscleGroup == 15) {
            return context.getString(R.string.label_muscle_group_15);
        } else if (muscleGroup == 16) {
            return context.getString(R.string.label_muscle_group_16);
        } else if (muscleGroup == 17) {
            return context.getString(R.string.label_muscle_group_17);
        } else if (muscleGroup == 18) {
            return context.getString(R.string.label_muscle_group_18);
        } else if (muscleGroup == 19) {
            return context.getString(R.string.label_muscle_group_19);
        } else if (muscleGroup == 20) {
            return context.getString(R.string.label_muscle_group_20);
        } else if (muscleGroup == 21) {
            return context.getString(R.string.label_muscle_group_21);
        } else {
            // This fallback is the same empty string as difficultyLabel's, so an empty result from
            // either method means the code had no branch, assuming no resource used here is itself
            // empty.
            return "";
        }
    }

    /**
     * Maps a sparse set of activity codes. Below 292 many values are skipped, and from 292 through
     * 438 every integer has a branch. The unmatched result is a fixed English word instead of a
     * resource, so it reads the same in every locale, and unlike the other two methods it is never
     * empty.
     */
    public String activityLabel(Context context, int activity) {
        // The chain is a linear search in ascending order, so the number of comparisons grows with
        // the code: activity 5 matches on the first test, while 438 is compared with every earlier
        // value first. Each test is an exact equality, so the order never changes which resource
        // is chosen.
        if (activity == 5) {
            return context.getString(R.string.label_activity_5);
        } else if (activity == 8) {
            return context.getString(R.string.label_activity_8);
        } else if (activity == 12) {
            return context.getString(R.string.label_activity_12);
        } else if (activity == 13) {
            return context.getString(R.string.label_activity_13);
        } else if (activity == 16) {
            return context.getString(R.string.label_activity_16);
        } else if (activity == 17) {
            return context.getString(R.string.label_activity_17);
        } else if (activity == 18) {
            return context.getString(R.string.label_activity_18);
        } else if (activity == 19) {
            return context.getString(R.string.label_activity_19);
        } else if (activity == 20) {
            return context.getString(R.string.label_activity_20);
        } else if (activity == 21) {
            return context.getString(R.string.label_activity_21);
        } else if (activity == 22) {
            return context.getString(R.string.label_activity_22);
        } else if (activity == 25) {
            return context.getString(R.string.label_activity_25);
        } else if (activity == 26) {
            return context.getString(R.string.label_activity_26);
        } else if (activity == 27) {
            return context.getString(R.string.label_activity_27);
        } else if (activity == 28) {
            return context.getString(R.string.label_activity_28);
        } else if (activity == 29) {
            return context.getString(R.string.label_activity_29);
        } else if (activity == 30) {
            return context.getString(R.string.label_activity_30);
        } else if (activity == 31) {
            return context.getString(R.string.label_activity_31);
        } else if (activity == 32) {
            return context.getString(R.string.label_activity_32);
        } else if (activity == 33) {
            return context.getString(R.string.label_activity_33);
        } else if (activity == 39) {
            return context.getString(R.string.label_activity_39);
        } else if (activity == 40) {
            return context.getString(R.string.label_activity_40);
        } else if (activity == 41) {
            return context.getString(R.string.label_activity_41);
        } else if (activity == 46) {
            return context.getString(R.string.label_activity_46);
        } else if (activity == 50) {
            return context.getString(R.string.label_activity_50);
        } else if (activity == 51) {
            return context.getString(R.string.label_activity_51);
        } else if (activity == 52) {
            return context.getString(R.string.label_activity_52);
        } else if (activity == 53) {
            return context.getString(R.string.label_activity_53);
        } else if (activity == 70) {
            return context.getString(R.string.label_activity_70);
        } else if (activity == 71) {
            return context.getString(R.string.label_activity_71);
        } else if (activity == 72) {
            return context.getString(R.string.label_activity_72);
        } else if (activity == 73) {
            return context.getString(R.string.label_activity_73);
        } else if (activity == 74) {
            return context.getString(R.string.label_activity_74);
        } else if (activity == 75) {
            return context.getString(R.string.label_activity_75);
        } else if (activity == 76) {
            return context.getString(R.string.label_activity_76);
        } else if (activity == 77) {
            return context.getString(R.string.label_activity_77);
        } else if (activity == 78) {
            return context.getString(R.string.label_activity_78);
        } else if (activity == 79) {
            return context.getString(R.string.label_activity_79);
        } else if (activity == 80) {
            return context.getString(R.string.label_activity_80);
        } else if (activity == 81) {
            return context.getString(R.string.label_activity_81);
        } else if (activity == 83) {
            return context.getString(R.string.label_activity_83);
        } else if (activity == 84) {
            return context.getString(R.string.label_activity_84);
        } else if (activity == 87) {
            return context.getString(R.string.label_activity_87);
        } else if (activity == 90) {
            return context.getString(R.string.label_activity_90);
        } else if (activity == 92) {
            return context.getString(R.string.label_activity_92);
        } else if (activity == 99) {
            return context.getString(R.string.label_activity_99);
        } else if (activity == 101) {
            return context.getString(R.string.label_activity_101);
        } else if (activity == 102) {
            return context.getString(R.string.label_activity_102);
        } else if (activity == 104) {
            return context.getString(R.string.label_activity_104);
        } else if (activity == 106) {
            return context.getString(R.string.label_activity_106);
        } else if (activity == 107) {
            return context.getString(R.string.label_activity_107);
        } else if (activity == 110) {
            return context.getString(R.string.label_activity_110);
        } else if (activity == 111) {
            return context.getString(R.string.label_activity_111);
        } else if (activity == 113) {
            return context.getString(R.string.label_activity_113);
        } else if (activity == 114) {
            return context.getString(R.string.label_activity_114);
        } else if (activity == 115) {
            return context.getString(R.string.label_activity_115);
        } else if (activity == 116) {
            return context.getString(R.string.label_activity_116);
        } else if (activity == 117) {
            return context.getString(R.string.label_activity_117);
        } else if (activity == 118) {
            return context.getString(R.string.label_activity_118);
        } else if (activity == 119) {
            return context.getString(R.string.label_activity_119);
        } else if (activity == 122) {
            return context.getString(R.string.label_activity_122);
        } else if (activity == 125) {
            return context.getString(R.string.label_activity_125);
        } else if (activity == 129) {
            return context.getString(R.string.label_activity_129);
        } else if (activity == 130) {
            return context.getString(R.string.label_activity_130);
        } else if (activity == 132) {
            return context.getString(R.string.label_activity_132);
        } else if (activity == 133) {
            return context.getString(R.string.label_activity_133);
        } else if (activity == 134) {
            return context.getString(R.string.label_activity_134);
        } else if (activity == 138) {
            return context.getString(R.string.label_activity_138);
        } else if (activity == 139) {
            return context.getString(R.string.label_activity_139);
        } else if (activity == 140) {
            return context.getString(R.string.label_activity_140);
        } else if (activity == 141) {
            return context.getString(R.string.label_activity_141);
        } else if (activity == 143) {
            return context.getString(R.string.label_activity_143);
        } else if (activity == 146) {
            return context.getString(R.string.label_activity_146);
        } else if (activity == 150) {
            return context.getString(R.string.label_activity_150);
        } else if (activity == 157) {
            return context.getString(R.string.label_activity_157);
        } else if (activity == 158) {
            return context.getString(R.string.label_activity_158);
        } else if (activity == 164) {
            return context.getString(R.string.label_activity_164);
        } else if (activity == 165) {
            return context.getString(R.string.label_activity_165);
        } else if (activity == 166) {
            return context.getString(R.string.label_activity_166);
        } else if (activity == 167) {
            return context.getString(R.string.label_activity_167);
        } else if (activity == 168) {
            return context.getString(R.string.label_activity_168);
        } else if (activity == 170) {
            return context.getString(R.string.label_activity_170);
        } else if (activity == 181) {
            return context.getString(R.string.label_activity_181);
        } else if (activity == 184) {
            return context.getString(R.string.label_activity_184);
        } else if (activity == 185) {
            return context.getString(R.string.label_activity_185);
        } else if (activity == 190) {
            return context.getString(R.string.label_activity_190);
        } else if (activity == 191) {
            return context.getString(R.string.label_activity_191);
        } else if (activity == 192) {
            return context.getString(R.string.label_activity_192);
        } else if (activity == 193) {
            return context.getString(R.string.label_activity_193);
        } else if (activity == 194) {
            return context.getString(R.string.label_activity_194);
        } else if (activity == 195) {
            return context.getString(R.string.label_activity_195);
        } else if (activity == 196) {
            return context.getString(R.string.label_activity_196);
        } else if (activity == 198) {
            return context.getString(R.string.label_activity_198);
        } else if (activity == 201) {
            return context.getString(R.string.label_activity_201);
        } else if (activity == 202) {
            return context.getString(R.string.label_activity_202);
        } else if (activity == 203) {
            return context.getString(R.string.label_activity_203);
        } else if (activity == 216) {
            return context.getString(R.string.label_activity_216);
        } else if (activity == 217) {
            return context.getString(R.string.label_activity_217);
        } else if (activity == 219) {
            return context.getString(R.string.label_activity_219);
        } else if (activity == 222) {
            return context.getString(R.string.label_activity_222);
        } else if (activity == 223) {
            return context.getString(R.string.label_activity_223);
        } else if (activity == 224) {
            return context.getString(R.string.label_activity_224);
        } else if (activity == 225) {
            return context.getString(R.string.label_activity_225);
        } else if (activity == 226) {
            return context.getString(R.string.label_activity_226);
        } else if (activity == 230) {
            return context.getString(R.string.label_activity_230);
        } else if (activity == 232) {
            return context.getString(R.string.label_activity_232);
        } else if (activity == 234) {
            return context.getString(R.string.label_activity_234);
        } else if (activity == 236) {
            return context.getString(R.string.label_activity_236);
        } else if (activity == 237) {
            return context.getString(R.string.label_activity_237);
        } else if (activity == 239) {
            return context.getString(R.string.label_activity_239);
        } else if (activity == 241) {
            return context.getString(R.string.label_activity_241);
        } else if (activity == 255) {
            return context.getString(R.string.label_activity_255);
        } else if (activity == 265) {
            return context.getString(R.string.label_activity_265);
        } else if (activity == 267) {
            return context.getString(R.string.label_activity_267);
        } else if (activity == 268) {
            return context.getString(R.string.label_activity_268);
        } else if (activity == 269) {
            return context.getString(R.string.label_activity_269);
        } else if (activity == 292) {
            return context.getString(R.string.label_activity_292);
        } else if (activity == 293) {
            return context.getString(R.string.label_activity_293);
        } else if (activity == 294) {
            return context.getString(R.string.label_activity_294);
        } else if (activity == 295) {
            return context.getString(R.string.label_activity_295);
        } else if (activity == 296) {
            return context.getString(R.string.label_activity_296);
        } else if (activity == 297) {
            return context.getString(R.string.label_activity_297);
        } else if (activity == 298) {
            return context.getString(R.string.label_activity_298);
        } else if (activity == 299) {
            return context.getString(R.string.label_activity_299);
        } else if (activity == 300) {
            return context.getString(R.string.label_activity_300);
        } else if (activity == 301) {
            return context.getString(R.string.label_activity_301);
        } else if (activity == 302) {
            return context.getString(R.string.label_activity_302);
        } else if (activity == 303) {
            return context.getString(R.string.label_activity_303);
        } else if (activity == 304) {
            return context.getString(R.string.label_activity_304);
        } else if (activity == 305) {
            return context.getString(R.string.label_activity_305);
        } else if (activity == 306) {
            return context.getString(R.string.label_activity_306);
        } else if (activity == 307) {
            return context.getString(R.string.label_activity_307);
        } else if (activity == 308) {
            return context.getString(R.string.label_activity_308);
        } else if (activity == 309) {
            return context.getString(R.string.label_activity_309);
        } else if (activity == 310) {
            return context.getString(R.string.label_activity_310);
        } else if (activity == 311) {
            return context.getString(R.string.label_activity_311);
        } else if (activity == 312) {
            return context.getString(R.string.label_activity_312);
        } else if (activity == 313) {
            return context.getString(R.string.label_activity_313);
        } else if (activity == 314) {
            return context.getString(R.string.label_activity_314);
        } else if (activity == 315) {
            return context.getString(R.string.label_activity_315);
        } else if (activity == 316) {
            return context.getString(R.string.label_activity_316);
        } else if (activity == 317) {
            return context.getString(R.string.label_activity_317);
        } else if (activity == 318) {
            return context.getString(R.string.label_activity_318);
        } else if (activity == 319) {
            return context.getString(R.string.label_activity_319);
        } else if (activity == 320) {
            return context.getString(R.string.label_activity_320);
        } else if (activity == 321) {
            return context.getString(R.string.label_activity_321);
        } else if (activity == 322) {
            return context.getString(R.string.label_activity_322);
        } else if (activity == 323) {
            return context.getString(R.string.label_activity_323);
        } else if (activity == 324) {
            return context.getString(R.string.label_activity_324);
        } else if (activity == 325) {
            return context.getString(R.string.label_activity_325);
        } else if (activity == 326) {
            return context.getString(R.string.label_activity_326);
        } else if (activity == 327) {
            return context.getString(R.string.label_activity_327);
        } else if (activity == 328) {
            return context.getString(R.string.label_activity_328);
        } else if (activity == 329) {
            return context.getString(R.string.label_activity_329);
        } else if (activity == 330) {
            return context.getString(R.string.label_activity_330);
        } else if (activity == 331) {
            return context.getString(R.string.label_activity_331);
        } else if (activity == 332) {
            return context.getString(R.string.label_activity_332);
        } else if (activity == 333) {
            return context.getString(R.string.label_activity_333);
        } else if (activity == 334) {
            return context.getString(R.string.label_activity_334);
        } else if (activity == 335) {
            return context.getString(R.string.label_activity_335);
        } else if (activity == 336) {
            return context.getString(R.string.label_activity_336);
        } else if (activity == 337) {
            return context.getString(R.string.label_activity_337);
        } else if (activity == 338) {
            return context.getString(R.string.label_activity_338);
        } else if (activity == 339) {
            return context.getString(R.string.label_activity_339);
        } else if (activity == 340) {
            return context.getString(R.string.label_activity_340);
        } else if (activity == 341) {
            return context.getString(R.string.label_activity_341);
        } else if (activity == 342) {
            return context.getString(R.string.label_activity_342);
        } else if (activity == 343) {
            return context.getString(R.string.label_activity_343);
        } else if (activity == 344) {
            return context.getString(R.string.label_activity_344);
        } else if (activity == 345) {
            return context.getString(R.string.label_activity_345);
        } else if (activity == 346) {
            return context.getString(R.string.label_activity_346);
        } else if (activity == 347) {
            return context.getString(R.string.label_activity_347);
        } else if (activity == 348) {
            return context.getString(R.string.label_activity_348);
        } else if (activity == 349) {
            return context.getString(R.string.label_activity_349);
        } else if (activity == 350) {
            return context.getString(R.string.label_activity_350);
        } else if (activity == 351) {
            return context.getString(R.string.label_activity_351);
        } else if (activity == 352) {
            return context.getString(R.string.label_activity_352);
        } else if (activity == 353) {
            return context.getString(R.string.label_activity_353);
        } else if (activity == 354) {
            return context.getString(R.string.label_activity_354);
        } else if (activity == 355) {
            return context.getString(R.string.label_activity_355);
        } else if (activity == 356) {
            return context.getString(R.string.label_activity_356);
        } else if (activity == 357) {
            return context.getString(R.string.label_activity_357);
        } else if (activity == 358) {
            return context.getString(R.string.label_activity_358);
        } else if (activity == 359) {
            return context.getString(R.string.label_activity_359);
        } else if (activity == 360) {
            return context.getString(R.string.label_activity_360);
        } else if (activity == 361) {
            return context.getString(R.string.label_activity_361);
        } else if (activity == 362) {
            return context.getString(R.string.label_activity_362);
        } else if (activity == 363) {
            return context.getString(R.string.label_activity_363);
        } else if (activity == 364) {
            return context.getString(R.string.label_activity_364);
        } else if (activity == 365) {
            return context.getString(R.string.label_activity_365);
        } else if (activity == 366) {
            return context.getString(R.string.label_activity_366);
        } else if (activity == 367) {
            return context.getString(R.string.label_activity_367);
        } else if (activity == 368) {
            return context.getString(R.string.label_activity_368);
        } else if (activity == 369) {
            return context.getString(R.string.label_activity_369);
        } else if (activity == 370) {
            return context.getString(R.string.label_activity_370);
        } else if (activity == 371) {
            return context.getString(R.string.label_activity_371);
        } else if (activity == 372) {
            return context.getString(R.string.label_activity_372);
        } else if (activity == 373) {
            return context.getString(R.string.label_activity_373);
        } else if (activity == 374) {
            return context.getString(R.string.label_activity_374);
        } else if (activity == 375) {
            return context.getString(R.string.label_activity_375);
        } else if (activity == 376) {
            return context.getString(R.string.label_activity_376);
        } else if (activity == 377) {
            return context.getString(R.string.label_activity_377);
        } else if (activity == 378) {
            return context.getString(R.string.label_activity_378);
        } else if (activity == 379) {
            return context.getString(R.string.label_activity_379);
        } else if (activity == 380) {
            return context.getString(R.string.label_activity_380);
        } else if (activity == 381) {
            return context.getString(R.string.label_activity_381);
        } else if (activity == 382) {
            return context.getString(R.string.label_activity_382);
        } else if (activity == 383) {
            return context.getString(R.string.label_activity_383);
        } else if (activity == 384) {
            return context.getString(R.string.label_activity_384);
        } else if (activity == 385) {
            return context.getString(R.string.label_activity_385);
        } else if (activity == 386) {
            return context.getString(R.string.label_activity_386);
        } else if (activity == 387) {
            return context.getString(R.string.label_activity_387);
        } else if (activity == 388) {
            return context.getString(R.string.label_activity_388);
        } else if (activity == 389) {
            return context.getString(R.string.label_activity_389);
        } else if (activity == 390) {
            return context.getString(R.string.label_activity_390);
        } else if (activity == 391) {
            return context.getString(R.string.label_activity_391);
        } else if (activity == 392) {
            return context.getString(R.string.label_activity_392);
        } else if (activity == 393) {
            return context.getString(R.string.label_activity_393);
        } else if (activity == 394) {
            return context.getString(R.string.label_activity_394);
        } else if (activity == 395) {
            return context.getString(R.string.label_activity_395);
        } else if (activity == 396) {
            return context.getString(R.string.label_activity_396);
        } else if (activity == 397) {
            return context.getString(R.string.label_activity_397);
        } else if (activity == 398) {
            return context.getString(R.string.label_activity_398);
        } else if (activity == 399) {
            return context.getString(R.string.label_activity_399);
        } else if (activity == 400) {
            return context.getString(R.string.label_activity_400);
        } else if (activity == 401) {
            return context.getString(R.string.label_activity_401);
        } else if (activity == 402) {
            return context.getString(R.string.label_activity_402);
        } else if (activity == 403) {
            return context.getString(R.string.label_activity_403);
        } else if (activity == 404) {
            return context.getString(R.string.label_activity_404);
        } else if (activity == 405) {
            return context.getString(R.string.label_activity_405);
        } else if (activity == 406) {
            return context.getString(R.string.label_activity_406);
        } else if (activity == 407) {
            return context.getString(R.string.label_activity_407);
        } else if (activity == 408) {
            return context.getString(R.string.label_activity_408);
        } else if (activity == 409) {
            return context.getString(R.string.label_activity_409);
        } else if (activity == 410) {
            return context.getString(R.string.label_activity_410);
        } else if (activity == 411) {
            return context.getString(R.string.label_activity_411);
        } else if (activity == 412) {
            return context.getString(R.string.label_activity_412);
        } else if (activity == 413) {
            return context.getString(R.string.label_activity_413);
        } else if (activity == 414) {
            return context.getString(R.string.label_activity_414);
        } else if (activity == 415) {
            return context.getString(R.string.label_activity_415);
        } else if (activity == 416) {
            return context.getString(R.string.label_activity_416);
        } else if (activity == 417) {
            return context.getString(R.string.label_activity_417);
        } else if (activity == 418) {
            return context.getString(R.string.label_activity_418);
        } else if (activity == 419) {
            return context.getString(R.string.label_activity_419);
        } else if (activity == 420) {
            return context.getString(R.string.label_activity_420);
        } else if (activity == 421) {
            return context.getString(R.string.label_activity_421);
        } else if (activity == 422) {
            return context.getString(R.string.label_activity_422);
        } else if (activity == 423) {
            return context.getString(R.string.label_activity_423);
        } else if (activity == 424) {
            return context.getString(R.string.label_activity_424);
        } else if (activity == 425) {
            return context.getString(R.string.label_activity_425);
        } else if (activity == 426) {
            return context.getString(R.string.label_activity_426);
        } else if (activity == 427) {
            return context.getString(R.string.label_activity_427);
        } else if (activity == 428) {
            return context.getString(R.string.label_activity_428);
        } else if (activity == 429) {
            return context.getString(R.string.label_activity_429);
        } else if (activity == 430) {
            return context.getString(R.string.label_activity_430);
        } else if (activity == 431) {
            return context.getString(R.string.label_activity_431);
        } else if (activity == 432) {
            return context.getString(R.string.label_activity_432);
        } else if (activity == 433) {
            return context.getString(R.string.label_activity_433);
        } else if (activity == 434) {
            return context.getString(R.string.label_activity_434);
        } else if (activity == 435) {
            return context.getString(R.string.label_activity_435);
        } else if (activity == 436) {
            return context.getString(R.string.label_activity_436);
        } else if (activity == 437) {
            return context.getString(R.string.label_activity_437);
        } else if (activity == 438) {
            // 438 is the highest mapped code. Code 439 and above, zero and any negative value all
            // fail this last test and reach the final else.
            return context.getString(R.string.label_activity_438);
        } else {
            // The literal "Unknown" is returned directly, not through getString, so the Context is
            // not touched for an unmatched code and a null context doesn't throw here. Callers
            // that check for an empty string, as with the other two methods, will not catch this
            // fallback, because the text is never empty.
            return "Unknown";
        }
    }
}

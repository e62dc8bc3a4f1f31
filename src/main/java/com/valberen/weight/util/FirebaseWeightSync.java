/*
 * Moves body-measurement records and images between the local store and a Firebase Realtime
 * Database tree. uploadWeight flattens one Weight into a map of string values and writes it under
 * the signed-in user's uid and the record's dateAdded key, then marks the local record and saves
 * it. restoreWeight reads such a node back, parsing each value through toString and
 * Double.valueOf, and inserts it only when no local record exists for that date. restoreImage does
 * the same insert-if-absent for images keyed by oid. Each public method catches and prints its own
 * exceptions, so callers never see a failure.
 */
package com.valberen.weight.util;

import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.ImageDao;
import com.valberen.weight.repository.WeightQuery;

import java.util.HashMap;
import java.util.Map;

public class FirebaseWeightSync {

    /**
     * Uploads only when the record has a positive date and a positive weight. The node path is
     * uid/dateAdded, so a second upload with the same dateAdded replaces the earlier node rather
     * than adding a sibling.
     */
    public void uploadWeight(final Weight weight, DatabaseReference databaseReference) {
        try {
            if (databaseReference == null || weight == null || weight.getDateAdded() <= 0 || weight.getWeight() <= 0) {
                return;
            }

            // The key is the raw dateAdded number as text, so 1000 becomes "1000"; restoreWeight
            // later parses this same key back with Long.valueOf.
            String key = String.valueOf(weight.getDateAdded());
            // Every numeric value is stored as a string. restoreWeight calls toString before
            // Double.valueOf, so it reads these strings as well as nodes that hold plain numbers.
            Map<String, Object> update = new HashMap<>();
            update.put(Weight.COL_DATE, key);
            update.put(Weight.COL_WEIGHT, String.valueOf(weight.weight));
            // Optional fields are written only when positive, so a zero or negative measurement is
            // left out of the map. Because setValue replaces the whole node, a field that has
            // dropped to zero locally also disappears remotely on the next upload.
            if (weight.getWeightMorning() > 0) {
                update.put(Weight.COL_WEIGHT_MORNING, String.valueOf(weight.weightMorning));
            }
            if (weight.getWeightNoon() > 0) {
                update.put(Weight.COL_WEIGHT_NOON, String.valueOf(weight.weightNoon));
            }
            if (weight.getWeightNight() > 0) {
                update.put(Weight.COL_WEIGHT_NIGHT, String.valueOf(weight.weightNight));
            }
            if (weight.getWaist() > 0) {
                update.put(Weight.COL_WAIST, String.valueOf(weight.waist));
            }
            if (weight.getWrist() > 0) {
                update.put(Weight.COL_WRIST, String.valueOf(weight.wrist));
            }
            if (weight.getHip() > 0) {
                update.put(Weight.COL_HIP, String.valueOf(weight.hip));
            }
            if (weight.getForearm() > 0) {
                update.put(Weight.COL_FOREAM, String.valueOf(weight.forearm));
            }
            if (weight.getMuscle() > 0) {
                update.put(Weight.COL_MUSCLE, String.valueOf(weight.muscle));
            }
            if (weight.getHeartRate() > 0) {
                update.put(Weight.COL_HEART_RATE, String.valueOf(weight.heartRate));
            }
            if (weight.getWater() > 0) {
                update.put(Weight.COL_WATER, String.valueOf(weight.water));
            }
            if (weight.getBicep() > 0) {
                update.put(Weight.COL_BICEP, String.valueOf(weight.bicep));
            }
            if (weight.getFat() > 0) {
                update.put(Weight.COL_FAT, String.valueOf(weight.fat));
            }
            if (weight.getVisceralFat() > 0) {
                update.put(Weight.COL_VISCERAL_FAT, String.valueOf(weight.visceralFat));
            }
            if (weight.getBones() > 0) {
                update.put(Weight.COL_BONES, String.valueOf(weight.bones));
            }
            if (weight.getBust() > 0) {
                update.put(Weight.COL_BUST, String.valueOf(weight.bust));
            }
            if (weight.getChest() > 0) {
                update.put(Weight.COL_CHEST, String.valueOf(weight.chest));
            }
            if (weight.getBelly() > 0) {
                update.put(Weight.COL_BELLY, String.valueOf(weight.belly));
            }
            if (weight.getThighs() > 0) {
                update.put(Weight.COL_THIGHS, String.valueOf(weight.thighs));
            }
            if (weight.getProgress() > 0) {
                update.put(Weight.COL_PROGRESS, String.valueOf(weight.progress));
            }
            if (weight.getBmr() > 0) {
                update.put(Weight.COL_BMR, String.valueOf(weight.bmr));
            }
            if (weight.getNeck() > 0) {
                update.put(Weight.COL_NECK, String.valueOf(weight.neck));
            }
            // The diary is the only field kept whenever it is non-null, with no check on its
            // content, since it is text rather than a number.
            if (weight.getDiary() != null) {
                update.put(Weight.COL_DIARY, weight.diary);
            }
            // Status values are written with String.valueOf and read back by parseStatus, which
            // accepts only digit-only text.
            if (weight.getWeightMorningStatus() > 0) {
                update.put(Weight.COL_WEIGHT_MORNING_STATUS, String.valueOf(weight.getWeightMorningStatus()));
            }
            if (weight.getWeightNoonStatus() > 0) {
                update.put(Weight.COL_WEIGHT_NOON_STATUS, String.valueOf(weight.getWeightNoonStatus()));
            }
            if (weight.getWeightNightStatus() > 0) {
                update.put(Weight.COL_WEIGHT_NIGHT_STATUS, String.valueOf(weight.getWeightNightStatus()));
            }
            if (weight.getWristLeft() > 0) {
                update.put(Weight.COL_WRIST_LEFT, String.valueOf(weight.wristLeft));
            }
            if (weight.getWristRight() > 0) {
                update.put(Weight.COL_WRIST_RIGHT, String.valueOf(weight.wristRight));
            }
            if (weight.getThighsLeft() > 0) {
                update.put(Weight.COL_THIGHS_LEFT, String.valueOf(weight.thighsLeft));
            }
            if (weight.getThighsRight() > 0) {
                update.put(Weight.COL_THIGHS_RIGHT, String.valueOf(weight.thighsRight));
            }
            if (weight.getForearmLeft() > 0) {
                update.put(Weight.COL_FOREAM_LEFT, String.valueOf(weight.forearmLeft));
            }
            if (weight.getForearmRight() > 0) {
                update.put(Weight.COL_FOREAM_RIGHT, String.valueOf(weight.forearmRight));
            }
            if (weight.getCalfLeft() > 0) {
                update.put(Weight.COL_CALF_LEFT, String.valueOf(weight.calfLeft));
            }
            if (weight.getCalfRight() > 0) {
                update.put(Weight.COL_CALF_RIGHT, String.valueOf(weight.calfRight));
            }
            if (weight.getCalf() > 0) {
                update.put(Weight.COL_CALF, String.valueOf(weight.calf));
            }

            // The uid and the key are joined with a slash, so child() descends two levels: one
            // node per user, then one per date.
            DatabaseReference ref = databaseReference.child(FirebaseUtil.getUid() + "/" + key);
            // negative date as priority so newest entries sort first
            ref.setValue(update, -weight.getDateAdded());
            // Firebase setValue is asynchronous and no completion listener is attached here. The
            // local sync marker is therefore set and saved as soon as the write is queued, not
            // when the server confirms it.
            weight.setSync(3.0);
            weight.save();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts an image from a snapshot whose key is the image oid. An existing local image with
     * the same oid is left untouched. The "restore done" line prints in both cases, and a null
     * snapshot is ignored.
     */
    public void restoreImage(DataSnapshot data) {
        if (data == null) {
            return;
        }

        try {
            String oid = data.getKey();
            if (ImageDao.getImageByOid(oid) == null) {
                Image image = Image.newInstance(data);
                image.save();
            } else {
                System.out.println("oid: " + oid);
            }
            System.out.println("restore done: " + data.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds one Weight from a snapshot keyed by its dateAdded. A key that Long.valueOf cannot
     * parse throws NumberFormatException, which the catch prints, and nothing is saved.
     */
    public void restoreWeight(DataSnapshot data) {
        if (data == null) {
            return;
        }

        try {
            long date = Long.valueOf(data.getKey());
            // Dates already present locally are skipped, so restoring the same tree twice never
            // duplicates a day. Both that case and a non-positive key reach the "invalid data"
            // print.
            if (date > 0 && !WeightQuery.existsOnDate(date)) {
                Weight w = new Weight();
                w.setDateAdded(date);
                // The main weight is the one required field. If it is missing or not above zero,
                // the method returns before save and the record is dropped; for example "0"
                // returns, while "72.5" sets weight to 72.5.
                if (data.child(Weight.COL_WEIGHT).getValue() != null && Double.valueOf(data.child(Weight.COL_WEIGHT).getValue().toString()) > 0) {
                    w.weight = Double.valueOf(data.child(Weight.COL_WEIGHT).getValue().toString());
                } else {
                    return;
                }
                // Unlike uploadWeight, optional fields are copied whenever present, with no
                // positivity check. A value that Double.valueOf cannot parse throws, and since
                // save is never reached the catch discards the whole record.
                if (data.child(Weight.COL_WEIGHT_MORNING).getValue() != null) {
                    w.weightMorning = Double.valueOf(data.child(Weight.COL_WEIGHT_MORNING).getValue().toString());
                }
                if (data.child(Weight.COL_WEIGHT_NOON).getValue() != null) {
                    w.weightNoon = Double.valueOf(data.child(Weight.COL_WEIGHT_NOON).getValue().toString());
                }
                if (data.child(Weight.COL_WEIGHT_NIGHT).getValue() != null) {
                    w.weightNight = Double.valueOf(data.child(Weight.COL_WEIGHT_NIGHT).getValue().toString());
                }
                if (data.child(Weight.COL_WAIST).getValue() != null) {
                    w.waist = Double.valueOf(data.child(Weight.COL_WAIST).getValue().toString());
                }
                if (data.child(Weight.COL_WRIST).getValue() != null) {
                    w.wrist = Double.valueOf(data.child(Weight.COL_WRIST).getValue().toString());
                }
                if (data.child(Weight.COL_HIP).getValue() != null) {
                    w.hip = Double.valueOf(data.child(Weight.COL_HIP).getValue().toString());
                }
                if (data.child(Weight.COL_FOREAM).getValue() != null) {
                    w.forearm = Double.valueOf(data.child(Weight.COL_FOREAM).getValue().toString());
                }
                if (data.child(Weight.COL_MUSCLE).getValue() != null) {
                    w.muscle = Double.valueOf(data.child(Weight.COL_MUSCLE).getValue().toString());
                }
                if (data.child(Weight.COL_HEART_RATE).getValue() != null) {
                    w.heartRate = Double.valueOf(data.child(Weight.COL_HEART_RATE).getValue().toString());
                }
                if (data.child(Weight.COL_WATER).getValue() != null) {
                    w.water = Double.valueOf(data.child(Weight.COL_WATER).getValue().toString());
                }
                if (data.child(Weight.COL_BICEP).getValue() != null) {
                    w.bicep = Double.valueOf(data.child(Weight.COL_BICEP).getValue().toString());
                }
                if (data.child(Weight.COL_FAT).getValue() != null) {
                    w.fat = Double.valueOf(data.child(Weight.COL_FAT).getValue().toString());
                }
                if (data.child(Weight.COL_VISCERAL_FAT).getValue() != null) {
                    w.visceralFat = Double.valueOf(data.child(Weight.COL_VISCERAL_FAT).getValue().toString());
                }
                if (data.child(Weight.COL_BONES).getValue() != null) {
                    w.bones = Double.valueOf(data.child(Weight.COL_BONES).getValue().toString());
                }
                if (data.child(Weight.COL_BUST).getValue() != null) {
                    w.bust = Double.valueOf(data.child(Weight.COL_BUST).getValue().toString());
                }
                if (data.child(Weight.COL_CHEST).getValue() != null) {
                    w.chest = Double.valueOf(data.child(Weight.COL_CHEST).getValue().toString());
                }
                if (data.child(Weight.COL_BELLY).getValue() != null) {
                    w.belly = Double.valueOf(data.child(Weight.COL_BELLY).getValue().toString());
                }
                if (data.child(Weight.COL_THIGHS).getValue() != null) {
                    w.thighs = Double.valueOf(data.child(Weight.COL_THIGHS).getValue().toString());
                }
                if (data.child(Weight.COL_PROGRESS).getValue() != null) {
                    w.progress = Double.valueOf(data.child(Weight.COL_PROGRESS).getValue().toString());
                }
                if (data.child(Weight.COL_BMR).getValue() != null) {
                    w.bmr = Double.valueOf(data.child(Weight.COL_BMR).getValue().toString());
                }
                if (data.child(Weight.COL_NECK).getValue() != null) {
                    w.neck = Double.valueOf(data.child(Weight.COL_NECK).getValue().toString());
                }
                if (data.child(Weight.COL_DIARY).getValue() != null) {
                    w.diary = data.child(Weight.COL_DIARY).getValue().toString();
                }
                // Status fields go through parseStatus, which returns 0 instead of throwing for
                // text it rejects, so a bad status does not drop the record.
                if (data.child(Weight.COL_WEIGHT_MORNING_STATUS).getValue() != null) {
                    w.weightMorningStatus = parseStatus(data.child(Weight.COL_WEIGHT_MORNING_STATUS).getValue().toString());
                }
                if (data.child(Weight.COL_WEIGHT_NOON_STATUS).getValue() != null) {
                    w.weightNoonStatus = parseStatus(data.child(Weight.COL_WEIGHT_NOON_STATUS).getValue().toString());
                }
                if (data.child(Weight.COL_WEIGHT_NIGHT_STATUS).getValue() != null) {
                    w.weightNightStatus = parseStatus(data.child(Weight.COL_WEIGHT_NIGHT_STATUS).getValue().toString());
                }
                if (data.child(Weight.COL_WRIST_LEFT).getValue() != null) {
                    w.wristLeft = Double.valueOf(data.child(Weight.COL_WRIST_LEFT).getValue().toString());
                }
                if (data.child(Weight.COL_WRIST_RIGHT).getValue() != null) {
                    w.wristRight = Double.valueOf(data.child(Weight.COL_WRIST_RIGHT).getValue().toString());
                }
                if (data.child(Weight.COL_THIGHS_LEFT).getValue() != null) {
                    w.thighsLeft = Double.valueOf(data.child(Weight.COL_THIGHS_LEFT).getValue().toString());
                }
                if (data.child(Weight.COL_THIGHS_RIGHT).getValue() != null) {
                    w.thighsRight = Double.valueOf(data.child(Weight.COL_THIGHS_RIGHT).getValue().toString());
                }
                if (data.child(Weight.COL_FOREAM_LEFT).getValue() != null) {
                    w.forearmLeft = Double.valueOf(data.child(Weight.COL_FOREAM_LEFT).getValue().toString());
                }
                if (data.child(Weight.COL_FOREAM_RIGHT).getValue() != null) {
                    w.forearmRight = Double.valueOf(data.child(Weight.COL_FOREAM_RIGHT).getValue().toString());
                }
                if (data.child(Weight.COL_CALF_LEFT).getValue() != null) {
                    w.calfLeft = Double.valueOf(data.child(Weight.COL_CALF_LEFT).getValue().toString());
                }
                if (data.child(Weight.COL_CALF_RIGHT).getValue() != null) {
                    w.calfRight = Double.valueOf(data.child(Weight.COL_CALF_RIGHT).getValue().toString());
                }
                if (data.child(Weight.COL_CALF).getValue() != null) {
                    w.calf = Double.valueOf(data.child(Weight.COL_CALF).getValue().toString());
                }
                // The record is saved only after every present field has parsed, so a partially
                // filled Weight is never stored.
                w.save();
            } else {
                System.out.println("invalid data: " + date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a status string into an int and returns 0 for anything not made only of digits. For
     * example "2" gives 2, while "2.5" or "-1" give 0 because '.' and '-' are not digits. Digits
     * beyond int range parse as a double, and intValue clamps them, so "9999999999" gives
     * 2147483647. Any exception also yields 0.
     */
    private int parseStatus(String status) {
        int result = 0;
        try {
            if (TextUtils.isDigitsOnly(status)) {
                result = Double.valueOf(status).intValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}

/*
 * Stores one timeline entry as an ActiveAndroid row in the Images table and mirrors it to
 * Firebase. The entry can be a meal, photo, text diary or another category named by the CATE_
 * constants. sync turns the set fields into a map of strings, writes it under the user's diaries
 * node, then records the node key in oid and saves again. newInstance reads the same keys back
 * from a DataSnapshot, so the key names used in sync and newInstance must stay in step. getCate is
 * not a plain getter: it may correct the category and save the row, and both sync and saveWithSync
 * call it.
 */
package com.valberen.weight.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.social.data.DiaryRepository;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@Table(name = "Images")
public class Image extends Model {
    /**
     * Category codes kept in the cate column and sent as a string by sync. A cate of 0 means not
     * yet categorised, which getCate may change to CATE_PHOTO.
     */
    public static final int CATE_MEAL = 1;
    public static final int CATE_CHALLENGE = 2;
    public static final int CATE_FITNESS = 3;
    public static final int CATE_PHOTO = 4;
    public static final int CATE_DIARY = 5;
    public static final int CATE_WEIGHT = 6;
    public static final int CATE_PHOTO_PROGRESS = 7;
    @Column(name = "file")
    private String file;
    /**
     * Raw bytes kept only in the local row; sync sends the URL as photo and never these bytes.
     */
    @Column(name = "image")
    private byte[] image;
    @Column(name = "imageUrl")
    private String imageUrl;
    @Column(name = "reference")
    private String reference;
    /**
     * A day number produced by WeightUtil.dateToLong; sync turns it back into milliseconds with
     * longToDate.
     */
    @Column(name = "dateAdded")
    private long dateAdded;
    @Column(name = "diary")
    private String diary;
    @Column(name = "weight")
    private double weight;
    /**
     * Firebase key of the synced node. It stays empty until the first sync stores dref.getKey().
     */
    @Column(name = "oid")
    private String oid;
    /**
     * Epoch milliseconds, as passed to new Date in setTimeAdded and getDateTimeFormat.
     */
    @Column(name = "timeAdded")
    private long timeAdded;
    @Column(name = "cate")
    private long cate;
    @Column(name = "sync")
    private double sync;
    @Column(name = "status")
    private long status;
    @Column(name = "done")
    private long done;
    @Column(name = "mealPeriod")
    private long mealPeriod;
    @Column(name = "calorieCount")
    private long calorieCount;
    @Column(name = "foodServings")
    private String foodServings;
    @Column(name = "foodNo")
    private String foodNo;
    @Column(name = "foodCalories")
    private long foodCalories;
    @Column(name = "foodProtein")
    private double foodProtein;
    @Column(name = "foodCarb")
    private double foodCarb;
    @Column(name = "foodFat")
    private double foodFat;
    @Column(name = "foodServingNum")
    private double foodServingNum;
    @Column(name = "logId")
    private long logId;
    @Column(name = "title")
    private String title;
    private Weight weightItem;

    public Weight getWeightItem() {
        return weightItem;
    }

    public void setWeightItem(Weight weightItem) {
        this.weightItem = weightItem;
    }

    public Image() {
    }

    /**
     * Builds a meal entry from a food and a serving count. calorieCount is the product truncated
     * to a whole number: 2.5 servings of a 75-calorie food gives 187.5, stored as 187. The
     * per-serving nutrient values are copied into this entry's own fields.
     */
    public Image(double numOfServing, Food food, long dateAdded, long meal) {
        this.title = food.getName();
        this.calorieCount = Double.valueOf(WeightUtil.multiplyPrecise(numOfServing, food.getCalories())).longValue();
        this.dateAdded = dateAdded;
        this.mealPeriod = meal;
        this.foodServingNum = numOfServing;
        this.foodNo = food.getNo();
        this.foodCalories = food.getCalories();
        this.foodProtein = food.getProtein();
        this.foodCarb = food.getCarb();
        this.foodFat = food.getFat();
        this.foodServings = food.getServing();
        this.cate = CATE_MEAL;
    }


    public String getFoodServings() {
        return foodServings;
    }

    public void setFoodServings(String foodServings) {
        this.foodServings = foodServings;
    }

    public long getCalorieCount() {
        return calorieCount;
    }

    public void setCalorieCount(long calorieCount) {
        this.calorieCount = calorieCount;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public double getFoodServingNum() {
        return foodServingNum;
    }

    public void setFoodServingNum(double foodServingNum) {
        this.foodServingNum = foodServingNum;
    }

    public String getFoodNo() {
        return foodNo;
    }

    public void setFoodNo(String foodNo) {
        this.foodNo = foodNo;
    }

    public long getFoodCalories() {
        return foodCalories;
    }

    public void setFoodCalories(long foodCalories) {
        this.foodCalories = foodCalories;
    }

    public double getFoodProtein() {
        return foodProtein;
    }

    public void setFoodProtein(double foodProtein) {
        this.foodProtein = foodProtein;
    }

    public double getFoodCarb() {
        return foodCarb;
    }

    public void setFoodCarb(double foodCarb) {
        this.foodCarb = foodCarb;
    }

    public double getFoodFat() {
        return foodFat;
    }

    public void setFoodFat(double foodFat) {
        this.foodFat = foodFat;
    }

    public String getUrl() {
        return imageUrl;
    }

    public void setUrl(String url) {
        this.imageUrl = url;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    /**
     * Like Goal, weight is kept in UnitManager's stored unit and converted on every get and set.
     */
    public double getWeight() {
        return UnitManager.toDisplayWeight(this.weight);
    }

    public void setWeight(double weight) {
        this.weight = UnitManager.toStoredWeight(weight);
    }

    public double getSync() {
        return sync;
    }

    public void setSync(double sync) {
        this.sync = sync;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public long getTimeAdded() {
        return timeAdded;
    }

    /**
     * Also derives dateAdded from the timestamp, so a later setDateAdded call overrides that
     * derived day.
     */
    public void setTimeAdded(long timeAdded){
        this.timeAdded = timeAdded;
        this.dateAdded = WeightUtil.dateToLong(new Date(timeAdded));
    }

    public String getDateTimeFormat() {
        // Uses the full time when a timestamp exists, else the short form of dateAdded, else an
        // empty string.
        return timeAdded > 0? WeightUtil.formatTime(new Date(timeAdded)): (this.dateAdded>0 ? WeightUtil.formatShortDate(dateAdded) : "");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMealPeriod() {
        return mealPeriod;
    }

    public void setMealPeriod(long mealPeriod) {
        this.mealPeriod = mealPeriod;
    }

    /**
     * Non-empty diary text forces CATE_DIARY. An uncategorised (0) entry with a URL or file
     * becomes CATE_PHOTO. In either case the row is saved at once, so calling this getter on an
     * unsaved entry inserts it.
     */
    public long getCate() {
        if (!TextUtils.isEmpty(this.diary) && this.cate != CATE_DIARY) {
            this.cate = CATE_DIARY;
            save();
        }else if((!TextUtils.isEmpty(this.getUrl()) || !TextUtils.isEmpty(this.getFile()))
                && this.cate == 0){
            this.cate = CATE_PHOTO;
            save();
        }
        return cate;
    }

    public void setCate(long cate) {
        this.cate = cate;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getDone() {
        return done;
    }

    public void setDone(long done) {
        this.done = done;
    }

    public void saveWithSync(){
        try {
            // Photo entries return here without an explicit save or sync, although getCate may
            // already have saved the row while reclassifying it.
            if(getCate()  == CATE_PHOTO){
                return;
            }
            // The local row is saved before syncing, so a skipped upload (no login) still leaves
            // it stored; sync saves again to keep the oid.
            save();
            sync(null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteWithSync(){
        // The local row goes first. The remote entry is removed only when an oid exists and a user
        // is logged in. Errors from that call are printed, not thrown.
        delete();
        try{
            if(!TextUtils.isEmpty(getOid()) && FirebaseUtil.isLogin()){
                DiaryRepository.deleteDiary(getOid());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sync(DatabaseReference rootRef){
        // Does nothing when no user is logged in.
        if(!FirebaseUtil.isLogin()){
            return;
        }
        try {
            // Callers writing many entries can pass one reference; with null, a fresh root is
            // built for this call.
            if(rootRef==null){
                rootRef = FirebaseUtil.buildRootRef();
            }

            // Every value is written as a string. cate, dateAdded and timeAdded are always
            // present. Numeric fields go in only when above zero and text fields only when
            // non-empty, so zero or empty values leave no key at all.
            Map<String, String> data = new HashMap<>();
            data.put("cate", String.valueOf(getCate()));
            data.put("dateAdded", String.valueOf(dateAdded));
            data.put("timeAdded", String.valueOf(timeAdded));

            if(mealPeriod>0) {
                data.put("mealPeriod", String.valueOf(mealPeriod));
            }

            if(!TextUtils.isEmpty(foodServings)){
                data.put("foodServings", foodServings);
            }
            if(calorieCount>0){
                data.put("calorieCount", String.valueOf(calorieCount));
            }

            if(!TextUtils.isEmpty(foodNo)){
                data.put("foodNo", foodNo);
            }

            if(foodCalories>0){
                data.put("foodCalories", String.valueOf(foodCalories));
            }

            if(foodCarb>0){
                data.put("foodCarb", String.valueOf(foodCarb));
            }

            if(foodFat>0){
                data.put("foodFat", String.valueOf(foodFat));
            }

            if(foodProtein>0){
                data.put("foodProtein", String.valueOf(foodProtein));
            }

            if(foodServingNum>0){
                data.put("foodServingNum", String.valueOf(foodServingNum));
            }

            if(logId>0){
                data.put("logId", String.valueOf(logId));
            }

            if (!TextUtils.isEmpty(diary)) {
                data.put("text", diary);
            }
            if (!TextUtils.isEmpty(imageUrl)){
                data.put("photo", imageUrl);
            }
            if (!TextUtils.isEmpty(this.reference)){
                data.put("reference", this.reference);
            }
            if (!TextUtils.isEmpty(title)){
                data.put("title", title);
            }

            if(done>0){
                data.put("done", String.valueOf(done));
            }

            // time is dateAdded turned into epoch milliseconds, or the current time when dateAdded
            // is 0. newInstance uses it only when no dateAdded comes back.
            data.put("time", String.valueOf(this.dateAdded >0? WeightUtil.longToDate(this.dateAdded).getTime(): System.currentTimeMillis()));
            data.put("uid", FirebaseUtil.getUid());

            // An entry that already holds an oid is written under that key; otherwise push()
            // creates a new key.
            DatabaseReference diaries = rootRef.child("social/timeline/" + FirebaseUtil.getUid() + "/diaries");
            DatabaseReference dref = TextUtils.isEmpty(oid) ? diaries.push() : diaries.child(oid);
            // The priority is the negated current time, so entries written later get lower
            // priorities and come first when ordered by priority.
            dref.setValue(data, 0 - System.currentTimeMillis());
            // Storing the key means a later sync overwrites the same node instead of pushing a
            // second one.
            this.setOid(dref.getKey());
            this.save();
        } catch (Exception e) {
            // An exception anywhere above is printed. If it comes before setOid, the entry keeps
            // its previous oid.
            e.printStackTrace();
        }
    }

    /**
     * Numeric children are read through toString and Double.valueOf, so both numbers and numeric
     * strings such as "3.0" are accepted before truncation to long. Missing children leave the
     * field at its default.
     */
    public static Image newInstance(DataSnapshot item) {
        Image di = new Image();
        di.setOid(item.getKey());

        if(item.hasChild("cate")) {
            di.setCate(Double.valueOf(item.child("cate").getValue().toString()).longValue());
        }
        //timeAdded
        if(item.hasChild("timeAdded")) {
            // setTimeAdded also fills dateAdded from this timestamp; a usable dateAdded child read
            // later replaces it.
            di.setTimeAdded(Double.valueOf(item.child("timeAdded").getValue().toString()).longValue());
        }
        //mealPeriod
        if(item.hasChild("mealPeriod")) {
            di.setMealPeriod(Double.valueOf(item.child("mealPeriod").getValue().toString()).longValue());
        }
        //foodServings
        if(item.hasChild("foodServings")) {
            di.setFoodServings(item.child("foodServings").getValue().toString());
        }
        //calorieCount
        if(item.hasChild("calorieCount")) {
            di.setCalorieCount(Double.valueOf(item.child("calorieCount").getValue().toString()).longValue());
        }
         //foodNo
        if(item.hasChild("foodNo")) {
            di.setFoodNo(item.child("foodNo").getValue().toString());
        }
        //carb
        if(item.hasChild("foodCarb")) {
            di.setFoodCarb(Double.valueOf(item.child("foodCarb").getValue().toString()));
        }
        //fat
        if(item.hasChild("foodFat")) {
            di.setFoodFat(Double.valueOf(item.child("foodFat").getValue().toString()));
        }
        //protein
        if(item.hasChild("foodProtein")) {
            di.setFoodProtein(Double.valueOf(item.child("foodProtein").getValue().toString()));
        }
        //foodServingNum
        if(item.hasChild("foodServingNum")) {
            di.setFoodServingNum(Double.valueOf(item.child("foodServingNum").getValue().toString()));
        }
        //reference
        if(item.hasChild("reference")) {
            di.setReference(item.child("reference").getValue().toString());
        }
        //dateAdded
        if(item.hasChild("dateAdded")) {
            String dateAdded = item.child("dateAdded").getValue().toString();
            // Only a non-empty, digits-only string is used, so text such as "2.0" or "-5" is
            // skipped and dateAdded keeps the day set from timeAdded, if any.
            if(!TextUtils.isEmpty(dateAdded) && TextUtils.isDigitsOnly(dateAdded)){
                di.setDateAdded(Double.valueOf(dateAdded).longValue());
            }
        }
        //photo
        if(item.hasChild("photo")) {
            di.setUrl(item.child("photo").getValue().toString());
        }
        //text
        if(item.hasChild("text")) {
            di.setDiary(item.child("text").getValue().toString());
        }
        //title
        if(item.hasChild("title")) {
            di.setTitle(item.child("title").getValue().toString());
        }
        //done
        if(item.hasChild("done")) {
            di.setDone(Double.valueOf(item.child("done").getValue().toString()).longValue());
        }

        // fall back to "time" when no dateAdded was given
        long timeLong = 0;
        // Uses the same digits-only check as dateAdded. A missing or non-numeric time leaves
        // timeLong at 0, so no fallback happens.
        if(item.hasChild("time") && !TextUtils.isEmpty(item.child("time").getValue().toString()) && TextUtils.isDigitsOnly(item.child("time").getValue().toString())) {
            timeLong = Double.valueOf(item.child("time").getValue().toString()).longValue();
        }
        if(di.getDateAdded() == 0 && timeLong > 0){
            di.setDateAdded(WeightUtil.dateToLong(new Date(timeLong)));
        }

        return di;
    }
}

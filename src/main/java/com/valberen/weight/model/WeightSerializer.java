/*
 * Gson serializer that turns a Weight into one flat JSON object. Each body measurement is read
 * through getOriginValue with a Weight column constant, while dateAdded, the two rates and bmr
 * come from their own getters. The diary key appears only when a diary is set.
 */
package com.valberen.weight.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class WeightSerializer implements JsonSerializer<Weight> {
    @Override
    public JsonElement serialize(Weight src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject ob = new JsonObject();
        // The JSON key on each line is written by hand and is separate from the column constant
        // passed to getOriginValue, so renaming either one leaves the other unchanged.
        ob.add("weight", new JsonPrimitive(src.getOriginValue(Weight.COL_WEIGHT)));
        ob.add("weightMorning", new JsonPrimitive(src.getOriginValue(Weight.COL_WEIGHT_MORNING)));
        ob.add("weightNoon", new JsonPrimitive(src.getOriginValue(Weight.COL_WEIGHT_NOON)));
        ob.add("weightNight", new JsonPrimitive(src.getOriginValue(Weight.COL_WEIGHT_NIGHT)));
        ob.add("progress", new JsonPrimitive(src.getOriginValue(Weight.COL_PROGRESS)));
        ob.add("dateAdded", new JsonPrimitive(src.getDateAdded()));
        ob.add("fat", new JsonPrimitive(src.getOriginValue(Weight.COL_FAT)));
        ob.add("waist", new JsonPrimitive(src.getOriginValue(Weight.COL_WAIST)));
        ob.add("wrist", new JsonPrimitive(src.getOriginValue(Weight.COL_WRIST)));
        ob.add("hip", new JsonPrimitive(src.getOriginValue(Weight.COL_HIP)));
        // The key is spelled "forearm" even though the constant is COL_FOREAM; consumers of the
        // output see only the key.
        ob.add("forearm", new JsonPrimitive(src.getOriginValue(Weight.COL_FOREAM)));
        ob.add("muscle", new JsonPrimitive(src.getOriginValue(Weight.COL_MUSCLE)));
        // rate_diet, rate_activity and bmr go through Double.valueOf, so JsonPrimitive receives a
        // Number and the JSON holds numeric values for them.
        ob.add("rate_diet", new JsonPrimitive(Double.valueOf(src.getRateDiet())));
        ob.add("rate_activity", new JsonPrimitive(Double.valueOf(src.getRateActivity())));
        ob.add("bmr", new JsonPrimitive(Double.valueOf(src.getBmr())));
        ob.add("bust", new JsonPrimitive(src.getOriginValue(Weight.COL_BUST)));
        ob.add("chest", new JsonPrimitive(src.getOriginValue(Weight.COL_CHEST)));
        ob.add("belly", new JsonPrimitive(src.getOriginValue(Weight.COL_BELLY)));
        ob.add("thighs", new JsonPrimitive(src.getOriginValue(Weight.COL_THIGHS)));
        // Gson's JsonPrimitive does not accept null, so a missing diary leaves out the key instead
        // of writing a null value.
        if (src.getDiary() != null) {
            ob.add("diary", new JsonPrimitive(src.getDiary()));
        }
        return ob;
    }
}

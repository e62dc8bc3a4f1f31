/*
 * Gson serializer that writes a Kad ad as a flat JSON object with exactly four properties,
 * offerId, offerUrl, image and date, each read from the matching getter.
 */
package com.valberen.weight.model.ads;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AdsSerializer implements JsonSerializer<Kad> {
    @Override
    public JsonElement serialize(Kad ads, Type typeOfSrc, JsonSerializationContext context) {
        // Only these four keys are emitted, so other Kad state such as status is left out of the
        // output; typeOfSrc and context are not used.
        JsonObject jsonObj = new JsonObject();
        jsonObj.add("offerId", new JsonPrimitive(ads.getOfferId()));
        jsonObj.add("offerUrl", new JsonPrimitive(ads.getOfferUrl()));
        jsonObj.add("image", new JsonPrimitive(ads.getImage()));
        jsonObj.add("date", new JsonPrimitive(ads.getDate()));
        return jsonObj;
    }
}

package com.valberen.weight.ads;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.ads.AdTemplate;
import com.valberen.weight.model.ads.AppnextAds;
import com.valberen.weight.model.ads.Kad;
import com.valberen.weight.service.AdsDownloadService;
import com.valberen.weight.util.AdManager;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ClickBankUtil;
import com.valberen.weight.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import example.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * House ads: the ad chosen for the stored profile, from the collection downloaded from the content
 * server and from the offers file shipped in the app; the offers list download keeps what the user
 * did with an offer; an app list read from its JSON keeps each app's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theChooserPicksTheDownloadedAdForTheProfileCountrySexAgeAndGoal() throws Exception {
        ContentServer.start(Constant.CONTENT_SERVER);
        Goal goal = Profile.seed();

        new AdManager().refreshAds(app);

        assertEquals(5, new Select().from(AdTemplate.class).execute().size());
        // US (the device's country), female, in her forties, losing: one ad of five
        AdTemplate ad = AdManager.getAdByRandom(app, goal);
        assertEquals("/json/images/us_f4_lose.png", ad.getImage());
        assertTrue(ad.getImageFile().isFile());
        // the others' images are not fetched, so none of them is ready to show
        goal.setSex(0);
        assertEquals(null, AdManager.getAdByRandom(app, goal));
    }

    @Test
    public void theShippedOfferMatchesSexAndWhetherTheGoalIsToLose() throws Exception {
        Goal goal = Profile.seed();

        ClickBankUtil.initAds(app);
        assertEquals("Slim down for women", ClickBankUtil.getAds(app).getTitle());

        goal.setSex(0);
        ClickBankUtil.initAds(app);
        assertEquals("Lean and strong for men", ClickBankUtil.getAds(app).getTitle());

        goal.setWeight(90);
        ClickBankUtil.initAds(app);
        assertEquals("Eat well every day", ClickBankUtil.getAds(app).getTitle());
    }

    @Test
    public void theOffersDownloadReplacesTheListAndKeepsEachOffersStatus() throws Exception {
        ContentServer.start(Constant.CONTENT_SERVER);
        new File(Environment.getExternalStorageDirectory(), "WeightTrack").mkdirs();
        AdsDownloadService service = Robolectric.buildService(AdsDownloadService.class).create().get();
        Method download = AdsDownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        download.setAccessible(true);

        download.invoke(service, new Intent());
        Kad offer = new Select().from(Kad.class).where("offerId=?", "101").executeSingle();
        offer.setStatus(1);
        offer.save();
        download.invoke(service, new Intent());

        List<Kad> offers = new Select().from(Kad.class).orderBy("offerId").execute();
        assertEquals(2, offers.size());
        assertEquals(1, offers.get(0).getStatus());
        assertEquals(0, offers.get(1).getStatus());
        assertEquals(CUtil.getCurrentDate(), CUtil.getSharingValue(app, "ADS_DATE_UPDATE", 0L));
    }

    @Test
    public void anAppListReadFromItsJsonKeepsEachAppsFields() {
        AppnextAds list = new Gson().fromJson(
                "{\"apps\":[{\"title\":\"Water Log\",\"urlApp\":\"https://apps.example/1\"}]}", AppnextAds.class);
        Object app = list.getApps().get(0);
        assertEquals("Water Log", ((Map<?, ?>) app).get("title"));
    }
}

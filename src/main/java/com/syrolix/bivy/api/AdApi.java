/*
 * Fetches ads from the ad service and caches them in static lists for the rest of the app. getAds
 * loads one combined list, then its callback starts a chain in which getNextList fetches the five
 * category lists one at a time, each response merged by addAds into the shared allAds list before
 * the next request starts. getAdList later picks ads from these caches by type id. A separate
 * request fills a deal-of-the-day list that getRandomDotd samples and setDotdUi shows in a view.
 * Every response is observed on the main thread, so the static lists are written there.
 */
package com.syrolix.bivy.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.service.AdService;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.model.Ad;
import com.syrolix.bivy.model.DotdAd;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdApi extends AppApi {
    /**
     * Combined cache: null until the first getAds response arrives, then the pool into which
     * addAds merges every category response.
     */
    private static List<Ad> allAds;
    /**
     * Category caches; each is set to an empty list just before its request, so non-null means
     * requested, not necessarily loaded.
     */
    private static List<Ad>  hikingAds;
    private static List<Ad>  bikingAds;
    private static List<Ad>  climbingAds;
    private static List<Ad>  snowAds;
    private static List<Ad>  waterAds;

    //dotd
    private static List<Ad> dotdAdList;

    public static boolean getDefaultAdsInProgress = false;

    /**
     * Once allAds is set it returns null without a request, so the caller has nothing to track; if
     * building the request throws, the cache stays null and null is returned.
     */
    public static Subscription getAds() {
        if(allAds != null){
            return null;
        }

        HashMap<String, String> params = new HashMap<>(2);
        // These ids are the five category id lists of getNextList joined together.
        params.put("advTypeIds", "9001,18003,9002,13002,63038,48028,316003,5290063470526464,5008588493815808,6415963377369088,53001,43050,109002,103030,109001,103031");
        params.put("count", "20");
        try {
            return getService().getDefaultAds(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<Ad>>(null) {
                        @Override
                        public void onNext(List<Ad> ads) {
                            allAds = ads;
                            // Starts the category chain only after allAds exists, since addAds
                            // reads it.
                            getNextList();
                        }
                    });
        } catch (Exception e) {
            allAds = null;
            return null;
        }
    }

    /**
     * Each call starts at most one request, for the first category still null, in the fixed order
     * hiking, biking, climbing, snow, water; once all five are set it does nothing, which ends the
     * chain. Because a list is assigned before its request, a failed request leaves that category
     * empty and stops the chain, as onNext never runs to call back here.
     */
    private static void getNextList() {
        if(hikingAds == null){
            hikingAds = new ArrayList<>();
            getspecificAds(hikingAds,"9001,18003");
        }else if(bikingAds == null){
            bikingAds = new ArrayList<>();
            getspecificAds(bikingAds, "13002,63038");
        }else if(climbingAds == null){
            climbingAds = new ArrayList<>();
            getspecificAds(climbingAds, "5290063470526464,5008588493815808,6415963377369088,53001,43050");
        }else if(snowAds == null){
            snowAds = new ArrayList<>();
            getspecificAds(snowAds, "9002,48028,316003");
        }else if(waterAds == null){
            waterAds = new ArrayList<>();
            getspecificAds(waterAds, "109002,103030,109001,103031");
        }
    }

    /**
     * Merges a category response into allAds by id: an ad already there goes into the category
     * list as the allAds instance, an unknown one is appended to both. Example: allAds ids [1, 2]
     * and response ids [2, 3] give category [2 from allAds, 3] and allAds [1, 2, 3]. Each response
     * ad scans allAds linearly.
     */
    private static void addAds(List<Ad> thisAds, List<Ad> specificAds){
        for(int i=0;i<thisAds.size();i++){
            boolean isContain = false;
            for(int j=0;j<allAds.size();j++){
                if(allAds.get(j).GetId() == thisAds.get(i).GetId()){
                    specificAds.add(allAds.get(j));
                    isContain = true;
                    break;
                }
            }
            if(!isContain){
                allAds.add(thisAds.get(i));
                specificAds.add(thisAds.get(i));
            }
        }
    }

    /**
     * Fills the given list in place; getNextList passes the category field itself, which is how
     * getAdList later sees the results.
     */
    public static Subscription getspecificAds(List<Ad> specificAds, String type) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("advTypeIds", type);
        params.put("count", "20");
        try {
            return getService().getDefaultAds(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<Ad>>(null) {
                        @Override
                        public void onNext(List<Ad> ads) {
                            addAds(ads, specificAds);
                            // Moves to the next category only after this one is merged.
                            getNextList();
                        }
                    });
        } catch (Exception e) {
            return null;
        }
    }

    private static AdService getService() {
        return getRetrofit().create(AdService.class);
    }

    /**
     * A null view is ignored and a null ad hides the view; otherwise every field is refilled and
     * the click listener replaced, so one view can be rebound to another ad.
     */
    public static void setDotdUi(View dotdView, final DotdAd ad){

        if(dotdView == null)
            return;
        if(ad == null){
            dotdView.setVisibility(View.GONE);
            return;
        }
        dotdView.setVisibility(View.VISIBLE);
        TextView descriptionField = (TextView) dotdView.findViewById(R.id.dotd_description);
        TextView priceField = (TextView) dotdView.findViewById(R.id.dotd_now_price);
        TextView offField = (TextView) dotdView.findViewById(R.id.dotd_off_value);
        TextView wasPriceField = (TextView) dotdView.findViewById(R.id.dotd_was_price);
        SimpleDraweeView brandImage = (SimpleDraweeView)dotdView.findViewById(R.id.dotd_brand_image);
        SimpleDraweeView productImage = (SimpleDraweeView)dotdView.findViewById(R.id.dotd_product_image);

        descriptionField.setText(ad.Product_Name);
        priceField.setText("Now $"+ad.Sale_Price);
        offField.setText(ad.Percent_Off+"% Off");
        wasPriceField.setText("Was $"+ad.Retail_Price);

        brandImage.setImageURI(ad.getBrandImage());
        productImage.setImageURI(ad.getProductImage());

        dotdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ad's URL in whatever handles ACTION_VIEW; from an Activity context it
                // uses request code 99 so a result can come back there.
                Intent item = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.GetUrl()));
                Context context = dotdView.getContext();
                if(context instanceof Activity){
                    ((Activity)context).startActivityForResult(item, 99);
                }else{
                    context.startActivity(item);
                }
            }
        });

    }

    /**
     * DOTD Part
     */
    public static Subscription getDotdAds(final GenericCallback callback) {

        HashMap<String, String> params = new HashMap<>(2);
        params.put("dotd", "true");
        params.put("count", "100");
        try {
            return getService().getDotdAds(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<DotdAd>>(null) {
                        @Override
                        public void onNext(List<DotdAd> ads) {
                            // Results accumulate: the list is created once and never cleared here,
                            // so each successful call appends to what earlier calls added.
                            if(dotdAdList == null){
                                dotdAdList = new ArrayList<>();
                            }
                            for(DotdAd ad : ads){
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<Ad>>(){}.getType();
                                // Each item's html field must hold a JSON array of ads with at
                                // least one element, since only the first is kept.
                                List<Ad> parsedAds = gson.fromJson(ad.html, type);
                                dotdAdList.add(parsedAds.get(0));
                            }
                            // Fires once per response, after every item has been parsed.
                            callback.onModified();
                        }
                    });
        } catch (Exception e) {
            return null;
        }

    }

    public static DotdAd getRandomDotd() {
        DotdAd dotdAd;
        if(dotdAdList != null && dotdAdList.size()>0){
            // Math.random() lies in [0, 1), so the index runs from 0 to size - 1; with 4 ads, 0.8
            // gives index 3.
            int num = (int)(Math.random() * dotdAdList.size());
            dotdAd = dotdAdList.get(num);
        }else{
            dotdAd =null;
        }
        return dotdAd;
    }

    public static List<Ad> getDotdAdList() {
        return dotdAdList;
    }


    /**
     * A null id list returns allAds, which is itself null before the first getAds response.
     */
    public static List<Ad> getAdList(List<Long> advTypeId) {
        if(advTypeId == null){
            return allAds;
        }
        boolean isHike = false;
        boolean isBike = false;
        boolean isClimb = false;
        boolean isSnow = false;
        boolean isWater = false;

        // Sets one flag for each category that any id belongs to; an empty id list sets no flag
        // and yields an empty list.
        for(int i=0;i<advTypeId.size();i++){
            long advTypeIdNum = advTypeId.get(i);
            if(!isHike){
                isHike |= (advTypeIdNum == 9001)
                        ||(advTypeIdNum == 18003)
                        ||(advTypeIdNum == 5308279475404800L);
            }
            if(!isBike){
                isBike |= (advTypeIdNum == 13002)
                        ||(advTypeIdNum == 63038);
            }
            if(!isClimb){
                isClimb |= (advTypeIdNum == 5290063470526464l)
                        ||(advTypeIdNum == 5008588493815808l)
                        ||(advTypeIdNum == 6415963377369088l)
                        ||(advTypeIdNum == 53001)
                        ||(advTypeIdNum == 43050);
            }
            if(!isSnow){
                isSnow |= (advTypeIdNum == 9002)
                        ||(advTypeIdNum == 48028)
                        ||(advTypeIdNum == 316003);
            }
            if(!isWater){
                isWater |= (advTypeIdNum == 109002)
                        ||(advTypeIdNum == 103030)
                        ||(advTypeIdNum == 109001)
                        ||(advTypeIdNum == 103031);
            }

        }
        List<Ad> returnAds;
        // With all five categories present it returns allAds itself, not a copy, so changes made
        // by the caller reach the cache.
        if(isHike && isBike && isClimb && isSnow && isWater){
            returnAds = allAds;
        }else{
            // Otherwise concatenates the matching category lists in fixed order, skipping any not
            // yet requested. Example: ids [9001, 13002] return hikingAds followed by bikingAds.
            returnAds = new ArrayList<>();
            if(isHike){
                if (hikingAds != null)
                    returnAds.addAll(hikingAds);
            }
            if(isBike){
                if (bikingAds != null)
                    returnAds.addAll(bikingAds);
            }
            if(isClimb){
                if (climbingAds != null)
                    returnAds.addAll(climbingAds);
            }
            if(isSnow){
                if (snowAds != null)
                    returnAds.addAll(snowAds);
            }
            if(isWater){
                if (waterAds != null)
                    returnAds.addAll(waterAds);
            }
        }

        return returnAds;
    }

}

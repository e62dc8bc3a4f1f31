/*
 * Maps one house ad row through ActiveAndroid; offerId, offerUrl, image and date have getters
 * only, while status is the one field the app changes.
 */
package com.valberen.weight.model.ads;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A house ad read from the downloaded ads file (one JSON object per line), persisted as table
 * "Ads". status is kept locally across downloads.
 */
@Table(name = "Ads")
public class Kad extends Model {

    @Column(name = "offerId")
    private String offerId;

    @Column(name = "offerUrl")
    private String offerUrl;

    @Column(name = "image")
    private String image;

    @Column(name = "date")
    private String date;

    /**
     * status starts at 0 for a new row; because it is kept across downloads, a new download should
     * not overwrite it.
     */
    @Column(name = "status")
    private int status;

    public String getOfferId() {
        return offerId;
    }

    public String getOfferUrl() {
        return offerUrl;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

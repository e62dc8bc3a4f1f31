/*
 * Maps one targeted house ad as an ActiveAndroid row and works out where its image lives on the
 * device. ready is a long flag, and the targeting fields have no accessors here.
 */
package com.valberen.weight.model.ads;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.AdManager;

import java.io.File;

/**
 * A house ad from the downloaded ads collection (one JSON object per line), aimed at one profile:
 * country code, sex (0 male, 1 female), age decade and goal (0 lose, 1 gain). ready is set once
 * its image is on the device.
 */
@Table(name = "AdTemplate")
public class AdTemplate extends Model {

    @Column(name = "country")
    private String country;

    @Column(name = "gender")
    private long gender;

    @Column(name = "age")
    private int age;

    @Column(name = "goal")
    private int goal;

    @Column(name = "image")
    private String image;

    @Column(name = "ready")
    private long ready;

    public String getImage() {
        return image;
    }

    /**
     * Where the image is kept: the ads data folder, under the image's file name.
     */
    public File getImageFile() {
        // Keeps only the part after the last '/', e.g. "ads/x.png" gives "x.png"; with no slash
        // lastIndexOf returns -1, so the whole name is used. image must not be null.
        return new File(AdManager.adPath, image.substring(image.lastIndexOf('/') + 1));
    }

    public void setReady(long ready) {
        this.ready = ready;
    }
}

/*
 * Builds a display item from a Firebase Realtime Database snapshot, preferring a title written in
 * the device's default language. fromSnapshot looks for a language-suffixed title child first and
 * marks the item localized when it finds one; otherwise it falls back to the plain title. The
 * cover, thumbnail, tags and asin are copied as strings only when their children hold a value, so
 * each stays null otherwise.
 */
package com.valberen.weight.discover.model;

import com.google.firebase.database.DataSnapshot;

import java.util.Locale;

public class LocalizedItem {
    private String title;
    private String thumbnail;
    private String subtitle;
    private String tags;
    private boolean localized;
    private String cover;
    private String asin;

    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public boolean isLocalized() {
        return localized;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getAsin() {
        return asin;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public static LocalizedItem fromSnapshot(DataSnapshot snapshot) {
        if (snapshot == null)
            return null;

        LocalizedItem locItem = new LocalizedItem();
        // The child name is title_ plus the lower-cased default language code; for a French
        // default locale that is title_fr. A missing child comes back as an empty snapshot, so the
        // getValue check below is what detects it.
        DataSnapshot titleSnapshot = snapshot.child("title_" + Locale.getDefault().getLanguage().toLowerCase());
        // When this branch is taken, localized becomes true and the title is stored without
        // trimming, unlike the fallback.
        if (titleSnapshot != null && titleSnapshot.getValue() != null) {
            locItem.setTitle(titleSnapshot.getValue().toString());
            locItem.setLocalized(true);
        } else {
            // use default
            DataSnapshot nameSnapshot = snapshot.child("title");
            // The plain title is trimmed. If it is absent too, the title stays null and localized
            // stays false.
            locItem.setTitle(nameSnapshot != null && nameSnapshot.getValue() != null ?
                    nameSnapshot.getValue().toString().trim() : null);
        }

        DataSnapshot isCoverSnapshot = snapshot.child("cover");
        if (isCoverSnapshot != null && isCoverSnapshot.getValue() != null) {
            locItem.setCover(isCoverSnapshot.getValue().toString());
        }

        DataSnapshot thumbSnapshot = snapshot.child("cover");
        if (thumbSnapshot != null && thumbSnapshot.getValue() != null) {
            locItem.setThumbnail(thumbSnapshot.getValue().toString());
        }

        // Tags are stored as the value's toString, so a list child holding a and b arrives as the
        // single string "[a, b]" rather than as separate entries.
        DataSnapshot tagsSnapshot = snapshot.child("tags");
        if (tagsSnapshot != null && tagsSnapshot.getValue() != null) {
            locItem.setTags(tagsSnapshot.getValue().toString());
        }

        DataSnapshot asinSnapshot = snapshot.child("asin");
        if (asinSnapshot != null && asinSnapshot.getValue() != null) {
            locItem.setAsin(asinSnapshot.getValue().toString());
        }

        return locItem;
    }
}

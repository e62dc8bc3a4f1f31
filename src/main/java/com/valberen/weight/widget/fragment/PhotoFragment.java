/*
 * Shows one photo full-size in an ImageView using Picasso. The source is chosen when the view is
 * created, so setImage or setUrl must be called before the fragment's view is built.
 */
package com.valberen.weight.widget.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.model.Image;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoFragment extends Fragment {

    private ImageView photoView;
    private String url;
    private Image image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_full, container, false);
        photoView = (ImageView) view.findViewById(R.id.img_photo);
        // Precedence: the Image's local file first, then the Image's URL, and only without an
        // Image the plain url field; if all are empty, nothing is loaded.
        if (image != null) {
            if (!TextUtils.isEmpty(image.getFile())) {
                // A local path is turned into a file URI for Picasso.
                Picasso.with(getContext()).load(Uri.fromFile(new File(image.getFile())))
                        .placeholder(R.drawable.placeholder).into(photoView);
            } else if (!TextUtils.isEmpty(image.getUrl())) {
                Picasso.with(getContext()).load(image.getUrl())
                        .placeholder(R.drawable.placeholder).into(photoView);
            }
        } else if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url)
                    .placeholder(R.drawable.placeholder).into(photoView);
        }

        return view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}

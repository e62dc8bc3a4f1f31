package com.valberen.weight.activity;

import android.os.Bundle;

import com.valberen.weight.R;
import com.valberen.weight.model.Image;
import com.valberen.weight.widget.fragment.PhotoFragment;

/**
 * Shows one photo full-size in PhotoFragment: the stored Image whose id comes in "PARAM_ID", or
 * else the picture at the address in "url".
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        // After recreation the restored fragment is given its photo again instead of adding one.
        PhotoFragment fragment = savedInstanceState == null ? new PhotoFragment()
                : (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        Long id = getLongParam("PARAM_ID");
        if (id != null) {
            fragment.setImage(Image.load(Image.class, id));
        } else {
            fragment.setUrl(getStringParam("url"));
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}

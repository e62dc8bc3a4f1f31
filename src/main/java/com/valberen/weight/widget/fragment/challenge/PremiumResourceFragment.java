/*
 * Fills a layout holding two image cards, each driven by the tag set on its card view. The tag's
 * text picks the cover image that Picasso loads into the card, and it also names the saved flag
 * that decides whether the card's badge shows. Both cards are bound once, on view creation,
 * through the same steps on different view ids. Any exception is printed and swallowed, so the
 * view is still returned. The fragment is subscribed to EventBus only between onStart and onStop.
 */
package com.valberen.weight.widget.fragment.challenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.util.WeightUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class PremiumResourceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.premium_resource, container, false);
        bindAdsCard(view);
        bindSecondAdsCard(view);
        return view;
    }

    private void bindAdsCard(View view) {
        try {
            final View card = view.findViewById(R.id.ads);
            Object tag = null;
            if (card != null) {
                tag = card.getTag();
            }
            // A layout without this card, or a card with no tag, leaves the card as inflated.
            if (card == null || tag == null) return;
            // The code goes into the image file name unchanged but is lowercased for the flag key,
            // so a tag of "Keto" loads Keto.jpg and reads the flag "keto".
            final String code = tag.toString();
            final ImageView coverView = (ImageView) card.findViewById(R.id.cover);
            Picasso.with(this.getContext()).load("http://media.example/recipe/" + code + ".jpg").placeholder(R.drawable.placeholder).into(coverView);
            card.findViewById(R.id.ads_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            boolean premium = WeightUtil.getBooleanPref(getActivity(), code.toLowerCase(), false);
            // An unset flag reads as false, and GONE hides the badge without leaving space for it.
            card.findViewById(R.id.tag).setVisibility(premium ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors bindAdsCard on the second card's ids; because each card has its own try block, a
     * failure in one card leaves the other bound.
     */
    private void bindSecondAdsCard(View view) {
        try {
            final View card = view.findViewById(R.id.ads_1);
            Object tag = null;
            if (card != null) {
                tag = card.getTag();
            }
            if (card == null || tag == null) return;
            final String code = tag.toString();
            final ImageView coverView = (ImageView) card.findViewById(R.id.cover_1);
            Picasso.with(this.getContext()).load("http://media.example/recipe/" + code + ".jpg").placeholder(R.drawable.placeholder).into(coverView);
            card.findViewById(R.id.ads_content_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            boolean premium = WeightUtil.getBooleanPref(getActivity(), code.toLowerCase(), false);
            card.findViewById(R.id.tag_1).setVisibility(premium ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(StatusEvent event){

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}

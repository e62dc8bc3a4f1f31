/*
 * Shows the follow-up screen after a weigh-in. The screen has action rows, a theme-coloured
 * background and a slogan picked by locale. onCreateView inflates the layout and binds it through
 * ButterKnife, which supplies backupView and the remind, backup and photo click handlers. It then
 * wires the cancel row by hand, applies the theme and calls setupSlogan. Every action ends in a
 * CodedEvent posted to the default EventBus, so whichever subscriber handles those codes decides
 * what happens next.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.quotes.EnglishQuotes;
import com.valberen.weight.util.quotes.FrenchQuotes;
import com.valberen.weight.util.quotes.QuoteProvider;
import com.valberen.weight.util.quotes.RandomQuote;
import com.valberen.weight.util.quotes.RandomQuoteProvider;
import com.valberen.weight.activity.event.CodedEvent;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Screen of follow-up actions. Each tap only builds a CodedEvent and passes it to EventBus.post, with
 * no other work done here.
 */
public class WeightDoneOperationFragment extends Fragment {

    /**
     * Shown only when FirebaseUtil.isLogin() is false, so a signed-in user never sees the backup
     * row.
     */
    @BindView(R.id.layout_backup)
    View backupView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with attachToRoot false because the Fragment framework attaches the
        // returned view itself.
        View stats = inflater.inflate(R.layout.done_operation, container, false);
        // Binding must come before any use of backupView, which is null until ButterKnife.bind
        // sets it.
        ButterKnife.bind(this, stats);

        // Cancel is wired here with a plain listener rather than through the generated binding, so
        // it gets no debouncing and posts code 32 on every tap.
        stats.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CodedEvent(32));
            }
        });

        // A missing PARAM_THEME preference falls back to theme index 0.
        int themeIndex = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        stats.findViewById(R.id.container).setBackgroundColor(
            ThemeHelper.getActionBarColor(themeIndex));

        // GONE rather than INVISIBLE, so the row takes no space in the layout when hidden.
        backupView.setVisibility(FirebaseUtil.isLogin() ? View.GONE : View.VISIBLE);

        setupSlogan(stats);

        return stats;
    }

    /**
     * Picks a random quote source from the default locale and shows the result in the slogan view.
     * Any exception is printed and swallowed, leaving the view as inflated.
     */
    private void setupSlogan(View stats) {
        try {
            TextView sloganView = stats.findViewById(R.id.slogan);
            if(sloganView != null){
                String slogan = null;
                String country = Locale.getDefault().getCountry();
                String language = Locale.getDefault().getLanguage();

                // The country test runs before the language tests, so zh-TW gets QuoteProvider
                // while other Chinese locales fall through to RandomQuoteProvider. Any language
                // not listed leaves slogan null.
                if(Locale.TAIWAN.getCountry().equalsIgnoreCase(country)){
                    // The enlarged tag-based size applies only to the two Chinese branches. The
                    // other languages keep the layout's text size.
                    sloganView.setTextSize(getSloganTextSize(sloganView));
                    slogan = new QuoteProvider().getRandomQuote();
                } else if(Locale.CHINESE.getLanguage().equalsIgnoreCase(language)){
                    sloganView.setTextSize(getSloganTextSize(sloganView));
                    slogan = new RandomQuoteProvider().randomQuote();
                } else if(Locale.ENGLISH.getLanguage().equalsIgnoreCase(language)){
                    slogan = new EnglishQuotes().randomEnglishQuote();
                } else if(Locale.FRENCH.getLanguage().equalsIgnoreCase(language)){
                    slogan = new FrenchQuotes().randomFrenchQuote();
                } else if(Locale.GERMAN.getLanguage().equalsIgnoreCase(language)){
                    slogan = new RandomQuote().getRandomQuote();
                }

                // A null or empty slogan hides the view with GONE, so an unsupported locale simply
                // shows no slogan.
                boolean exist = !TextUtils.isEmpty(slogan);
                sloganView.setVisibility(exist ? View.VISIBLE : View.GONE);
                if(exist)sloganView.setText(slogan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the view's tag to a text size: "small" gives 20 and "xlarge" gives 48, both
     * case-insensitive. A null or any other tag gives 32. TextView.setTextSize(float) reads the
     * value as sp.
     */
    private float getSloganTextSize(TextView sloganView) {
        Object tag = sloganView.getTag();
        if(tag != null){
            if("small".equalsIgnoreCase(tag.toString())){
                return 20;
            } else if("xlarge".equalsIgnoreCase(tag.toString())){
                return 48;
            }
        }
        return 32;
    }

    @OnClick(R.id.layout_remind)
    public void clickRemind(){
        EventBus.getDefault().post(new CodedEvent(34));
    }

    @OnClick(R.id.layout_backup)
    public void clickBackup(){
        EventBus.getDefault().post(new CodedEvent(33));
    }

    @OnClick(R.id.layout_photo)
    public void clickPhoto(){
        EventBus.getDefault().post(new CodedEvent(36));
    }
}

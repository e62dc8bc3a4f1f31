/*
 * Builds a menu screen whose rows open the settings, log, calendar plan, resource and backup
 * activities, open the store listing, and offer two region-dependent contact rows. onCreateView
 * inflates and binds the layout, shows those contact rows only for matching default-locale
 * countries, and tints tagged images. Each row's tap is handled by its own method, and the
 * handlers share no state.
 */
package com.valberen.weight.widget.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.BackupActivity;
import com.valberen.weight.activity.CalendarPlanActivity;
import com.valberen.weight.activity.LogActivity;
import com.valberen.weight.activity.ResourceActivity;
import com.valberen.weight.activity.SettingActivity;
import com.valberen.weight.util.ThemeHelper;

import java.util.Locale;

public class ResourceFragment extends Fragment {
    @BindView(R.id.wechat_sp)
    View weChatSP;
    @BindView(R.id.wechat_layout)
    View weChatView;

    @BindView(R.id.line_layout)
    View lineView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resource_layout, container, false);
        ButterKnife.bind(this, view);

        // The country comparison ignores case, so a default locale such as zh_CN shows the row and
        // its separator. Any other country hides both with GONE, so they take no space.
        boolean show = "cn".equalsIgnoreCase(Locale.getDefault().getCountry());
        weChatView.setVisibility(show ? View.VISIBLE : View.GONE);
        weChatSP.setVisibility(show ? View.VISIBLE : View.GONE);
        // Locale.TAIWAN has country code TW, so this row shows only when the default locale's
        // country is TW.
        show = Locale.getDefault().getCountry().equalsIgnoreCase(Locale.TAIWAN.getCountry());
        lineView.setVisibility(show ? View.VISIBLE : View.GONE);

        ThemeHelper.tintImagesByTag(getContext(), view, getString(R.string.theme_tag));

        return view;
    }

    @OnClick(R.id.setting_layout)
    void clickSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        // CLEAR_TOP brings an existing instance of the target activity to the front and closes the
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }
    @OnClick(R.id.log_layout)
    void clickLog() {
        Intent intent = new Intent(getActivity(), LogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.calendar_layout)
    void clickCalendar() {
        Intent intent = new Intent(getActivity(), CalendarPlanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.resource_layout)
    void clickResource() {
        Intent intent = new Intent(getActivity(), ResourceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }
    @OnClick(R.id.backup_layout)
    void clickBackup() {
        // Started through the fragment itself and without the clear-top flag the other rows use.
        Intent intent = new Intent(getActivity(), BackupActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.rate_layout)
    void clickRate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market scheme is handled by an installed app store, and the id is this app's package
        // name as reported by the context.
        intent.setData(Uri.parse(String.format("market://details?id=%s", getContext().getPackageName())));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app store is installed to handle the link.
        }
    }

    @OnClick(R.id.wechat_layout)
    void clickWeChat() {
        // Copies a fixed account name to the clipboard under a descriptive label, then confirms
        // with a short toast instead of opening another app.
        ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("微信公众号", "ExampleAccount");
        cm.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "微信公众号已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.line_layout)
    void clickLine() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens a fixed web link with ACTION_VIEW and lets the system pick the app that handles
        // it.
        intent.setData(Uri.parse("http://line.me/R/ti/g/exampleGroup"));
        getActivity().startActivity(intent);
    }



}

/*
 * Builds the navigation drawer view and routes most item clicks through one handler, but starts
 * the chosen screen only after the host reports that the drawer has closed. onClick stores the
 * clicked view id in selectedMenuId and asks the host to close the menu, if the host implements
 * ICloseMenu. Later, onEventMainThread reads that id when a DrawerEvent of type 1 arrives and
 * starts the matching activity or store page. EventBus registration lasts from onStart to onStop,
 * so the stored id is used only while the fragment is started. At view creation, the locale and
 * the Play Store check decide which optional entries and banners are shown.
 */
package com.valberen.weight.widget.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.CalendarPlanActivity;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.FitnessActivity;
import com.valberen.weight.activity.LogActivity;
import com.valberen.weight.activity.ResourceActivity;
import com.valberen.weight.activity.SettingActivity;
import com.valberen.weight.activity.SocialBackupActivity;
import com.valberen.weight.activity.SocialLoginActivity;
import com.valberen.weight.activity.ToolActivity;
import com.valberen.weight.activity.event.DrawerEvent;
import com.valberen.weight.activity.navigator.ICloseMenu;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.AppSettings;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.util.WeightUtil;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Navigation drawer menu. A click only records which item was picked and closes the menu. The
 * actual navigation runs later, when a DrawerEvent of type 1 (the drawer has closed) arrives on
 * the EventBus.
 */
public class SlideMenuFragment extends Fragment implements View.OnClickListener {
    // 当前选中的菜单项ID
    private long selectedMenuId = R.id.sl_home;
    // 关联的活动实例
    private AppCompatActivity activity;

    /**
     * 应用字体样式到所有菜单文本
     * @param v 根视图
     */
    private void applyTypeface(View v) {
        // One typeface object is fetched once and shared by every menu label. This method has no
        // try block, so a missing id here makes the cast chain throw out of onCreateView.
        Typeface ty = WeightUtil.getRegularTypeface(activity);
        ((TextView) v.findViewById(R.id.slt_home)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_setting)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_photo)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_rate)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_ads)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.weixin_title)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.weixin_no)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.title_weight)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_sync)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_invite)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_resource)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_profile)).setTypeface(ty);
        ((TextView) v.findViewById(R.id.slt_log)).setTypeface(ty);
    }

    /**
     * 设置所有横幅视图的点击事件
     * @param v 根视图
     */
    private void setupBannerViews(View v) {
        // Any exception in banner setup is printed and swallowed, so onCreateView still goes on to
        // applyTypeface. Setup stops at the first failing statement, which leaves later banners in
        // their layout's default visibility with no listener.
        try {
            // 判断是否为中国地区用户
            boolean cnLang = "cn".equalsIgnoreCase(Locale.getDefault().getCountry())
                    && !WeightUtil.isPlayStoreInstalled(getActivity());
            // Shown only when the default locale's country is CN and the Play Store check is
            // false. For example, a CN-locale device that has the store installed hides this
            // banner.
            v.findViewById(R.id.ads_banner).setVisibility(cnLang ? View.VISIBLE : View.GONE);
            v.findViewById(R.id.ads_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This click copies a fixed plain-text label and value to the system
                    // clipboard, shows a long toast and sends a tracking action. It closes the
                    // drawer directly without touching selectedMenuId, so the close event that
                    // follows starts nothing.
                    ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setPrimaryClip(android.content.ClipData.newPlainText("微信公众号", "ExampleAccount"));
                    Toast.makeText(getActivity(), "微信公众号已复制到剪切板", Toast.LENGTH_LONG).show();
                    if (activity instanceof ICloseMenu) ((ICloseMenu) activity).closeMenu();
                    WeightApplication.tracker().send(TrackUtil.buildUIAction("weixin"));
                }
            });
            
            // 隐藏Fit横幅
            v.findViewById(R.id.fit).setVisibility(View.GONE);
            // Hidden, yet still routed to onClick. Its id is handled in onEventMainThread by
            // starting FitnessActivity.
            v.findViewById(R.id.fit).setOnClickListener(this);
            
            // 判断是否为台湾用户，显示Line横幅
            boolean hkLang = Locale.getDefault().getCountry().equalsIgnoreCase(Locale.TAIWAN.getCountry());
            // Compares against Locale.TAIWAN's country code, TW, so only TW-locale devices see
            // this banner.
            v.findViewById(R.id.line_banner).setVisibility(hkLang ? View.VISIBLE : View.GONE);
            v.findViewById(R.id.line_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the group link with a plain ACTION_VIEW intent. The drawer is closed
                    // directly here as well, and no menu id is recorded.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://line.me/R/ti/g/exampleGroup"));
                    getActivity().startActivity(i);
                    if (activity instanceof ICloseMenu) ((ICloseMenu) activity).closeMenu();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the id is stored here; the screen change happens in onEventMainThread. If a second
        // click arrives before the close event, it overwrites the first, so the last click wins.
        selectedMenuId = v.getId();
        if (activity instanceof ICloseMenu) ((ICloseMenu) activity).closeMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the instanceof checks and ICloseMenu. The host must be an AppCompatActivity
        // or this cast throws.
        activity = (AppCompatActivity) getActivity();
        // Inflated with a null parent. The fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.menu_material, null);
        
        // 绑定菜单项点击事件
        v.findViewById(R.id.sl_home).setOnClickListener(this);
        v.findViewById(R.id.sl_setting).setOnClickListener(this);
        v.findViewById(R.id.sl_rate).setOnClickListener(this);
        v.findViewById(R.id.sl_photo).setOnClickListener(this);
        v.findViewById(R.id.sl_pro).setOnClickListener(this);
        v.findViewById(R.id.sl_sync).setOnClickListener(this);
        v.findViewById(R.id.sl_invite).setOnClickListener(this);
        v.findViewById(R.id.sl_resource).setOnClickListener(this);
        v.findViewById(R.id.sl_profile).setOnClickListener(this);
        v.findViewById(R.id.sl_log).setOnClickListener(this);
        
        // 控制高级版和评分菜单的显示
        boolean isPurchased = AppSettings.isPurchased(activity);
        // Without the Play Store, both the rate and pro entries are hidden. With it, rate is shown
        // and pro appears only for users who have not purchased. For example, with the store
        // installed and a purchase recorded, rate is visible and pro is gone.
        if (!WeightUtil.isPlayStoreInstalled(activity)) {
            v.findViewById(R.id.sl_rate).setVisibility(View.GONE);
            v.findViewById(R.id.sl_pro).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.sl_rate).setVisibility(View.VISIBLE);
            if (!isPurchased) {
                v.findViewById(R.id.sl_pro).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.sl_pro).setVisibility(View.GONE);
            }
        }
        
        // Banners are configured before typefaces. Because setupBannerViews catches its own
        // exceptions, applyTypeface runs either way.
        setupBannerViews(v);
        applyTypeface(v);
        return v;
    }

    /**
     * EventBus事件处理：菜单选择事件
     * @param event 菜单事件
     */
    public void onEventMainThread(DrawerEvent event) {
        // Events are received only while registered, between onStart and onStop. selectedMenuId is
        // cleared after each type-1 event, so a later close without a pick does nothing.
        if (event.getType() == 1) {
            // 处理主页菜单点击
            if (R.id.sl_home == selectedMenuId) {
                // Each screen entry skips the start when the host already is that activity, so
                // picking the current screen only closes the drawer. FLAG_ACTIVITY_CLEAR_TOP
                // brings an existing instance in the task forward and finishes the activities
                // above it, instead of stacking a duplicate.
                if (!(activity instanceof DashboardActivity)) {
                    Intent dashboardIntent = new Intent(activity, DashboardActivity.class);
                    dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(dashboardIntent);
                }
            }
            // 处理日历计划菜单点击
            if (R.id.sl_profile == selectedMenuId) {
                if (!(activity instanceof CalendarPlanActivity)) {
                    Intent planIntent = new Intent(activity, CalendarPlanActivity.class);
                    planIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(planIntent);
                }
            } else if (R.id.sl_setting == selectedMenuId) {
                // 处理设置菜单点击
                if (!(activity instanceof SettingActivity)) {
                    Intent v = new Intent(activity, SettingActivity.class);
                    v.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(v);
                }
            } else if (R.id.sl_log == selectedMenuId) {
                // 处理日志菜单点击
                if (!(activity instanceof LogActivity)) {
                    Intent v = new Intent(activity, LogActivity.class);
                    v.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(v);
                }
            } else if (R.id.sl_sync == selectedMenuId) {
                // 处理同步菜单点击
                if (!(activity instanceof SocialBackupActivity || activity instanceof SocialLoginActivity)) {
                    // Sync branches on login state. Logged-in users go to the backup screen;
                    // others go to the login screen with PARAM_REQUEST_TOKEN set to true. These
                    // intents carry no CLEAR_TOP flag, and nothing starts when the host is already
                    // either of the two screens.
                    if (FirebaseUtil.isLogin()) {
                        startActivity(new Intent(getActivity(), SocialBackupActivity.class));
                    } else {
                        Intent loginIntent = new Intent(getActivity(), SocialLoginActivity.class);
                        loginIntent.putExtra("PARAM_REQUEST_TOKEN", Boolean.TRUE);
                        startActivity(loginIntent);
                    }
                }
            } else if (R.id.sl_resource == selectedMenuId) {
                // 处理资源菜单点击
                if (!(activity instanceof ResourceActivity)) {
                    Intent v = new Intent(activity, ResourceActivity.class);
                    v.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(v);
                }
            } else if (R.id.sl_rate == selectedMenuId) {
                // 处理评分菜单点击
                WeightApplication.tracker().send(TrackUtil.buildUIAction("rate"));
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing for this app's own package through the market scheme.
                // Unlike the screen entries, it runs whatever the host activity is.
                i.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
                getActivity().startActivity(i);
            } else if (R.id.sl_photo == selectedMenuId) {
                // 处理照片菜单点击
                if (!(activity instanceof ToolActivity)) {
                    Intent v = new Intent(activity, ToolActivity.class);
                    v.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(v);
                }
            } else if (R.id.sl_pro == selectedMenuId) {
                WeightApplication.tracker().send(TrackUtil.buildUIAction("ads-plugin"));
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing of a fixed plug-in package, after sending an ads-plugin
                // tracking action.
                i.setData(Uri.parse("market://details?id=com.valberen.weight.plug.ads"));
                getActivity().startActivity(i);
            } else if (R.id.sl_invite == selectedMenuId) {
                // Called before the tracking event. Both run on every invite pick, whatever the
                // host activity is.
                inviteFriends();
                TrackUtil.trackEvent("invite");
            } else if (R.id.fit == selectedMenuId) {
                getActivity().startActivity(new Intent(getActivity(), FitnessActivity.class));
                TrackUtil.trackEvent("google_fit");
            }
            // Resetting to View.NO_ID, which matches no resource id, means that a later close
            // event with no new click starts nothing.
            selectedMenuId = View.NO_ID;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus finds onEventMainThread by its name and delivers events on the main thread. A
        // type-1 event sent while the fragment is stopped is not received, and selectedMenuId
        // keeps its value, so the first type-1 event after the next onStart acts on that earlier
        // pick.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop ends event delivery before the fragment's own stop
        // work runs. This pairing with the register call in onStart keeps the fragment registered
        // once at most.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 邀请朋友（空实现）
     */
    private void inviteFriends() {
    }
}

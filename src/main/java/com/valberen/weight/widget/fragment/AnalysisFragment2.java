/*
 * Builds the end-of-analysis summary by comparing the latest fat reading with the start weight,
 * the latest type-1 track plan and the goal date, and showing day counts and percentage
 * differences with up or down arrows. It hosts a pager with a progress page, plus a trend page
 * when more than two fat readings exist. While started, it listens on the EventBus. A code-20
 * event checks storage permission, then saveAndShare renders the content view into a JPEG and
 * hands the file path to shareHandler, which opens a share chooser.
 */
package com.valberen.weight.widget.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.CodedEvent;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.pager.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

public class AnalysisFragment2 extends Fragment {

    /**
     * Set in setupViews during onCreateView and read later by saveAndShare; it must be assigned
     * before any share event arrives, which the onStart registration order ensures.
     */
    private View shareView;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //returned view
        final View v = inflater.inflate(R.layout.done_analysis, container, false);
        ButterKnife.bind(this, v);

        setupViews(v);

        return v;
    }

    private void setupViews(View v) {
        // The same theme color paints both the outer container and the shareable content, so the
        // captured image keeps the on-screen background.
        int currentTheme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        v.findViewById(R.id.container).setBackgroundColor(ThemeHelper.getActionBarColor(currentTheme));
        v.findViewById(R.id.content).setBackgroundColor(ThemeHelper.getActionBarColor(currentTheme));

        //shareable
        shareView = v.findViewById(R.id.content);
        shareView.setDrawingCacheEnabled(true);

        //left
        TextView prgDaysText = (TextView) v.findViewById(R.id.prg_day_total);
        ImageView trendTotalIcon = (ImageView) v.findViewById(R.id.ic_trend_total);
        TextView prgTrendText = (TextView) v.findViewById(R.id.prg_trend_total);

        //right
        TextView prgDaysTotalText = (TextView) v.findViewById(R.id.prg_day_goal);
        ImageView trendGoalIcon = (ImageView) v.findViewById(R.id.ic_trend_goal);
        TextView prgTrendTotalText = (TextView) v.findViewById(R.id.prg_trend_goal);

        //values to be calculated
        TrackPlan startPlan = TrackPlanDao.getLatestTrackPlanByType(1);
        final Weight startWeight = WeightQuery.getWeightBeforeStart(getActivity());
        final Weight latestWeight = WeightQuery.getLatestByColumn(Weight.COL_FAT);
        // Left panel counts days from the start weight to the latest one; right panel counts days
        // from the latest weight to the goal's target date.
        int diffDays = WeightUtil.absDaysBetween(latestWeight.getDateAddedValue(), startWeight.getDateAddedValue());
        int diffDaysTotal = WeightUtil.absDaysBetween(GoalDao.getGoal().getDateTargetValue(), latestWeight.getDateAddedValue());

        //set values left
        prgDaysText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(diffDays)));
        // INVISIBLE rather than GONE, so a zero count hides the text but keeps the layout from
        // shifting.
        prgDaysText.setVisibility(diffDays > 0 ? View.VISIBLE : View.INVISIBLE);

        //set values right
        prgDaysTotalText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(diffDaysTotal)));
        prgDaysTotalText.setVisibility(diffDaysTotal > 0 ? View.VISIBLE : View.INVISIBLE);

        //total vs start
        double prgTrendValue = WeightUtil.subtractPrecise(latestWeight.getFat(), startPlan.getStartValue());
        prgTrendText.setText(WeightUtil.formatOneDecimal(Math.abs(prgTrendValue)) + "%");
        trendTotalIcon.setImageResource(
                prgTrendValue > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp
        );

        //goal vs total
        double prgTrendValueTotal = WeightUtil.subtractPrecise(startPlan.getEndValue(), latestWeight.getFat());
        prgTrendTotalText.setText(WeightUtil.formatOneDecimal(Math.abs(prgTrendValueTotal)) + "%");
        trendGoalIcon.setImageResource(
                prgTrendValueTotal > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp
        );

        //indicator
        CirclePageIndicator pageIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        // Hidden by default and shown only when the second page is added, since a single page
        // needs no indicator.
        pageIndicator.setVisibility(View.GONE);

        //pager
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        AnalysisPagerAdapter adapter = new AnalysisPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ProgressFragment2(), getString(R.string.label_progress));
        List<Weight> weights = WeightQuery.getLatestWeightsByColumn(30, Weight.COL_FAT);
        // The trend page is added only with at least three readings; with two or fewer the pager
        // holds just the progress page.
        if (weights != null && weights.size() > 2) {
            adapter.addFragment(new TrendFragment2(), getString(R.string.label_trend_analysis));
            pageIndicator.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(adapter);
        // Limit 2 when both pages exist and 1 otherwise, so every page stays loaded.
        viewPager.setOffscreenPageLimit(weights != null && weights.size() > 2 ? 2 : 1);
        viewPager.setCurrentItem(0);
        pageIndicator.setViewPager(viewPager);

        v.findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts code 35 when the two weights' date-added values compare equal with ==,
                // otherwise 31.
                EventBus.getDefault()
                        .post(new CodedEvent(startWeight.getDateAdded() == latestWeight.getDateAdded() ? 35 : 31));
            }
        });
    }

    /**
     * Keeps fragments and titles in parallel lists that share an index. All addFragment calls must
     * happen before the adapter is set on the ViewPager, because changing the count afterwards
     * without notifyDataSetChanged makes ViewPager throw.
     */
    class AnalysisPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public AnalysisPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; unregistering before super.onStop
        // keeps the pair balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by greenrobot EventBus on the main thread by naming convention. Codes other than 20
     * are ignored.
     */
    public void onEventMainThread(CodedEvent event) {
        if (event.getCode() == 20) {
            final String[] perm = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Without the write permission it only requests it with request code 10004 and saves
            // nothing in this call.
            if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //ask permission
                EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_share_write), 10004, perm);
            } else {
                saveAndShare();
            }
        }
    }

    /**
     * Any failure while capturing, creating the directory or writing the file lands in the catch
     * block, which logs it and shows a save-failed toast; nothing is passed to the handler then.
     */
    private void saveAndShare() {
        try {
            Bitmap bitmap = captureView(shareView);
            // The image always goes to the same WeightTrack/share.jpg under the external storage
            // root, so each share replaces the previous one.
            File cache = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
            if (!cache.exists()) {
                cache.mkdir();
            }
            File path = new File(cache, "share.jpg");
            if (path.exists()) {
                path.delete();
            }
            path.createNewFile();
            FileOutputStream out = new FileOutputStream(path);
            // The stream is closed in finally, so the file handle is released even if compress
            // throws; JPEG quality is 95.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            // The path travels in the message bundle under PARAM_PATH; the chooser is started when
            // the handler processes the message, not inside this method.
            Message msg = new Message();
            msg.setData(new Bundle());
            msg.getData().putString("PARAM_PATH", path.getAbsolutePath());
            shareHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.msg_save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String path = msg.getData().getString("PARAM_PATH");
                // A missing or empty path ends handling silently, and a path whose file no longer
                // exists is skipped by the next check.
                if (TextUtils.isEmpty(path))
                    return;

                File fShare = new File(path);
                if(fShare.exists()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(fShare));
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_share_prg));
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.label_send_file)));
                }
            } catch (Exception e) {
                // Any exception while building or starting the chooser becomes a long error toast
                // instead of propagating.
                Toast.makeText(getActivity(), AnalysisFragment2.this.getActivity().getString(R.string.msg_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Draws the view at its current measured size, so it returns a real image only after layout.
     */
    public static Bitmap captureView(View view) {
        // Bitmap.createBitmap throws when the width or height is 0, which saveAndShare catches as
        // a save failure.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // The background, or plain white when there is none, is drawn first so transparent areas
        // of the JPEG are not black.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }
}

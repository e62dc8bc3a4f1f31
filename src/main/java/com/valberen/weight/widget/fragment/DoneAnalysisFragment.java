/*
 * Builds a muscle-progress summary screen from the latest muscle track plan, the weight before
 * start, the latest muscle entry and the goal. initViews fills two day-count rows and two
 * percentage trend rows, then sets up a pager with a progress page, plus a trend page when more
 * than two muscle entries exist. The continue button posts a coded event on the EventBus. While
 * the fragment is started it listens for event code 20: with write-storage permission it renders
 * the content view to a JPEG on external storage, then passes the path in a Handler message that
 * opens a share chooser. contentView is assigned in initViews and read by saveAndShareImage, so
 * sharing depends on the view having been created first.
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

public class DoneAnalysisFragment extends Fragment {

    /**
     * Area that is rendered into the shared image. It is assigned once per view creation in
     * initViews.
     */
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis, container, false);
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The theme preference defaults to 0. Both the container and the content get the action
        // bar color, so the captured image carries the theme color rather than the white fallback
        // in captureView.
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        view.findViewById(R.id.container).setBackgroundColor(ThemeHelper.getActionBarColor(theme));
        view.findViewById(R.id.content).setBackgroundColor(ThemeHelper.getActionBarColor(theme));

        contentView = view.findViewById(R.id.content);
        contentView.setDrawingCacheEnabled(true);

        TextView prgDayTotalText = (TextView) view.findViewById(R.id.prg_day_total);
        ImageView prgTrendTotalIcon = (ImageView) view.findViewById(R.id.ic_trend_total);
        TextView prgTrendTotalText = (TextView) view.findViewById(R.id.prg_trend_total);

        TextView prgDayGoalText = (TextView) view.findViewById(R.id.prg_day_goal);
        ImageView prgTrendGoalIcon = (ImageView) view.findViewById(R.id.ic_trend_goal);
        TextView prgTrendGoalText = (TextView) view.findViewById(R.id.prg_trend_goal);

        TrackPlan trackPlan = TrackPlanDao.getLatestTrackPlanByType(TrackPlan.T_MUSCLE);

        Weight latestWeight = WeightQuery.getWeightBeforeStart(getActivity());
        Weight latestMuscleWeight = WeightQuery.getLatestByColumn(Weight.COL_MUSCLE);

        // Gap in days between the latest muscle entry and the weight recorded before the start.
        // For example, if the start entry is 10 days older, the row reads with 10.
        int daysThusFar = WeightUtil.absDaysBetween(latestMuscleWeight.getDateAddedValue(), latestWeight.getDateAddedValue());
        // Same calculation measured from the goal's target date to the latest muscle entry.
        int daysFromGoal = WeightUtil.absDaysBetween(GoalDao.getGoal().getDateTargetValue(), latestMuscleWeight.getDateAddedValue());
        // Both day rows share one template, whose "{0}" placeholder is replaced with the count. A
        // count of 0 or less hides the row with INVISIBLE, which keeps its layout space.
        prgDayTotalText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(daysThusFar)));
        prgDayTotalText.setVisibility(daysThusFar > 0 ? View.VISIBLE : View.INVISIBLE);

        prgDayGoalText.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(daysFromGoal)));
        prgDayGoalText.setVisibility(daysFromGoal > 0 ? View.VISIBLE : View.INVISIBLE);

        // Change from the plan's start value to the latest muscle reading. For example, 38.5 minus
        // 36.0 gives 2.5, shown as "2.5%" with an up arrow. Zero or a negative change gets the
        // down arrow, and the absolute value is shown.
        double dTrendTotal = WeightUtil.subtractPrecise(latestMuscleWeight.getMuscle(), trackPlan.getStartValue());
        prgTrendTotalText.setText(WeightUtil.formatOneDecimal(Math.abs(dTrendTotal)) + "%");
        prgTrendTotalIcon.setImageResource(dTrendTotal > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);

        // Distance still left to the plan's end value. A positive result means the latest reading
        // is below the end value, which selects the up arrow.
        double dTrendGoal = WeightUtil.subtractPrecise(trackPlan.getEndValue(), latestMuscleWeight.getMuscle());
        prgTrendGoalText.setText(WeightUtil.formatOneDecimal(Math.abs(dTrendGoal)) + "%");
        prgTrendGoalIcon.setImageResource(dTrendGoal > 0 ? R.drawable.ic_arrow_upward_white_24dp : R.drawable.ic_arrow_downward_white_24dp);

        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Hidden by default and shown only when the second page is added below.
        indicator.setVisibility(View.GONE);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        AnalysisPagerAdapter adapter = new AnalysisPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ProgressFragment3(), getString(R.string.label_progress));

        // Up to 30 muscle entries are loaded here only to decide whether the trend page is added.
        // TrendFragment3 runs its own query when it builds the chart.
        List<Weight> weightList = WeightQuery.getLatestWeightsByColumn(30, Weight.COL_MUSCLE);
        if (weightList != null && weightList.size() > 2) {
            adapter.addFragment(new TrendFragment3(), getString(R.string.label_trend_analysis));
            indicator.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(adapter);
        // Keeps both pages alive when there are two pages; otherwise keeps one.
        viewPager.setOffscreenPageLimit(weightList != null && weightList.size() > 2 ? 2 : 1);
        viewPager.setCurrentItem(0);
        // Bound after setAdapter so the indicator can read the page count.
        indicator.setViewPager(viewPager);

        view.findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // event code depends on whether the muscle entry is the latest entry
                EventBus.getDefault().post(new CodedEvent(latestWeight.getDateAdded() == latestMuscleWeight.getDateAdded() ? 35 : 31));
            }
        });
    }

    //share handler, opens the share chooser for the saved image
    private Handler shareHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment. It reads the path under
        // PARAM_PATH and returns without action if the path is empty or the file no longer exists.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Key must match the one written in saveAndShareImage.
                String path = msg.getData().getString("PARAM_PATH");
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                File imagePath = new File(path);
                if (imagePath.exists()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    // A file-scheme Uri pointing straight at the saved JPEG.
                    Uri uri = Uri.fromFile(imagePath);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_share_prg));
                    startActivity(Intent.createChooser(share, getString(R.string.label_send_file)));
                }
            } catch (Exception e) {
                // Any failure while building or starting the chooser ends in a long error toast.
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * The steps run in order: capture the view, make sure the WeightTrack folder exists, replace
     * share.jpg, write the JPEG, then queue the path to shareHandler. Any exception along the way
     * skips the share and shows a short save-failure toast.
     */
    private void saveAndShareImage() {
        try {
            Bitmap bitmap = captureView(contentView);
            File sdCardDirectory = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
            if (!sdCardDirectory.exists()) {
                sdCardDirectory.mkdir();
            }
            File image = new File(sdCardDirectory, "share.jpg");
            if (image.exists()) {
                // Removing the earlier file means only the most recent share image is kept.
                image.delete();
            }
            image.createNewFile();
            FileOutputStream fos = new FileOutputStream(image);
            try {
                // JPEG quality is 95 on the 0–100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            } finally {
                // The stream is closed even if compress throws.
                fos.close();
            }
            Message msg = new Message();
            msg.setData(new Bundle());
            msg.getData().putString("PARAM_PATH", image.getAbsolutePath());
            // Queued rather than handled directly, so the chooser opens after this method returns.
            shareHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.msg_save_fail, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only between onStart and onStop, so events posted while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Because of its name, greenrobot EventBus delivers this on the main thread. Only code 20 is
     * acted on.
     */
    public void onEventMainThread(CodedEvent event) {
        // share request
        if (event.getCode() == 20) {

            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Without the permission, the request is made with code 10004 and nothing is saved in
            // this call.
            if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_share_write), 10004, perms);
            } else {
                saveAndShareImage();
            }
        }
    }

    /**
     * Keeps pages and titles in parallel lists that share the same position index. initViews adds
     * every page before calling setAdapter.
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

    /**
     * Creates an ARGB_8888 bitmap at the view's current size, so the view must already be laid out
     * with a nonzero width and height. It paints the background drawable first, or white if there
     * is none, then draws the view on top.
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        //draw a view to a bitmap

        Drawable d = view.getBackground();
        if (d != null) {
            d.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return screenshot;
    }
}

/*
 * Builds the analysis screen from three records: the weight logged before the start, the latest
 * weight and the goal. It shows tracked and remaining days, the change so far and the change still
 * to go, and a pager with a progress page plus a trend page when enough weights exist. Between
 * onStart and onStop the fragment is registered on the EventBus. A CodedEvent with code 20 checks
 * the external-storage write permission and then runs shareImage. shareImage renders the content
 * view to a JPEG and passes its path through shareHandler, which opens a send chooser with a
 * FileProvider URI.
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.CodedEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.pager.CirclePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AnalysisFragment extends Fragment {
    /**
     * Days between the pre-start weight and the latest weight; setupViews sets it on every view
     * creation.
     */
    int trackedDays = 0;
    /**
     * The view that shareImage captures; it is assigned in setupViews, so it stays null until the
     * view has been created.
     */
    View shareContentView;

    /**
     * Keeps pages and titles in two parallel lists in insertion order; addFragment appends to
     * both, so the index used by getItem always matches getPageTitle.
     */
    class AnalysisPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> labels = new ArrayList<>();

        public AnalysisPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        public void addFragment(final Fragment fragment, final String label) {
            this.fragments.add(fragment);
            this.labels.add(label);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return this.labels.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_analysis, container, false);
        ButterKnife.bind(this, view);

        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        // Theme index read from preferences with 0 as the default; both backgrounds use the same
        // action-bar colour, so the captured content matches the screen.
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);

        // layout background
        view.findViewById(R.id.container).setBackgroundColor(ThemeHelper.getActionBarColor(theme));
        view.findViewById(R.id.content).setBackgroundColor(ThemeHelper.getActionBarColor(theme));

        shareContentView = view.findViewById(R.id.content);
        shareContentView.setDrawingCacheEnabled(true);

        TextView tvTotal = (TextView) view.findViewById(R.id.prg_day_total);
        ImageView ivTrendTotal = (ImageView) view.findViewById(R.id.ic_trend_total);
        TextView tvMonthTotal = (TextView) view.findViewById(R.id.prg_trend_total);

        TextView tvGoal = (TextView) view.findViewById(R.id.prg_day_goal);
        ImageView ivTrendGoal = (ImageView) view.findViewById(R.id.ic_trend_goal);
        TextView tvMonthGoal = (TextView) view.findViewById(R.id.prg_trend_goal);

        Goal goal = GoalDao.getGoal();
        final Weight weightBefore = WeightQuery.getWeightBeforeStart(getActivity());
        final Weight weightLast = WeightQuery.getLatestWeight();

        // Both counts are absolute day distances from the pre-start weight, e.g. start day 0,
        // latest weight day 10, target day 30 gives trackedDays 10 and 20 remaining days.
        final int totalDays = WeightUtil.absDaysBetween(goal.getDateTargetValue(), weightBefore.getDateAddedValue());
        trackedDays = WeightUtil.absDaysBetween(weightLast.getDateAddedValue(), weightBefore.getDateAddedValue());

        // The "{0}" placeholder in the string resource is filled by plain text replacement, not by
        // String.format.
        tvTotal.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(trackedDays)));
        tvGoal.setText(getString(R.string.msg_days_total).replace("{0}", String.valueOf(totalDays - trackedDays)));

        // A zero or negative count hides its text, but INVISIBLE keeps its space so the layout
        // does not shift.
        tvTotal.setVisibility(trackedDays > 0 ? View.VISIBLE : View.INVISIBLE);
        tvGoal.setVisibility(totalDays - trackedDays > 0 ? View.VISIBLE : View.INVISIBLE);

        // Latest minus pre-start weight, shown as a magnitude with the arrow giving the sign; e.g.
        // 80.0 to 78.5 is -1.5, so 1.5 with a down arrow, and zero change also gets the down arrow
        // because the test is strictly greater than zero.
        double totalChange = WeightUtil.subtractPrecise(weightLast.getWeight(), weightBefore.getWeight());
        tvMonthTotal.setText(WeightUtil.formatTwoDecimal(Math.abs(totalChange)));
        ivTrendTotal.setImageResource(totalChange > 0 ? R.drawable.ic_arrow_upward_white_24dp
                : R.drawable.ic_arrow_downward_white_24dp);

        // Goal minus latest weight: a positive value means weight must still be gained (up arrow),
        // e.g. goal 75 and latest 78.5 gives -3.5 and a down arrow.
        double goalChange = WeightUtil.subtractPrecise(goal.getWeight(), weightLast.getWeight());
        tvMonthGoal.setText(WeightUtil.formatTwoDecimal(Math.abs(goalChange)));
        ivTrendGoal.setImageResource(goalChange > 0 ? R.drawable.ic_arrow_upward_white_24dp
                : R.drawable.ic_arrow_downward_white_24dp);

        // Page indicator
        final CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        // Hidden by default and shown only when the trend page is added, since a single page needs
        // no indicator.
        indicator.setVisibility(View.GONE);

        // setup weight track progress
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        AnalysisPagerAdapter adapter = new AnalysisPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new ProgressFragment(), getString(R.string.label_progress));

        // The trend page needs more than two recent weights; a null result is treated like too few
        // and leaves only the progress page.
        List<Weight> weights = WeightQuery.getLatestWeights(30);
        if (weights != null && weights.size() > 2) {
            adapter.addFragment(new TrendFragment(), getString(R.string.label_trend_analysis));
            indicator.setVisibility(View.VISIBLE);
        }

        viewPager.setAdapter(adapter);
        // The offscreen limit follows the page count (2 with the trend page, 1 without), so every
        // page stays created.
        viewPager.setOffscreenPageLimit(weights != null && weights.size() > 2 ? 2 : 1);
        viewPager.setCurrentItem(0);

        indicator.setViewPager(viewPager);

        view.findViewById(R.id.layout_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two weights are captured when the view is set up; code 35 is posted when
                // their date values compare equal, code 31 otherwise.
                EventBus.getDefault().post(new CodedEvent((weightBefore.getDateAdded() == weightLast.getDateAdded() ?
                        35 : 31)));
            }
        });

    }

    /**
     * Steps run in order: capture the view, make sure the folder exists, replace the old file,
     * write JPEG at quality 95, close the stream in finally, and only then post the path. Any
     * exception shows the save-failure toast and posts nothing.
     */
    private void shareImage() {
        try {
            Bitmap bitmap = captureView(shareContentView);
            // The result of mkdir is ignored; if the folder cannot be made, createNewFile or the
            // stream throws and the catch handles it.
            File cachePath = new File(Environment.getExternalStorageDirectory(), "WeightTrack");
            if (!cachePath.exists()) {
                cachePath.mkdir();
            }

            File file = new File(cachePath, "share.jpg");
            // A single file name is reused, so each share overwrites the previous image.
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, ostream);
            } finally {
                ostream.close();
            }

            // The path travels in the message Bundle under PARAM_PATH, the key handleMessage
            // reads.
            Message message = new Message();
            message.setData(new Bundle());
            message.getData().putString("PARAM_PATH", file.getAbsolutePath());
            shareHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), R.string.msg_save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the path from shareImage. A missing or empty path returns silently and a file that
     * no longer exists does nothing. The URI authority is the package name plus
     * ".service.GenericFileProvider", which must match a declared provider or getUriForFile throws
     * and the error toast shows.
     */
    Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String filePath = msg.getData().getString("PARAM_PATH");
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }

                File imagePath = new File(filePath);
                if (imagePath.exists()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    Uri shareUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext()
                            .getPackageName() + ".service.GenericFileProvider", imagePath);
                    share.putExtra(Intent.EXTRA_STREAM, shareUri);
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_share_prg));
                    startActivity(Intent.createChooser(share, getString(R.string.label_send_file)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_error), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop limit event handling to the started
        // state; unregistering before super.onStop avoids delivery during teardown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by EventBus on the main thread through its onEventMainThread naming convention. Only
     * code 20 is acted on and other codes are ignored. Without the permission it only requests it
     * with request code 10004 and does not share, so the share has to be triggered again.
     */
    public void onEventMainThread(CodedEvent event) {
        switch (event.getCode()) {
            case 20:
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_share_write),
                            10004, permissions);
                } else {
                    shareImage();
                }
                break;
        }
    }

    public static Bitmap captureView(final View view) {
        // The bitmap is sized from the view's current width and height, so a view that has not
        // been laid out (size 0) makes createBitmap throw, which shareImage catches.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first, or white when there is none, so transparent areas are
        // not left empty in the JPEG, which has no alpha.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return returnedBitmap;
    }
}

/*
 * Backup screen that saves the app's data to local storage, exports it to CSV, restores it from a
 * picked file, or opens the cloud backup and fitness-sync screens. Local actions first check
 * write-storage permission, then open a file picker with request code 10001, 10002 or 10003.
 * onActivityResult maps each of those codes to an AsyncTask that does the file work off the main
 * thread behind a progress dialog. ExcelExportTask reports through resultHandler as a message
 * carrying the exported path, while LocalBackupTask and RestoreTask report straight from
 * onPostExecute. A permission grant returns code 10004 or 10005, which reopens the matching folder
 * picker.
 */
package com.valberen.weight.widget.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.BackupCsvActivity;
import com.valberen.weight.activity.SocialBackupActivity;
import com.valberen.weight.activity.SocialLoginActivity;
import com.valberen.weight.activity.SyncFitbitActivity;
import com.valberen.weight.activity.SyncGoogleFitActivity;
import com.valberen.weight.activity.SyncWithingsActivity;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.BackupHelper;
import com.valberen.weight.util.CsvExporter;
import com.valberen.weight.util.CsvRestorer;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WeightUtil;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import pub.devrel.easypermissions.EasyPermissions;

public class BackupFragment extends Fragment {
    /**
     * Assigned in onCreateView before setupViews runs, because every findViewById in setupViews
     * and applyTypeface goes through it.
     */
    private View rootView;

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * fragment. Its only sender is ExcelExportTask.sendExportResult. A null PARAM_PATH means the
     * export threw and exportedPath stayed null.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String path = msg.getData().getString("PARAM_PATH");
                if (path != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_export_success), Toast.LENGTH_LONG).show();
                    File shared = new File(path);
                    // A non-null path whose file does not exist still shows the success toast, but
                    // no chooser opens.
                    if (shared.exists()) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, R.string.label_backup);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.label_send_file)));
                    }
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.msg_backup_fail), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.msg_backup_fail), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.backup_main, container, false);

        // Reset the VM policy so that file:// URIs can be shared
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with no detections turns off every VM check. StrictMode VM policy applies to
        // the whole process, not only to this fragment.
        StrictMode.setVmPolicy(builder.build());

        rootView = view;
        setupViews();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, or any other non-OK result, skips every case below, including 9000.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 10001:
                if (data != null) {
                    // Unlike the 10002 and 10003 cases, a null getData() is not checked here. The
                    // NullPointerException from uri.getPath() is caught and only logged, so no
                    // restore starts.
                    try {
                        Uri uri = data.getData();
                        RestoreTask task = new RestoreTask();
                        // Only the path part of the URI is passed on, and the task reads it as a
                        // plain file path.
                        task.execute(new String[]{uri.getPath()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10002:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    LocalBackupTask task = new LocalBackupTask();
                    task.execute(new String[]{uri.getPath()});
                }
                break;
            case 10003:
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    ExcelExportTask task = new ExcelExportTask();
                    task.execute(new String[]{uri.getPath()});
                }
                break;
            // Codes 10004 and 10005 match the permission-prompt codes, so either route ends in
            // reopening the matching picker.
            case 10004:
                pickBackupFolder();
                break;
            case 10005:
                pickExcelFolder();
                break;
            // Opens the cloud backup screen directly, the same screen onCloudBackupClick opens for
            // a logged-in user.
            case 9000:
                Intent i = new Intent(getActivity(), SocialBackupActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is ever requested, so only the first result is checked. A denial
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 10004) {
                pickBackupFolder();
            } else if (requestCode == 10005) {
                pickExcelFolder();
            }
        }
    }

    /**
     * The picker is started through the host activity with code 10002, whose result starts
     * LocalBackupTask. It starts at the external storage root, in mode 1, the same mode
     * pickExcelFolder uses.
     */
    private void pickBackupFolder() {
        Intent i = new Intent(getActivity(), FilePickerActivity.class);

        i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 1);
        i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

        getActivity().startActivityForResult(i, 10002);
    }

    /**
     * Same picker setup as pickBackupFolder, but code 10003 routes the chosen folder to
     * ExcelExportTask.
     */
    private void pickExcelFolder() {
        Intent i = new Intent(getActivity(), FilePickerActivity.class);

        i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
        i.putExtra("nononsense.intent.MODE", 1);
        i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

        getActivity().startActivityForResult(i, 10003);
    }

    private void setupViews() {
        TextView localExportPath = rootView.findViewById(R.id.local_export_path);
        TextView localExportExcelPath = rootView.findViewById(R.id.local_export_exce_path);

        // These texts are display only. The tasks write to whatever folder the picker returns.
        localExportPath.setText(Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/WTA.data");
        localExportExcelPath.setText(Environment.getExternalStorageDirectory().getPath() + "/WeightTrack");

        rootView.findViewById(R.id.local_export).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                // When this returns false, the prompt carries 10004 so a grant opens the
                // folder picker. Otherwise the picker opens directly.
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(BackupFragment.this, getString(R.string.msg_permission_download_write), 10004, permissions);
                } else {
                    pickBackupFolder();
                }
            }
        });

        rootView.findViewById(R.id.cloud_backup).setOnClickListener(this::onCloudBackupClick);

       rootView.findViewById(R.id.local_export_excel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

                // Same permission flow as the backup button, but with code 10005, so a grant opens
                // the CSV folder picker.
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(BackupFragment.this, getString(R.string.msg_permission_download_write), 10005, permissions);
                } else {
                    pickExcelFolder();
                }
            }
        });

        // Import asks for no permission. It opens the picker in mode 0 with code 10001, whose
        // result starts RestoreTask.
        rootView.findViewById(R.id.local_import).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), FilePickerActivity.class);

                i.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                i.putExtra("nononsense.intent.MODE", 0);
                i.putExtra("nononsense.intent.START_PATH", Environment.getExternalStorageDirectory().getPath());

                getActivity().startActivityForResult(i, 10001);
            }
        });

        rootView.findViewById(R.id.fit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), SyncGoogleFitActivity.class));
            }
        });

        rootView.findViewById(R.id.csv_import_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), BackupCsvActivity.class));
            }
        });

        // Hides the Google Fit row when the Play Store check fails. The click listener on fit was
        // still attached above.
        int fitLayoutVisibility = WeightUtil.isPlayStoreInstalled(getActivity()) ? View.VISIBLE : View.GONE;

        rootView.findViewById(R.id.fit_layout).setVisibility(fitLayoutVisibility);

        rootView.findViewById(R.id.fitbit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SyncFitbitActivity.class));
            }
        });

        rootView.findViewById(R.id.withings).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SyncWithingsActivity.class));
            }
        });

        applyTypeface();
    }

    /**
     * A logged-in user goes straight to the cloud backup screen. Otherwise the login screen opens
     * with PARAM_REQUEST_TOKEN set to true.
     */
    private void onCloudBackupClick(View v) {
        if (FirebaseUtil.isLogin()) {
            Intent i = new Intent(getActivity(), SocialBackupActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(getActivity(), SocialLoginActivity.class);
            i.putExtra("PARAM_REQUEST_TOKEN", Boolean.TRUE);
            startActivity(i);
        }
    }

    private void applyTypeface() {
        Typeface typeFaceRegular = WeightUtil.getRegularTypeface(getActivity());

        ((TextView) rootView.findViewById(R.id.local_export_label)).setTypeface(typeFaceRegular);
        ((TextView) rootView.findViewById(R.id.local_export_path)).setTypeface(typeFaceRegular);
        ((TextView) rootView.findViewById(R.id.local_export_exce_label)).setTypeface(typeFaceRegular);
        ((TextView) rootView.findViewById(R.id.local_export_exce_path)).setTypeface(typeFaceRegular);
        ((TextView) rootView.findViewById(R.id.local_import_label)).setTypeface(typeFaceRegular);
        ((TextView) rootView.findViewById(R.id.csv_import_label)).setTypeface(typeFaceRegular);

        FontManager.applyLocalizedFont(rootView.findViewById(R.id.title_local));
        FontManager.applyLocalizedFont(rootView.findViewById(R.id.cloud_label));
    }

    /**
     * Uses a raw AsyncTask, so params arrive as Object[] and are cast to String[], with element 0
     * being the picked folder path. The dialog is built when the task is constructed, so the
     * fragment must be attached to an activity by then.
     */
    class ExcelExportTask extends AsyncTask {

        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        /**
         * Written on the background thread in exportExcel and read on the main thread in
         * sendExportResult. It stays null when the exporter throws.
         */
        String exportedPath = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            return exportExcel((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            sendExportResult((Boolean) object);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getString(R.string.msg_backing_up));
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }

        /**
         * Always returns true. Whether the export worked is carried only by exportedPath, which
         * the handler checks for null.
         */
        protected Boolean exportExcel(String... path) {
            CsvExporter exporter = new CsvExporter(getActivity(), path[0]);
            try {
                exportedPath = exporter.exportToCsv();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog.dismiss();
            return true;
        }

        /**
         * The success argument is not read. The result leaves as a Bundle on a Message, and
         * resultHandler turns it into a toast and a share.
         */
        protected void sendExportResult(Boolean success) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("PARAM_PATH", exportedPath);
            message.setData(bundle);
            resultHandler.sendMessage(message);
        }
    }

    class LocalBackupTask extends AsyncTask {
        /**
         * Set inside createBackup and read in shareBackup to build the shared file path.
         */
        private String folder;

        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected Object doInBackground(Object[] objects) {
            return createBackup((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            shareBackup((String) object);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getActivity().getString(R.string.msg_backing_up));
            progressDialog.show();
        }

        protected String createBackup(String... path) {
            try {
                // The assignment inside the call stores folder before the export runs, so
                // shareBackup has it even when exportBackup throws.
                boolean status = BackupHelper.exportBackup(new File(folder = path[0]));
                // The returned string becomes the toast text: the success or failure message, or
                // the exception's localized message from the catch below.
                return status ? getString(R.string.msg_backup_success) : getString(R.string.msg_backup_fail);
            } catch (Exception e) {
                e.printStackTrace();
                return e.getLocalizedMessage();
            }
        }

        /**
         * Dismisses the dialog, shows createBackup's message, then offers folder/WTA.data in a
         * share chooser. For example, a picked folder /sdcard/Backup shares
         * /sdcard/Backup/WTA.data.
         */
        protected void shareBackup(String message) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(folder, "WTA.data")));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, R.string.label_backup);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.label_send_file)));
        }
    }

    class RestoreTask extends AsyncTask {

        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected Object doInBackground(Object[] objects) {
            return restoreBackup((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showRestoreResult((Boolean) object);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(getActivity().getString(R.string.msg_sync_restoring));
            progressDialog.show();
        }

        /**
         * Returns the restorer's result when the file exists. A missing file or any exception
         * gives false.
         */
        protected Boolean restoreBackup(String... path) {
            try {
                if (new File(path[0]).exists()) {
                    CsvRestorer restorer = new CsvRestorer();
                    return restorer.restore(new File(path[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Dismisses the dialog and picks the success or failure string by the boolean that
         * restoreBackup returned.
         */
        protected void showRestoreResult(Boolean success) {
            progressDialog.dismiss();
            Toast.makeText(getActivity(),
                    (success) ? R.string.msg_sync_restore_success : R.string.msg_sync_restore_fail,
                    Toast.LENGTH_LONG).show();
        }
    }
}

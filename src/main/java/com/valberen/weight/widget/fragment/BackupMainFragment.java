/*
 * Runs the local backup screen, which can export the database to a picked folder, export a
 * spreadsheet, restore from a picked file, or open the Drive and fitness screens. Folder and file
 * choices go through a file picker started for a result with request codes 10001 (restore), 10002
 * (database export) and 10003 (spreadsheet export). onActivityResult routes each picked path to
 * RestoreTask, BackupTask or BackupExcelTask. Each task shows a progress dialog, works in the
 * background and reports by toast. The spreadsheet task passes its output path to shareHandler,
 * which offers the file through a share chooser.
 */
package com.valberen.weight.widget.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.FitnessActivity;
import com.valberen.weight.activity.GoogleDriveActivity;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DbExportImport;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.util.WriteExcel;
import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;

public class BackupMainFragment extends Fragment {

    private View containerView;
    private TextView txtSchedule;
    private SharedPreferences settingFile;
    /**
     * Day value read from BACKUP_DAY, or 0 when none was stored.
     */
    private int backupDay;
    /**
     * Receives the spreadsheet result from BackupExcelTask on the main thread. A non-null
     * PARAM_PATH means write() returned a path, which gives a success toast and then a share
     * chooser if the file exists. A null path, or any exception while handling it, gives the
     * failure toast.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                String path = msg.getData().getString("PARAM_PATH");
                if (path != null) {
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.msg_export_success), Toast.LENGTH_LONG)
                            .show();

                    // share
                    File file = new File(path);
                    if (file.exists()) {
                        Intent intentShareFile = new Intent(Intent.ACTION_SEND);

                        intentShareFile.setType("text/plain");
                        // Attached as a plain file URI, which relies on the relaxed VM policy set
                        // in onCreateView.
                        intentShareFile.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                        intentShareFile
                                .putExtra(Intent.EXTRA_SUBJECT, R.string.label_backup);

                        startActivity(Intent.createChooser(intentShareFile,
                                getString(R.string.label_send_file)));
                    }
                } else {
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.msg_backup_fail), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(),
                        getActivity().getString(R.string.msg_backup_fail), Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.backup_main, container, false);

        // Reset the VM policy so that file:// URIs can be shared
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // This is the same preferences file the cloud backup screen reads for its sync history.
        settingFile = getActivity().getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        backupDay = settingFile.getInt("BACKUP_DAY", 0);
        this.containerView = view;
        initView();

        return view;
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker or an unknown request code does
     * nothing. getPath() drops the scheme, so each task receives only the path part of the
     * returned Uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (data != null) {
                        // A null Uri from getData() makes getPath() throw inside this try, where
                        // the error is only printed and no restore starts.
                        try {
                            Uri uri = data.getData();
                            new RestoreTask().execute(uri.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10002:
                    if (data != null && data.getData() != null) {
                        new BackupTask().execute(data.getData().getPath());
                    }
                    break;
                case 10003:
                    if (data != null && data.getData() != null) {
                        new BackupExcelTask().execute(data.getData().getPath());
                    }
                    break;
            }
        }
    }

    /**
     * Shows the default export locations and wires the export, spreadsheet, restore and fitness
     * entries. The fitness row is shown only when CUtil.isMarketInstalled returns true.
     */
    private void initView() {

        TextView pathView = (TextView) containerView.findViewById(R.id.local_export_path);
        TextView excelPathView = (TextView) containerView.findViewById(R.id.local_export_exce_path);

        // This text is for display only. It shows the external storage root plus
        // /WeightTrack/WTA.data, but the export goes to whatever folder the picker returns.
        pathView.setText(Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/WTA.data");
        excelPathView.setText(Environment.getExternalStorageDirectory().getPath() + "/WeightTrack");

        containerView.findViewById(R.id.local_export).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Offers the local device, which is preselected at position 0, or Drive. The
                // tracking event below is sent as soon as the dialog opens, before any choice is
                // made.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.label_save_to)
                        .setSingleChoiceItems(new String[]{getString(R.string.label_local_device), "Google Drive"}, 0, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Reads the checked row instead of whichButton, because for the OK
                                // button whichButton is BUTTON_POSITIVE, not a list position.
                                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                                if (selectedPosition == 0) {
                                    Intent intent = new Intent(getActivity(), FilePickerActivity.class);

                                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                                    intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                                    // directory mode
                                    intent.putExtra("nononsense.intent.MODE", 1);
                                    intent.putExtra("nononsense.intent.START_PATH",
                                            Environment.getExternalStorageDirectory().getPath());
                                    // Request code 10002 routes the picked folder to BackupTask in
                                    // onActivityResult.
                                    getActivity().startActivityForResult(intent, 10002);
                                    dialog.dismiss();
                                } else {
                                    startActivity(new Intent(getActivity(),
                                            GoogleDriveActivity.class));
                                }
                            }
                        }).show();
                WeightApplication.tracker().send(TrackUtil.buildUIAction("user_action", "item_click", "backup_local_export"));
            }
        });

        // Goes straight to the folder picker with no destination dialog, and code 10003 leads the
        // picked folder to BackupExcelTask.
        containerView.findViewById(R.id.local_export_excel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FilePickerActivity.class);

                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                // directory mode
                intent.putExtra("nononsense.intent.MODE", 1);
                intent.putExtra("nononsense.intent.START_PATH",
                        Environment.getExternalStorageDirectory().getPath());
                getActivity().startActivityForResult(intent, 10003);

                WeightApplication.tracker().send(TrackUtil.buildUIAction("user_action", "item_click", "backup_excel_export"));
            }
        });

        containerView.findViewById(R.id.local_import).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.label_restore).setSingleChoiceItems(new String[]{getString(R.string.label_local_device), "Google Drive"}, 0, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                // A local restore opens the picker in file mode (0) rather than
                                // folder mode (1), so a single backup file is chosen. Code 10001
                                // leads that file to RestoreTask.
                                if (selectedPosition == 0) {
                                    Intent intent = new Intent(getActivity(), FilePickerActivity.class);

                                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
                                    intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
                                    // file mode
                                    intent.putExtra("nononsense.intent.MODE", 0);
                                    intent.putExtra("nononsense.intent.START_PATH",
                                            Environment.getExternalStorageDirectory().getPath());

                                    getActivity().startActivityForResult(intent, 10001);
                                    dialog.dismiss();
                                } else {
                                    startActivity(new Intent(getActivity(),
                                            GoogleDriveActivity.class));
                                }
                            }
                        }).show();
                WeightApplication.tracker().send(TrackUtil.buildUIAction("user_action", "item_click", "backup_local_import"));
            }
        });

        containerView.findViewById(R.id.fit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), FitnessActivity.class));
            }
        });

        containerView.findViewById(R.id.fit_layout).setVisibility(CUtil.isMarketInstalled(getActivity()) ? View.VISIBLE : View.GONE);

        initTypeface();
    }

    private void initTypeface() {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) containerView.findViewById(R.id.local_export_label)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.local_export_path)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.local_export_exce_label)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.local_export_exce_path)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.local_import_label)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.fit_title)).setTypeface(tf);
        ((TextView) containerView.findViewById(R.id.fit_msg)).setTypeface(tf);
    }

    /**
     * Replaces the database from the picked file, then restarts the app so the restored data is
     * what gets opened.
     */
    class RestoreTask extends AsyncTask<String, Void, String> {

        /**
         * Built when the task is constructed in onActivityResult, so getActivity() must be
         * non-null at that point.
         */
        private final ProgressDialog progress = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            progress.setMessage(getActivity().getString(R.string.msg_sync_restoring));
            progress.show();
        }

        /**
         * Returns the success text, or on any exception the exception's localized message. Either
         * way the result becomes the toast text.
         */
        @Override
        protected String doInBackground(final String... args) {
            String message;
            try {
                DbExportImport.restoreDb(args[0]);
                message = getString(R.string.msg_sync_restore_success);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getLocalizedMessage();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String output) {
            progress.dismiss();
            Toast.makeText(getActivity(), output, Toast.LENGTH_LONG).show();
            // relaunch the app so the restored database is loaded
            Intent intent = getActivity().getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
            // NEW_TASK together with CLEAR_TASK drops the current activity stack, so the launch
            // activity starts fresh on its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Ends the process so the next launch opens the database from the restored file. This
            // also runs after a failed restore, because the output text is not checked.
            System.exit(0);
        }
    }

    class BackupTask extends AsyncTask<String, Void, String> {

        private final ProgressDialog progress = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            progress.setMessage(getActivity().getString(R.string.msg_backing_up));
            progress.show();
        }

        /**
         * exportDb reports success as a boolean, which is mapped to the success or failure text.
         * An exception's localized message replaces both.
         */
        @Override
        protected String doInBackground(final String... paths) {
            String message;
            try {
                File dir = new File(paths[0]);
                boolean isSuccess = DbExportImport.exportDb(dir);
                if (isSuccess) {
                    message = getString(R.string.msg_backup_success);
                } else {
                    message = getString(R.string.msg_backup_fail);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getLocalizedMessage();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String output) {
            progress.dismiss();
            Toast.makeText(getActivity(), output, Toast.LENGTH_LONG).show();
            // share file here
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);

            intentShareFile.setType("text/plain");
            // The attachment is always DbExportImport.IMPORT_FILE, not the picked folder, and the
            // chooser opens whatever the export result was.
            intentShareFile.putExtra(Intent.EXTRA_STREAM,
                    Uri.fromFile(DbExportImport.IMPORT_FILE));
            intentShareFile
                    .putExtra(Intent.EXTRA_SUBJECT, R.string.label_backup);
            startActivity(Intent.createChooser(intentShareFile,
                    getString(R.string.label_send_file)));
        }
    }

    /**
     * Writes the spreadsheet in the background and hands its path to shareHandler. path stays null
     * when write() throws, and the handler reports that as a failure.
     */
    class BackupExcelTask extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog progress = new ProgressDialog(getActivity());
        String path = null;

        @Override
        protected void onPreExecute() {
            progress.setMessage(getString(R.string.msg_backing_up));
            // Both listeners are empty, so cancelling or dismissing the dialog does not stop the
            // task.
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            progress.show();
        }

        @Override
        protected Boolean doInBackground(String... dirs) {
            // WriteExcel receives the picked folder, and write() returns the path of the file it
            // produced.
            WriteExcel we = new WriteExcel(getActivity(), dirs[0]);
            try {
                path = we.write();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog is dismissed whether or not the write succeeded, before the result is
            // posted. onPostExecute ignores the returned value and reads path instead.
            progress.dismiss();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean dialogClick) {
            // Packs path into a Bundle under PARAM_PATH, the key shareHandler reads. A null path
            // is stored as null there, which gives the failure toast.
            Message msg = new Message();
            Bundle data = new Bundle();
            msg.setData(data);
            msg.getData().putString("PARAM_PATH", path);
            shareHandler.sendMessage(msg);
        }
    }
}

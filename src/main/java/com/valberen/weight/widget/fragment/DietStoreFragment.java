/*
 * Loads food records into the database on background threads from one of two sources, and can
 * remove them again. ButterKnife binds three click handlers in onCreateView, and each starts its
 * own AsyncTask. BackupTask downloads a food list from the content server into a timestamped file
 * under WeightTrack on external storage, then imports that file. RestoreTask imports a bundled
 * asset instead, and DeleteTask calls FoodDB.deleteLoadedFoods. Both imports go through
 * restoreFromFile(InputStream), which reads one JSON Food per line, gives each a distinct number
 * and the category L, and saves it.
 */
package com.valberen.weight.widget.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.util.Constant;
import com.valberen.weight.db.FoodDB;
import com.valberen.weight.model.Food;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DietStoreFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.diet_store,
                container, false);
        // Binding happens here so that the @OnClick methods below get attached to this view's
        // buttons.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @OnClick(R.id.button)
    void downloadFile() {
        BackupTask task = new BackupTask();
        task.execute();
    }

    @OnClick(R.id.read)
    void readFile() {
        RestoreTask task = new RestoreTask();
        task.execute();
    }

    @OnClick(R.id.delete)
    void deleteFood() {
        DeleteTask task = new DeleteTask();
        task.execute();
    }

    ProgressDialog progress;


    class DeleteTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Each task builds its own dialog from the host activity when the click handler creates
         * the task, and shows it in onPreExecute before the background work starts.
         */
        private final ProgressDialog progress = new ProgressDialog(
                getActivity());

        @Override
        protected void onPreExecute() {
            this.progress.setMessage(getActivity().getString(
                    R.string.msg_backing_up));
            this.progress.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            FoodDB.deleteLoadedFoods();

            progress.dismiss();
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

        }
    }

    class RestoreTask extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog progress = new ProgressDialog(
                getActivity());

        @Override
        protected void onPreExecute() {
            this.progress.setMessage(getActivity().getString(
                    R.string.msg_backing_up));
            this.progress.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // Any failure, including a line that does not parse, is caught and returned as false,
            // so onPostExecute shows the failure message instead of the exception leaving
            // doInBackground.
            try {
                restoreFromFile();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            progress.dismiss();
            // Toasts must be shown on the UI thread
            Toast.makeText(getActivity(), success ? R.string.msg_load_success : R.string.msg_load_fail, Toast.LENGTH_LONG)
                    .show();
        }
    }

    class BackupTask extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog progress = new ProgressDialog(
                getActivity());

        @Override
        protected void onPreExecute() {
            this.progress.setMessage(getActivity().getString(
                    R.string.msg_backing_up));
            this.progress.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            try {
                // A plain GET on a path under Constant.CONTENT_SERVER; the body is fed to
                // restoreFromFile, so it has to be one JSON Food object per line.
                URL url = new URL(Constant.CONTENT_SERVER + "/diet/database/food_de.txt");
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // The download is written to a file first and read back from it afterwards, so a
                // copy stays on disk under WeightTrack after the import.
                String inputFile = Environment.getExternalStorageDirectory()
                        .getPath()
                        + "/WeightTrack/backup_"
                        + new SimpleDateFormat("yyyyMMddmmss").format(new Date())
                        + ".json";
                String dirStr = Environment.getExternalStorageDirectory()
                        .getPath() + "/WeightTrack";
                File dir = new File(dirStr);
                // mkdir creates only the WeightTrack level, so the external storage root must
                // already exist.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(inputFile);
                // Any file already at this path is deleted so the new download starts from an
                // empty file.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fileOutput = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // Copies the response in 1024-byte chunks until end of stream.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.flush();
                fileOutput.close();
                // The output is flushed and closed before the file is reopened, so parsing sees
                // every written byte.
                restoreFromFile(new FileInputStream(inputFile));

            } catch (MalformedURLException e) {
                showError("Error : MalformedURLException " + e);
                e.printStackTrace();
            } catch (IOException e) {
                showError("Error : IOException " + e);
                e.printStackTrace();
            } catch (Exception e) {
                // Errors go through showError, which posts the toast to the UI thread because this
                // code runs on a worker thread.
                showError("Error : Please check your internet connection " + e);
            }
            progress.dismiss();
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
        }
    }

    void showError(final String err) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getActivity(), err, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    public boolean restoreFromFile() throws Exception {
        // Imports the bundled asset instead of a downloaded file.
        InputStream is = getActivity().getAssets().open("food_zh.txt");
        return restoreFromFile(is);
    }

    public boolean restoreFromFile(InputStream is) throws Exception {
        boolean rlt = true;
        Gson gson = new GsonBuilder().create();
        InputStreamReader ir = new InputStreamReader(is, "UTF-8");
        BufferedReader bis = new BufferedReader(ir);
        // Numbers start at the current time in milliseconds and go up by one per line, so three
        // lines read at 1000 get 1000, 1001 and 1002 and stay distinct within one import.
        long no = System.currentTimeMillis();
        for (String line = null; (line = bis.readLine()) != null; ) {
            // Each line is parsed on its own, so a record cannot span more than one line.
            Food food = gson.fromJson(line, Food.class);
            food.setNo(String.valueOf(no++));
            // Every imported food gets category L, whatever its JSON line held.
            food.setCate("L");
            System.out.println(food.getName());
            food.save();
        }
        // Closes the buffered reader, the wrapped reader and the stream in turn; rlt is never
        // changed, so a completed import returns true.
        bis.close();
        ir.close();
        is.close();
        return rlt;
    }
}

/*
 * Shows a web page describing a downloadable recipe bundle and, on the add button, downloads that
 * bundle's SQL script. The script is run against the ActiveAndroid database, and then
 * RecipeActivity opens for the same album. The "ano" (bundle id) and "data" (download URL) extras
 * are read only when the network is available. The content, progress and error views are switched
 * by the WebViewClient callbacks. The nested task shares progressDialog and bundleId with the
 * activity, so startDownload must create the dialog before executing the task.
 */
package com.valberen.weight.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.util.IOUtils;
import com.activeandroid.util.Log;
import com.activeandroid.util.SqlParser;
import com.etiennelawlor.quickreturn.library.listeners.QuickReturnWebViewOnScrollChangedListener;
import com.etiennelawlor.quickreturn.library.views.NotifyingWebView;
import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.CUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecipeBundleDetailActivity extends AppCompatActivity {

  private String bundleId;

  private String downloadUrl;

  private ProgressDialog progressDialog;

  @BindView(R.id.container)
  View contentView;

  @BindView(R.id.error)
  View errorView;

  @BindView(R.id.progressBar)
  View progressBar;

  private Button addButton;

  private void startDownload() {
    // The dialog must exist before execute, because onPreExecute shows it.
    progressDialog = new ProgressDialog(RecipeBundleDetailActivity.this);
    progressDialog.setMessage("Downloading");
    progressDialog.setIndeterminate(true);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setCancelable(true);

    // execute this when the downloader must be fired
    final RecipeBundleDownloadTask downloadTask = new RecipeBundleDownloadTask(RecipeBundleDetailActivity.this);
    downloadTask.execute(downloadUrl);

    // Cancelling the dialog, for example with back, cancels the task with interruption. The read
    // loop then stops at its next isCancelled check.
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        downloadTask.cancel(true);
      }
    });
  }

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recipe_bundle_web);

    ButterKnife.bind(this);
    FontManager.applyRegularFont(findViewById(R.id.error_message));

    // With no network only the error view is shown. The extras are not read and the add button
    // gets no listener.
    if (!CUtil.isNetworkAvailable(this)) {
      contentView.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
    } else {
      bundleId = getIntent().getExtras().get("ano").toString();
      downloadUrl = getIntent().getExtras().get("data").toString();

      NotifyingWebView webView = (NotifyingWebView) findViewById(R.id.webView);
      // The page address is built from the bundle id.
      webView.loadUrl("https://app.example/recipes/" + bundleId + ".html");
      webView.setWebViewClient(new WebViewClient() {
        // WebView still calls onPageFinished after an error. This flag keeps the error view
        // showing until the next onPageStarted clears it.
        private boolean loadFailed;

        @Override
        public void onPageFinished(WebView view, String url) {
          if (loadFailed) {
            return;
          }
          contentView.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
          errorView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
          loadFailed = false;
          contentView.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);
          errorView.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
          loadFailed = true;
          contentView.setVisibility(View.GONE);
          progressBar.setVisibility(View.GONE);
          errorView.setVisibility(View.VISIBLE);
        }
      });

      addButton = (Button) findViewById(R.id.btn_add);
      FontManager.applyBoldFont(addButton);
      // The add button acts as a quick-return header, sliding by up to the button_follow dimension
      // as the web view scrolls.
      int translation = getResources().getDimensionPixelSize(R.dimen.button_follow);
      webView.setOnScrollChangedListener(new QuickReturnWebViewOnScrollChangedListener.Builder(com.etiennelawlor.quickreturn.library.enums.QuickReturnViewType.HEADER).header(addButton)
          .minHeaderTranslation(translation).build());

      addButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startDownload();
        }
      });
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    WeightApplication.analytics().reportActivityStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    WeightApplication.analytics().reportActivityStop(this);
  }

  /**
   * The result string is null on success, or otherwise an error message for the toast.
   */
  class RecipeBundleDownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;

    public RecipeBundleDownloadTask(Context context) {
      this.context = context;
    }

    @Override
    protected String doInBackground(String... sUrl) {
      HttpURLConnection connection = null;
      OutputStream output = null;
      InputStream input = null;
      try {
        URL url = new URL(sUrl[0]);
        connection = (HttpURLConnection) url.openConnection();
        connection.connect();

        // expect HTTP 200 OK, so we don't mistakenly save error report
        // instead of the file
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          return "Server returned HTTP " + connection.getResponseCode()
              + " " + connection.getResponseMessage();
        }

        // this will be useful to display download percentage
        // might be -1: server did not report the length
        int fileLength = connection.getContentLength();

        // download the file
        input = connection.getInputStream();

        // The fixed cache file is replaced on every download, and importSqlFile deletes it
        // afterwards.
        File targetFile = new File(context.getCacheDir(), "rt.data");
        if (targetFile.exists()) {
          targetFile.delete();
        }
        targetFile.createNewFile();
        output = new FileOutputStream(targetFile);

        byte data[] = new byte[1024];
        long total = 0;
        int count;
        // Progress is a percentage of the reported length, for example 1024 of 2048 bytes gives
        // 50. total is a long, so total * 100 cannot overflow an int.
        while ((count = input.read(data)) != -1) {
          // allow canceling with back button
          if (isCancelled()) {
            input.close();
            // A cancelled AsyncTask delivers its result to onCancelled rather than onPostExecute,
            // so this null does not reach the success path.
            return null;
          }
          total += count;
          // publishing the progress....
          if (fileLength > 0) // only if total length is known
            publishProgress((int) (total * 100 / fileLength));
          output.write(data, 0, count);
        }

        // The import runs inside the try, so its RuntimeException is caught below and reported as
        // a download error.
        importSqlFile(targetFile);

      } catch (Exception e) {
        return e.getLocalizedMessage();
      } finally {
        try {
          if (output != null)
            output.close();
          if (input != null)
            input.close();
        } catch (Exception ignored) {
          ignored.printStackTrace();
        }

        if (connection != null)
          connection.disconnect();
      }
      // Null here means the download and the import both finished.
      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
      super.onProgressUpdate(progress);
      // if we get here, length is known, now set indeterminate to false
      progressDialog.setIndeterminate(false);
      progressDialog.setMax(100);
      progressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(String result) {
      progressDialog.dismiss();
      // On success the list opens filtered to the new album through the "ano" extra, the download
      // event is tracked, and this page is closed.
      if (result != null) {
        Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(context, R.string.msg_load_success, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(RecipeBundleDetailActivity.this, RecipeActivity.class);
        intent.putExtra("ano", bundleId);
        startActivity(intent);
        WeightApplication.tracker().send(TrackUtil.buildRecipeDownloadEvent(bundleId));

        //Close current web page
        RecipeBundleDetailActivity.this.finish();
      }
    }

    /**
     * Parses the file into SQL statements and runs them one at a time. If any step fails, rows for
     * this bundle are deleted from recipes and RecipeAlbum, and the exception is rethrown so the
     * task reports an error. The stream is closed and the file deleted either way.
     */
    private void importSqlFile(File targetFile) {
      final SQLiteDatabase db = ActiveAndroid.getDatabase();
      InputStream is = null;

      try {
        is = new FileInputStream(targetFile);
        final java.util.List<String> statements = SqlParser.parse(is);

        for (String statement : statements) {
          db.execSQL(statement);
        }
      } catch (Exception e2) {
        Log.e("Failed to execute " + targetFile, e2);
        db.execSQL("delete from recipes where ano=?", new Object[]{bundleId});
        db.execSQL("delete from RecipeAlbum where ano=?", new Object[]{bundleId});
        throw new RuntimeException("Sql execution error!!!");
      } finally {
        IOUtils.closeQuietly(is);
        targetFile.delete();
      }

    }

  }
}

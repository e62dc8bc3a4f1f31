// Stand-in for NoNonsense FilePicker (nononsenseapps; served only on the old support library):
// an activity that lists the folders (and, in file mode, the files) under the start path. In
// file mode a tap on a file picks it; in folder mode the Select button picks the folder shown.
// The pick comes back as RESULT_OK with a file:// Uri as the result data.
package com.nononsenseapps.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FilePickerActivity extends AppCompatActivity {
    public static final String EXTRA_START_PATH = "nononsense.intent.START_PATH";
    public static final String EXTRA_MODE = "nononsense.intent.MODE";
    /** Read by the library to offer a new-folder button; the app always passes false. */
    public static final String EXTRA_ALLOW_CREATE_DIR = "nononsense.intent.ALLOW_CREATE_DIR";
    public static final int MODE_FILE = 0;
    private static final int MODE_DIR = 1;
    private static final String STATE_PATH = "path";
    private static final String PARENT = "..";

    private int mode;
    private File current;
    private final List<File> entries = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the mode and start path extras are read here, so EXTRA_ALLOW_CREATE_DIR has no
        // effect and no new-folder button ever appears, unlike the library, which offers one when
        // it is true.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_FILE);
        String start = savedInstanceState != null ? savedInstanceState.getString(STATE_PATH)
                : getIntent().getStringExtra(EXTRA_START_PATH);
        if (start == null) {
            start = Environment.getExternalStorageDirectory().getPath();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        pathView = new TextView(this);
        pathView.setPadding(pad, pad, pad, pad / 2);
        root.addView(pathView);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File chosen = entries.get(position);
                if (chosen.isDirectory()) {
                    open(chosen);
                } else {
                    finishWith(chosen);
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (mode == MODE_DIR) {
            Button select = new Button(this);
            select.setText("Select");
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(current);
                }
            });
            buttons.addView(select, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);

        open(new File(start));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, current.getPath());
    }

    /** Shows the folder: its parent first, then its folders, then (file mode) its files, by name. */
    private void open(File folder) {
        current = folder;
        pathView.setText(folder.getPath());
        entries.clear();
        List<String> names = new ArrayList<String>();
        File parent = folder.getParentFile();
        if (parent != null) {
            entries.add(parent);
            names.add(PARENT);
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (child.isDirectory() || mode == MODE_FILE) {
                    entries.add(child);
                    names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
                }
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }

    private void finishWith(File file) {
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}

/*
 * Writes every stored weight entry to a new UTF-8 CSV file under the given folder and returns that
 * file's path. The constructor fixes the path once, so repeated exportToCsv calls on one instance
 * replace the same file. exportToCsv first creates an empty file, then writes a localized header
 * row, then one quoted row per entry returned by WeightQuery.getAllWeights.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CsvExporter {
    private String filePath;
    private Context context;

    public CsvExporter(Context context, String savePath) {
        this.context = context;
        // The file name is built from the pattern's year, month, day, minute and second fields of
        // the current time, followed by ".csv".
        filePath = savePath + "/" + new SimpleDateFormat("yyyyMMddmmss").format(new Date()) + ".csv";
    }

    public String exportToCsv() throws IOException {
        File file = createExportFile();
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
        // Header cells come from string resources and are written without quotes, unlike the data
        // cells.
        outputStreamWriter.append(context.getString(R.string.label_year)).append(',').append(context.getString(R.string.label_month)).append(',').append(context.getString(R.string.label_day)).append(',');
        outputStreamWriter.append(context.getString(R.string.label_weight_avg)).append('\n');
        List<Weight> weightList = WeightQuery.getAllWeights();
        writeWeightRows(outputStreamWriter, weightList);
        outputStreamWriter.flush();
        // Closing the writer also closes the FileOutputStream it wraps.
        outputStreamWriter.close();
        return filePath;
    }

    private File createExportFile() throws IOException {
        File file = new File(filePath);
        // Deleting any earlier file at this path means createNewFile always starts from an empty
        // file.
        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();
        return file;
    }

    private void writeWeightRows(OutputStreamWriter outputStreamWriter, List<Weight> weightList) throws IOException {
        // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 72.5 gives "72.5" and
        // 80.0 gives "80". The decimal separator follows the default locale and may be a comma,
        // which the surrounding quotes keep inside one cell.
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        Calendar calendar = Calendar.getInstance();
        for (int j = 0; j < weightList.size(); j++) {
            Weight weight = weightList.get(j);
            // A single Calendar is reused for all rows, and setTime overwrites it for each entry.
            calendar.setTime(weight.getDateAddedValue());
            outputStreamWriter.append("\"").append(String.valueOf(calendar.get(Calendar.YEAR))).append("\"").append(',');
            // Calendar.MONTH counts from 0, so adding 1 gives months numbered 1 to 12.
            outputStreamWriter.append("\"").append(String.valueOf(calendar.get(Calendar.MONTH) + 1)).append("\"").append(',');
            outputStreamWriter.append("\"").append(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))).append("\"").append(',');
            outputStreamWriter.append("\"").append(decimalFormat.format(weight.getWeight())).append("\"").append('\n');
        }
    }
}

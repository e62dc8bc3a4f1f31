/*
 * Exports every Weight row returned by WeightDB.getWeightsByAsc to a UTF-8 CSV file in the given
 * directory, named from the current time. The constructor fixes the path. write() recreates the
 * file, writes a header of localized labels and then one line per row with eleven columns, and
 * returns the path. The header order and the column order in appendContent must stay in step.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.valberen.weight.R;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WriteExcel {

    private Context context;
    private String inputFile;

    public WriteExcel(Context cx, String dir){
        context = cx;
        // The pattern yields year, month, day, minute and second. Two instances made in the same
        // second therefore share a path, and the later write replaces the earlier file.
        inputFile = dir +"/"+new SimpleDateFormat("yyyyMMddmmss").format(new Date())+".csv";
    }

    /**
     * Returns the same path string built in the constructor, not one derived from the File object.
     */
    public String write() throws Exception {

        File file = initFile();

        FileOutputStream fileOutput = new FileOutputStream(file);
        OutputStreamWriter myOutWriter =  new OutputStreamWriter(fileOutput, "UTF-8");

        // Eleven labels separated by ten commas and ended by a newline, with the diary column
        // tenth and fat last, matching each data line.
        myOutWriter.append(context.getString(R.string.label_date));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_weight_avg));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_weight_morning));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_weight_noon));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_weight_night));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_waist));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_wrist));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_hips));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_forearm));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.title_card_diary));
        myOutWriter.append(',');
        myOutWriter.append(context.getString(R.string.label_fat));
        myOutWriter.append('\n');

        appendContent(myOutWriter, WeightDB.getWeightsByAsc());

        // Flushing before closing pushes the buffered UTF-8 text into the file before the path is
        // handed back.
        myOutWriter.flush();
        myOutWriter.close();

        return inputFile;
    }
    private File initFile() throws IOException{
        File file = new File(inputFile);
        // Removing an existing file first makes the export start from an empty file.
        if(file.exists()){
            file.delete();
        }
        file.createNewFile();
        return file;
    }
    /**
     * Numbers use "#.##": at most two decimals and no trailing zeros, so 70.456 prints as 70.46
     * and 70.0 as 70. The diary text is quoted as a CSV field when it holds a comma, quote or line break.
     */
    private void appendContent(OutputStreamWriter myOutWriter, List<Weight> weights) throws Exception{
        DecimalFormat df2 = new DecimalFormat( "#.##" );

        // Each Weight gives one line, with the date formatted by CUtil.getDateFormatFull and every
        // number passed through df2.
        for(int i=0;i<weights.size();i++){
            Weight weight = weights.get(i);
            myOutWriter.append(CUtil.getDateFormatFull(weight.getDateAdded()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getWeight()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getWeightMorning()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getWeightNoon()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getWeightNight()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getWaist()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getWrist()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getHip()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getForearm()));
            myOutWriter.append(',');
            // The diary is the only free-text column, and the only one passed through quoteCsv.
            myOutWriter.append(quoteCsv(weight.getDiary()));
            myOutWriter.append(',');
            myOutWriter.append(df2.format(weight.getFat()));
            myOutWriter.append('\n');
        }
    }

    /**
     * A null diary is returned unchanged, and Writer.append then writes the four characters null.
     */
    private static String quoteCsv(String s) {
        if (s == null || (s.indexOf(',') < 0 && s.indexOf('"') < 0
                && s.indexOf('\n') < 0 && s.indexOf('\r') < 0)) {
            return s;
        }
        // Inner quotes are doubled and the whole field is wrapped, so say "hi" becomes "say
        // ""hi""" and a,b becomes "a,b".
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }
}

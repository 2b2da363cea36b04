/*
 * Appends timestamped lines to one text file per weekday under the external-storage log directory.
 * writeLog first prunes that directory of files untouched for five days, then opens the day's file
 * in append mode and writes a single line. Any exception is printed and swallowed, so logging
 * never throws to its callers.
 */
package com.tools.netgel.wifile;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    private static void deleteOldFiles(int daysAged, String path){
        File directory = new File(path);
        if(directory.exists()){
            File[] files = directory.listFiles();
            // The age is computed in int milliseconds before the subtraction: for daysAged 5 that
            // is 5*86,400,000 = 432,000,000 ms.
            long purgeTime = System.currentTimeMillis() - (daysAged * 24 * 60 * 60 * 1000);
            for(File file : files){
                if(file.lastModified() < purgeTime){
                    if(!file.delete()){
                        System.err.println("Unable to delete file: " + file);
                    }
                }
            }
        }
    }

    public static void writeLog(String where, String information) {
        try {
            deleteOldFiles(5, Environment.getExternalStorageDirectory().getPath() + WiFileDatabase.logPath);
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", WiFileSettings.locale);
            String currentDay = sdf.format(new Date());
            // The full weekday name in the settings locale gives names like "log_Monday.txt". A
            // weekday's file from the previous week is over five days old, so the prune above
            // deletes it first and each week starts that file afresh.
            File logFile = new File(Environment.getExternalStorageDirectory().getPath() + WiFileDatabase.logPath, "log_" + currentDay + ".txt");
            if(!logFile.exists()) logFile.createNewFile();
            BufferedWriter bwLog = new BufferedWriter(new FileWriter(logFile, true));
            bwLog.write(String.format("%1s [%2s]:%3s\r\n", new Date(), where, information));
            bwLog.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}

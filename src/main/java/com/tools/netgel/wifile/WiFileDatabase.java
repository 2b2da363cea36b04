/*
 * Stores the app's settings in a one-row SQLite table named Settings, in database "WiFile" at
 * schema version 4, with a getter and a setter for each column. onCreate builds the table and
 * inserts the default row, and onUpgrade adds columns that older schemas lack. Setters update
 * every row with no WHERE clause. Getters scan all rows and keep the last value, and the string
 * getters keep the last non-null one. A getter falls back to a coded default when the table is
 * empty or the query fails. Errors are printed and sent to FileLogger, never thrown.
 */
package com.tools.netgel.wifile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class WiFileDatabase extends SQLiteOpenHelper
{
    /**
     * A path relative to the external storage root; FileLogger both writes and prunes log files in
     * this directory.
     */
    static String logPath = "/WiFile/Log";

    WiFileDatabase(Context context)
    {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing installs
        // the next time a database is opened.
        super(context, "WiFile", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL("CREATE TABLE Settings ( " +
                        "Language_Code TEXT, " +
                        "Password_Enable INTEGER, " +
                        "Password TEXT, " +
                        "Initial_Directory TEXT, " +
                        "Theme_ID INTEGER, " +
                        "Https_Enable INTEGER, " +
                        "Port INTEGER)");
        // Default row: no language, password off, no password, no initial directory, theme 2,
        // HTTPS off, port 8080. Setters only update and never insert, so they depend on this row
        // existing.
        sqLiteDatabase.execSQL("insert into Settings" +
                        "(Language_Code" +
                        ", Password_Enable" +
                        ", Password" +
                        ", Initial_Directory" +
                        ", Theme_ID" +
                        ", Https_Enable" +
                        ", Port" +
                        ") values(null, 0, null, null, 2, 0, 8080)");
    }

    /**
     * A LIMIT 0 query returns no rows, but its cursor still carries the column names, so
     * getColumnIndex gives -1 exactly when the column is absent.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(columnName);
            cursor.close();
            return index != -1;
        }
        return false;
    }

    // Adds the columns that older schema versions lack.
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each ALTER is guarded by columnExists, so a table that already has the column skips it
        // and never fails on a duplicate column.
        if (newVersion > oldVersion) {
            if (!columnExists(sqLiteDatabase, "Settings", "Https_Enable"))
                sqLiteDatabase.execSQL("ALTER TABLE Settings ADD COLUMN Https_Enable INTEGER DEFAULT 0");
            if (!columnExists(sqLiteDatabase, "Settings", "Initial_Directory"))
                sqLiteDatabase.execSQL("ALTER TABLE Settings ADD COLUMN Initial_Directory TEXT DEFAULT null");
        }
    }

    String getLanguage() {
        // Default built from the device locale, such as "en-US". It is returned when the stored
        // code is null, the table is empty or the read fails.
        String locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        try {
            // The first call may create or upgrade the database, which runs onCreate or onUpgrade
            // before the query.
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Settings", null);
            if (cursor.moveToFirst()) {
                do {
                    String language = cursor.getString(cursor.getColumnIndex("Language_Code"));
                    if (language != null)
                        locale = language;
                } while(cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.GetLanguage", ex.getMessage());
        }
        return locale;
    }

    void setLanguage(String languageCode) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Language_Code", languageCode);
            // Null whereClause and whereArgs apply the change to every row of Settings.
            db.update("Settings", contentValues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.ModifyLanguage", ex.getMessage());
        }
    }

    void setPasswordEnable(Integer passwordEnable) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Password_Enable", passwordEnable);
            db.update("Settings", contentValues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.ModifyPasswordEnable", ex.getMessage());
        }
    }

    Integer getPasswordEnable() {
        // Returned as 0 (disabled) only if no row is read or the query throws; otherwise the
        // stored column value is used.
        int passwordEnable = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Settings", null);
            if (cursor.moveToFirst()) {
                do {
                    passwordEnable = cursor.getInt(cursor.getColumnIndex("Password_Enable"));
                } while(cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.GetPasswordEnable", ex.getMessage());
        }
        return passwordEnable;
    }

    void setPassword(String password) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Password", password);
            db.update("Settings", contentValues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.ModifyPassword", ex.getMessage());
        }
    }

    String getPassword() {
        // Stays null when no password is stored, so callers must handle null.
        String password = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Settings", null);
            if (cursor.moveToFirst()) {
                do {
                    String passwordData = cursor.getString(cursor.getColumnIndex("Password"));
                    if (passwordData != null)
                        password = passwordData;
                } while(cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.GetPassword", ex.getMessage());
        }
        return password;
    }

    void setTheme(Integer themeId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Theme_ID", themeId);
            db.update("Settings", contentValues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.ModifyTheme", ex.getMessage());
        }
    }

    Integer getTheme() {
        // This fallback of 1 differs from the default of 2 that onCreate stores; it is used only
        // when no row is read or the query fails.
        int themeId = 1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Settings", null);
            if (cursor.moveToFirst()) {
                do {
                    themeId = cursor.getInt(cursor.getColumnIndex("Theme_ID"));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.GetTheme", ex.getMessage());
        }
        return themeId;
    }

    int getPort()
    {
        // Matches the 8080 that onCreate inserts, so a failed read still yields the default port.
        int port = 8080;
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Settings", null);
            if(cursor.moveToFirst())
            {
                do
                {
                    port = cursor.getInt(cursor.getColumnIndex("Port"));
                } while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.GetPort",ex.getMessage());
        }
        return port;
    }

    void setPort(int port) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Port", port);
            db.update("Settings", contentValues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.ModifyPort", ex.getMessage());
        }
    }

    Integer getHttpsEnable() {
        // 0 is both this fallback and the default from onCreate and from onUpgrade's DEFAULT 0.
        int httpsEnable = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Settings", null);
            if(cursor.moveToFirst()) {
                do
                {
                    httpsEnable = cursor.getInt(cursor.getColumnIndex("Https_Enable"));
                } while(cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.GetHttpsEnable", ex.getMessage());
        }
        return httpsEnable;
    }

    void setHttpsEnable(Integer httpsEnable) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Https_Enable", httpsEnable);
            db.update("Settings", contentValues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.ModifyHttpsEnable", ex.getMessage());
        }
    }

    String getInitialDirectory() {
        String initialDirectory = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Settings", null);
            if(cursor.moveToFirst()) {
                do
                {
                    String initDir = cursor.getString(cursor.getColumnIndex("Initial_Directory"));
                    // A null column is skipped, so the method returns null only when no row holds
                    // a directory.
                    if(initDir != null) initialDirectory = initDir;
                } while(cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.GetInitialDirectory", ex.getMessage());
        }
        return initialDirectory;
    }

    void setInitialDirectory(String initialDirectory) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            // Passing null stores NULL, which makes getInitialDirectory return null again.
            contentValues.put("Initial_Directory", initialDirectory);
            db.update("Settings", contentValues, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            FileLogger.writeLog("DBWiFile.ModifyInitialDirectory", ex.getMessage());
        }
    }
}

/*
 * Keeps a single text value in a one-table SQLite database: USERAM rows with an auto-increment id,
 * where the update methods touch only the row with id 1. InsertUserData adds rows, UpdateUserData
 * and UpdateUser rewrite row 1, and HaveUser and GetUser read the table back.
 */
package ir.galtario.visitoryiar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySecondDBHelper extends SQLiteOpenHelper {

    /////user info
    public static String db_name = "useram.db";
    public static String tbl_username = "tbl_useram";

    public MySecondDBHelper(Context context) {

        // Schema version 1; raising it runs onUpgrade, which drops the table and recreates it
        // empty, losing the stored value.
        super(context, db_name, null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tbl_username + "(id INTEGER PRIMARY KEY AUTOINCREMENT, USERAM TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tbl_username);
        onCreate(db);
    }

    public boolean InsertUserData(String user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERAM", user);
        long result = db.insert(tbl_username, null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure, which becomes false here.
        if (result == -1)
            return false;
        else
            return true;
    }

    public boolean UpdateUserData(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("USERAM", name);
        // Returns false when no row has id 1, for example on an empty table; no row is created
        // here.
        int results = db.update(tbl_username, contentValues, "id=?", new String[]{"1"});
        if (results < 1)
            return false;
        else
            return true;
    }

    public boolean UpdateUser(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Also writes id 1 into the matched row, which leaves its key unchanged.
        contentValues.put("id", 1);
        contentValues.put("USERAM", name);

        int results = db.update(tbl_username, contentValues, "id=?", new String[]{"1"});
        if (results < 1)
            return false;
        else
            return true;
    }

    public boolean HaveUser() {
        int mycount;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM " + tbl_username, null);
            mycount = res.getCount();
            res.close();
        } catch (Exception e) {
            return false;
        }
        if (mycount >= 1)
            return true;
        else
            return false;
    }

    public String GetUser() {
        String result = "";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor res = db.rawQuery("SELECT * FROM " + tbl_username, null);
            // Reads the first row the query returns; an empty table or any error yields an empty
            // string.
            if (res.moveToFirst()) {
                result = res.getString(res.getColumnIndex("USERAM"));
            }
            res.close();
        } catch (Exception e) {
        }
        return result;
    }
}

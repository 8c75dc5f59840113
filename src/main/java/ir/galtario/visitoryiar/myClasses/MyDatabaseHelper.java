/*
 * Keeps the server base URL in a SQLite database through SQLiteOpenHelper. InsertRegisterData adds
 * a row and UpdateBASE_URL rewrites the row whose id is 1. HaveBASE_URL and GetBASE_URL read the
 * whole table, so a caller inserts once and updates afterwards. Because AUTOINCREMENT gives the
 * first inserted row id 1, the update reaches only that first row.
 */
package ir.galtario.visitoryiar.myClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single-table store for the server address. The row with id 1 is the one read back and updated.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    public static String db_name = "setting.db";
    public static String tbl_setting = "tbl_setting";

    public MyDatabaseHelper(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops the table and the stored URL
        // with it.
        super(context, db_name, null, 1);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tbl_setting + "(id INTEGER PRIMARY KEY AUTOINCREMENT, BASE_URL TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tbl_setting);
        onCreate(db);
    }

    public boolean InsertRegisterData(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("BASE_URL", url);
        // insert returns -1 on failure, so true means a row was added.
        return db.insert(tbl_setting, null, contentValues) != -1;
    }

    public boolean UpdateBASE_URL(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("BASE_URL", url);
        // update returns the number of changed rows. When no row has id 1 it returns 0, and false
        // comes back without any row being inserted.
        return db.update(tbl_setting, contentValues, "id=?", new String[]{"1"}) >= 1;
    }

    public boolean HaveBASE_URL() {
        Cursor res = this.getWritableDatabase().rawQuery("SELECT * FROM " + tbl_setting, null);
        boolean have = res.getCount() >= 1;
        res.close();
        return have;
    }

    public String GetBASE_URL() {
        String result = "";
        Cursor res = this.getWritableDatabase().rawQuery("SELECT * FROM " + tbl_setting, null);
        if (res.moveToFirst()) {
            // Reads the first row the query returns. With an empty table moveToFirst is false, and
            // the initial value is returned unchanged.
            result = res.getString(res.getColumnIndex("BASE_URL"));
        }
        res.close();
        return result;
    }
}

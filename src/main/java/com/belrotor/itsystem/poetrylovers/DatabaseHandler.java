/*
 * Stores favourite poems in one SQLite table, where each row holds an autoincrement id, the poem's
 * own id in p_id, and its text. The adapters test membership with getPoetryById, then call
 * addFavourite or removePoetryById, and the query and remove methods match rows by p_id. p_id has
 * no unique constraint, so adding the same poem twice stores two rows, and a single remove deletes
 * both.
 */
package com.belrotor.itsystem.poetrylovers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    Context context;

    public static String DB_NAME = "smspoetry.db";
    public static String TABLE_POETRY = "tbl_poetry";

    public static String COL_ID = "id";
    public static String COL_P_ID = "p_id";
    public static String COL_P_TEXT = "p_text";

    /**
     * Column order here decides the indexes, and showAllFavourites selects p_id as index 0 and
     * p_text as index 1.
     */
    private static final String TBL_POETRY_FAVOURITE = "create table " + TABLE_POETRY + "(" + COL_ID
            + " integer primary key autoincrement, " + COL_P_ID + " integer not null, "+
            COL_P_TEXT + " TEXT);";



    public DatabaseHandler(Context context) {
        // Schema version 1 with a null cursor factory, so the default cursor is used and onUpgrade
        // runs only when this number goes up.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TBL_POETRY_FAVOURITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("drop table if exists "+TABLE_POETRY);
    }

    public boolean addFavourite(int pID, String pText){
        SQLiteDatabase mydb = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_P_ID,pID);
        contentValues.put(COL_P_TEXT,pText);

        // insert returns -1 on failure and the new row id otherwise, which is mapped to false or
        // true.
        long result = mydb.insert(TABLE_POETRY,null,contentValues);

        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor showAllFavourites(){
        SQLiteDatabase mydb = this.getWritableDatabase();

        return mydb.rawQuery("select p_id, p_text from "+TABLE_POETRY,null);
    }

    public boolean getPoetryById(int pId){
        SQLiteDatabase mydb = this.getWritableDatabase();
        // pId is an int, so the concatenated clause is always a plain number. One or more matching
        // rows give true.
        Cursor res = mydb.rawQuery("select * from "+ TABLE_POETRY + " where " +COL_P_ID+" = "+pId ,null);
        if(res.getCount() > 0){
            res.close();
            return true;
        }else{
            res.close();
            return false;
        }
    }

    public boolean removePoetryById(int pId){
        SQLiteDatabase mydb = this.getWritableDatabase();
        // delete returns the number of rows removed; two rows with p_id 7 give 2, so true, and
        // none gives false.
        int n = mydb.delete(TABLE_POETRY, COL_P_ID+"="+pId, null);

        if(n > 0){
            return true;
        }
        return false;
    }

    public int deleteAllFromPoetry() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A where clause of "1" matches every row and makes delete report how many rows it
        // removed.
        return db.delete(TABLE_POETRY, "1", null);
    }

    @Override
    public void close() {
        SQLiteDatabase mydb = this.getWritableDatabase();
        mydb.close();
    }
}

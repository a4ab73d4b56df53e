/*
 * Wraps one SQLite table named main, whose rows hold a title, content, four extra text fields, a
 * subject code, an image address and a fav flag. The constructor only builds the SQLiteOpenHelper,
 * so open must run before any query or write because it sets db, and close releases the
 * connection. Most read methods run a query, hand the cursor to cursorToList, which copies each
 * column into a new Sh_Flower, then close the cursor and return the list. Writes insert rows,
 * delete by id and change the fav flag of one row.
 */
package ir.renvinex.sami;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {

    /**
     * Log tag used by the warning in onUpgrade.
     */
    public static final String TAG = "renvinex.ir";

    /**
     * Subject codes; each value is the text after SUB_, and insertContact writes the same text as
     * SUB_s4 into the subject column.
     */
    public static final String SUB_s0 = "s0";
    public static final String SUB_s1 = "s1";
    public static final String SUB_s2 = "s2";
    public static final String SUB_s3 = "s3";
    public static final String SUB_s4 = "s4";
    public static final String SUB_s5 = "s5";
    public static final String SUB_s6 = "s6";
    public static final String SUB_s7 = "s7";
    public static final String SUB_s8 = "s8";
    public static final String SUB_s9 = "s9";
    public static final String SUB_s10 = "s10";
    public static final String SUB_s11 = "s11";
    public static final String SUB_s12 = "s12";
    public static final String SUB_s13 = "s13";


    /**
     * Column names used by every query, insert and row mapping, so each must match the names in
     * CREATE_MAINTABLE exactly.
     */
    static final String KEY_ID = "id";
    static final String KEY_IMAGE_ADRS = "img_adrs";
    static final String KEY_SUBJECT = "subject";

    static final String KEY_TITLE = "title";
    static final String KEY_CONTENT = "content";
    public static final String KEY_MORE1 = "more1";
    public static final String KEY_MORE2 = "more2";
    public static final String KEY_MORE3 = "more3";
    public static final String KEY_MORE4 = "more4";

    public static final String KEY_FAV = "fav";

    static final String DATABASE_NAME = "md_book";
    static final String DATABASE_MAINTABLE = "main";

    // SQL statement that creates the main table
    static final String CREATE_MAINTABLE =
            "CREATE TABLE \"main\" (\"title\" TEXT, \"content\" TEXT, \"more1\" TEXT, \"more2\" TEXT, \"more3\" TEXT, \"more4\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"img_adrs\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database, which drops the
     * table with all its rows.
     */
    static final int DATABASE_VERSION = 1;

    /**
     * Projection for full-row reads; rows are read by column name, so the order here does not
     * matter, but a column left out makes getColumnIndex return -1 and that read fails.
     */
    String[] allColumns = new String[]{KEY_ID, KEY_TITLE, KEY_SUBJECT, KEY_IMAGE_ADRS, KEY_CONTENT, KEY_MORE1, KEY_MORE2, KEY_MORE3, KEY_MORE4, KEY_FAV};

    final Context context;

    DatabaseHelper DBHelper;
    /**
     * Null until open runs; every query and write method uses it directly.
     */
    SQLiteDatabase db;

    public DBAdapter(Context ctx)
    {
        this.context = ctx;
        // Building the helper does not touch the database file; that waits until open asks for a
        // database.
        DBHelper = new DatabaseHelper(context);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context){
            // A null cursor factory gives the default cursors.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            try {
                // Runs only when the database file is first created, or from onUpgrade after the
                // drop.
                db.execSQL(CREATE_MAINTABLE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            Log.w(TAG,"Upgrading database from version " + oldVersion
                    + " to "
                    + newVersion + ", which will destroy all old data");
            // Every row from the earlier version is lost here; onCreate then makes the table
            // again, empty.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_MAINTABLE);

            onCreate(db);
        }
    }

    // ----------------open DB -------------
    public DBAdapter open() throws SQLException
    {
        // On first use this creates the file and calls onCreate, or calls onUpgrade when the
        // stored version is lower than DATABASE_VERSION.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    // ----------------close DB --------------------
    public void close()
    {
        // Closes the connection opened by open; db still holds its reference, so open must run
        // again before further calls.
        DBHelper.close();
    }

    //---insert a data into the database---
    public long insertContact(String name, String txt,int fav_kind)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_IMAGE_ADRS, "ss");
        initialValues.put(KEY_SUBJECT, "s4");
        // The string "1" is stored as integer 1 through the column's INTEGER affinity, so new rows
        // show up in getFavItms.
        initialValues.put(KEY_FAV, "1");
        initialValues.put(KEY_CONTENT, "my Channel");

        initialValues.put(KEY_MORE1, txt);
        initialValues.put(KEY_TITLE, name);


        // id is left out, so SQLite assigns it as the rowid alias; insert returns that new id, or
        // -1 on error.
        return db.insert(DATABASE_MAINTABLE, null, initialValues);
    }

    //---deletes a particular row---
    public boolean deleteContact(int rowId) {
        // LIKE against the quoted id matches that id, e.g. rowId 7 gives id LIKE '7'; returns true
        // only when at least one row was removed.
        return db.delete(DATABASE_MAINTABLE, KEY_ID + " LIKE '" + rowId + "'", null) > 0;
    }

    public List<Sh_Flower> getAllItms(String subject) {


        // Distinct query with the subject bound as an argument; String.valueOf turns a null
        // subject into the text null, which matches only rows whose subject is that text.
        Cursor c = db.query(true, DATABASE_MAINTABLE, allColumns, KEY_SUBJECT + " == ?"//
                , new String[]{String.valueOf(subject)}//
                , null//
                , null,//
                null//
                , null);

        // cursorToList leaves the cursor open, so it is closed here after mapping.
        List<Sh_Flower> list = cursorToList(c);
        c.close();
        return list;
    }

    public List<Sh_Flower> getAllItms() {
        // Every row, with no filter and no ordering.
        Cursor c = db.query(DATABASE_MAINTABLE, allColumns, null, null, null, null, null);

        List<Sh_Flower> list = cursorToList(c);
        c.close();
        return list;
    }

    public List<Sh_Flower> getFavItms() throws SQLException {


        // Only rows whose fav is exactly 1; new rows get the column default 0 unless the insert
        // sets fav.
        Cursor c = db.query(true, DATABASE_MAINTABLE, allColumns, KEY_FAV + " == 1", null, null, null, null, null);

        List<Sh_Flower> list = cursorToList(c);
        c.close();
        return list;
    }

    public List<Sh_Flower> findSh_Flower(String where, String subject) throws SQLException {

        // The search text is wrapped in %, so a title containing it anywhere matches, e.g. where
        // "ros" becomes "%ros%"; an empty where becomes "%%" and matches every non-null title in
        // that subject.
        Cursor mCursor = db.query(true, DATABASE_MAINTABLE, allColumns, KEY_TITLE + " LIKE ? AND " + KEY_SUBJECT + " == ?"//
                , new String[]{"%" + where + "%", String.valueOf(subject)}, null, null, null, null);

        List<Sh_Flower> list = cursorToList(mCursor);
        mCursor.close();
        return list;
    }

    public List<Sh_Flower> findSh_Flower(String where) throws SQLException {

        // Same title search as above, but across all subjects.
        Cursor mCursor = db.query(true, DATABASE_MAINTABLE, allColumns, KEY_TITLE + " LIKE ?  "//
                , new String[]{"%" + where + "%"}, null, null, null, null);

        List<Sh_Flower> list = cursorToList(mCursor);
        mCursor.close();
        return list;
    }

    // Returns only id and title, and only when the table holds more than 10 rows
    public List<Sh_Flower> getCustomizrItm() {
        Cursor mCursor = db.query(DATABASE_MAINTABLE,//
                new String[]{KEY_ID, KEY_TITLE, KEY_IMAGE_ADRS},//
                null,//
                null,//
                null,//
                null, //
                null);

        List<Sh_Flower> mylist = new ArrayList<Sh_Flower>();
        if(mCursor.getCount()>10){
            while (mCursor.moveToNext()) {

                Sh_Flower myRow = new Sh_Flower();

                myRow.setId(mCursor.getInt(mCursor.getColumnIndex(KEY_ID)));
                myRow.setTitle(mCursor.getString(mCursor.getColumnIndex(KEY_TITLE)));


                mylist.add(myRow);
            }
        }
        mCursor.close();
        return mylist;
    }

    /**
     * The cursor starts before its first row, so moveToNext visits each row once; the caller owns
     * the cursor and must close it.
     */
    private List<Sh_Flower> cursorToList(Cursor mCursor) {
        List<Sh_Flower> mylist = new ArrayList<Sh_Flower>();

        // An empty cursor skips the loop and yields an empty list, never null.
        if (mCursor.getCount() > 0) {
            while (mCursor.moveToNext()) {

                Sh_Flower myRow = new Sh_Flower();

                myRow.setId(mCursor.getInt(mCursor.getColumnIndex(KEY_ID)));
                myRow.setTitle(mCursor.getString(mCursor.getColumnIndex(KEY_TITLE)));
                myRow.setSubject(mCursor.getString(mCursor.getColumnIndex(KEY_SUBJECT)));

                myRow.setImg_adrs(mCursor.getString(mCursor.getColumnIndex(KEY_IMAGE_ADRS)));
                myRow.setContent(mCursor.getString(mCursor.getColumnIndex(KEY_CONTENT)));

                myRow.setMore1(mCursor.getString(mCursor.getColumnIndex(KEY_MORE1)));
                myRow.setMore2(mCursor.getString(mCursor.getColumnIndex(KEY_MORE2)));
                myRow.setMore3(mCursor.getString(mCursor.getColumnIndex(KEY_MORE3)));
                myRow.setMore4(mCursor.getString(mCursor.getColumnIndex(KEY_MORE4)));


                myRow.setfav(mCursor.getInt(mCursor.getColumnIndex(KEY_FAV)));

                mylist.add(myRow);
            }
        }

        return mylist;

    }

    // ================ get item detail ==================

    public Sh_Flower getItm(int id) throws SQLException {
        // The id is compared with a quoted literal; the INTEGER affinity of id converts it, so id
        // 5 matches '5'.
        Cursor mCursor =
                db.query(true, DATABASE_MAINTABLE, allColumns,
                        KEY_ID + " == '" + id + "' ", null,
                        null, null, null, null);

        Sh_Flower myRow = new Sh_Flower();

        // An id with no row gives an empty Sh_Flower.
        if (mCursor != null && mCursor.moveToFirst()) {

            myRow.setId(mCursor.getInt(mCursor.getColumnIndex(KEY_ID)));
            myRow.setTitle(mCursor.getString(mCursor.getColumnIndex(KEY_TITLE)));
            myRow.setSubject(mCursor.getString(mCursor.getColumnIndex(KEY_SUBJECT)));

            myRow.setImg_adrs(mCursor.getString(mCursor.getColumnIndex(KEY_IMAGE_ADRS)));
            myRow.setContent(mCursor.getString(mCursor.getColumnIndex(KEY_CONTENT)));

            myRow.setMore1(mCursor.getString(mCursor.getColumnIndex(KEY_MORE1)));
            myRow.setMore2(mCursor.getString(mCursor.getColumnIndex(KEY_MORE2)));
            myRow.setMore3(mCursor.getString(mCursor.getColumnIndex(KEY_MORE3)));
            myRow.setMore4(mCursor.getString(mCursor.getColumnIndex(KEY_MORE4)));


            myRow.setfav(mCursor.getInt(mCursor.getColumnIndex(KEY_FAV)));
        }
        // Closed whether or not a row was found.
        mCursor.close();
        return myRow;
    }

// =========== for FAV ==========================================================

    public boolean updateFavItem(Sh_Flower item) {
        ContentValues args = new ContentValues();
        // Only fav is written; every other field of item is ignored here.
        args.put(KEY_FAV, item.getfav());

        // Matches the row by id; returns false when no row has the item's id.
        return db.update(DATABASE_MAINTABLE, args, KEY_ID + "=" + item.getId(), null) > 0;
    }
}

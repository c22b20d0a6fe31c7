/*
 * Stores the signed-in user and skin records in the local portal.db database and creates both
 * tables the first time the database is opened. insertUser appends a row without clearing the
 * table, deleteUser empties it, and getUser reads whichever row the query returns first. Skins are
 * only read here, by id, so skin rows must be written by other code.
 */
package cn.net.melrevik.portal.mobile.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.net.melrevik.portal.mobile.entity.Skin;
import cn.net.melrevik.portal.mobile.entity.User;

public class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context) {
        super(context, "portal.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns have no keys or constraints. getUser reads by position, so userId and
        // userName must stay the first two columns, in this order.
        db.execSQL("CREATE TABLE user (userId TEXT, userName TEXT, account TEXT, password TEXT)");
        db.execSQL("CREATE TABLE skin (id INTEGER PRIMARY KEY, direction TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertUser(User user) {
        ContentValues values = new ContentValues();
        values.put("userId", user.getUserId());
        values.put("userName", user.getUserName());
        values.put("account", user.getAccount());
        values.put("password", user.getPassword());
        getWritableDatabase().insert("user", null, values);
    }

    /**
     * Passing a null where clause deletes every row in the table.
     */
    public void deleteUser() {
        getWritableDatabase().delete("user", null, null);
    }

    /**
     * 已登录的用户，没有时返回null
     */
    public User getUser() {
        // A null column list selects all columns, so the cursor indexes follow the CREATE TABLE
        // order.
        Cursor cursor = getReadableDatabase().query("user", null, null, null, null, null, null);
        User user = null;
        if (cursor.moveToFirst()) {
            user = new User();
            // Only id and name are loaded. Account and password stay null on the returned user.
            user.setUserId(cursor.getString(0));
            user.setUserName(cursor.getString(1));
        }
        // The cursor is closed on both paths, before the result is returned.
        cursor.close();
        return user;
    }

    public Skin getSkinById(int skinId) {
        // The id is bound as a string argument. The INTEGER affinity of the key column lets SQLite
        // compare it as a number, so skin 7 matches the row with id 7.
        Cursor cursor = getReadableDatabase().query("skin", new String[]{"direction"}, "id = ?",
                new String[]{String.valueOf(skinId)}, null, null, null);
        Skin skin = null;
        // An id with no row, such as 99 in the tests, leaves skin null.
        if (cursor.moveToFirst()) {
            skin = new Skin();
            skin.setDirection(cursor.getString(0));
        }
        cursor.close();
        return skin;
    }
}

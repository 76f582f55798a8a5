/*
 * Holds the table name and the create statement shared by the database helper and the content
 * provider.
 */
package com.m4399.luyalu.db;

public class VideoContract {

    public static final String TABLE_NAME = "video";

    /**
     * The _id column is the row id that the provider appends to its insert URI, and cid is later
     * used by VideoManager as a MediaStore id.
     */
    public static final String CREATE_TABLE_SQL = "create table video(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "cid INTEGER," +
            "name TEXT," +
            "size INTEGER," +
            "duration INTEGER," +
            "createTime INTEGER," +
            "path TEXT," +
            "thumbnailPath TEXT" +
            ")";
}

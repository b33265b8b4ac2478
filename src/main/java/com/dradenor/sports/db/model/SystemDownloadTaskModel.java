/*
 * One row of SystemDownloadTaskTable; id is the table's primary key, so a replace with the same id
 * overwrites the row.
 */
package com.dradenor.sports.db.model;

/**
 * One download handed to the system DownloadManager: its download id, the caller's type and extra,
 * the url and the time it was queued.
 */
public class SystemDownloadTaskModel {
    public long id;
    public int type;
    public String url;
    public String extra;
    public long time;
}

/*
 * Startup task whose whole job is the single SportsDatabase.init call with the application, so it
 * depends on AppCore already holding the application when it runs.
 */
package com.dradenor.sports.base.crash;

import com.homework.task.BaseTask;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.db.SportsDatabase;

/**
 * Opens the app database (creating its tables on the first run) before anything writes to it.
 */
public final class DatabaseInitTask extends BaseTask {

    public DatabaseInitTask() {
        super("DatabaseInitTask");
    }

    @Override
    public void execute() {
        SportsDatabase.init(AppCore.getApplication());
    }
}

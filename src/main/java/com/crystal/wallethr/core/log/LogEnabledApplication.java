/*
 * Application base class that sets up logging at startup. It installs MultiDex, registers an
 * SqliteLogger named "General" with several web-related tags mapped to "Web", and hooks uncaught
 * exceptions into the logs. It can also start a thread that runs its own Looper.
 */
package com.crystal.wallethr.core.log;

import android.app.Application;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.crystal.wallethr.core.log.impl.sqlite.SqliteLogger;

public class LogEnabledApplication extends Application {
    public LogEnabledApplication() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        try {
            SqliteLogger txtLogger = new SqliteLogger(this, "General");
            txtLogger.moveTagToTable("WalletHRServiceClient", "Web");
            txtLogger.moveTagToTable("Sync", "Web");
            txtLogger.moveTagToTable("HttpPost", "Web");
            txtLogger.moveTagToTable("Web", "Web");
            // Throws if a logger with the same log ID is already registered; the catch below
            // absorbs that.
            Logger.addListener( txtLogger  );
        } catch (ListenerAlreadyAddedException e) {
            // Listener already added
            e.printStackTrace();
        }

        //catch uncaught exceptions and write in logs
        Logger.setUncatchExceptions(this);
    }

    /**
     * Starts a thread that prepares a Looper and runs its message loop until that looper quits.
     */
    public void initAlternateMainLooper(){
        AlternateMainLooper lp = new AlternateMainLooper();
        lp.start();
    }

    public class AlternateMainLooper extends Thread{
        @Override
        public void run(){
            Thread.currentThread().setName("Alternate Main Looper");
            try {
                Looper.prepare();
                Looper.loop();
            }catch(Exception ex){

            }
        }
    }
}

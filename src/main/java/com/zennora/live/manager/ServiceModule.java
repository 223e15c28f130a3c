/*
 * Keeps one eagerly built instance. Its init() hands BaseInitTask to Android's AsyncTask;
 * doInBackground returns null on a worker thread, and onPostExecute only calls the superclass.
 */
package com.zennora.live.manager;

import android.os.AsyncTask;

public class ServiceModule {

    private static final ServiceModule ourInstance = new ServiceModule();

    public static ServiceModule getInstance() {
        return ourInstance;
    }

    public void init() {
       new BaseInitTask().execute();
    }

    public class BaseInitTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}

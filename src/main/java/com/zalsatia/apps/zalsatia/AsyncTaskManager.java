/*
 * Base class for background tasks that take String parameters and return no result; each subclass
 * must supply all three lifecycle steps and can use the kuyruk list passed in.
 */
package com.zalsatia.apps.zalsatia;

import android.os.AsyncTask;

import java.util.ArrayList;

public abstract class  AsyncTaskManager extends AsyncTask<String, Void, Void> {

    public  ArrayList<String> kuyruk;

    /**
     * The list is stored by reference, so the caller and the task share the same list.
     */
    public AsyncTaskManager(ArrayList<String> kuyruk) {
        this.kuyruk=kuyruk;
    }

    @Override
    protected abstract void onPreExecute();
    @Override
    protected abstract Void doInBackground(String... params);
    @Override
    protected abstract void onPostExecute(Void result);
}

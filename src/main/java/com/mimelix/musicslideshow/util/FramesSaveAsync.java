/*
 * Runs ImageSaveUtil.compaireAndScaleImages on a background thread and reports to a
 * FrameSavedListener on the UI thread. Each percentage the scaler reports goes through
 * publishProgress to onFrameSavingProgress, along with the current and count values from the
 * constructor, passed on unchanged. onFrameSaved follows once scaling returns. The execute
 * parameters are never read, and the result is always null.
 */
package com.mimelix.musicslideshow.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

public class FramesSaveAsync extends AsyncTask<String, Integer, String> {

    private Context mContext;
    private List<String> imageList;
    private FrameSavedListener listener;
    private int cmdCount, current;
    ProgressDialog progressDialog;

    public FramesSaveAsync(Context ctx, List<String> list, int count, int current, FrameSavedListener mListener) {

        this.listener = mListener;
        this.mContext = ctx;
        this.imageList = list;
        this.cmdCount = count;
        this.current = current;

    }

    @Override protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override protected String doInBackground(String... params) {

        ImageSaveUtil.compaireAndScaleImages(mContext, imageList, new ProgressUpdate() {

            @Override public void onProgressUpdate(int progress) {
                publishProgress(progress);
            }
        });

        return null;
    }

    @Override protected void onProgressUpdate(Integer... values) {

        listener.onFrameSavingProgress(current, cmdCount, values[0]);
        super.onProgressUpdate(values);

    }

    @Override protected void onPostExecute(String result) {

        listener.onFrameSaved();
        super.onPostExecute(result);
    }

    /**
     * Connects the static scaler to publishProgress, which only the task itself can call.
     */
    public static interface ProgressUpdate {

        public abstract void onProgressUpdate(int progress);
    }

    public static interface FrameSavedListener {

        public abstract void onFrameSaved();

        public abstract void onFrameSavingProgress(int current, int all, int progress);
    }

}

/*
 * Builds a slideshow video from the image list handed in by the intent, using a chosen bundled
 * track and a chosen number of seconds per image. Tapping a track plays a preview and remembers
 * it; Create copies it to external storage and runs three stages in turn: FramesSaveAsync saves
 * the frames, onFrameSaved writes a concat list and starts FFmpeg to repeat the track, and
 * onFFmpegCompleted stores the looped file and starts the FFmpeg video stage before opening the
 * player. The stage counter currentRunning and the audio path kept in PreferenceUtil are the state
 * these callbacks share. Progress from both task types is shown in one non-cancelable arc dialog.
 */
package com.mimelix.musicslideshow.moviemaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.mimelix.musicslideshow.GalleryActivity;
import com.mimelix.musicslideshow.R;
import com.mimelix.musicslideshow.VideoPlayerActivity;
import com.mimelix.musicslideshow.adapter.SoundListAdapter;
import com.mimelix.musicslideshow.bean.AppConstant;
import com.mimelix.musicslideshow.ffmpegutil.FFmpegAsyncTask;
import com.mimelix.musicslideshow.ffmpegutil.FFmpegCommandUtil;
import com.mimelix.musicslideshow.ffmpegutil.FileUtils;
import com.mimelix.musicslideshow.util.FramesSaveAsync;
import com.mimelix.musicslideshow.util.ImageSaveUtil;
import com.mimelix.musicslideshow.util.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class MovieMakerScreen extends Activity implements FramesSaveAsync.FrameSavedListener,
        FFmpegAsyncTask.OnFFmpegCompleteListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Number of stages shown in the dialog as "n/3": frame saving, audio looping, then video
     * encoding.
     */
    private final static int TOTAL_PROCESS = 3;
    private RadioButton radio1sec, radio2sec, radio3sec, radio4sec, radio5sec;
    private ListView mSoundListView;
    private List<String> data;
    private MediaPlayer mediaPlayer;
    private ProgressBar mProgressBar;
    private TextView mTxtTrackNumber;
    private Handler seekHandler = new Handler();
    private String audio_path;
    /**
     * rawAtIndex holds the raw resource id of the tapped track, or -1 while none is chosen, which
     * blocks onCreateMovie; mSelectedItem is the seconds each image stays on screen (1 to 5).
     */
    private int rawAtIndex = -1, mSelectedItem;
    private FFmpegAsyncTask ffmpegAsyncTask;
    private String outputVideoPath;
    /**
     * One-based stage counter passed to each task; onFrameSaved moves it from 1 to 2,
     * onFFmpegCompleted from 2 to 3, and onError puts it back to 1.
     */
    private int currentRunning = 1;
    private ArrayList<String> mArrayImageUri;
    private SoundListAdapter soundListAdapter;
    private Dialog dialog;
    private ArcProgress mArcProgress;
    private LinearLayout mLayoutProgressbar;

    /**
     * Reposted by seekUpdation every second, so the preview bar keeps moving until mediaPlayer
     * becomes null.
     */
    Runnable run = new Runnable() {

        @Override

        public void run() {

            seekUpdation();
        }
    };

    /**
     * Copies every track name, in array order, so list position i matches index i of
     * SOUND_RES_ARRAY in onItemClick.
     */
    void fillData() {
        for (int i = 0; i < AppConstant.SOUND_NAME_ARRAY.length; i++) {
            data.add(AppConstant.SOUND_NAME_ARRAY[i]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window call fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_maker_screen);
        mSoundListView = (ListView) findViewById(R.id.layout_add_sound);
        mLayoutProgressbar = (LinearLayout) findViewById(R.id.layout_track);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressBar.getProgressDrawable().setColorFilter(Color.parseColor("#65cff0"), PorterDuff.Mode.SRC_IN);
        mTxtTrackNumber = (TextView) findViewById(R.id.textView_track_number);
        radio1sec = (RadioButton) findViewById(R.id.radio_1sec);
        radio2sec = (RadioButton) findViewById(R.id.radio_2sec);
        radio3sec = (RadioButton) findViewById(R.id.radio_3sec);
        radio4sec = (RadioButton) findViewById(R.id.radio_4sec);
        radio5sec = (RadioButton) findViewById(R.id.radio_5sec);
        // Listeners are attached before radio2sec is checked, so that check runs onCheckedChanged
        // and sets the default of 2 seconds per image.
        radio1sec.setOnCheckedChangeListener(this);
        radio2sec.setOnCheckedChangeListener(this);
        radio3sec.setOnCheckedChangeListener(this);
        radio4sec.setOnCheckedChangeListener(this);
        radio5sec.setOnCheckedChangeListener(this);
        radio2sec.setChecked(true);
        // If no images came in, finish only schedules the close; the rest of onCreate still runs
        // the setup below.
        readIntentDatas();
        // Clears any audio path kept from an earlier run, so the stages only ever see the track
        // copied by this screen.
        PreferenceUtil.setAudioPath(MovieMakerScreen.this, null);
        data = new ArrayList<String>();
        fillData();
        mSoundListView.setOnItemClickListener(this);
        populateListView();
    }

    private void readIntentDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            Log.e("Inside", "Intent");
            // The image list comes in under the "arrayImage" key; its size sets the slideshow
            // length used by the later stages.
            mArrayImageUri = intent.getStringArrayListExtra("arrayImage");
            Log.e("Array Size", "" + (mArrayImageUri == null ? 0 : mArrayImageUri.size()));
        }
        if (mArrayImageUri == null || mArrayImageUri.size() <= 0) {
            finish();
            Toast.makeText(this, "Please select images first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ************************************************************
     * <p>
     * Method to clean temporary data
     * <p>
     * **************************************************************
     */
    private void eraseTemporaryData() {
        // Removes the whole app-named folder on external storage, which holds the copied track,
        // concat.txt and looped.ogg; it is called only after the video is done.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
        FileUtils.deleteFolder(dir.getAbsolutePath());
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClickCreateTitle(View mView) {
    }

    private void populateListView() {
        soundListAdapter = new SoundListAdapter(this, data);
        mSoundListView.setAdapter(soundListAdapter);
    }


    @Override
    public void onBackPressed() {
        // The activity is closed first and then the preview is stopped and released.
        super.onBackPressed();
        stopSound();
    }

    @Override
    protected void onDestroy() {
        // Releases the preview player before teardown so it does not keep playing after the screen
        // is gone.
        stopSound();
        super.onDestroy();
    }

    /**
     * Stops the player if it is playing and releases it, also after the preview has ended.
     * Setting it to null also ends the seekUpdation loop.
     */
    public void stopSound() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Order matters: the track is copied before the frame stage starts, because onFrameSaved reads
     * the copied path back from the preferences.
     */
    public void onCreateMovie(View mView) {
        Log.e("Time", "" + mSelectedItem);
        if (rawAtIndex != -1) {
            savesoundInSDCard();
            stopSound();
            showVideoCreationProcessDialog();
            // Stage 1 runs with currentRunning at 1; when it ends, onFrameSaved is called, and
            // progress arrives through onFrameSavingProgress.
            new FramesSaveAsync(this, mArrayImageUri, TOTAL_PROCESS, currentRunning, this).execute();
        } else {
            Toast.makeText(this, getString(R.string.audio_validity_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFrameSaved() {
        // Moves to stage 2 before the audio task is built, so that task reports "2/3" and
        // onFFmpegCompleted takes case 2.
        currentRunning++;
        String audiopath = PreferenceUtil.getAudioPath(MovieMakerScreen.this);
        if (!TextUtils.isEmpty(audiopath)) {
            try {
                // MediaPlayer.create returns null when it can't open the file; that is turned into
                // an IOException so it takes the same onError path.
                MediaPlayer mp = MediaPlayer.create(MovieMakerScreen.this, Uri.fromFile(new File(audiopath)));
                if (mp == null) {
                    throw new IOException("Can't read the track " + audiopath);
                }
                // Whole seconds, rounded down from milliseconds, e.g. 30500 ms gives 30.
                int audioDuration = mp.getDuration() / 1000;
                mp.release();
                // Slideshow length in seconds, e.g. 10 images at 2 seconds each give 20.
                int targetTime = mArrayImageUri.size() * mSelectedItem;
                // Whole repeats that fit, e.g. 20 / 8 = 2; a track longer than the slideshow gives
                // 0, which is raised to 1.
                int count = targetTime / audioDuration;

                if (count < 1) {
                    count = 1;
                }
                // Repeat the track enough times to cover the whole slideshow
                String concatStr = "";
                // Writes count + 1 lines, so the repeats always last longer than targetTime: an
                // 8-second track with count 2 gives 3 lines, 24 seconds for a 20-second slideshow.
                for (int i = 0; i <= count; i++) {
                    // Each line names the same track in the "file '<path>'" list form read by
                    // FFmpeg's concat step.
                    concatStr += "file '" + audiopath + "' \n";
                }
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
                // The list is overwritten on each run and is removed later with the rest of the
                // app-named folder.
                File txtFile = new File(dir, "concat.txt");
                FileOutputStream fos = new FileOutputStream(txtFile);
                PrintWriter pw = new PrintWriter(fos);
                pw.print(concatStr);
                pw.flush();
                pw.close();
                fos.close();
                // The looped output sits in the same folder as the copied track.
                File audioOutFile = new File(new File(audiopath).getParent(), "looped.ogg");
                executeAudioConcat(targetTime, txtFile.getAbsolutePath(), audioOutFile.getAbsolutePath());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                onError();
            } catch (SecurityException e) {
                e.printStackTrace();
                onError();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onError();
            } catch (IOException e) {
                e.printStackTrace();
                onError();
            }
        } else {
            // The track could not be saved for the stages.
            onError();
        }

    }

    private void executeAudioConcat(int targetlength, String txtpath, String outpath) {
        FFmpegCommandUtil fFmpegCommand = new FFmpegCommandUtil(MovieMakerScreen.this);
        // FFmpegCommandUtil builds the argument array from the target length, the list file and
        // the output path; it is only logged here before running.
        String[] concatCmd = fFmpegCommand.concatAudio(targetlength, txtpath, outpath);
        StringBuilder sb = new StringBuilder();
        for (String s : concatCmd)
            sb.append(s + " ");
        Log.e("cmd", sb.toString());

        // Expected length in milliseconds for the task's progress, e.g. 10 images × 2 s × 1000 =
        // 20000.
        long totalTime = mArrayImageUri.size() * mSelectedItem * 1000;
        // The task gets currentRunning (2 at this point), so its progress and completion are tied
        // to the audio stage.
        ffmpegAsyncTask = new FFmpegAsyncTask(this, totalTime, TOTAL_PROCESS, currentRunning);
        ffmpegAsyncTask.setCommandStrings(concatCmd);
        // This path comes back through onFFmpegCompleted, where case 2 stores it as the new audio
        // path.
        ffmpegAsyncTask.setFilePath(outpath);
        ffmpegAsyncTask.execute("sh");
    }

    @Override
    public void onError() {
        dismisVideoProcessDialog();
        // The next Create starts again from the first stage.
        currentRunning = 1;
    }

    @Override
    public void onFFmpegCompleted(String path) {
        // Chooses the next step by the stage that just ended; stage 1 ends through onFrameSaved
        // instead, so case 1 does nothing.
        switch (currentRunning) {
            case 1:
                break;
            case 2:
                // From here the looped file replaces the copied track as the audio path read by
                // executeVideoCreation.
                PreferenceUtil.setAudioPath(MovieMakerScreen.this, path);
                // Moves to 3 before the video task is built, so that task reports "3/3" and its
                // completion takes case 3.
                currentRunning++;
                executeVideoCreation();
                break;
            case 3:
                dismisVideoProcessDialog();
                Toast.makeText(MovieMakerScreen.this, "Successfully Created", Toast.LENGTH_SHORT).show();
                // Temporary files are removed only after success; the video is written to a
                // separate folder built in executeVideoCreation.
                eraseTemporaryData();
                Intent i = new Intent(this, VideoPlayerActivity.class);
                // The finished mp4 path goes to the player under "videoPath".
                i.putExtra("videoPath", path);
                this.startActivity(i);
                GalleryActivity.finish = -1;
                finish();
                break;
        }
    }

    public void executeVideoCreation() {
        // Runs only when an audio path is stored; case 2 of onFFmpegCompleted stores it just
        // before calling this method.
        if (PreferenceUtil.getAudioPath(MovieMakerScreen.this) != null) {
            String firstImageLocation;
            String destinationPath;
            String audioPath;
            String[] slideCommand = null;
            FFmpegCommandUtil fFmpegCommand = new FFmpegCommandUtil(MovieMakerScreen.this);
            // Base path of the saved frames without an extension; adding "%d.png" gives a numbered
            // pattern for the frames.
            firstImageLocation = ImageSaveUtil.getFirstFrameLocationWithouExtension(MovieMakerScreen.this);


            // Creates the output folder on first use; mkdirs also makes any missing parent
            // folders.
            File mDir = new File(Environment.getExternalStorageDirectory() + File.separator + "examplestudio" + File.separator + "MusicSlideShow/");
            if (!mDir.exists()) {
                mDir.mkdirs();
            }
            // The file is named after the movie name kept in the preferences, with ".mp4" added.
            outputVideoPath = new File(mDir, PreferenceUtil.getMovieName(MovieMakerScreen.this) + ".mp4").getAbsolutePath();

            destinationPath = firstImageLocation + "%d.png";
            if (PreferenceUtil.getAudioPath(MovieMakerScreen.this) != null) {
                audioPath = PreferenceUtil.getAudioPath(MovieMakerScreen.this);
                try {
                    File file_of_audio = new File(audioPath);
                    if (file_of_audio.exists()) {

                        // Frame size stored in the preferences, passed on to the command builder.
                        float w = PreferenceUtil.getImageWidth(this);
                        float h = PreferenceUtil.getImageHeight(this);

                        // Length in seconds, e.g. 10 images at 3 seconds give 30.
                        int totalTime = mArrayImageUri.size() * mSelectedItem;
                        // Reciprocal of the seconds per image, e.g. 2 seconds give 0.5, half an
                        // image per second.
                        float time = 1.0f / mSelectedItem;

                        Log.v("test", "time " + time);
                        slideCommand = fFmpegCommand.photoVideoCollage(destinationPath, audioPath, outputVideoPath, w, h,
                                totalTime,
                                time);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No command when the looped audio is missing or the command could not be built.
                if (slideCommand == null) {
                    onError();
                    return;
                }

                StringBuilder sb = new StringBuilder();
                for (String s : slideCommand)
                    sb.append(s + " ");
                Log.e("cmd", sb.toString());

                // Same millisecond length as the audio stage, e.g. 10 images × 2 s give 20000,
                // used here for stage 3 progress.
                long totalTime = mArrayImageUri.size() * mSelectedItem * 1000;
                ffmpegAsyncTask = new FFmpegAsyncTask(this, totalTime, TOTAL_PROCESS, currentRunning);
                ffmpegAsyncTask.setCommandStrings(slideCommand);
                // The output video path is handed back through onFFmpegCompleted, case 3, and
                // passed on to the player.
                ffmpegAsyncTask.setFilePath(outputVideoPath);
                ffmpegAsyncTask.execute("sh");
            }
        }
    }

    /**
     * Deletes the folder tree depth-first, files first and then the folder itself, and returns
     * whether the top folder was deleted; when listFiles returns null it returns true without
     * deleting anything.
     */
    public static boolean deleteDirectory(File path) {
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // A path that does not exist falls through to here, and delete returns false for it.
        return (path.delete());
    }

    /**
     * Starts at 0% and "1/3"; setProgressToArcProgress updates it later, and it is not cancelable,
     * so only dismisVideoProcessDialog closes it.
     */
    public void showVideoCreationProcessDialog() {
        View layout = getLayoutInflater().inflate(R.layout.layout_dialog_processing, null);
        mArcProgress = (ArcProgress) layout.findViewById(R.id.arc_progress);
        dialog = new Dialog(MovieMakerScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        mArcProgress.setProgress(0);
        mArcProgress.setBottomText("1/" + TOTAL_PROCESS);
        dialog.setCancelable(false);
        dialog.show();
        // The four label images each open a store page through an ACTION_VIEW intent; NEW_TASK
        // puts the store in its own task.
        ImageView app1 = (ImageView) dialog.findViewById(R.id.imageLabel1);
        ImageView app2 = (ImageView) dialog.findViewById(R.id.imageLabel2);
        ImageView app3 = (ImageView) dialog.findViewById(R.id.imageLabel3);
        ImageView app4 = (ImageView) dialog.findViewById(R.id.imageLabel4);

        app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.videoslideshow&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessingpage%26utm_campaign%3Dcom.example.musicslideshow"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.videoslowmotion&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessingpage%26utm_campaign%3Dcom.example.musicslideshow"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.reversevideo&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessingpage%26utm_campaign%3Dcom.example.musicslideshow"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.videoeditor&referrer=utm_source%3Dcrosspromotion%26utm_medium%3Dprocessingpage%26utm_campaign%3Dcom.example.musicslideshow"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Safe to call when no dialog was shown or it is already closed; both success and onError pass
     * through here.
     */
    private void dismisVideoProcessDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    @Override
    public void onProgress(int processPart, int totalProcess, int progress) {
        setProgressToArcProgress(processPart, totalProcess, progress);
    }

    private void setProgressToArcProgress(int processPart, int totalProcess, int progress) {
        // Updates are dropped once the dialog is closed, so late reports after an error or after
        // success do nothing.
        if (dialog != null && dialog.isShowing() && mArcProgress != null) {
            mArcProgress.setProgress(progress);
            mArcProgress.setBottomText(processPart + "/" + totalProcess);
        }
    }

    @Override
    public void onFrameSavingProgress(int processPart, int totalProcess, int progress) {
        setProgressToArcProgress(processPart, totalProcess, progress);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Shows the preview bar again; the player's completion listener hides it when the track
        // ends.
        mLayoutProgressbar.setVisibility(View.VISIBLE);
        // Maps the tapped row to its raw resource id; this assumes the name and resource arrays
        // have matching order and length.
        rawAtIndex = AppConstant.SOUND_RES_ARRAY[position];
        mTxtTrackNumber.setText("Playing " + AppConstant.SOUND_NAME_ARRAY[position]);
        Toast.makeText(MovieMakerScreen.this, AppConstant.SOUND_NAME_ARRAY[position] + " is selected.", Toast.LENGTH_SHORT).show();
        playSound(rawAtIndex);
    }

    /**
     * Releases any running preview before creating a new one, so only one player exists at a time.
     */
    public void playSound(int raw_sound) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaPlayer = MediaPlayer.create(MovieMakerScreen.this, raw_sound);
        // When the preview ends, the bar is hidden; the player stays set until stopSound or the
        // next playSound.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mLayoutProgressbar.setVisibility(View.INVISIBLE);
            }
        });
        // The bar's maximum is the track length in milliseconds, matching the getCurrentPosition
        // values in seekUpdation.
        mProgressBar.setMax(mediaPlayer.getDuration());
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
        // Starts the once-per-second loop that moves the preview bar.
        seekUpdation();
    }


    public void seekUpdation() {
        if (mediaPlayer != null) {
            // Position in milliseconds, on the same scale as the maximum set in playSound.
            mProgressBar.setProgress(mediaPlayer.getCurrentPosition());
            seekHandler.postDelayed(run, 1000);
        }
    }


    /**
     * Copies the chosen raw track to a new file on external storage and stores its path for the
     * later stages; any read or write failure returns with no path stored.
     */
    private void savesoundInSDCard() {
        // No path is kept unless this copy succeeds; onFrameSaved then reports the error.
        PreferenceUtil.setAudioPath(MovieMakerScreen.this, null);
        byte[] buffer = null;
        InputStream fIn = getBaseContext().getResources().openRawResource(rawAtIndex);
        int size = 0;


        try {
            // The whole resource is read into one buffer sized by available().
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Sound/");


        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Tracks go in <app name>/Sound/TempSound, inside the folder that eraseTemporaryData
        // removes.
        File saveLocation = new File(dir + "/TempSound/");
        if (!saveLocation.exists()) {
            saveLocation.mkdirs();
        }

        // The current time in milliseconds makes each copy's name differ from earlier ones.
        File mFile = new File(saveLocation, "sound" + System.currentTimeMillis() + ".mp3");

        FileOutputStream save;
        try {
            save = new FileOutputStream(mFile.getAbsoluteFile());
            save.write(buffer);
            save.flush();
            save.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Asks the media scanner to index the new file.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFile)));
        audio_path = mFile.getAbsolutePath();
        PreferenceUtil.setAudioPath(MovieMakerScreen.this, audio_path);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The unchecked calls below run this listener again with isChecked false, which this check
        // ignores, so they cause no loop.
        if (isChecked) {
            // Each case sets the seconds per image and unchecks the other four buttons, so only
            // one choice stays checked.
            switch (buttonView.getId()) {
                case R.id.radio_1sec:
                    mSelectedItem = 1;
                    radio2sec.setChecked(false);
                    radio3sec.setChecked(false);
                    radio4sec.setChecked(false);
                    radio5sec.setChecked(false);
                    break;
                case R.id.radio_2sec:
                    mSelectedItem = 2;
                    radio1sec.setChecked(false);
                    radio3sec.setChecked(false);
                    radio4sec.setChecked(false);
                    radio5sec.setChecked(false);
                    break;
                case R.id.radio_3sec:
                    mSelectedItem = 3;
                    radio1sec.setChecked(false);
                    radio2sec.setChecked(false);
                    radio4sec.setChecked(false);
                    radio5sec.setChecked(false);
                    break;
                case R.id.radio_4sec:
                    mSelectedItem = 4;
                    radio1sec.setChecked(false);
                    radio2sec.setChecked(false);
                    radio3sec.setChecked(false);
                    radio5sec.setChecked(false);
                    break;
                case R.id.radio_5sec:
                    mSelectedItem = 5;
                    radio1sec.setChecked(false);
                    radio2sec.setChecked(false);
                    radio3sec.setChecked(false);
                    radio4sec.setChecked(false);
                    break;
                default:
                    // Unknown ids fall back to the 2-second default that onCreate sets.
                    mSelectedItem = 2;
                    radio1sec.setChecked(false);
                    radio3sec.setChecked(false);
                    radio4sec.setChecked(false);
                    radio5sec.setChecked(false);
                    break;

            }
        }
    }
}

/*
 * Runs a camera screen that shows a live filtered preview, takes still photos and records video
 * with an elapsed-time label. onCreateView finds every view and wires the buttons. Photo, video
 * and preview controls are switched by showing and hiding view groups. A photo is saved, added to
 * MediaStore and to the recent-images database, then previewed with a forward button that opens it
 * in the image editor. editLooks fills a category list whose selection goes to MainActivity, while
 * clickLookMode fills a looks list whose selection sets the preview filter and mCurrentConfig.
 * Recording state is shared through isValid, recordFilename, mTimerTask and nCounter.
 */
package photoeditor.photo.editor.photodirector.fragments;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.ISelectionListener;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Timer;
import java.util.TimerTask;

import org.wysaid.camera.CameraInstance;
import org.wysaid.myUtils.FileUtil;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.view.CameraRecordGLSurfaceView;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.adapter.LooksAdapter;
import photoeditor.photo.editor.photodirector.adapter.OverlayAdapter;
import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.collage.utils.AssetsData;
import photoeditor.photo.editor.photodirector.db.CVDatabaseHandler;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.libs.GraphImageView;
import photoeditor.photo.editor.photodirector.utils.BitmapUtils;
import photoeditor.photo.editor.photodirector.utils.HRecycler;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class SelfieFragment extends Fragment {

    /**
     * Tag used for every camera and recording log line in this class.
     */
    private static final String LOG_TAG = "libCGE_java";

    /**
     * Each time a recording starts successfully, its .mp4 path is written into this text file
     * through FileUtil.saveTextContent.
     */
    public static String lastVideoPathFileName = FileUtil.getPath() + "/lastVideoPath.txt";

    /**
     * Assigned in onCreateView right after editLooks and returned by getInstance. It stays null
     * until a view has been created, and nothing in this class clears it.
     */
    private static SelfieFragment mCurrentInstance = null;
    /**
     * Mode string of the look last selected in clickLookMode. takePicture receives it so the saved
     * photo carries the same filter as the preview. It is null until a look is chosen.
     */
    private String mCurrentConfig;
    private CameraRecordGLSurfaceView mCameraView;
    private ImageView takePicBtn, video,filter, switchBtn, stop,backButton, back;
    private ImageView play;
    private Context context;
    /**
     * Gate for recording starts. The play handler clears it before calling startRecording, and the
     * start callback or the stop button's endRecordingOK sets it back. A tap while it is false
     * only logs.
     */
    private boolean isValid = true;
    private LinearLayout item, next;
    private ImageView switchTo_camera,video_filter;
    private ImageView imageNext;
    private TextView time;
    private RelativeLayout action;
    /**
     * Set at each recording start. The stop toast and the discard button both read it.
     */
    private String recordFilename = "";
    private HRecycler recyclerfilter,filterItems;
    private ViewFlipper viewFlipper;
    private LinearLayout video_items;
    private GraphImageView imageview;
    private View rootView;
    /**
     * Path of the last saved photo, which the forward button hands to the image editor.
     */
    private String imagePath;

    public static SelfieFragment getInstance() {
        return mCurrentInstance;
    }

    /**
     * The toast is posted to the camera view's queue, so recording and capture callbacks can call
     * this from any thread. mCameraView must already be bound.
     */
    private void showText(final String text) {
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                MsgUtil.toastMsg(context, text);
            }
        });
    }

    /**
     * Shown through the same posting as showText, because it is called from the start-recording
     * callback.
     */
    private void showTime() {
        mCameraView.post(() -> time.setVisibility(View.VISIBLE));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // Kept for toasts, Glide and getMainActivity, which casts it, so the host activity must be
        // a MainActivity for those calls.
        context = getContext();
        rootView = inflater.inflate(R.layout.activity_camera_demo, container, false);
        takePicBtn = rootView.findViewById(R.id.action_camera);
        takePicBtn.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_circle_slice_8, getResources().getColor(R.color.white),60));

        mCameraView = rootView.findViewById(R.id.myGLSurfaceView);
        mCameraView.presetCameraForward(false);

        time = rootView.findViewById(R.id.time);
        video_items = rootView.findViewById(R.id.video_items);
        viewFlipper = rootView.findViewById(R.id.video_play_pause);
        action = rootView.findViewById(R.id.action);
        play = rootView.findViewById(R.id.action_play);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flipper advances before the isValid check, so it flips even when the tap is
                // then ignored.
                viewFlipper.showNext();
                if(!isValid)
                {
                    Log.e(LOG_TAG, "Please wait for the call...");
                    return;
                }
                isValid = false;

                // A new file rec_<current millis>.mp4 under ImageUtil's path is created only when
                // nothing is recording. If a recording is already running, isValid stays false
                // until the stop button's callback restores it.
                if(!mCameraView.isRecording()) {
                    recordFilename = ImageUtil.getPath() + "/rec_" + System.currentTimeMillis() + ".mp4";
                    mCameraView.startRecording(recordFilename, new CameraRecordGLSurfaceView.StartRecordingCallback() {
                        @Override
                        public void startRecordingOver(boolean succeed) {
                            // On success the label is shown, the one-second tick task starts and
                            // the path is stored in lastVideoPathFileName. In both outcomes
                            // isValid is restored afterwards.
                            if(succeed)
                            {
                                showText("Recording OK");
                                showTime();
                                doTimerTask();
                                FileUtil.saveTextContent(recordFilename, lastVideoPathFileName);
                            }
                            else
                            {
                                showText("Start recording failed");
                            }

                            isValid = true;
                        }
                    });
                }
            }
        });
        stop = rootView.findViewById(R.id.action_stop);
        stop.setImageDrawable(Icon.getIconWithColorSize(CommunityMaterial.Icon2.cmd_stop, R.color.red_400,32));
        stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timer is reset before endRecording. isValid returns to true only inside
                // endRecordingOK, so play taps in between are logged and dropped.
                viewFlipper.showPrevious();
                stopTask();
                showText("Recorded as: " + recordFilename);

                mCameraView.endRecording(new CameraRecordGLSurfaceView.EndRecordingCallback() {
                    @Override
                    public void endRecordingOK() {
                        Log.i(LOG_TAG, "End recording OK");
                        isValid = true;
                    }
                });

            }
        });
        switchTo_camera = rootView.findViewById(R.id.action_switchTo_camera);
        switchTo_camera.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_circle_slice_8, getResources().getColor(R.color.red_400),60));
        switchTo_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An active recording is ended without a callback, and the flipper and timer are
                // reset as the stop button does. The bar then switches back to photo controls, and
                // the file at recordFilename is deleted if it exists.
                if (mCameraView.isRecording()) {
                    mCameraView.endRecording();
                    viewFlipper.showPrevious();
                    stopTask();
                }
                video_items.setVisibility(View.GONE);
                item.setVisibility(View.VISIBLE);
                File videoFile = new File(recordFilename);

                if (videoFile.exists()) {
                    boolean deleted = videoFile.delete();
                    if (deleted) {
                        System.out.println("file Deleted :" + recordFilename);
                    }else {
                        System.out.println("file not Deleted :" + recordFilename);
                    }
                }
            }
        });

        video_filter = rootView.findViewById(R.id.action_video_filter);
        video_filter.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon2.cmd_image_filter_black_white, getResources().getColor(R.color.white), 32));
        // In video mode only the category list is toggled, and the looks list keeps its
        // visibility.
        video_filter.setOnClickListener(view -> {
            if (recyclerfilter.getVisibility() == View.VISIBLE) {
                recyclerfilter.setVisibility(View.INVISIBLE);
            } else {
                recyclerfilter.setVisibility(View.VISIBLE);

            }
        });

        back = rootView.findViewById(R.id.back_btn);
        back.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_arrow_left, getResources().getColor(R.color.white), 32));

        imageview = rootView.findViewById(R.id.imageView);
        filter = rootView.findViewById(R.id.action_filter);
        filter.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon2.cmd_image_filter_black_white, getResources().getColor(R.color.white), 32));
        // In photo mode both lists are hidden or shown together.
        filter.setOnClickListener(view -> {
            if (recyclerfilter.getVisibility() == View.VISIBLE) {
                recyclerfilter.setVisibility(View.INVISIBLE);
                filterItems.setVisibility(View.GONE);
            } else {
                filterItems.setVisibility(View.VISIBLE);
                recyclerfilter.setVisibility(View.VISIBLE);

            }
        });
        backButton = rootView.findViewById(R.id.action_back);
        backButton.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_arrow_left, getResources().getColor(R.color.white), 32));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().onBackPressed();
            }
        });
        next = rootView.findViewById(R.id.next);
        item = rootView.findViewById(R.id.items);

        imageNext = rootView.findViewById(R.id.nextIcon);
        imageNext.setImageDrawable(Icon.getIconWithColorSize(CommunityMaterial.Icon.cmd_forward, R.color.colorAccent,50));
        // Leaves the photo preview by hiding the preview, back and forward controls and restoring
        // the live-camera controls and both filter lists, the reverse of the steps after a
        // capture.
        back.setOnClickListener(view -> {
            back.setVisibility(View.GONE);
            imageview.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
            recyclerfilter.setVisibility(View.VISIBLE);
            action.setVisibility(View.VISIBLE);
            item.setVisibility(View.VISIBLE);
            filterItems.setVisibility(View.VISIBLE);
        });
        imageNext.setOnClickListener(view -> {
            getMainActivity().getMainHandler().showImageEditFragment(imagePath);
        });

        // takePicture hands the callback the captured bitmap, or null on failure. mCurrentConfig
        // is passed so the capture uses the look currently on the preview.
        takePicBtn.setOnClickListener(view -> {

            showText("Taking Picture...");
            mCameraView.takePicture(bmp -> {
                            if(bmp != null)
                            {
                                // The returned path feeds the MediaStore row, the RecentItem, the
                                // scan broadcast, the toast and the Glide preview.
                                imagePath = ImageUtil.saveBitmap(bmp);
                                ContentValues values = new ContentValues();
                                // DATA receives the full saved path, DISPLAY_NAME the file's name. The
                                // row goes into the external images collection, and the scan broadcast
                                // below also points the media scanner at the file.
                                values.put(MediaStore.Images.Media.DATA, imagePath);
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(imagePath).getName());
                                Uri uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                                AppConfig.getInstance().getContentResolver().insert(uri, values);

                                // A unique id, an empty title and the current date-time are stored
                                // with the path through CVDatabaseHandler.addRecentImage.
                                final long id = Utility.getUniqueNumber();
                                RecentItem recentItem = new RecentItem();
                                recentItem.setId(id);
                                recentItem.setTitle("");
                                recentItem.setDate(Utility.getCurrentDateTime());
                                recentItem.setPath(imagePath);
                                CVDatabaseHandler.getInstance(AppConfig.getInstance()).addRecentImage(recentItem);

                                // The bitmap is recycled only after saveBitmap has written it. The
                                // preview below is loaded from the file, not from bmp.
                                bmp.recycle();
                                showText("Photo saved at " + imagePath);
                                getMainActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
                                // Switches to preview mode: the filter lists and camera controls
                                // are hidden, and the preview, back button and forward button are
                                // shown.
                                recyclerfilter.setVisibility(View.GONE);
                                item.setVisibility(View.GONE);
                                next.setVisibility(View.VISIBLE);
                                filterItems.setVisibility(View.GONE);
                                imageview.setVisibility(View.VISIBLE);
                                back.setVisibility(View.VISIBLE);
                                action.setVisibility(View.GONE);
                                Glide.with(context)
                                        .load(Uri.parse("file://" + imagePath))
                                        .into(imageview);
                            }
                            else
                            {
                                showText("Take picture failed!");
                            }
                },
                    null,
                    mCurrentConfig,
                    1.0f,
                    true
            );

        });

        video = rootView.findViewById(R.id.action_video);
        video.setImageDrawable(Icon.getIconWithWhiteColor(CommunityMaterial.Icon2.cmd_video_vintage, getResources().getColor(R.color.grey500)));
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setVisibility(View.GONE);
                video_items.setVisibility(View.VISIBLE);
            }
        });


        // The listeners above only read these fields when clicked, so finding them here is enough.
        // editLooks, called next, uses recyclerfilter immediately and must come after this.
        recyclerfilter = rootView.findViewById(R.id.filter_items);
        filterItems = rootView.findViewById(R.id.color_items);

        editLooks();
        // Published only after editLooks has set up the category list.
        mCurrentInstance = SelfieFragment.this;
        switchBtn = rootView.findViewById(R.id.action_flip);
        switchBtn.setImageDrawable(Icon.getIconColorSize(CommunityMaterial.Icon.cmd_autorenew, getResources().getColor(R.color.white), 32));
        switchBtn.setOnClickListener(view -> mCameraView.switchCamera());

        mCameraView.setOnCreateCallback(() -> Log.i(LOG_TAG, "view onCreate"));
        // Tap to focus on ACTION_DOWN. Coordinates are normalized to the view size, so a tap at
        // (540, 960) on a 1080×1920 view gives (0.5, 0.5). Returning true consumes every touch
        // event.
        mCameraView.setOnTouchListener((v, event) -> {
            if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
            {
                Log.i(LOG_TAG, String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
                final float x = event.getX() / mCameraView.getWidth();
                final float y = event.getY() / mCameraView.getHeight();
                mCameraView.focusAtPoint(x, y, (focused, camera) -> {
                    if(focused)
                        Log.e(LOG_TAG, String.format("Focus OK, pos: %g, %g", x, y));
                    else {
                        Log.e(LOG_TAG, String.format("Focus failed, pos: %g, %g", x, y));
                        // fall back to continuous focus when tap-to-focus fails
                        mCameraView.cameraInstance().setFocusMode("continuous-video");
                    }
                });
            }
            return true;
        });

        return rootView;
    }

    /**
     * TimerTask.run executes on the Timer's own thread, so each tick is posted to this handler,
     * which belongs to the thread that constructed the fragment, before touching the label.
     */
    final Handler handler = new Handler();
    /**
     * One Timer serves the fragment's whole life. Each recording schedules a new task on it, and
     * stopTask cancels only that task.
     */
    Timer timer = new Timer();
    TimerTask mTimerTask;
    /**
     * Elapsed seconds of the current recording, incremented once per tick and reset to 0 by
     * stopTask.
     */
    private int nCounter = 0;
    /**
     * The first tick comes after one second, then one every second, and tick n shows n seconds, so
     * the 75th tick shows "0:01:15". Each call replaces mTimerTask, so stopTask can cancel only
     * the latest task.
     */
    public void doTimerTask(){
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        nCounter++;
                        String text = stringForTime(nCounter * 1000);
                        time.setText(text);
                        Log.d("TIMER", text);
                    }
                });
            }
        };
        timer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Integer division drops leftover milliseconds. For example, 3,725,000 ms is 3725 s, giving
     * hours 1, minutes 2 and seconds 5, shown as "1:02:05". Hours are not wrapped, and a new
     * Formatter is made per call.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return new Formatter().format("%d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Does nothing until a task has been scheduled. After that, mTimerTask is never cleared, so
     * later calls reset the label to "0:00:00" and hide it again.
     */
    public void stopTask() {
        if(mTimerTask != null) {
            time.setText(stringForTime(0));
            time.setVisibility(View.GONE);
            nCounter = 0;
            Log.d("TIMER", "timer canceled");
            mTimerTask.cancel();
            // The ticks are posted as their own runnables, so all that are pending are dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fills the category list from AssetsData.getAllFilters and selects the first entry as the
     * initial choice. On selection, the listener reads the item's own selected state, loads one
     * fixed asset bitmap and passes it with the item's layout type to
     * MainActivity.setFilterModeClick. On deselection it hides the looks list.
     */
    public void editLooks() {

        ItemAdapter<OverlayAdapter> itemAdapter = new ItemAdapter<>();
        FastAdapter<OverlayAdapter> fastAdapter = FastAdapter.with(itemAdapter);
        recyclerfilter.setVisibility(View.VISIBLE);
        recyclerfilter.setBackgroundColor(getResources().getColor(R.color.grey500));
        recyclerfilter.setAdapter(fastAdapter);

        itemAdapter.add(AssetsData.getAllFilters());
        fastAdapter.withSelectable(true);
        fastAdapter.withSelectionListener(new ISelectionListener<OverlayAdapter>() {
            @Override
            public void onSelectionChanged(OverlayAdapter item, boolean selected) {
                if (item.isSelected()) {
                    Bitmap bitmap = BitmapUtils.getImageFromAssetsFile(context, "backgrounds/flowers/flowers_07.jpg");
                    getMainActivity().setFilterModeClick(item.getLayouttype(), bitmap);
                } else {
                    filterItems.setVisibility(View.GONE);
                }
            }
        });
        fastAdapter.select(0);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The shared CameraInstance is stopped first, then the GL view's resources are released
        // and the view is paused. onResume only resumes the view.
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the Timer and any scheduled task. Once cancelled, a Java Timer throws if
        // schedule is called again.
        timer.cancel();
    }

    /**
     * Casts the stored context, so it fails with ClassCastException when the host is not a
     * MainActivity.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) context;
    }

    /**
     * Builds a new adapter for the looks list on each call and shows the list. Selecting a look
     * applies its mode string to the preview and stores it in mCurrentConfig for the next photo.
     * Deselection is ignored, so the last chosen look stays in effect.
     */
    public void clickLookMode(ArrayList<LooksAdapter> looksList) {

        ItemAdapter<LooksAdapter> itemAdapter = new ItemAdapter<>();
        FastAdapter<LooksAdapter> fastAdapter = FastAdapter.with(itemAdapter);
        filterItems.setVisibility(View.VISIBLE);
        filterItems.setAdapter(fastAdapter);

        itemAdapter.add(looksList);
        fastAdapter.withSelectable(true);
        fastAdapter.withSelectionListener(new ISelectionListener<LooksAdapter>() {
            @Override
            public void onSelectionChanged(LooksAdapter item, boolean selected) {
                if (selected) {
                    mCameraView.setFilterWithConfig(item.getMode());
                    mCurrentConfig = item.getMode();
                }
            }
        });
    }

    /**
     * An active recording is ended and its timer label reset when the view goes away. The Timer
     * itself is cancelled in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both steps run only when a recording is active; otherwise the view simply goes away.
        if(mCameraView.isRecording()) {
            mCameraView.endRecording();
            stopTask();
        }
    }
}

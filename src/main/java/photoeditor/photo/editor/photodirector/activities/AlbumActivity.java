/*
 * Lets the user pick images from the device's gallery, grouped into albums by bucket name, and
 * returns the picks to the caller. A background thread queries MediaStore, groups the rows into
 * albums and posts a message code to a handler on the main thread, which fills the album list.
 * Tapping an album fills a three-column grid with its images. Tapping a grid image adds it to a
 * horizontal strip, tapping a strip entry removes it, and the end view returns the strip once
 * enough images are chosen. The handler, content observer and loader thread exist only between
 * onStart and onStop.
 */
package photoeditor.photo.editor.photodirector.activities;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.collage.gallery.ImageItem;
import photoeditor.photo.editor.photodirector.collage.gallery.SelectedItem;
import photoeditor.photo.editor.photodirector.collage.gallery.SimpleItem;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.utils.Constants;

public class AlbumActivity extends AppCompatActivity {

    /**
     * Replaced as a whole by each loader run, then read on the main thread by the 2002 branch and
     * by setEmptyView.
     */
    private ArrayList<SimpleItem> albums;
    private Handler handler;
    private ContentObserver observer;
    /**
     * The running album loader, if any. startThread stops it before starting another, so only one
     * scan runs at a time.
     */
    private Thread thread;

    public RecyclerView recycleView, selectedImage;
    public RecyclerView imageView;
    public ItemAdapter itemAdapter;
    public ItemAdapter selectedItemAdapter;
    public ItemAdapter imageItemAdapter;

    public FastAdapter selectedFastAdapter;
    public FastAdapter fastAdapter;
    /**
     * Picks in tap order, and the list handed back to the caller. Tapping the same image twice
     * adds two entries with the same path.
     */
    public ArrayList<SelectedItem> selectedItems = new ArrayList<>();
    /**
     * Index of the highlighted album. It is saved across recreation and selected again after each
     * reload.
     */
    public int position = 0;
    public TextView doneButton;
    public TextView totalImage;
    /**
     * Column order matters: the loader reads id, name, path and bucket by index 0 to 3 of this
     * array.
     */
    private final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    public LinearLayout emptyView;
    public LinearLayout endView;
    public static final String SELECTED_ITEM = "SELECTED_ITEM";
    public static final String CURRENT_POSITION = "CURRENT_POSITION";
    private TextView errorDisplay;
    private ProgressBar loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Stored in static fields, so they stay in force until the next launch sets them. Defaults
        // are at most 15 picks and at least 2.
        ConstantsCustomGallery.limit = intent.getIntExtra("limit", 15);
        ConstantsCustomGallery.minimum = intent.getIntExtra("minimum", 2);
        errorDisplay = findViewById(R.id.text_view_error);
        errorDisplay.setVisibility(View.INVISIBLE);
        loader = findViewById(R.id.loader);
        recycleView = findViewById(R.id.recycleView);
        imageView = findViewById(R.id.image_view);
        selectedImage = findViewById(R.id.button_image);
        totalImage = findViewById(R.id.imageCounter);
        doneButton = findViewById(R.id.done);
        endView = findViewById(R.id.endView);
        // With minimum 2 and one image picked, a tap here does nothing; from the second pick on it
        // returns the list.
        endView.setOnClickListener(v -> {
            if (selectedItems.size() >= ConstantsCustomGallery.minimum) {
                sendIntent();
            }
        });
        emptyView = findViewById(R.id.empty_view);
        ImageView image = findViewById(R.id.empty_image_view);
        image.setImageDrawable(Icon.setIconForCancelAndAccept(CommunityMaterial.Icon.cmd_file_image, 100));
        imageItemAdapter = new ItemAdapter<>();
        FastAdapter imageAdapter = FastAdapter.with(imageItemAdapter);
        RecyclerView.LayoutManager imageLayoutManager = new GridLayoutManager(this, 3);
        imageView.setLayoutManager(imageLayoutManager);
        imageView.setAdapter(imageAdapter);
        imageAdapter.withSelectable(true);
        // At the limit, for example 15 picks with limit 15, the next tap adds nothing and shows a
        // toast that names the limit.
        imageAdapter.withOnClickListener((OnClickListener<ImageItem>) (view, iAdapter, imageItem, integer) -> {
            if (selectedItems.size() < ConstantsCustomGallery.limit) {
                SelectedItem selectedItem = new SelectedItem(imageItem.path);
                selectedItems.add(selectedItem);
                setAndNotifyButtonList();
            } else {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.limit_exceeded), ConstantsCustomGallery.limit), Toast.LENGTH_SHORT).show();
            }

            // Returning true tells FastAdapter the click was handled.
            return true;
        });
        itemAdapter = new ItemAdapter<>();
        fastAdapter = FastAdapter.with(itemAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setAdapter(fastAdapter);
        fastAdapter.withSelectable(true);
        // Records the album index so it can be selected again after a reload, then replaces the
        // grid with that album's images.
        fastAdapter.withOnClickListener((OnClickListener<SimpleItem>) (view, iAdapter, item, integer) -> {
            setPosition(integer);
            imageItemAdapter.clear();
            imageItemAdapter.add(item.getImages());
            return true;
        });
        selectedItemAdapter = new ItemAdapter<>();
        selectedFastAdapter = FastAdapter.with(selectedItemAdapter);
        RecyclerView.LayoutManager selectedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedImage.setLayoutManager(selectedLayoutManager);
        selectedImage.setAdapter(selectedFastAdapter);
        selectedFastAdapter.withSelectable(true);
        // The adapter position equals the index in selectedItems, because the strip is always
        // rebuilt from that list in order.
        selectedFastAdapter.withOnClickListener((OnClickListener<SelectedItem>) (v, adapter, item, position) -> {
            selectedItems.remove(position);
            setAndNotifyButtonList();
            return true;
        });

        // Restores the picks and album index. The album list itself is reloaded in onStart, and
        // its 2002 message selects the saved index.
        if (savedInstanceState != null) {
            selectedItems = savedInstanceState.getParcelableArrayList(SELECTED_ITEM);
            setPosition(savedInstanceState.getInt(CURRENT_POSITION));
            setAndNotifyButtonList();
        }
    }

    /**
     * Rebuilds the strip from scratch so its positions match selectedItems, updates the counter
     * and scrolls toward the newest pick. Failures are only printed.
     */
    public void setAndNotifyButtonList() {
        try {
            selectedItemAdapter.clear();
            selectedItemAdapter.add(selectedItems);
            notifyCounter();
            selectedImage.smoothScrollToPosition(selectedItemAdapter.getAdapterItemCount());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The counter turns white once the count reaches the minimum, marking done as available. For
     * example, with minimum 2 and one pick, both texts stay grey.
     */
    public void notifyCounter() {
        try {
            if (selectedItems.size() > 0) {
                totalImage.setText(String.valueOf(selectedItems.size()));
            } else {
                totalImage.setText(String.valueOf(0));
            }
            if (selectedItems.size() >= ConstantsCustomGallery.minimum) {
                totalImage.setTextColor(getResources().getColor(R.color.white));
                doneButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                totalImage.setTextColor(getResources().getColor(R.color.grey_600));
                doneButton.setTextColor(getResources().getColor(R.color.grey_600));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onStart() {
        super.onStart();
        // Created on the main thread in onStart, so messages from the loader thread are handled on
        // the main thread. On 2002 it shows the new album list, selects the saved index and
        // toggles the empty view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 2005: query failed, 2001: loading, 2002: albums loaded
                switch (msg.what) {
                    case 2005:
                        loader.setVisibility(View.GONE);
                        errorDisplay.setVisibility(View.VISIBLE);
                        break;
                    case 2001:
                        loader.setVisibility(View.VISIBLE);
                        recycleView.setVisibility(View.INVISIBLE);
                        break;
                    case 2002:
                        loader.setVisibility(View.GONE);
                        itemAdapter.clear();
                        itemAdapter.add(albums);
                        fastAdapter.select(getPosition(), true);
                        setEmptyView();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
        // Started once the handler exists, so a quick scan cannot post its 2002 to no one.
        loadAlbums();

        // Bound to the handler, so onChange runs on the main thread. Each image change restarts
        // the scan, and startThread first stops any scan in progress.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                loadAlbums();
            }
        };

        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
    }

    /**
     * The empty view shows only when the last scan found no album.
     */
    public void setEmptyView() {
        try {
            emptyView.setVisibility(albums.size() == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The thread is stopped first so it cannot post after teardown. The handler is then
        // cleared and nulled, so any later sendMessage returns without posting.
        stopThread();
        getContentResolver().unregisterContentObserver(observer);
        observer = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        albums = null;
        selectedItems = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Backing out reports that nothing was chosen.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a child activity's result on to this activity's caller only when it is RESULT_OK
        // with data; otherwise this screen stays open.
        if (requestCode == Constants.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


    private void loadAlbums() {
        startThread(new AlbumLoaderRunnable());
    }


    /**
     * Returns null for a null or empty path, or if building the File throws, so the caller can
     * skip the row.
     */
    @Nullable
    private static File makeSafeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return new File(path);
        } catch (Exception ignored) {
            return null;
        }
    }

    private void startThread(Runnable runnable) {
        stopThread();
        thread = new Thread(runnable);
        thread.start();
    }

    private void stopThread() {
        // Interrupts the loader, then blocks until it ends. The loader checks the flag once per
        // row, so the wait covers the query plus at most one row.
        if (thread == null || !thread.isAlive()) {
            return;
        }
        thread.interrupt();
        try {
            thread.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMessage(int message) {
        // The handler is null after onStop, so results from a late scan are dropped.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = message;
        msg.sendToTarget();
    }


    private void sendIntent() {
        Intent intent = new Intent();
        // The caller reads the picks under the key "images".
        intent.putParcelableArrayListExtra("images", selectedItems);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(SELECTED_ITEM, selectedItems);
        outState.putInt(CURRENT_POSITION, getPosition());
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private class AlbumLoaderRunnable implements Runnable {

        @Override
        public void run() {
            // Runs the scan at background priority so it competes less with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            // Rows are sorted oldest-first by modification date, so the loop below walks from the
            // last row backward.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED);
            // A null cursor means the query failed; 2005 hides the loader and shows the error
            // text.
            if (cursor == null) {
                sendMessage(2005);
                return;
            }

            HashMap<String, SimpleItem> albumMap = new HashMap<>();

            // Walk from newest to oldest and group images by bucket name
            if (cursor.moveToLast()) {
                do {
                    // Thread.interrupted clears the flag. The scan closes the cursor and exits
                    // without posting, so a stopped scan never replaces albums.
                    if (Thread.interrupted()) {
                        cursor.close();
                        return;
                    }

                    long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                    String album = cursor.getString(cursor.getColumnIndex(projection[3]));

                    File file = makeSafeFile(path);
                    // Skips rows whose path is empty or whose file no longer exists on disk.
                    if (file == null || !file.exists()) {
                        continue;
                    }

                    ImageItem imageItem = new ImageItem(id, name, path);
                    // The first image seen for a bucket name creates that album, so images within
                    // an album run newest to oldest.
                    SimpleItem albumItem = albumMap.get(album);
                    if (albumItem == null) {
                        albumItem = new SimpleItem(album);
                        albumMap.put(album, albumItem);
                    }
                    albumItem.getImages().add(imageItem);
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            // Album order follows HashMap iteration, not date.
            ArrayList<SimpleItem> albumList = new ArrayList<>(albumMap.values());
            // Each load hands over a list of its own, so a 2002 still pending from an earlier scan
            // never copies a list that this one is refilling.
            albums = albumList;
            sendMessage(2002);
        }
    }
}

/*
 * Shows recently edited images as a grid grouped under date headers, with viewing, sharing,
 * deleting and multi-selection. onCreateView builds a FastAdapter over an ItemAdapter, fills it
 * from getAllItems and wires the click, long-click and overflow hooks. getAllItems asks
 * CVDatabaseHandler for the date groups and then for each group's images. The sort and group
 * dialogs write SQL fragments into TinyDB and call setAndRefresh to rebuild the list. The
 * actionMode field and the longClick flag are shared between startActionMode, the overflow hook
 * and ActionBarCallBack, so the per-item bottom menu is ignored while multi-selection is active.
 */
package photoeditor.photo.editor.photodirector.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.fastadapter.listeners.OnLongClickListener;
import com.mikepenz.fastadapter_extensions.ActionModeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import photoeditor.photo.editor.photodirector.AppConfig;
import photoeditor.photo.editor.photodirector.DialogFragments.ImageDialogFragment;
import photoeditor.photo.editor.photodirector.R;
import photoeditor.photo.editor.photodirector.activities.MainActivity;
import photoeditor.photo.editor.photodirector.adapter.HeaderText;
import photoeditor.photo.editor.photodirector.adapter.RecentItem;
import photoeditor.photo.editor.photodirector.db.CVDatabaseHandler;
import photoeditor.photo.editor.photodirector.db.TinyDB;
import photoeditor.photo.editor.photodirector.helper.Icon;
import photoeditor.photo.editor.photodirector.modal.HeaderImageBeen;
import photoeditor.photo.editor.photodirector.utils.AutoFitGridLayoutManager;
import photoeditor.photo.editor.photodirector.utils.Utility;

public class RecentFileFragment extends Fragment {

    /**
     * Holds the flat list the grid shows: a HeaderText for each date group followed by that
     * group's RecentItem rows, in the order getAllItems builds them.
     */
    public com.mikepenz.fastadapter.adapters.ItemAdapter itemAdapter;

    public RecyclerView recyclerView;
    public FastAdapter fastAdapter;
    /**
     * Non-null only while multi-selection is active; set by startActionMode and cleared in
     * onDestroyActionMode.
     */
    public ActionMode actionMode;
    public LinearLayout emptyView;

    private ActionModeHelper mActionModeHelper;
    /**
     * True when no action mode is running; the overflow hook shows the bottom menu only while it
     * is true, startActionMode sets it false and onDestroyActionMode sets it back.
     */
    public boolean longClick = true;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.recent_layout, container, false);
        emptyView= view.findViewById(R.id.empty_view);
        getMainActivity().setCustomTitle(AppConfig.getAppResources().getString(R.string.recent_file));
        ((ImageView) view.findViewById(R.id.empty_image_view)).setImageDrawable(Icon.setIconForCancelAndAccept(CommunityMaterial.Icon.cmd_file_image, 100));
        recyclerView = view.findViewById(R.id.recycler_image_view);

        // The layout manager fits columns to the width from getColumnWidth; its spanCount is read
        // later by the span lookup so headers fill a whole row.
        final AutoFitGridLayoutManager layoutManager = new AutoFitGridLayoutManager(getActivity(), getColumnWidth());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        itemAdapter = new ItemAdapter();
        fastAdapter = FastAdapter.with(itemAdapter);
        fastAdapter.withSelectWithItemUpdate(true);
        setEmptyView();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // headers span the whole row, image cards take one column
                int type = fastAdapter.getItemViewType(position);
                switch (type) {
                    case R.id.header_id:
                        // Reading spanCount on each call lets a header follow however many columns
                        // the layout manager settled on.
                        return layoutManager.spanCount;
                    case R.id.img_card_view:
                        return 1;
                }
                return -1;
            }
        });

        // The helper needs the adapter selectable before it is built.
        fastAdapter.withSelectable(true);
        // The helper owns the contextual menu and uses ActionBarCallBack for its icons, item
        // actions and teardown.
        mActionModeHelper = new ActionModeHelper(fastAdapter, R.menu.recent_image_select_menu, new ActionBarCallBack());
        recyclerView.setAdapter(fastAdapter);
        // Loaded on the main thread: one query for the date groups plus two per group, as traced
        // in getAllItems.
        itemAdapter.add(getAllItems());

        fastAdapter.withMultiSelect(true);
        fastAdapter.withSelectOnLongClick(true);

        // While an action mode is running the helper toggles the tapped item and the true result
        // stops the tap here; a null result counts as false so the tap reaches the click listener
        // below.
        fastAdapter.withOnPreClickListener((OnClickListener<RecentItem>) (View v, IAdapter<RecentItem> adapter, RecentItem item, int position) -> {
            Boolean res = mActionModeHelper.onClick(item);
            return res != null ? res : false;
        });

        fastAdapter.withOnClickListener((OnClickListener<RecentItem>) (View v, IAdapter<RecentItem> adapter, RecentItem item, int position) -> {
            // In selection mode a tap only retitles the bar with the count, so with 3 items
            // selected the title is "3 " followed by the item_selected string.
            if (mActionModeHelper.getActionMode() != null) {
                String s = fastAdapter.getSelectedItems().size() + " " + AppConfig.getAppResources().getString(R.string.item_selected);
                mActionModeHelper.getActionMode().setTitle(s);
            } else {
                // Any viewer already shown under the "dialog" tag is removed first so only one is
                // open, and the back stack entry lets Back close it.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                Bundle args = new Bundle();
                // ImageDialogFragment receives the image path under the "URL" key.
                args.putString("URL", item.getPath());

                DialogFragment newFragment = new ImageDialogFragment();
                newFragment.setArguments(args);
                newFragment.show(ft, "dialog");
            }
            return false;
        });

        // The hook attaches to each image row's overflow view; header holders return null, so
        // headers get no overflow click.
        fastAdapter.withEventHook(new ClickEventHook<RecentItem>() {
            @Nullable
            @Override
            public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof RecentItem.ViewHolder) {
                    return ((RecentItem.ViewHolder) viewHolder).overflowHeader;
                } else {
                    return null;
                }
            }

            @Override
            public void onClick(View view, int position, FastAdapter<RecentItem> fastAdapter, RecentItem item) {
                // Skipped while multi-selection is active so the bottom menu can't act on one item
                // during a batch.
                if (longClick){
                    showBottomMenu(item, position);
                }
            }
        });

        // A long press opens multi-selection at that position; returning true when an action mode
        // exists consumes the long press.
        fastAdapter.withOnPreLongClickListener((OnLongClickListener<RecentItem>) (View v, IAdapter<RecentItem> adapter, RecentItem item, int position) -> {
            startActionMode(position);
            return actionMode != null;
        });
        return view;
    }


    public MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Cleared first so items added by the activity or other fragments don't stack with this
        // screen's menu.
        menu.clear();
        inflater.inflate(R.menu.recent_image_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.sort_by:
                showSortingWindow();
                return true;
            case R.id.grope_by:
                showGroupSortingWindow();
                return true;

            case R.id.selection_mode:
                // Only when there is at least one date group; since the list starts with a header
                // at position 0, position 1 is the first image of the first group when that group
                // has one.
                if (getAllRecentImageDate().size() > 0) {
                    startActionMode(1);
                }
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the helper to start the mode at the given position and titles it with the selected
     * count; longClick is lowered even when the helper returns no mode.
     */
    public void startActionMode(int position) {
        actionMode = mActionModeHelper.onLongClick(((AppCompatActivity) getActivity()), position);
        longClick = false;
        if (actionMode != null) {
            String s = fastAdapter.getSelectedItems().size() + " " + AppConfig.getAppResources().getString(R.string.item_selected);
            actionMode.setTitle(s);
        }

    }

    /**
     * Rebuilds the whole list from the database, so sort and group changes, deletions and header
     * counts all show up after one call.
     */
    public void setAndRefresh() {
        itemAdapter.clear();
        itemAdapter.add(getAllItems());
        fastAdapter.notifyDataSetChanged();
        setEmptyView();
    }

    /**
     * Reveals the empty placeholder when the database reports no date groups; it is only ever made
     * visible here.
     */
    public void setEmptyView() {
        if (getAllRecentImageDate().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The stored value is a strftime expression on create_date that decides how images are
     * bucketed into headers: index 0 groups by day, 1 by month and 2 by year, so two images from
     * the same month share one header under choice 1.
     */
    public void showGroupSortingWindow() {
        int mCheckedIndex = Utility.getImageGroupingIndex(getContext());
        // The order of these labels must match the cases in the listener below and the index from
        // getImageGroupingIndex.
        String[] options = new String[]{getString(R.string.group_by_data), getString(R.string.group_by_month), getString(R.string.group_by_year)};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.group_by);

        alertDialogBuilder.setSingleChoiceItems(options, mCheckedIndex, (DialogInterface dialog, int which) -> {
            TinyDB tdb = AppConfig.getInstance().getTDB();
            switch (which) {
                case 0:
                    tdb.putString("RECENT_IMAGE_GROUPING", " strftime ('%Y-%m-%d', create_date) ");
                    break;
                case 1:
                    tdb.putString("RECENT_IMAGE_GROUPING", " strftime ('%Y-%m', create_date) ");
                    break;
                case 2:
                    tdb.putString("RECENT_IMAGE_GROUPING", " strftime ('%Y', create_date) ");
                    break;
            }
            setAndRefresh();
            dialog.dismiss();
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Ascending or descending order; the dialog opens on the index from getImageSortingIndex.
     */
    public void showSortingWindow() {
        int mCheckedIndex = Utility.getImageSortingIndex(getContext());
        String[] options = new String[]{getString(R.string.sort_ascending), getString(R.string.sort_by_descending)};
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.sort_by);
        builder.setSingleChoiceItems(options, mCheckedIndex, (DialogInterface dialog, int which) -> {
            TinyDB tdb = AppConfig.getInstance().getTDB();
            // Both keys are written together so the selected_date ordering and the create_date
            // ordering always run in the same direction.
            switch (which) {
                case 0:
                    tdb.putString("RECENT_IMAGE_SORTING", " ORDER BY selected_date  ASC");
                    tdb.putString("RECENT_SORTING", " ORDER BY create_date ASC");
                    break;
                case 1:
                    tdb.putString("RECENT_IMAGE_SORTING", " ORDER BY selected_date DESC");
                    tdb.putString("RECENT_SORTING", " ORDER BY create_date DESC");
                    break;
            }
            setAndRefresh();
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Flattens the grouped data: for every date group it adds a header whose title is the
     * formatted date and whose subtitle is that group's image count plus the photos string, then
     * one row per image.
     */
    public List<AbstractItem> getAllItems() {
        List<AbstractItem> list = new ArrayList<>();
        for (HeaderImageBeen dateGroup : getAllRecentImageDate()) {
            HeaderText header = new HeaderText();
            header.titleHeader = Utility.formatDates(dateGroup.getDate());
            // The group's images are queried here for the count and again in the loop below, so
            // each group costs two queries.
            header.titleSize = getRecentImageWithDate(dateGroup.getDate()).size() + " " + getString(R.string.photos);
            list.add(header);
            for (RecentItem recentImageBeen : getRecentImageWithDate(dateGroup.getDate())) {
                // Each database row is copied into a fresh RecentItem with display-ready date and
                // size strings.
                RecentItem image = new RecentItem();
                image.path = recentImageBeen.getPath();
                image.id = recentImageBeen.getId();
                image.date = Utility.formatDate(recentImageBeen.getDate()) ;
                image.title =recentImageBeen.getTitle();
                // File.length returns 0 for a missing file, so an image deleted outside the app
                // shows a zero size instead of failing.
                image.imageSize= Formatter.formatFileSize(getActivity(), new File(recentImageBeen.getPath()).length());
                list.add(image);
            }
        }
        return list;
    }

    /**
     * Returns the images stored for one group key as produced by getAllRecentImageDate.
     */
    public List<RecentItem> getRecentImageWithDate(String date) {
        return CVDatabaseHandler.getInstance(getContext()).getAllRecentImage(date);
    }

    public List<HeaderImageBeen> getAllRecentImageDate() {
        return CVDatabaseHandler.getInstance(getContext()).getAllRecentImageDate();
    }

    /**
     * Closes the shared static database handler when the fragment is destroyed and clears the
     * static reference after closing it; a failure while closing is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (CVDatabaseHandler.cvDatabaseHandler != null) {
                CVDatabaseHandler.cvDatabaseHandler.close();
                CVDatabaseHandler.cvDatabaseHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The adapter adds its selection state to the bundle before the fragment saves it.
        super.onSaveInstanceState(fastAdapter.saveInstanceState(outState));
    }

    /**
     * Callback for the multi-selection bar: sets menu icons, runs share or delete on the selected
     * items and restores normal click handling when the mode ends.
     */
    class ActionBarCallBack implements ActionMode.Callback {

        ActionBarCallBack() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.findItem(R.id.share).setIcon(Icon.getIcon(CommunityMaterial.Icon2.cmd_share));
            menu.findItem(R.id.delete).setIcon(Icon.getIcon(CommunityMaterial.Icon.cmd_delete));
            return true;
        }

        /**
         * Lowers selection mode: the overflow menu is enabled again, every item is deselected and
         * the shared actionMode is cleared.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            longClick = true;
            fastAdapter.deselect();
            actionMode = null;
            mode.finish();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode the menu needs no update on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
            // When the fragment is detached the click is consumed without acting, since the
            // dialogs need an activity.
            if (getActivity() == null)
                return true;

            final List<RecentItem> list = new ArrayList<>();
            // Copied into a list first because mode.finish leads to onDestroyActionMode, which
            // deselects everything.
            for (RecentItem file : (Set<RecentItem>) fastAdapter.getSelectedItems()) {
                list.add(file);
            }
            switch (item.getItemId()) {
                case R.id.share:
                    shareImage(list);
                    mode.finish();
                    break;
                case R.id.delete:
                    deleteImages(list, true);
                    mode.finish();
                    break;
            }

            return true;
        }
    }

    /**
     * Builds the per-item menu with the application context and shows it as a bottom sheet whose
     * first entry is titled with the image title.
     */
    @SuppressLint("RestrictedApi")
    private void showBottomMenu(RecentItem item, int position) {

        MenuBuilder menuBuilder = new MenuBuilder(AppConfig.getInstance());
        SupportMenuInflater menuInflater = new SupportMenuInflater(AppConfig.getInstance());
        menuInflater.inflate(R.menu.recent_image_bottom_menu, menuBuilder);
        menuBuilder.findItem(R.id.first_section).setTitle(item.title);
        menuBuilder.findItem(R.id.share).setIcon(Icon.getIcon(CommunityMaterial.Icon2.cmd_share));
        menuBuilder.findItem(R.id.delete).setIcon(Icon.getIcon(CommunityMaterial.Icon.cmd_delete));
        new BottomSheetBuilder(getContext(), R.style.AppTheme_BottomSheetDialog)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .setMenu(menuBuilder)
                .setItemTextColor(getResources().getColor(R.color.grey400))
                .setItemClickListener(menuItem -> {
                    switch (menuItem.getItemId()) {

                        case R.id.share:
                            shareSingleImage(item);
                            break;
                        case R.id.delete:
                            deleteImage(item, getActivity(), position, true);
                            break;
                    }
                }).createDialog().show();
    }

    /**
     * Asks for confirmation in a dialog that can't be dismissed by tapping outside; on confirm,
     * when deleteFromMobile is set and the file exists it is removed from the gallery and from
     * disk, then its database row is deleted and the list is rebuilt. An item with a null path is
     * left untouched.
     */
    public void deleteImage(RecentItem recentItem, Context context, int position, boolean deleteFromMobile) {
        new MaterialDialog.Builder(context)
                .title(R.string.confirmation)
                .content(R.string.delete_confirm)
                .cancelable(false)
                .positiveText(R.string.delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (recentItem.getPath() != null) {
                            File file = new File(recentItem.getPath());
                            if (deleteFromMobile && file.exists()) {
                                Utility.deleteImageToGallery(recentItem.getPath());
                                file.delete();
                            }

                            CVDatabaseHandler.getInstance(AppConfig.getInstance()).deleteRecentImage(recentItem);
                            // A full rebuild updates the header's count, drops an emptied group
                            // and shows the empty view when nothing is left.
                            setAndRefresh();
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shares a one-item list, passing the file's own name.
     */
    private void shareSingleImage(RecentItem item) {
        List<RecentItem> list = new ArrayList<>();
        list.add(item);
        File file = new File(item.getPath());
        String filename = file.getName();
        Utility.imageShare(getContext(), list, filename);
    }

    public void shareImage(List<RecentItem> list) {
        String filename = "";
        Utility.imageShare(getContext(), list, filename);
    }

    /**
     * Same confirmation and deletion steps as deleteImage, applied to each selected item with a
     * non-null path; the list is rebuilt after every deletion, so deleting 3 items rebuilds it 3
     * times.
     */
    public void deleteImages(final List<RecentItem> recentItems, final boolean deleteFromMobile) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(R.string.confirmation)
                .content(R.string.delete_confirm)
                .cancelable(false)
                .positiveText(R.string.delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        for (RecentItem recentItem : recentItems) {
                            if (recentItem.getPath() != null) {
                                File file = new File(recentItem.getPath());
                                if (deleteFromMobile && file.exists()) {
                                    Utility.deleteImageToGallery(recentItem.getPath());
                                    file.delete();
                                }

                                CVDatabaseHandler.getInstance(AppConfig.getInstance()).deleteRecentImage(recentItem);
                                setAndRefresh();
                            }
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Chooses the column width from the screen width: above 1260 it is split into 5 columns, above
     * 800 into 4, otherwise into 3. For example 1440 gives 288, 1080 gives 270 and 720 gives 240.
     */
    public int getColumnWidth() {
        if (Utility.getScreenWidth() > 1260) {
            return Utility.getScreenWidth() / 5;
        } else if (Utility.getScreenWidth() > 800) {
            return Utility.getScreenWidth() / 4;
        }
        return Utility.getScreenWidth() / 3;
    }
}

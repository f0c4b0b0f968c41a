// Stand-in for com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener
// (the BottomSheetBuilder library, not served): told which menu item of the sheet was tapped.
package com.github.rubensousa.bottomsheetbuilder.adapter;

import android.view.MenuItem;

public interface BottomSheetItemClickListener {
    void onBottomSheetItemClick(MenuItem item);
}

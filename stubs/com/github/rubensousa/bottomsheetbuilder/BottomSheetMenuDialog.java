// Stand-in for com.github.rubensousa.bottomsheetbuilder.BottomSheetMenuDialog (the
// BottomSheetBuilder library, not served): the bottom sheet dialog that BottomSheetBuilder makes.
package com.github.rubensousa.bottomsheetbuilder;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetMenuDialog extends BottomSheetDialog {

    public BottomSheetMenuDialog(Context context, int theme) {
        super(context, theme);
    }
}

/*
 * Shows a Material bottom sheet in the app's AppBottomSheetDialogTheme, set in the constructor so
 * the style is in place before the dialog is built; onCreateDialog returns the default sheet
 * dialog unchanged.
 */
package com.brateto.hd.user.tranky.equidad.ui.fragments.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brateto.hd.user.tranky.equidad.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetMapDialogFragment extends BottomSheetDialogFragment {


    public BottomSheetMapDialogFragment() {
        this.setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

}

/*
 * A TextWatcher to be attached to the edit text inside one TextInputLayout. Only onTextChanged
 * does anything; the other two callbacks are empty because the interface requires them.
 */
package com.brateto.hd.user.tranky.equidad.Utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error shown on the layout as soon as the user edits its field.
 */
public class ListenerTextInputEditText implements TextWatcher {

    private final TextInputLayout textInputLayout;

    public ListenerTextInputEditText(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setError(null) alone would still reserve the error area; setErrorEnabled(false) also
        // removes it so the layout shrinks back. This runs on every change, including text set
        // from code.
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

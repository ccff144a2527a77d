/*
 * Helper for list adapters that have an EditText in each row. Each adapter makes one instance,
 * overrides onChanged to forward edits, and calls bind from its own bind method.
 */
package com.zalrara.app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.EditText;

/**
 * The text typed per row position in a list's EditText, put back when a recycled row is bound
 * again. The old watcher of a recycled row is removed first, so a change is reported only for
 * the position the row shows.
 */
abstract class RowTextStore {

    /**
     * Keyed by row position; a position with nothing typed yet reads back as empty.
     */
    private SparseArray<String> texts = new SparseArray<>();

    abstract void onChanged(String text, int position);

    void bind(EditText editText, final int position) {
        // The tag holds the watcher added on this view's previous bind. It must come off before
        // setText, or the restore would be reported against the old position.
        if (editText.getTag() instanceof TextWatcher)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        // The text is restored while no watcher is attached, so binding itself never calls
        // onChanged.
        editText.setText(texts.get(position, ""));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                texts.put(position, s.toString());
                onChanged(s.toString(), position);
            }
        };
        editText.addTextChangedListener(watcher);
        // Kept in the view's tag so the next bind of this EditText can find it and remove it.
        editText.setTag(watcher);
    }
}

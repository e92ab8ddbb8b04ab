/*
 * Shows a confirm-or-cancel dialog with a given message. On a button click it closes and reports
 * the answer, with the item id it was created with, to the DeleteInfoDialogResult passed in. The
 * layout dialog_info must contain dialog_content, dialog_confirm and dialog_cancel.
 */
package com.seldeno.mallfm.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldeno.mallfm.R;

/**
 * Asks to confirm a deletion and reports the answer, with the id of the item, to a
 * DeleteInfoDialogResult.
 */
public class DeleteInfoDialog extends Dialog implements View.OnClickListener {

    private String message;

    /**
     * Only passed back to result, so the caller knows which item the answer concerns.
     */
    private Long targetId;

    private DeleteInfoDialogResult result;

    public DeleteInfoDialog(Context context, int theme, String message, Long targetId,
            DeleteInfoDialogResult result) {
        super(context, theme);
        this.message = message;
        this.targetId = targetId;
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content has to be set before findViewById, or the lookups below return null.
        setContentView(R.layout.dialog_info);
        TextView contentView = (TextView) findViewById(R.id.dialog_content);
        contentView.setText(message);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the dialog is gone before the result handler runs.
        dismiss();
        // Only a click on dialog_confirm counts as delete; any other clicked view reports false.
        result.deleteResult(targetId, v.getId() == R.id.dialog_confirm);
    }

    public interface DeleteInfoDialogResult {
        void deleteResult(Long targetId, boolean isDelete);
    }
}

/*
 * Dialog fragment that shows a single line of text with no title bar on a transparent window
 * background. The text shown is the fragment's tag, so the tag given when the dialog is shown
 * doubles as its message.
 */
package com.talmebex.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talmebex.wificam.R;

public class MessageDialog extends DialogFragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {

        // The title feature must be requested before the dialog's content is set, which is why
        // this happens before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View dialog_view = inflater.inflate(R.layout.item_message_dialog, container);
        TextView text = (TextView) dialog_view.findViewById(R.id.dl_msg);
        // The tag is the string passed as the tag when the fragment is shown.
        text.setText(getTag());
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        return dialog_view;
    }
}

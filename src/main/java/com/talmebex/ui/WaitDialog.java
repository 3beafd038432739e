/*
 * Shows an untitled wait dialog that cannot be cancelled, uses the fragment tag as its message and
 * has a transparent window background.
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

public class WaitDialog extends DialogFragment {
    private TextView messageText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Title removal is requested here, before the returned view is installed as the dialog's
        // content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Back presses and outside touches do not dismiss it, so the code that showed it must
        // dismiss it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.item_wait_dialog, container);

        // the fragment tag doubles as the message shown in the dialog
        messageText = (TextView) view.findViewById(R.id.dl_wait_msg);
        messageText.setText(getTag());

        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }

        return view;
    }

}

/*
 * Supplies an AlertDialog.Builder with the title 提示 preset. Its overrides only narrow the return
 * type to this Builder, so chained setMessage and button calls keep the subclass type until create
 * or show.
 */
package com.evtara.hmcx.framain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PromptDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
            setTitle("提示");
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }
    }
}

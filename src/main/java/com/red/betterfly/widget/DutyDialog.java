package com.red.betterfly.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.jalmeria.redian.R;

/**
 * 免责声明对话框, its two buttons labelled by their setters.
 */
public class DutyDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public DutyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_duty);
    }

    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        Button yes = findViewById(R.id.yes);
        yes.setText(text);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        Button no = findViewById(R.id.no);
        no.setText(text);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }
}

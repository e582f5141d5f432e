// Stand-in for ElegantNumberButton (a widget library not served here): a number between a
// "-" and a "+" button. Pressing one changes the number by one, never below 1, and tells the
// listener the old and new values.
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The widget's own XML attributes are only passed on to LinearLayout in this stub, unlike the
 * library's view, which reads settings such as its initial and final number from them.
 */
public class ElegantNumberButton extends LinearLayout {
    private final TextView number;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        Button subtract = new Button(context);
        subtract.setText("-");
        number = new TextView(context);
        number.setPadding(16, 0, 16, 0);
        number.setText("1");
        Button add = new Button(context);
        add.setText("+");
        addView(subtract, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(number);
        addView(add, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        subtract.setOnClickListener(v -> step(-1));
        add.setOnClickListener(v -> step(1));
    }

    public void setNumber(String value) {
        number.setText(value);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void step(int by) {
        int oldValue = Integer.parseInt(number.getText().toString());
        int newValue = Math.max(1, oldValue + by);
        if (newValue != oldValue) {
            number.setText(String.valueOf(newValue));
            if (listener != null) {
                listener.onValueChange(this, oldValue, newValue);
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }
}

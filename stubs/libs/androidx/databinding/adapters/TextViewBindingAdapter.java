/*
 * Stand-in for the data-binding adapters (androidx.databinding:databinding-adapters), which no
 * registry here serves: binds a text to a TextView, leaving the view alone when the text is the same.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(text == null ? "" : text, view.getText())) {
            view.setText(text);
        }
    }
}

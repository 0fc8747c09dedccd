/*
 * Checks that MyTextBindingImpl, built over an inflated my_text layout, writes a MyText's text
 * into the layout's first child.
 */
package com.altevel.obsfucated.binding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.altevel.obsfucated.resources.LayoutIds;
import com.velrilio.model.MyText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A model bound into a TVAPP layout shows its values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyTextBindingTest {
    @Test
    public void textItemShowsTheTextItIsGiven() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        MyTextBinding binding = new MyTextBindingImpl(null, inflater.inflate(LayoutIds.my_text, null, false));

        binding.setText(new MyText("Hello"));
        // Applies the model at once instead of waiting for the main looper.
        binding.executePendingBindings();

        // The root's first child is expected to be the text view.
        TextView text = (TextView) ((ViewGroup) binding.getRoot()).getChildAt(0);
        assertEquals("Hello", text.getText().toString());
    }
}

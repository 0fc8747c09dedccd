/*
 * Inflates the price layout through DataBindingUtil, so the binding comes from the registered
 * mapper. It binds a plan and checks the shown prices and when the old price row shows.
 */
package com.altevel.obsfucated.binding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.altevel.obsfucated.plan.PlanItem;
import com.altevel.obsfucated.resources.LayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A plan bound into the price layout that the program's mapper builds shows its prices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PriceBindingThroughMapperTest {
    @Test
    public void planPriceShowsWithTheOldPriceOnlyWhenItDiffers() {
        Application app = RuntimeEnvironment.getApplication();
        // With a null parent the view stays unattached; the result is typed as
        // PriceDetailsBinding, so the mapper must build that type for layout_price.
        PriceDetailsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(app), LayoutIds.layout_price, null, false, null);
        PlanItem plan = new PlanItem(PlanItem.PlanType.STANDARD, 0, null, "Gói cơ bản", null, "80", null, List.of(), true);
        plan.setPriceString("80.000đ"); // the getters drop the trailing currency sign
        plan.setOldPriceString("100.000đ");
        // Expected as it stands in currencyText.
        plan.setCurrency("đ");

        binding.setPriceModel(plan);
        binding.executePendingBindings();

        assertEquals(View.VISIBLE, binding.priceRow.getVisibility());
        assertEquals("80.000", binding.priceText.getText().toString());
        // The old price 100.000 differs from 80.000, so its row shows.
        assertEquals(View.VISIBLE, binding.oldPriceRow.getVisibility());
        assertEquals("100.000", binding.oldPriceText.getText().toString());
        assertEquals("đ", binding.currencyText.getText().toString());

        // Now equal to the price. Setting the same plan again and executing makes the binding read
        // it again, and the row turns INVISIBLE, keeping its space, rather than GONE.
        plan.setOldPriceString("80.000đ");
        binding.setPriceModel(plan);
        binding.executePendingBindings();
        assertEquals(View.INVISIBLE, binding.oldPriceRow.getVisibility());
    }
}

/*
 * Checks JsonWrapper's lenient reads: absent, null or wrongly typed values give defaults instead
 * of throwing, text that is not JSON becomes an empty object, and objects and arrays built through
 * its setters survive a round trip through toString.
 */
package com.altevel.obsfucated.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lenient JSON access that every API answer is read through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonWrapperTest {

    @Test
    public void missingNullOrMistypedValuesReadAsDefaults() {
        JsonWrapper json = new JsonWrapper("{\"status\":0,\"count\":\"12\",\"name\":null,\"data\":{\"id\":\"a\"},\"list\":[1,2]}");
        assertTrue(json.has("status"));
        // An explicit JSON null counts as absent for has, and getString on it gives "".
        assertFalse(json.has("name"));
        assertEquals("", json.getString("name"));
        assertEquals("fallback", json.getString("missing", "fallback"));
        // The string "12" still reads as the int 12.
        assertEquals(12, json.getInt("count"));
        assertEquals(-1, json.getInt("missing", -1));
        assertEquals(7L, json.getLongOr("missing", 7L));
        assertEquals("a", json.getJson("data").getString("id"));
        // getJson on a value that is not an object or array gives null.
        assertNull(json.getJson("count"));
        assertNull(json.getJson("missing"));
        // arrayLength of an object is 0.
        assertEquals(0, json.arrayLength());
        assertEquals(2, json.getJson("list").arrayLength());
        assertTrue(json.getJson("list").isArray());
        // An index past the end gives null.
        assertNull(json.getJson("list").getJsonAt(5));
    }

    @Test
    public void textThatIsNotJsonReadsAsAnEmptyObject() {
        JsonWrapper json = new JsonWrapper("<html>502</html>");
        assertFalse(json.isArray());
        assertEquals(0, json.objectLength());
        // The empty object has no "ec", so the default -1 is returned.
        assertEquals(-1, json.getInt("ec", -1));
    }

    @Test
    public void writesAndArraysRoundTrip() {
        JsonWrapper list = new JsonWrapper("[]");
        JsonWrapper item = new JsonWrapper("{}");
        item.putString("id", "c1");
        item.putInt("number", 3);
        list.addJson(item);
        JsonWrapper root = new JsonWrapper("{}");
        root.putJson("data", list);
        // Removing a key that is not there leaves the object as it was and does not throw.
        root.remove("absent");

        JsonWrapper again = new JsonWrapper(root.toString());
        assertEquals("c1", again.getJson("data").getJsonAt(0).getString("id"));
        assertEquals(3, again.getJson("data").toVector().get(0).getInt("number"));
    }
}

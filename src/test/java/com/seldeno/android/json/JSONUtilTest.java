/*
 * Exercises JSONUtil.load and dump on a Bean whose fields cover a boxed and a primitive number, a
 * boolean, a key renamed with @JSON, an @Ignore field, a static field, a nested object and an
 * @JSONCollection list of objects. The tests check which JSON keys reach which fields, and the
 * reverse for dump.
 */
package com.seldeno.android.json;

import com.seldeno.android.json.annotation.Ignore;
import com.seldeno.android.json.annotation.JSON;
import com.seldeno.android.json.annotation.JSONCollection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JSONUtilTest {

    public static class Item {
        private Long id;
        private String price;
    }

    public static class Bean {
        /**
         * The JSON passed to load has a "shared" key, but the assertions expect this static field
         * to keep "static".
         */
        private static String shared = "static";
        private Long id;
        private int count;
        private boolean hasNext;
        private String name = "kept";
        /**
         * The JSON holds both "image_url" and "imageUrl". The field is expected to take "u", so
         * only the annotated key is read.
         */
        @JSON(name = "image_url")
        private String imageUrl;
        @Ignore
        private String secret = "mine";
        private Item item;
        @JSONCollection(type = Item.class)
        private List<Item> items;
    }

    @Test
    public void loadMapsFieldsByNameAndAnnotations() throws Exception {
        // "name" is absent from this JSON, so the initializer value "kept" must survive. The
        // number 9.5 goes into a String field as "9.5", and the second item has no price, so that
        // field stays null.
        Bean bean = JSONUtil.load(Bean.class, "{\"id\":7,\"count\":3,\"hasNext\":true,\"image_url\":\"u\","
                + "\"imageUrl\":\"x\",\"secret\":\"s\",\"shared\":\"s\",\"item\":{\"id\":1,\"price\":9.5},"
                + "\"items\":[{\"id\":2,\"price\":\"3\"},{\"id\":3}]}");
        assertEquals(Long.valueOf(7), bean.id);
        assertEquals(3, bean.count);
        assertTrue(bean.hasNext);
        assertEquals("kept", bean.name);
        assertEquals("u", bean.imageUrl);
        assertEquals("mine", bean.secret);
        assertEquals("static", Bean.shared);
        assertEquals("9.5", bean.item.price);
        assertEquals(2, bean.items.size());
        assertEquals(Long.valueOf(3), bean.items.get(1).id);
        assertNull(bean.items.get(1).price);
        // The cast selects the JSONObject overload of load rather than the String one. A null
        // object yields null.
        assertNull(JSONUtil.load(Bean.class, (JSONObject) null));
    }

    @Test
    public void dumpWritesFieldsUnderTheirKeysAndLeavesOutNulls() throws Exception {
        Bean bean = new Bean();
        bean.id = 5L;
        bean.imageUrl = "u";
        // With name set to null, the assertions expect the dump to have no "name" key. The unset
        // item is left out the same way.
        bean.name = null;
        JSONObject json = new JSONObject(JSONUtil.dump(bean));
        assertEquals(5, json.getLong("id"));
        assertEquals("u", json.getString("image_url"));
        assertTrue(!json.has("name") && !json.has("secret") && !json.has("shared") && !json.has("item"));
        // A round trip: the dumped JSON loads back with the same id.
        assertEquals(JSONUtil.load(Bean.class, json).id, bean.id);
    }

}

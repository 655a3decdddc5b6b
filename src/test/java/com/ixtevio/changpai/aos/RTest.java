/*
 * Walks every nested class of R by reflection and checks that each constant resolves to the
 * resource its class and field name describe, then loads that resource according to its type.
 * Inflated layouts add their view ids to one set, and menus inflate into one shared Menu. After
 * the walk, every id must turn up in that set or, for the settings action, in the menu. The fixed
 * total pins the number of resources, so adding or removing one means changing it.
 */
package com.ixtevio.changpai.aos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyIdOfRNamesItsResourceAndTheResourceLoads() throws Exception {
        Set<Integer> viewIds = new HashSet<>();
        // Shared by all menu resources so the later id check can look menu item ids up in it.
        Menu menu = new PopupMenu(context, new View(context)).getMenu();
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String where = type.getSimpleName() + "/" + field.getName();
                // For example, field action_settings in class id must resolve to
                // com.ixtevio.changpai.aos:id/action_settings.
                assertEquals(where, "com.ixtevio.changpai.aos:" + where, res.getResourceName(id));
                load(type.getSimpleName(), id, where, viewIds, menu);
                count++;
            }
        }
        assertEquals(397, count);
        for (Field field : R.id.class.getFields()) {
            int id = field.getInt(null);
            // Only action_settings is checked against the menu; every other id must belong to a
            // view in some inflated layout.
            boolean found = id == R.id.action_settings ? menu.findItem(id) != null : viewIds.contains(id);
            assertTrue("id/" + field.getName() + " is in no layout", found);
        }
    }

    /**
     * Each case proves the resource usable: a non-empty string, a positive dimension, a loadable
     * drawable or animation, a style a theme accepts, or a readable first raw byte. Ids pass here
     * and are checked after the walk.
     */
    private void load(String type, int id, String where, Set<Integer> viewIds, Menu menu) throws Exception {
        switch (type) {
            case "anim": assertNotNull(where, AnimationUtils.loadAnimation(context, id)); break;
            case "dimen": assertTrue(where, res.getDimension(id) > 0); break;
            case "drawable": assertNotNull(where, res.getDrawable(id, null)); break;
            case "string": assertFalse(where, res.getString(id).isEmpty()); break;
            case "style": res.newTheme().applyStyle(id, true); break;
            case "menu": new MenuInflater(context).inflate(id, menu); break;
            case "layout":
                // A parent with attachToRoot false lets layout params resolve without adding the
                // view, so the layout's own root is returned.
                collect(LayoutInflater.from(context).inflate(id, new FrameLayout(context), false), viewIds);
                break;
            case "raw":
                try (InputStream in = res.openRawResource(id)) {
                    assertTrue(where, in.read() >= 0);
                }
                break;
            case "xml":
                XmlResourceParser parser = res.getXml(id);
                int event;
                // Skips the document start up to the first tag, which must be the paths root
                // element.
                do { event = parser.next(); } while (event != XmlResourceParser.START_TAG && event != XmlResourceParser.END_DOCUMENT);
                assertEquals(where, "paths", parser.getName());
                break;
            case "id": break;
            default: throw new AssertionError("unknown type " + where);
        }
    }

    /**
     * Depth-first walk that records every view's id, including the root and views without one, so
     * the set may also hold View.NO_ID.
     */
    private static void collect(View view, Set<Integer> ids) {
        ids.add(view.getId());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), ids);
            }
        }
    }
}

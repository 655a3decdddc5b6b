/*
 * Launches MainActivity under Robolectric through its startup lifecycle, then checks three things:
 * the greeting appears exactly once in the content, the title equals the app name, and the options
 * menu holds only the settings item.
 */
package com.ixtevio.changpai.aos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchedItShowsHelloWorldUnderItsTitleWithASettingsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ArrayList<View> shown = new ArrayList<>();
        // Searching from the content frame leaves out the title, so only views from the layout are
        // counted.
        activity.findViewById(android.R.id.content).findViewsWithText(shown, "Hello world!", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());

        // A PopupMenu supplies an empty Menu so onCreateOptionsMenu can be called directly and its
        // items counted.
        Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
    }
}

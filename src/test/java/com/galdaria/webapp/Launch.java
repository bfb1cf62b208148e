/*
 * Resolves the launcher intent for com.galdaria.webapp.aizhuan, builds the activity it names,
 * prints its title and last loaded URL, then opens the menu popup and prints each item's name.
 */
package com.galdaria.webapp;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaria.webapp.aizhuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does from the launcher, and prints its main screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.galdaria.webapp.aizhuan");
        // The class comes from the manifest's launcher entry, so whichever activity is declared
        // there is started; asSubclass throws if it is not an Activity.
        Activity main = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        System.out.println(main + " 标题: " + ((TextView) main.findViewById(R.id.navTitle)).getText()
                + " 网页: " + shadowOf((WebView) main.findViewById(R.id.browser)).getLastLoadedUrl());
        main.findViewById(R.id.ivMenu).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvActionMenus);
        for (int i = 0; i < menu.getCount(); i++) {
            // Rows are built through the adapter because the popup's list is never laid out.
            System.out.println("菜单: " + ((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tvMenuName)).getText());
        }
    }
}

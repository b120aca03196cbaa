/*
 * Robolectric tests of the menu, the church screen and the settings: each opens a screen through
 * Start.open, then checks what it shows, what it starts or what GlobalTools holds.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static Activity open(Class<? extends Activity> screen) throws Exception {
        return Start.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() throws Exception {
        Activity main = open(MainActivity.class);
        // Menu labels as they appear on screen, paired by index with the screen each one must
        // start.
        String[] entries = {"La Iglesia", "Servicios", "Eventos", "Escuelas", "Biblioteca", "Alabanzas", "TCD"};
        Class<?>[] screens = {TheChurch.class, Services.class, Events.class, Schools.class, Library.class,
                Praise.class, TCD.class};
        for (int i = 0; i < entries.length; i++) {
            Start.find(main.getWindow().getDecorView(), entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theChurchShowsItsText() throws Exception {
        Activity church = open(TheChurch.class);
        assertEquals(Arrays.asList("La Iglesia", church.getString(R.string.textTheChurch)), Start.shows(church));
    }

    @Test
    public void settingsLoadAtStartAndRestoreClearsThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("py.martinsalcedo.lacasadelpadremanchay_preferences", Context.MODE_PRIVATE)
                .edit().putString("contentHost", "stored.example").putString("church", "Manchay").commit();
        open(MainActivity.class);
        assertEquals("Manchay", GlobalTools.getSettingValue("church"));
        assertEquals("127.0.0.1", GlobalTools.getSettingValue("contentHost"));
        assertEquals(7000, GlobalTools.getSettingValue("hostPort"));

        // Restoring and then reloading must leave church as an empty string.
        new GlobalTools().restoreSettings(app);
        GlobalTools.loadSettings(app);
        assertEquals("", GlobalTools.getSettingValue("church"));
    }
}

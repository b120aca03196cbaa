/*
 * Feeds messages to MyFirebaseMessagingService as started intents and checks the notification it
 * posts: its title, its text and the screen its tap opens, chosen by the Class data value.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aMessagePostsANotificationThatOpensTheNamedScreen() {
        // Columns are the Class value, the expected target screen, the title and the body. An
        // unknown name such as Calendario falls back to MainActivity, and a data-only message
        // still gets a notification, with null title and text.
        String[][] cases = {{"Events", Events.class.getName(), "Retiro", "Inscripciones abiertas"},
                {"Calendario", MainActivity.class.getName(), "Retiro", "Inscripciones abiertas"},
                {"Library", Library.class.getName(), null, null}}; // data only, no notification part
        for (String[] c : cases) {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/news")
                    .putExtra("title", c[2]).putExtra("body", c[3]).putExtra("Class", c[0]);
            Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Every case reads id 0, so each message must post under that id, replacing the
            // previous case's notification.
            Notification notification = shadowOf(manager).getNotification(0);
            assertEquals(c[2], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(c[3], notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(c[1], shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}

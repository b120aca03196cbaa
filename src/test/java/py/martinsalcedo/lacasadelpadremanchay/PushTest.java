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
        String[][] cases = {{"Events", Events.class.getName()}, {"Calendario", MainActivity.class.getName()}};
        for (String[] c : cases) {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/news")
                    .putExtra("title", "Retiro").putExtra("body", "Inscripciones abiertas").putExtra("Class", c[0]);
            Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = shadowOf(manager).getNotification(0);
            assertEquals("Retiro", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Inscripciones abiertas", notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(c[1], shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }
}

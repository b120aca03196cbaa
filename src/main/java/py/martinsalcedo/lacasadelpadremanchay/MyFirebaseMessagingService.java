/*
 * Handles incoming Firebase Cloud Messaging messages by posting a system notification whose tap
 * opens one of the app's screens. The "Class" value in the message's data is compared with a fixed
 * list of screen names. The activity class at the matching index becomes the tap target, with
 * MainActivity as the fallback. Title and body come from the message's notification part when it
 * has one.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // classNameList and classList are parallel: the name at index i selects the activity at
        // index i, so both must change together.
        ArrayList<String> classNameList = new ArrayList<String>();
        ArrayList<Class> classList = new ArrayList<Class>();

        classNameList.clear();
        classNameList.add("MainActivity");
        classNameList.add("TheChurch");
        classNameList.add("Services");
        classNameList.add("Events");
        classNameList.add("Schools");
        classNameList.add("Library");
        classNameList.add("Praise");

        classList.add(MainActivity.class);
        classList.add(TheChurch.class);
        classList.add(Services.class);
        classList.add(Events.class);
        classList.add(Schools.class);
        classList.add(Library.class);
        classList.add(Praise.class);

        Log.v(TAG, "From: " + remoteMessage.getFrom());
        Log.v(TAG, "Notification Message Body: " + (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null));

        Intent intent = new Intent(this, MainActivity.class);
        Map<String, String> data = remoteMessage.getData();

        //Locating Exact class
        String locator = String.valueOf(data.get("Class"));
        Log.v("VALUE", String.valueOf(locator.contentEquals("Event")));
        // A message without "Class" gives the text "null", which matches no name and leaves the
        // MainActivity intent; the names are distinct, so at most one index matches.
        for (int i=0; i<classNameList.size(); i++) {

            if(locator.contentEquals(classNameList.get(i))){
                intent = new Intent(this,classList.get(i));
            }
        }

        // If the target activity is already in the task, the activities above it are closed when
        // it is opened.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = generateRandom();
        Log.v("ID",String.valueOf(id));
        // The random request code separates this PendingIntent from earlier ones with a different
        // target; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_ONE_SHOT);

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no notification part: it is shown without title and text
        String title = notification != null ? notification.getTitle() : null;
        String body = notification != null ? notification.getBody() : null;

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setSubText("Haz click para ver detalles")
                .setCategory(NotificationCompat.CATEGORY_REMINDER)
                .setAutoCancel(false)
                .setLights(Color.GREEN, 500, 500)
                .setContentText(body)
                .setGroupSummary(false)
                .setSound(defaultSoundUri)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // With the fixed id 0, each new message replaces the notification already on screen
        // instead of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * nextInt(8999) returns 0 to 8998, so the result lies between 1000 and 9998; a draw of 0 gives
     * 1000.
     */
    public int generateRandom(){
        Random random = new Random();
        return random.nextInt(8999) + 1000;
    }
}

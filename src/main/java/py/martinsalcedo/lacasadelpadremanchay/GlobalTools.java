/*
 * Shared helpers for the content screens. loadSettings copies the app's preferences into two
 * parallel lists that getSettingValue searches, and processInBackground uses the host and port
 * that getSettingValue returns to send one query string over a TCP socket and read a one-line
 * reply. processOnPostExecute then turns that reply into views inside the caller's LinearLayout.
 * The settings lists are static, so every caller shares them, and they hold whatever the last
 * loadSettings call read. processInBackground blocks on the network and is called from
 * AsyncTask.doInBackground, while processOnPostExecute builds views and is called from
 * onPostExecute on the UI thread.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GlobalTools {

    static TextView message;

    //Load Settings
    static ArrayList<String> settingsKeys = new ArrayList<>();
    /**
     * Index i of settingsValues holds the value for index i of settingsKeys; loadSettings adds to
     * both in step to keep them aligned.
     */
    static ArrayList<Object> settingsValues = new ArrayList<>();

    public static void loadSettings(Context ctx)
    {
        // This is the same preferences file that restoreSettings empties.
        SharedPreferences savedSettings = ctx.getSharedPreferences("py.martinsalcedo.lacasadelpadremanchay_preferences",Context.MODE_PRIVATE);

        Map<String,?> allEntries = savedSettings.getAll();
        Object[] settingsArray = allEntries.keySet().toArray();
        // Clearing first makes a repeated call replace the entries rather than append duplicates.
        settingsKeys.clear();
        settingsValues.clear();

        // The key array is taken once, so the loop walks exactly the keys present when the file
        // was read; an empty file leaves both lists empty.
        for (int i=0; i < allEntries.keySet().size(); i++)
        {
            String addKey = (String) settingsArray[i];
            Object addValue = null;

            settingsKeys.add(addKey);

            if (addKey == "hostPort")
            {
                Integer addValueNum = Integer.valueOf(allEntries.get(addKey).toString());
                settingsValues.add(addValueNum);
                Log.v("Setting Loaded", addKey + ":" + addValueNum);
                Log.v("Type",addValueNum.getClass().getName());
            }
            else
            {
                addValue = allEntries.get(addKey);
                settingsValues.add(addValue);
                Log.v("Setting Loaded", addKey + ":" + addValue);
                Log.v("Type",addValue.getClass().getName());
            }


        }

    }

    /**
     * Finds the key's position in settingsKeys and reads the same position in settingsValues; an
     * unknown key, or any key asked for before loadSettings has run, yields the empty string
     * before the overrides below.
     */
    public static Object getSettingValue(String key)
    {
        Object value = "";
        if(settingsKeys.contains(key))
        {
            int listPosition = settingsKeys.indexOf(key);
            value = settingsValues.get(listPosition);
        }
        else
        {
            Log.v("Setting missing", key );
        }

        Log.v("Setting Returned", String.valueOf(value));

        // Fixed host and port override the stored settings; the contentHost system property replaces the fixed host
        if (key == "contentHost")
        {
            value = System.getProperty("contentHost", "203.0.113.10");
        }

        Log.v("Value",(String)value);

        if(key == "hostPort")
        {
            value = 7000;
        }


        return value;
    }

    /**
     * Removes every entry from the preferences file; apply writes asynchronously, and the static
     * lists keep their old contents until loadSettings runs again.
     */
    public void restoreSettings(Context ctx)
    {
        SharedPreferences savedSettings = ctx.getSharedPreferences("py.martinsalcedo.lacasadelpadremanchay_preferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor clearSettings = savedSettings.edit();
        clearSettings.clear();
        clearSettings.apply();
    }

    /**
     * Sends params[0] to the content server and returns the first line of the reply. Only the
     * first argument is used, and an empty argument list throws outside the IOException handler. A
     * failure to resolve, connect, write or read, including a read that waits past the timeout,
     * ends in "Not Connected". A reply stream that ends before any line yields "Null String".
     */
    public static String processInBackground(String... params)
    {
        //Process Background
        String r = "";
        Socket s = null;
        try
        {
            String hostAddr = (String) getSettingValue("contentHost");
            // The cast depends on getSettingValue returning an Integer for this key, which its
            // fixed port value supplies through autoboxing.
            Integer portNumber = (Integer) getSettingValue ("hostPort");
            Log.v("SOCKET CONNECTION", hostAddr + ":" + portNumber);
            s = new Socket(hostAddr, portNumber);
            // The timeout bounds reads only: readLine below gives up after 5000 ms of silence,
            // while the connect in the constructor is not limited by it.
            s.setSoTimeout(5000);

            if (s.isConnected()) {

                OutputStream os = s.getOutputStream();
                PrintWriter pw = new PrintWriter(os);
                // The query goes out without a line terminator; flush pushes the buffered text to
                // the socket before the code starts waiting for the reply.
                pw.write(params[0]);
                pw.flush();

                BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Only the first line is kept; anything after the first line break is dropped when
                // the reader is closed.
                r = br.readLine();

                br.close();
                pw.close();
                s.close();

            }else
            {
                r = "Not Connected";
            }


        }catch (IOException ex)
        {
            ex.printStackTrace();
            r = "Not Connected";
        }finally
        {
            // This close covers the paths where an exception skipped the close above; closing an
            // already closed socket has no effect.
            try { if (s != null) s.close(); } catch (IOException ex) { ex.printStackTrace(); }
        }

        if (r == null){
            r = "Null String";
        }
        return r;
    }


    /**
     * Renders a reply from processInBackground into mainLayout. A reply that parses is read as a
     * JSON object whose values are objects with string fields Title, Comment and ImageSrc. For
     * example, {"0":{"Title":"A","Comment":"B","ImageSrc":""}} gives one styled title row, one
     * comment line and no image, because ImageSrc is empty. pbar is used only so the retry action
     * can show it again.
     */
    public static void processOnPostExecute(String result, final Context curView, final LinearLayout mainLayout, final ProgressBar pbar)
    {
        Log.v("##### Socket Connected", result);

        LinearLayout addLayout1 = null;
        // Constructors that take a style resource exist from API 21, so older devices get the same
        // views without the styles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addLayout1 = new LinearLayout(curView,null,0,R.style.EntryTitleLayout);
        } else {
            addLayout1 = new LinearLayout(curView,null,0);
        }

        // Error view: a title plus a tappable line that restarts the hosting activity, so its
        // onCreate builds and sends the query again.
        if (result == "Not Connected"){
            mainLayout.removeAllViews();
            TextView titleText1 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                titleText1 = new TextView(curView,null,0,R.style.EntryTitle);
            } else {
                titleText1 = new TextView(curView,null,0);
            }
            titleText1.setText("Error de Conexión");
            addLayout1.addView(titleText1);
            mainLayout.addView(addLayout1);

            TextView commentText1 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                commentText1 = new TextView(curView,null,0,R.style.EntryText);
            } else {
                commentText1 = new TextView(curView,null,0);
            }
            commentText1.setText("Presione aquí para volver a intentar");
            commentText1.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The cast to Activity holds because mainLayout was found in the activity's
                    // own layout, so its context is the activity and not curView.
                    mainLayout.removeAllViews();
                    mainLayout.addView(pbar);
                    ((Activity)mainLayout.getContext()).finish();
                    ((Activity)mainLayout.getContext()).startActivity(((Activity)mainLayout.getContext()).getIntent());
                }
            });
            mainLayout.addView(commentText1);

        }
        else
        {

            try
            {

                JSONObject entriesObject = new JSONObject(result);
                Iterator<String> iter = entriesObject.keys();
                // Old views, the progress bar included, are removed only after the reply parses; a
                // reply that is not JSON, such as "Null String", goes straight to the catch.
                mainLayout.removeAllViews();

                while (iter.hasNext()) {

                    String key = iter.next();
                    // Each value must itself be a JSON object; any other type makes this cast
                    // throw, and the catch below then shows the error view.
                    JSONObject entryData = (JSONObject) entriesObject.get(key);

                    final String title = entryData.getString("Title");
                    LinearLayout titleLayout = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        titleLayout = new LinearLayout(curView,null,0,R.style.EntryTitleLayout);
                    } else {
                        titleLayout = new LinearLayout(curView,null,0);
                    }
                    TextView titleText = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        titleText = new TextView(curView,null,0,R.style.EntryTitle);
                    } else {
                        titleText = new TextView(curView,null,0);
                    }
                    titleText.setText(title);
                    titleLayout.addView(titleText);
                    mainLayout.addView(titleLayout);

                    String comment = entryData.getString("Comment");
                    TextView commentText = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        commentText = new TextView(curView,null,0,R.style.EntryText);
                    } else {
                        commentText = new TextView(curView,null,0);
                    }
                    commentText.setText(comment);
                    mainLayout.addView(commentText);

                    String imageSrc = entryData.getString("ImageSrc");
                    Log.v("Image Src",imageSrc);
                    // An empty ImageSrc skips the whole image block, so such entries show only
                    // their title and comment.
                    if (!"".equals(imageSrc)){
                        LinearLayout imageLayout = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            imageLayout = new LinearLayout(curView,null,0,R.style.EntryImageLayout);
                        } else {
                            imageLayout = new LinearLayout(curView,null,0);
                        }
                        ImageView serviceImage = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            serviceImage = new ImageView(curView,null,0,R.style.EntryImage);
                        } else {
                            serviceImage = new ImageView(curView,null,0);
                        }

                        // The ImageView is passed to DownloadImageTask, which is executed with the
                        // ImageSrc value, and the view is attached to the layout right after.
                        DownloadImageTask image = new DownloadImageTask(serviceImage);
                        image.execute(imageSrc);
                        serviceImage.setAdjustViewBounds(true);
                        imageLayout.addView(serviceImage);
                        mainLayout.addView(imageLayout);
                    }
                }
            }
            catch (Exception e) {

                e.printStackTrace();
                // Any failure, a missing Title, Comment or ImageSrc field included, re-enters this
                // method in error mode; that branch clears mainLayout first, so rows added before
                // the failure disappear.
                processOnPostExecute("Not Connected", curView, mainLayout, pbar);

            }

        }


//end processOnPostExecute
    }

}

/*
 * Lists AndroidContent rows of Type '5' that are not closed, ordered by Title, as a column of
 * titles; tapping a title shows its Comment text in a separate frame over the list. LyricsQuery
 * keeps the usual task order: onPreExecute fills mainLayout, curView and pbar on the UI thread,
 * and doInBackground gets the reply through GlobalTools.processInBackground. onPostExecute renders
 * the reply here rather than through GlobalTools.processOnPostExecute. The list and the lyric
 * frame share one screen and are switched by visibility.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONObject;

public class Praise extends AppCompatActivity {

    LinearLayout mainLayout = null;
    Context curView = null;
    /**
     * Overwritten for every row while rendering; after the loop it holds the last row read.
     */
    JSONObject rowdata;
    ProgressBar pbar = null;
    Boolean online = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);

        //Toolbar
        getSupportActionBar().setTitle(R.string.titlePraise);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String sqlQuery = "";
        String sqlQuery1 = "SELECT Title, Comment, ImageSrc ";
        String sqlQuery2 = "FROM lcdpm.AndroidContent ";
        String sqlQuery3 = "WHERE Type = '5' ";
        String sqlQuery4 = "AND IFNULL(Closed,0) = 0 ";
        String sqlQuery5 = "ORDER BY Title ";
        // Each piece ends with a space, so the joined statement keeps its clauses apart.
        sqlQuery = sqlQuery1 + sqlQuery2 + sqlQuery3 + sqlQuery4+ sqlQuery5;
        Toast.makeText(Praise.this,"Consultando al Servidor", Toast.LENGTH_LONG).show();

        //############################## Cargando contenido de Alabanzas
        LyricsQuery lyricsQuery = new LyricsQuery();
        // execute runs onPreExecute, then doInBackground on a worker thread, then onPostExecute on
        // the UI thread with its result.
        lyricsQuery.execute(sqlQuery);

    }//onCreate Method

    @Override
    public boolean onSupportNavigateUp(){
        // Finishing returns to the screen that started this one; returning true marks the up
        // navigation as handled.
        finish();
        return true;
    }

    private class LyricsQuery extends AsyncTask<String, Integer, String>
    {
        String rString;
        @Override
        protected void onPreExecute()
        {
            mainLayout = findViewById(R.id.PraiseMainLayout);
            mainLayout.removeAllViews();
            // Every list row is built with this application context; the lyric views come from the
            // activity's own layout instead.
            curView = Praise.this.getApplicationContext();
            pbar = new ProgressBar(curView, null);
            pbar.setIndeterminate(true);
            pbar.setVisibility(View.VISIBLE);
            // Find the first unused view id for the progress bar
            int i=1;
            View v = findViewById(i);
            while (v != null){
                i++;
                v = findViewById(i);
            }
            // Example: if ids 1 and 2 are taken in the activity, the loop stops at 3 and the bar
            // gets id 3.
            pbar.setId(i);
            mainLayout.addView(pbar);
        }

        @Override
        protected String doInBackground(String... params) {
            // processInBackground never returns null: a missing reply line comes back as "Null
            // String".
            rString = GlobalTools.processInBackground(params);
            return rString;
        }

        @Override
        protected void onCancelled()
        {
            Toast.makeText(Praise.this,"Consulta Cancelada", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPostExecute(String result)
        {
            Log.v("##### Socket Connected", result);

            LinearLayout addLayout1 = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Constructors that take a style resource exist from API 21, so older devices get
                // unstyled views here and in the rows below.
                addLayout1 = new LinearLayout(curView,null,0,R.style.EntryTitleLayout);
            } else {
                addLayout1 = new LinearLayout(curView,null,0);
            }

            // Error view: a title plus a tappable line that retries, laid out like the one in
            // GlobalTools.processOnPostExecute.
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
                        mainLayout.removeAllViews();
                        mainLayout.addView(pbar);
                        // Finishing and then starting the same intent recreates the screen, so
                        // onCreate builds and sends the query again.
                        Praise.this.finish();
                        Praise.this.startActivity(Praise.this.getIntent());
                    }
                });
                mainLayout.addView(commentText1);

            }
            else
            {

                try
                {

                    JSONObject praiseObject = new JSONObject(result);
                    Iterator<String> iter = praiseObject.keys();
                    // The progress bar and old views are cleared only after the reply parses; a
                    // reply that is not JSON, such as "Null String", goes straight to the catch.
                    mainLayout.removeAllViews();

                    while (iter.hasNext()) {

                        String key = iter.next();
                        rowdata = (JSONObject) praiseObject.get(key);

                        // Title and comment are copied into final locals so each row's listener
                        // keeps its own pair; rowdata cannot serve that purpose because the next
                        // iteration overwrites it.
                        final String title = rowdata.getString("Title");
                        final String comment = rowdata.getString("Comment");

                        LinearLayout listLayout = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            listLayout = new LinearLayout(curView,null,0,R.style.EntryListLayout);
                        } else {
                            listLayout = new LinearLayout(curView,null,0);
                        }
                        TextView listItemText = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            listItemText = new TextView(curView,null,0,R.style.EntryListItem);
                        } else {
                            listItemText = new TextView(curView,null,0);
                        }
                        listItemText.setText(title);
                        listLayout.addView(listItemText);
                        mainLayout.addView(listLayout);

                        // The listener sits on the whole row layout, so a tap anywhere in the row
                        // opens its lyric.
                        listLayout.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {

                                final FrameLayout lyricFrame = findViewById(R.id.LyricDisplayFrame);
                                TextView lyricTitle = findViewById(R.id.LyricTitle);
                                TextView lyricText = findViewById(R.id.LyricText);
                                lyricTitle.setText(title);
                                lyricText.setText(comment);
                                LinearLayout overLayout = findViewById(R.id.PraiseMainLayout);
                                // INVISIBLE hides the list while keeping its space in the layout,
                                // and the lyric frame is then made visible.
                                overLayout.setVisibility(View.INVISIBLE);
                                lyricFrame.setVisibility(View.VISIBLE);

                                LinearLayout closeButton = findViewById(R.id.closeButton);
                                // Each open sets a fresh close listener; setOnClickListener
                                // replaces the earlier one, so only one is ever attached.
                                closeButton.setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        lyricFrame.setVisibility(View.INVISIBLE);
                                        LinearLayout overLayout = findViewById(R.id.PraiseMainLayout);
                                        overLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                    }
                }
                catch (Exception e) {

                    e.printStackTrace();
                    // A parse error, a non-object value or a missing Title or Comment re-enters
                    // onPostExecute in error mode, which clears the rows added before the failure.
                    onPostExecute("Not Connected");

                }

            }
        }
    }
}

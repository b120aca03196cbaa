/*
 * Builds a SQL query for AndroidContent rows of Type '2' that are not closed, ordered by Priority,
 * and runs it through the SchoolsQuery AsyncTask. onPreExecute runs first on the UI thread, clears
 * the screen, shows a progress bar and stores mainLayout, curView and pbar. doInBackground then
 * sends the query through GlobalTools.processInBackground. onPostExecute passes the reply and
 * those three fields to GlobalTools.processOnPostExecute for rendering.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

public class Schools extends AppCompatActivity {

    LinearLayout mainLayout = null;
    Context curView = null;
    ProgressBar pbar = null;
    Boolean online = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools);

        //Toolbar
        getSupportActionBar().setTitle(R.string.titleSchools);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String sqlQuery = "";
        String sqlQuery1 = "SELECT Title, Comment, ImageSrc ";
        String sqlQuery2 = "FROM lcdpm.AndroidContent ";
        String sqlQuery3 = "WHERE Type = '2' ";
        String sqlQuery4 = "AND IFNULL(Closed,0) = 0 ";
        String sqlQuery5 = "ORDER BY Priority";
        // Each piece ends with a space, so the clauses stay separated once joined into one
        // statement.
        sqlQuery = sqlQuery1 + sqlQuery2 + sqlQuery3 + sqlQuery4+ sqlQuery5;
        Toast.makeText(Schools.this,"Consultando al Servidor", Toast.LENGTH_LONG).show();

        //############################## Cargando contenido de Escuelas
        SchoolsQuery schoolsQuery = new SchoolsQuery();
        // execute runs onPreExecute, then doInBackground on a worker thread, then onPostExecute on
        // the UI thread with its result.
        schoolsQuery.execute(sqlQuery);

    }//onCreate Method

    @Override
    public boolean onSupportNavigateUp(){
        // Finishing returns to the screen that started this one; returning true marks the up
        // navigation as handled.
        finish();
        return true;
    }

    private class SchoolsQuery extends AsyncTask<String, Integer, String>
    {
        String rString;

        @Override
        protected void onPreExecute()
        {
            mainLayout = findViewById(R.id.SchoolsMainLayout);
            mainLayout.removeAllViews();
            // curView holds the application context, and every view rendered for this screen is
            // built with it.
            curView = Schools.this.getApplicationContext();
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

            // The result is the server's first line or a fallback string from processInBackground;
            // it is never null.
            rString = GlobalTools.processInBackground(params);

            return rString;
        }

        @Override
        protected void onCancelled()
        {
            Toast.makeText(Schools.this,"Consulta Cancelada", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPostExecute(String result)
        {

            // Replaces the progress bar with the entries or with the error view.
            GlobalTools.processOnPostExecute(result,curView,mainLayout,pbar);

        }
    }
}

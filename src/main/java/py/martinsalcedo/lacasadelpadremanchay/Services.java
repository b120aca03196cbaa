/*
 * Shows the open type-1 rows from the server's AndroidContent table, ordered by priority, on a
 * screen with an up button. onCreate builds the SQL text and starts a ServicesQuery task with it.
 * The task clears the main layout and adds a spinning progress bar, runs the query off the UI
 * thread through GlobalTools, then passes the result to GlobalTools with the context, layout and
 * bar. The fields hold that state: onPreExecute sets them and onPostExecute reads them.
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

public class Services extends AppCompatActivity {
    Context curView = null;
    LinearLayout mainLayout = null;
    ProgressBar pbar = null;
    Boolean online = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);

        getSupportActionBar().setTitle(R.string.titleServices);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String myQuery = "SELECT Title, Comment, ImageSrc ";
        myQuery = myQuery + "FROM lcdpm.AndroidContent ";
        myQuery = myQuery + "WHERE Type = '1' ";
        // Rows whose Closed is null count as open, the same as a stored 0.
        myQuery = myQuery + "AND IFNULL(Closed,0) = 0 ";
        myQuery = myQuery + "ORDER BY Priority";

        Toast.makeText(this, "Consultando al Servidor", Toast.LENGTH_LONG).show();
        ServicesQuery servicesquery = new ServicesQuery();
        // The query is the task's single argument; onPreExecute runs on the UI thread before
        // doInBackground, so the layout and bar exist before any result arrives.
        servicesquery.execute(myQuery);
    }

    private class ServicesQuery extends AsyncTask<String, Integer, String>
    {
        String result;
        @Override
        protected void onPreExecute() {
            mainLayout = findViewById(R.id.ServicesMainLayout);
            mainLayout.removeAllViews();
            curView = getApplicationContext();
            pbar = new ProgressBar(curView, null);
            pbar.setIndeterminate(true);
            pbar.setVisibility(View.VISIBLE);
            // Find the first view id not yet in use for the progress bar
            int viewId = 1;
            View existing = findViewById(viewId);
            // For example, if views with ids 1 and 2 exist, the loop stops at 3.
            while(existing!=null){
                viewId++;
                existing = findViewById(viewId);
            }
            pbar.setId(viewId);
            mainLayout.addView(pbar);
        }

        @Override
        protected String doInBackground(String... strSQL)
        {
            result = GlobalTools.processInBackground(strSQL);
            return(result);
        }
        @Override
        protected void onCancelled() {
            Toast.makeText(Services.this, "Consulta Cancelada",
                    Toast.LENGTH_LONG).show();
        }
        @Override
        protected void onPostExecute(final String result)
        {
            // Runs on the UI thread with the doInBackground value and the fields set in
            // onPreExecute.
            GlobalTools.processOnPostExecute(result,curView,mainLayout,pbar);
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation simply closes this activity; returning true marks it as handled.
        finish();
        return true;
    }
}

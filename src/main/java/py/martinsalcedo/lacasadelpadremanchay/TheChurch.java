/*
 * Static screen showing the church's text under an action bar titled titleTheChurch, with an up
 * arrow that returns to the previous screen.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TheChurch extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_church);

        //Toolbar
        getSupportActionBar().setTitle(R.string.titleTheChurch);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Finishing goes back to whatever started this screen rather than opening a new menu.
        finish();
        return true;
    }
}

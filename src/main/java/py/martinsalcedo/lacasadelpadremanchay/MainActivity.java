/*
 * Main menu screen: it loads the saved settings, then wires each menu entry so that a tap starts
 * the screen paired with it.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GlobalTools.loadSettings(this);

        // Entries pair with menuClasses by index, so both arrays must keep the same length and
        // order: menuTheChurch opens TheChurch, and so on.
        int[] menuIds = {R.id.menuTheChurch, R.id.menuServices, R.id.menuEvents, R.id.menuSchools,
                R.id.menuLibrary, R.id.menuPraise, R.id.menuTCD};
        final Class[] menuClasses = {TheChurch.class, Services.class, Events.class, Schools.class,
                Library.class, Praise.class, TCD.class};

        for (int i = 0; i < menuIds.length; i++) {
            // Copied to a final local so each listener captures its own entry's class rather than
            // the loop index.
            final Class menuClass = menuClasses[i];
            findViewById(menuIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, menuClass));
                }
            });
        }
    }
}

/*
 * Shows one image, downloaded by DownloadImageTask from the location held in the monthlyTCD string
 * resource, in the tcdImage view.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class TCD extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcd);

        ImageView bmImage = findViewById(R.id.tcdImage);
        DownloadImageTask downloadImageTask = new DownloadImageTask(bmImage);
        downloadImageTask.execute(getString(R.string.monthlyTCD));
    }
}

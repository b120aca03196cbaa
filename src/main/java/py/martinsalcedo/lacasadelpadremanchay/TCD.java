package py.martinsalcedo.lacasadelpadremanchay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class TCD extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcd);

        // The view is passed in so the task can fill it; the monthlyTCD string resource is its
        // only argument.
        ImageView bmImage = findViewById(R.id.tcdImage);
        DownloadImageTask downloadImageTask = new DownloadImageTask(bmImage);
        downloadImageTask.execute(getString(R.string.monthlyTCD));
    }
}

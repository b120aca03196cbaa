/*
 * Fetches one image off the main thread and shows it in the ImageView given at construction:
 * doInBackground downloads and decodes only the first URL, and onPostExecute applies the bitmap on
 * the main thread.
 */
package py.martinsalcedo.lacasadelpadremanchay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    ImageView bmImage;

    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap image = null;
        try {
            InputStream in = new URL(urls[0]).openStream();
            image = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            Log.e("Image Download", urls[0], e);
        }
        return image;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A failed download or undecodable data gives null, which leaves the view's current image
        // as it was.
        if (result != null) {
            bmImage.setImageBitmap(result);
        }
    }
}

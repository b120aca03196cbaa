package py.martinsalcedo.lacasadelpadremanchay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs against the content server stand-in and MariaDB (stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void listScreensShowTheOpenRowsOfTheirTypeByPriority() throws Exception {
        // Each list screen gives its title, then each row's texts and, where the row has one, its
        // image size; rows without an image add no image line, so in Events only the second row
        // ends with one.
        assertEquals(Arrays.asList("Servicios", "Culto de Adoración", "Domingos a las 10:00 a.m.", "[imagen 320x180]",
                "Reunión de Oración", "Miércoles a las 7:00 p.m."), Start.shows(AppTest.open(Services.class)));
        assertEquals(Arrays.asList("Escuelas", "Escuela Dominical", "Clases para niños los domingos.", "[imagen 320x220]",
                "Instituto Bíblico", "Lunes a las 7:00 p.m."), Start.shows(AppTest.open(Schools.class)));
        assertEquals(Arrays.asList("Eventos", "Aniversario", "Celebramos un año más como iglesia.",
                "Retiro de Jóvenes", "Del 5 al 7 del próximo mes.", "[imagen 320x200]"), Start.shows(AppTest.open(Events.class)));
        assertEquals(Arrays.asList("Biblioteca", "Biblia de Estudio", "Consulta en sala.", "[imagen 200x300]",
                "El Progreso del Peregrino", "Disponible para préstamo."), Start.shows(AppTest.open(Library.class)));
    }

    @Test
    public void praiseShowsTheLyricsOfTheTappedSongUntilClosed() throws Exception {
        Activity praise = AppTest.open(Praise.class);
        assertEquals(Arrays.asList("Alabanzas", "Aleluya al Rey", "Gracia Admirable"), Start.shows(praise));

        // Tapping a title replaces the list with that song's lyrics plus a Cerrar button, and
        // tapping Cerrar brings the list back.
        Start.tap(praise, "Gracia Admirable");
        assertEquals(Arrays.asList("Alabanzas", "Gracia Admirable",
                "Tu gracia me alcanzó,\nSeñor, y me levantó.\nTu gracia es mi canción.", "Cerrar"), Start.shows(praise));

        Start.tap(praise, "Cerrar");
        assertEquals(Arrays.asList("Alabanzas", "Aleluya al Rey", "Gracia Admirable"), Start.shows(praise));
    }

    @Test
    public void unreachableServerShowsAnErrorWhoseTapRestartsTheScreen() throws Exception {
        System.setProperty("contentHost", "127.0.0.2");
        try {
            for (Class<? extends Activity> screen : Arrays.asList(Events.class, Praise.class)) {
                Activity shown = AppTest.open(screen);
                String title = Start.shows(shown).get(0);
                assertEquals(Arrays.asList(title, "Error de Conexión", "Presione aquí para volver a intentar"),
                        Start.shows(shown));
                // The retry tap must finish the current screen and start a new instance of the
                // same class.
                Activity restarted = Start.tap(shown, "Presione aquí para volver a intentar");
                assertTrue(shown.isFinishing());
                assertEquals(screen, restarted.getClass());
            }
        } finally {
            System.setProperty("contentHost", "127.0.0.1");
        }
    }

    @Test
    public void tcdShowsTheMonthsImageAndAnUnreadableUrlLeavesTheViewEmpty() throws Exception {
        Activity tcd = AppTest.open(TCD.class);
        assertEquals("[imagen 300x400]", Start.shows(tcd).get(1));

        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        // The server answers 404 for a missing file, so opening the stream throws and the task
        // returns null; onPostExecute then leaves the view without a drawable. Idling the main
        // looper delivers that result before the check.
        new DownloadImageTask(image).execute("http://localhost:8080/missing.png");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(image.getDrawable());
    }
}

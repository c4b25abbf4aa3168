/*
 * Shared test support: reseeds the database with plain JDBC before each test, closes every window
 * afterwards, and builds the panel through Principal exactly as the application does. The helpers
 * find windows and components by polling and tree search, run code on the event thread with or
 * without waiting, answer save dialogs, and decode the XLSX that the excel action writes.
 */
package jalralio.secreditosc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipInputStream;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import jalralio.ejemplo.Principal;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Lo comun de las pruebas: los datos, el panel unido como lo hace el arranque y las ventanas. */
abstract class Prueba {

    /**
     * One factory for the whole class, passed to every panel and used directly for lookups.
     */
    static final EntityManagerFactory EMF = Persistence.createEntityManagerFactory("jalralioPU");

    /** Tres proveedores, el tercero inactivo, con creditos de 10, 45, 75, 120 y 20 dias y uno saldado. */
    @BeforeEach
    void datos() throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:postgresql://localhost/creditos", "creditos", "creditos")) {
            // Dates are relative to CURRENT_DATE, so the credit ages stay the same whatever day
            // the tests run.
            con.createStatement().execute("DELETE FROM credito; DELETE FROM proveedor; INSERT INTO proveedor VALUES"
                        + " (1, 'Aceros del Norte', '555-1001', true), (2, 'Bodega Sur', '555-2002', true),"
                        + " (3, 'Cerrado SA', '555-3003', false); INSERT INTO credito (pro_id, fecha, importe, saldo)"
                        + " VALUES (1, CURRENT_DATE - 10, 100, 100), (1, CURRENT_DATE - 45, 200, 150),"
                        + " (2, CURRENT_DATE - 75, 300, 300), (2, CURRENT_DATE - 120, 400, 50),"
                        + " (2, CURRENT_DATE - 5, 80, 0), (3, CURRENT_DATE - 20, 70, 70)");
        }
    }

    @AfterEach
    void cerrarVentanas() throws Exception {
        // Disposing all windows on the event thread, hidden ones included, keeps one test's
        // dialogs out of the next test.
        edt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    /** El panel que da el servicio de Felix, mostrado por Principal con estas acciones. */
    static PCreditosC panel(String... acciones) throws Exception {
        // Each call starts a new framework, and so gets a new LazyElement and a new panel.
        PCreditosC panel = (PCreditosC) Principal.iniciarFelix().getElement();
        edt(() -> Principal.mostrar(panel, EMF, Arrays.asList(acciones)));
        return panel;
    }

    static void edt(Runnable accion) throws Exception {
        SwingUtilities.invokeAndWait(accion);
    }

    /** Corre la accion en el EDT sin esperarla; el futuro termina cuando la accion regresa. */
    static CompletableFuture<Void> lanzar(Runnable accion) {
        // invokeLater acts as the executor, so the action runs on the event thread while the test
        // thread keeps going. This matters when the action opens a modal dialog.
        return CompletableFuture.runAsync(accion, SwingUtilities::invokeLater);
    }

    static void esperar(BooleanSupplier condicion) throws Exception {
        // Polls every 100 ms and gives up after 600 failed checks, about 60 seconds.
        for (int i = 0; !condicion.getAsBoolean(); i++) {
            if (i == 600) {
                throw new AssertionError("Se agoto la espera");
            }
            Thread.sleep(100);
        }
    }

    static Window ventana(Predicate<Window> condicion) throws Exception {
        Window[] encontrada = new Window[1];
        // The one-element array carries the match out of the lambda, and only showing windows
        // count.
        esperar(() -> (encontrada[0] = Arrays.stream(Window.getWindows())
                .filter(w -> w.isShowing() && condicion.test(w)).findFirst().orElse(null)) != null);
        return encontrada[0];
    }

    static <T extends Component> T buscar(Component raiz, Class<T> tipo, Predicate<T> condicion) {
        // Searches depth-first, parent before children, and returns the first match or null.
        if (tipo.isInstance(raiz) && condicion.test(tipo.cast(raiz))) {
            return tipo.cast(raiz);
        }
        for (Component hijo : raiz instanceof Container ? ((Container) raiz).getComponents() : new Component[0]) {
            T encontrado = buscar(hijo, tipo, condicion);
            if (encontrado != null) {
                return encontrado;
            }
        }
        return null;
    }

    static AbstractButton boton(Component raiz, String texto) {
        return buscar(raiz, AbstractButton.class, b -> texto.equals(b.getText()));
    }

    /** Espera un JOptionPane, lo cierra y regresa su mensaje. */
    static Object mensaje() throws Exception {
        Window dialogo = ventana(w -> buscar(w, JOptionPane.class, p -> true) != null);
        Object mensaje = buscar(dialogo, JOptionPane.class, p -> true).getMessage();
        edt(dialogo::dispose);
        return mensaje;
    }

    /** Responde el dialogo de guardar, que debe proponer ese nombre, y regresa el archivo escrito. */
    static File guardar(CompletableFuture<Void> accion, String propuesto) throws Exception {
        JFileChooser chooser = buscar(ventana(w -> buscar(w, JFileChooser.class, c -> true) != null),
                JFileChooser.class, c -> true);
        // The chooser must propose the name that the panel's nombreReporte gives.
        assertEquals(propuesto, chooser.getSelectedFile().getName());
        File archivo = new File(Files.createTempDirectory("rep").toFile(), propuesto);
        edt(() -> {
            // The file goes in a new temporary directory so tests never overwrite each other's
            // output. approveSelection lets the action go on and write it.
            chooser.setSelectedFile(archivo);
            chooser.approveSelection();
        });
        // Waits up to 60 seconds for the action to finish writing before the file is read.
        accion.get(60, TimeUnit.SECONDS);
        return archivo;
    }

    /** Las filas del xlsx que escribe la accion excel, con sus celdas separadas por espacios. */
    static List<String> excel(PCreditosC panel, String propuesto) throws Exception {
        ByteArrayOutputStream partes = new ByteArrayOutputStream();
        // Every entry of the xlsx zip is appended to one buffer, so the shared strings and the
        // sheet rows are searched together.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(guardar(lanzar(panel::excel), propuesto).toPath()))) {
            while (zip.getNextEntry() != null) {
                zip.transferTo(partes);
            }
        }
        String texto = partes.toString("UTF-8");
        // Builds the shared strings in order, taking the first <t> of each <si>, so index n of
        // this list is string n.
        List<String> cadenas = Pattern.compile("<si>.*?<t[^>]*>(.*?)</t>").matcher(texto).results()
                .map(t -> t.group(1)).collect(Collectors.toList());
        // Each row becomes its <v> numbers, read as shared-string indices and joined by spaces;
        // values 4 and 7 give 'string4 string7'. This assumes every cell is stored as a shared
        // string.
        return Pattern.compile("<row[^>]*>(.*?)</row>", Pattern.DOTALL).matcher(texto).results()
                .map(fila -> Pattern.compile("<v>(\\d+)</v>").matcher(fila.group(1)).results()
                        .map(v -> cadenas.get(Integer.parseInt(v.group(1)))).collect(Collectors.joining(" ")))
                .collect(Collectors.toList());
    }
}

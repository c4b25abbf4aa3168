/*
 * Drives the report actions of the per-period tab through the panel and checks what each one
 * produces: a new file in the home PDF folder, a preview viewer, an email caught by a local
 * GreenMail SMTP server, an Excel sheet and a PDF file. Each test gets a fresh panel before it
 * runs. Actions that open dialogs are started with lanzar, so the test can find and answer those
 * windows while the returned future is still pending. The test then joins the future before
 * checking results.
 */
package jalralio.secreditosc;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jalralio.seusuario.PUsuarios;
import jalralio.smodulos.jpa.Proveedor;

import net.sf.jasperreports.view.JasperViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Las cinco acciones de reporte sobre la pestaña por periodo, y sus opciones. */
class ReportesTest extends Prueba {

    private PCreditosC panel;

    @BeforeEach
    void abrir() throws Exception {
        panel = panel("imprimir", "previa", "email", "excel", "pdf", "mostrarPeriodo");
    }

    @Test
    void imprimir() throws Exception {
        File carpeta = new File(System.getProperty("user.home"), "PDF");
        // Counts files beforehand so the wait below needs a new file rather than any file; a
        // missing folder counts as zero, so with 3 files before, the test passes once 4 exist.
        int antes = carpeta.exists() ? carpeta.list().length : 0;
        CompletableFuture<Void> accion = lanzar(panel::imprimir);
        // The action stays pending until this dialog is confirmed, so the test must find it and
        // press Print before joining the future.
        Window dialogo = ventana(w -> w instanceof Dialog && boton(w, "Print") != null);
        edt(() -> boton(dialogo, "Print").doClick());
        // get rethrows any exception the action raised, so a failed print fails the test here.
        accion.get();
        esperar(() -> carpeta.exists() && carpeta.list().length > antes);
    }

    @Test
    void previa() throws Exception {
        edt(() -> {
            panel.previa();
            // These checks run in the same block as previa, so they see the glass pane while the
            // report is still being generated.
            assertTrue(panel.getMainFrame().getGlassPane().isVisible());
            assertEquals("Generando Reporte...", buscar(panel.getMainFrame().getGlassPane(), JLabel.class, l -> true).getText());
        });
        ventana(w -> w instanceof JasperViewer);
        // The glass pane must be hidden again once the viewer has appeared.
        esperar(() -> !panel.getMainFrame().getGlassPane().isVisible());
    }

    @Test
    void email() throws Exception {
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        // Port and sender are set before the action starts so the mail is sent to the GreenMail
        // server.
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("mail.from", "erp@localhost");
        PUsuarios.fEMail = "usuario@localhost";
        CompletableFuture<Void> accion = lanzar(panel::email);
        // The confirmation text is read while the action is pending, before the future is joined.
        assertEquals("Reporte enviado a usuario@localhost", mensaje());
        accion.get();
        MimeMessage[] recibidos = smtp.getReceivedMessages();
        smtp.stop();
        assertEquals(1, recibidos.length);
        assertEquals("usuario@localhost", recibidos[0].getAllRecipients()[0].toString());
        assertEquals("Reporte de Créditos-Proveedores", recibidos[0].getSubject());
        // Body part 1 of the multipart message holds the attached report.
        BodyPart adjunto = ((Multipart) recibidos[0].getContent()).getBodyPart(1);
        assertEquals("RepCréditosProvPer.pdf", adjunto.getFileName());
        // A PDF file starts with the four ASCII bytes %PDF.
        assertEquals("%PDF", new String(adjunto.getInputStream().readNBytes(4), "US-ASCII"));
    }

    @Test
    void excel() throws Exception {
        List<String> filas = excel(panel, "RepCréditosProvPer.xlsx");
        // Each row is compared as its cells joined by spaces; containsAll ignores row order.
        assertTrue(filas.containsAll(Arrays.asList("Aceros del Norte 100.00 150.00 0.00 0.00",
                "Bodega Sur 0.00 0.00 300.00 50.00", "Cerrado SA 70.00 0.00 0.00 0.00")));
    }

    @Test
    void pdf() throws Exception {
        File archivo = guardar(lanzar(panel::pdf), "RepCréditosProvPer.pdf");
        assertEquals("%PDF", new String(Files.readAllBytes(archivo.toPath()), 0, 4, "US-ASCII"));
    }

    @Test
    void opcionesYProveedorFaltante() throws Exception {
        PCredProveedorPeriodo periodo = (PCredProveedorPeriodo) panel.tpPanel.getComponentAt(0);
        edt(() -> {
            boton(periodo, "Todos los Proveedores").doClick();
            boton(periodo, "Mostrar Teléfonos de Clientes").doClick();
            boton(periodo, "Mostrar Detalle de Créditos").doClick();
            // Supplier 2 is the only one expected in the rows below, with its phone shown and a
            // detail row ending in days and amount.
            periodo.setProveedor(EMF.createEntityManager().find(Proveedor.class, 2));
        });
        List<String> filas = excel(panel, "RepCréditosProvPer.xlsx");
        assertTrue(filas.contains("Bodega Sur 555-2002 0.00 0.00 300.00 50.00"));
        assertTrue(filas.stream().anyMatch(f -> f.endsWith(" 75 días 300.00")));
        assertFalse(filas.stream().anyMatch(f -> f.startsWith("Aceros") || f.startsWith("Cerrado")));

        edt(() -> periodo.setProveedor(null));
        CompletableFuture<Void> accion = lanzar(panel::excel);
        // With no supplier selected, the action shows this message instead of a report.
        assertEquals("Debes seleccionar un proveedor", mensaje());
        accion.get();
        // Only the main window may remain showing, so no report window was opened.
        assertEquals(1, Arrays.stream(Window.getWindows()).filter(Window::isShowing).count());
    }
}

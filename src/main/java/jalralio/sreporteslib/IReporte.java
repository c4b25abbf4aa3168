/*
 * Default report actions for a panel: each one calls generarReporte afresh and stops when it
 * returns null. The file exports ask for a target only after a report exists, proposing
 * nombreReporte plus the extension, and they write nothing if the chooser is cancelled.
 */
package jalralio.sreporteslib;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Un panel que genera un reporte. Cada accion no hace nada si generarReporte() regresa null.
 */
public interface IReporte {

    Reporte generarReporte();

    String nombreReporte();

    default void imprimir(JFrame frame) throws Exception {
        Reporte reporte = generarReporte();
        if (reporte != null) {
            reporte.imprimir();
        }
    }

    default void mostrarEnFrame(JFrame frame) throws Exception {
        Reporte reporte = generarReporte();
        if (reporte != null) {
            reporte.mostrar();
        }
    }

    default void generarPdf(JFrame frame) throws Exception {
        Reporte reporte = generarReporte();
        // The report is built before the chooser opens, so any validation message from
        // generarReporte comes first and no chooser follows it.
        File archivo = reporte == null ? null : seleccionarArchivo(frame, ".pdf");
        if (archivo != null) {
            reporte.exportarPdf(archivo);
        }
    }

    default void generarExcel(JFrame frame) throws Exception {
        Reporte reporte = generarReporte();
        File archivo = reporte == null ? null : seleccionarArchivo(frame, ".xlsx");
        if (archivo != null) {
            reporte.exportarExcel(archivo);
        }
    }

    default void enviarPorMail(JFrame frame, String correo, String archivo, String asunto) throws Exception {
        Reporte reporte = generarReporte();
        if (reporte != null) {
            reporte.enviarPorMail(correo, archivo, asunto);
            // Shown only after enviarPorMail returns; if sending fails, the exception propagates
            // instead.
            JOptionPane.showMessageDialog(frame, "Reporte enviado a " + correo);
        }
    }

    /** Pide donde guardar el reporte; null si el usuario cancela. */
    private File seleccionarArchivo(JFrame frame, String extension) {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File(nombreReporte() + extension));
        // For example, 'RepCréditosProv' with '.pdf' proposes RepCréditosProv.pdf.
        return chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }
}

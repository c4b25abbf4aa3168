/*
 * Wraps a compiled Jasper report, its parameters and an EntityManager. The first output call fills
 * the report over the JDBC connection of the Hibernate session, and every later call reuses the
 * cached JasperPrint. The outputs are printing with a dialog, a viewer, PDF and XLSX files, and a
 * PDF sent by mail.
 */
package jalralio.sreporteslib;

import java.io.File;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.persistence.EntityManager;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.view.JasperViewer;

import org.hibernate.Session;

/**
 * Reporte compilado con sus parametros. Se llena una sola vez, al primer uso, con la conexion del
 * EntityManager, que despues se cierra.
 */
public class Reporte {

    private final InputStream reporte;
    private final Map parametros;
    private final EntityManager em;
    /**
     * Null until the first successful fill. That fill consumes the input stream, which is why the
     * result is kept.
     */
    private JasperPrint print;

    public Reporte(InputStream reporte, Map parametros, EntityManager em) {
        this.reporte = reporte;
        this.parametros = parametros;
        this.em = em;
    }

    private JasperPrint llenar() throws JRException, SQLException {
        if (print == null) {
            try {
                // Needs Hibernate as the JPA provider. doReturningWork lends the session's
                // Connection for the duration of the lambda.
                print = em.unwrap(Session.class).doReturningWork(con -> {
                    try {
                        return JasperFillManager.fillReport(reporte, parametros, con);
                    } catch (JRException ex) {
                        // ReturningWork may only throw SQLException, so the Jasper error is
                        // wrapped and travels out as its cause.
                        throw new SQLException(ex);
                    }
                });
            } finally {
                // Runs after the first fill attempt, whether it succeeded or not.
                em.close();
            }
        }
        return print;
    }

    public void imprimir() throws Exception {
        // true shows the print dialog before printing.
        JasperPrintManager.printReport(llenar(), true);
    }

    /** Se puede llamar fuera del EDT: llena el reporte aqui y abre el visor en el EDT. */
    public void mostrar() throws Exception {
        JasperPrint lleno = llenar();
        // false keeps the JVM running when the viewer window closes.
        SwingUtilities.invokeLater(() -> JasperViewer.viewReport(lleno, false));
    }

    public void exportarPdf(File archivo) throws Exception {
        JasperExportManager.exportReportToPdfFile(llenar(), archivo.getPath());
    }

    public void exportarExcel(File archivo) throws Exception {
        JRXlsxExporter exporter = new JRXlsxExporter();
        exporter.setExporterInput(new SimpleExporterInput(llenar()));
        exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(archivo));
        exporter.exportReport();
    }

    /** Envia el reporte en PDF con JavaMail, configurado con las propiedades del sistema. */
    public void enviarPorMail(String correo, String archivo, String asunto) throws Exception {
        MimeMessage mensaje = new MimeMessage(javax.mail.Session.getInstance(System.getProperties()));
        // With no argument, the sender comes from the session properties, such as mail.from.
        mensaje.setFrom();
        // Accepts several comma-separated addresses.
        mensaje.setRecipients(Message.RecipientType.TO, InternetAddress.parse(correo));
        mensaje.setSubject(asunto, "UTF-8");
        MimeBodyPart texto = new MimeBodyPart();
        texto.setText("Se adjunta el reporte " + archivo, "UTF-8");
        MimeBodyPart pdf = new MimeBodyPart();
        pdf.setDataHandler(new DataHandler(new ByteArrayDataSource(
                JasperExportManager.exportReportToPdf(llenar()), "application/pdf")));
        pdf.setFileName(archivo);
        mensaje.setContent(new MimeMultipart(texto, pdf));
        Transport.send(mensaje);
    }
}

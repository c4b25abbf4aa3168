/*
 * Hosts two supplier-credit report panels in a tabbed pane and sends the report actions (print,
 * preview, email, Excel, PDF) to whichever tab is selected. Each public @Action method builds a
 * JoinPoint from a static part prepared once in the static initializer, packs the panel and that
 * point into a two-slot state array, and hands a matching closure to ActionAspect.around; the
 * closure's run then calls the static body method with those two slots. The body methods act only
 * when the selected tab implements IReporte, and they log any exception rather than rethrowing it.
 * initEntityManagerFactory gives both child panels their factory and frame, and onSelected
 * rebuilds the visible tabs from the action list.
 */
package jalralio.secreditosc;

import java.awt.Color;
import java.awt.Component;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManagerFactory;
import javax.swing.JTabbedPane;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;
import org.jdesktop.application.Action;

import jalralio.selemento.ActionAspect;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.PUsuarios;
import jalralio.sreporteslib.IReporte;
import jalralio.sutil.com.GlassPaneWorkerCancel;

public class PCreditosC extends PanelElement {

    /**
     * Shown under the "Créditos Proveedores" tab; tabPermissions re-adds this same instance
     * instead of creating a new one, so its state survives a rebuild of the tabs.
     */
    private PCredProveedor pCredProveedor1;
    private PCredProveedorPeriodo pCredProveedorPeriodo1;
    /**
     * Read by the static body methods through their panel argument to find the selected report
     * tab.
     */
    JTabbedPane tpPanel;

    /**
     * Each static part is built once by initJoinPoints and reused on every call, so an action only
     * creates the per-call JoinPoint.
     */
    private static StaticPart imprimirStaticPart;
    private static StaticPart previaStaticPart;
    private static StaticPart emailStaticPart;
    private static StaticPart excelStaticPart;
    private static StaticPart pdfStaticPart;
    private static StaticPart mostrarProveedoresStaticPart;
    private static StaticPart mostrarPeriodoStaticPart;

    static {
        initJoinPoints();
    }

    public PCreditosC() {
        initComponents();
    }

    // Cada accion se ejecuta a traves de ActionAspect, que recibe el cuerpo real en un closure
    @Action
    public void imprimir() {
        JoinPoint point = Factory.makeJP(imprimirStaticPart, this, this);
        // Slot 0 holds the panel and slot 1 the join point; every closure's run casts them back in
        // that order, so this layout must stay the same.
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        ActionAspect.aspectOf().around(new PCreditosCImprimirClosure(state).linkClosureAndJoinPoint(69648));
    }


    @Action
    public void previa() {
        JoinPoint point = Factory.makeJP(previaStaticPart, this, this);
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        ActionAspect.aspectOf().around(new PCreditosCPreviaClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void email() {
        JoinPoint point = Factory.makeJP(emailStaticPart, this, this);
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        ActionAspect.aspectOf().around(new PCreditosCEmailClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void excel() {
        JoinPoint point = Factory.makeJP(excelStaticPart, this, this);
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        ActionAspect.aspectOf().around(new PCreditosCExcelClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void pdf() {
        JoinPoint point = Factory.makeJP(pdfStaticPart, this, this);
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        ActionAspect.aspectOf().around(new PCreditosCPdfClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The string "mostrarProveedores" that tabPermissions looks for in getListaAcciones is this
     * method's name.
     */
    @Action
    public void mostrarProveedores() {
        JoinPoint point = Factory.makeJP(mostrarProveedoresStaticPart, this, this);
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        ActionAspect.aspectOf().around(new PCreditosCMostrarProveedoresClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Action
    public void mostrarPeriodo() {
        JoinPoint point = Factory.makeJP(mostrarPeriodoStaticPart, this, this);
        Object[] state = new Object[2];
        state[0] = this;
        state[1] = point;
        ActionAspect.aspectOf().around(new PCreditosCMostrarPeriodoClosure(state).linkClosureAndJoinPoint(69648));
    }


    /**
     * Rebuilds the tabs from scratch so only those whose action name appears in getListaAcciones
     * remain; removing first keeps tabs from piling up when onSelected fires again. Example: if
     * the list holds only "mostrarPeriodo", the pane ends with the single period tab.
     */
    private void tabPermissions() {
        tpPanel.removeAll();

        if (getListaAcciones().contains("mostrarProveedores")) {
            tpPanel.addTab("Créditos Proveedores", new javax.swing.ImageIcon(getClass().getResource("/jalralio/secreditosc/resources/credit16.png")), pCredProveedor1);
        }
        if (getListaAcciones().contains("mostrarPeriodo")) {
            tpPanel.addTab("Créditos Proveedores por Periodo", new javax.swing.ImageIcon(getClass().getResource("/jalralio/secreditosc/resources/credit16.png")), pCredProveedorPeriodo1);
        }

        // Refreshes the pane's UI delegate after its tabs were replaced.
        tpPanel.updateUI();

    }

    /**
     * Adds both tabs with no check; the permission filter only applies later, when onSelected
     * calls tabPermissions.
     */
    private void initComponents() {
        tpPanel = new javax.swing.JTabbedPane();
        pCredProveedor1 = new PCredProveedor();
        pCredProveedorPeriodo1 = new PCredProveedorPeriodo();

        setOpaque(false);
        setLayout(new java.awt.BorderLayout());

        tpPanel.setFont(new java.awt.Font("Lucida Sans", java.awt.Font.BOLD, 12)); // NOI18N
        tpPanel.addTab("Créditos Proveedores", new javax.swing.ImageIcon(getClass().getResource("/jalralio/secreditosc/resources/credit16.png")), pCredProveedor1);
        tpPanel.addTab("Créditos Proveedores por Periodo", new javax.swing.ImageIcon(getClass().getResource("/jalralio/secreditosc/resources/credit16.png")), pCredProveedorPeriodo1);

        add(tpPanel, java.awt.BorderLayout.CENTER);
    }

    @Override
    public void recuperarFocus() {
    }

    @Override
    public void initEntityManagerFactory(EntityManagerFactory emf) {
        pCredProveedor1.setEmf(emf);
        pCredProveedorPeriodo1.setEmf(emf);

        pCredProveedor1.setFrame(getMainFrame());
        pCredProveedorPeriodo1.setFrame(getMainFrame());
    }

    @Override
    public void onSelected() {
        tabPermissions();
    }

    /**
     * Does nothing when no tab is selected or the selected tab is not an IReporte; failures are
     * logged at SEVERE and swallowed, so the caller never sees them.
     */
    static final void imprimirBody(PCreditosC panel, JoinPoint point) {
        Component comp = panel.tpPanel.getSelectedComponent();
        if ((comp != null) && (comp instanceof IReporte)) {
            try {
                ((IReporte) comp).imprimir(panel.getMainFrame());
            } catch (Exception ex) {
                Logger.getLogger(PCreditosC.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Unlike the other bodies, the preview work runs in doInBackground of a GlassPaneWorkerCancel,
     * with the same IReporte guard and logging.
     */
    static final void previaBody(final PCreditosC panel, JoinPoint point) {
        GlassPaneWorkerCancel worker = new GlassPaneWorkerCancel() {
            protected Object doInBackground() throws Exception {
                Component comp = panel.tpPanel.getSelectedComponent();
                if ((comp != null) && (comp instanceof IReporte)) {
                    try {
                        ((IReporte) comp).mostrarEnFrame(panel.getMainFrame());
                    } catch (Exception ex) {
                        Logger.getLogger(PCreditosC.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // The worker yields no result; any exception from the report is already logged
                // inside.
                return null;
            }
        };
        // The overlay colour is a light grey with alpha 180 of 255, about 70% opaque, shown over
        // the main frame with the message "Generando Reporte...".
        worker.execute(new Color(235, 235, 235, 180), panel.getMainFrame(), "Generando Reporte...", null);
    }

    /**
     * Reads the report once into repMetodo because it is used twice below, for the send call and
     * for its name.
     */
    static final void emailBody(PCreditosC panel, JoinPoint point) {
        Component comp = panel.tpPanel.getSelectedComponent();
        if ((comp != null) && (comp instanceof IReporte)) {
            IReporte repMetodo = (IReporte) comp;
            try {
                // The file name is nombreReporte plus ".pdf": a report named "creditos" gives
                // "creditos.pdf"; PUsuarios.fEMail and a fixed title are passed along.
                repMetodo.enviarPorMail(panel.getMainFrame(), PUsuarios.fEMail, repMetodo.nombreReporte() + ".pdf", "Reporte de Créditos-Proveedores");
            } catch (Exception ex) {
                Logger.getLogger(PCreditosC.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Same guard and logging as imprimirBody, but asks the selected report for an Excel file.
     */
    static final void excelBody(PCreditosC panel, JoinPoint point) {
        Component comp = panel.tpPanel.getSelectedComponent();
        if ((comp != null) && (comp instanceof IReporte)) {
            try {
                ((IReporte) comp).generarExcel(panel.getMainFrame());
            } catch (Exception ex) {
                Logger.getLogger(PCreditosC.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Same guard and logging as imprimirBody, but asks the selected report for a PDF file.
     */
    static final void pdfBody(PCreditosC panel, JoinPoint point) {
        Component comp = panel.tpPanel.getSelectedComponent();
        if ((comp != null) && (comp instanceof IReporte)) {
            try {
                ((IReporte) comp).generarPdf(panel.getMainFrame());
            } catch (Exception ex) {
                Logger.getLogger(PCreditosC.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    static final void mostrarProveedoresBody(PCreditosC panel, JoinPoint point) {
    }

    static final void mostrarPeriodoBody(PCreditosC panel, JoinPoint point) {
    }

    /**
     * Creates one static part per action method, each describing the execution of the named method
     * of this class; the name given here must match the action method that uses that static part.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PCreditosC.java", PCreditosC.class);
        imprimirStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "imprimir", "jalralio.secreditosc.PCreditosC", "", "", "", "void"), 38);
        previaStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "previa", "jalralio.secreditosc.PCreditosC", "", "", "", "void"), 51);
        emailStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "email", "jalralio.secreditosc.PCreditosC", "", "", "", "void"), 73);
        excelStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "excel", "jalralio.secreditosc.PCreditosC", "", "", "", "void"), 86);
        pdfStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "pdf", "jalralio.secreditosc.PCreditosC", "", "", "", "void"), 99);
        mostrarProveedoresStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "mostrarProveedores", "jalralio.secreditosc.PCreditosC", "", "", "", "void"), 112);
        mostrarPeriodoStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "mostrarPeriodo", "jalralio.secreditosc.PCreditosC", "", "", "", "void"), 117);
    }
}

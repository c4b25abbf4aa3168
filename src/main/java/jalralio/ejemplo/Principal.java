/*
 * Starts an embedded Felix framework whose system bundle runs the module's activator, takes the
 * LazyElement that activator registers, and shows its panel in a frame under a report toolbar.
 * iniciarFelix and mostrar are public so tests can build the same window, and each iniciarFelix
 * call starts a separate framework. mostrar must run on the Swing event thread, and it hands the
 * panel its frame, its action list and the factory before calling onSelected.
 */
package jalralio.ejemplo;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.jdesktop.application.Application;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;

import jalralio.secreditosc.PCreditosCActivator;
import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;
import jalralio.seusuario.PUsuarios;

/**
 * Stands in for the ERP's main window: starts Felix with the module's activator, takes the panel
 * from the LazyElement service and shows it under a toolbar with the report actions.
 * Settings: -Dacciones=a,b,... (default: every action of the panel), -Dusuario.email, the
 * mail.* properties of JavaMail and the javax.persistence.jdbc.* properties.
 */
public class Principal {

    private static final String[] REPORTES = {"imprimir", "previa", "email", "excel", "pdf"};

    /**
     * Reads -Dacciones as a comma-separated list, so 'excel,pdf' gives [excel, pdf], and without
     * it the panel gets every action it defines. invokeAndWait builds and shows the frame before
     * main returns.
     */
    public static void main(String[] args) throws Exception {
        LazyElement lazy = iniciarFelix();
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("jalralioPU", System.getProperties());
        String acciones = System.getProperty("acciones");
        SwingUtilities.invokeAndWait(() -> mostrar(lazy.getElement(), emf,
                acciones == null ? null : Arrays.asList(acciones.split(","))).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
    }

    /** Starts Felix with PCreditosCActivator as a system-bundle activator and returns its service. */
    public static LazyElement iniciarFelix() throws BundleException {
        Map<String, Object> config = new HashMap<String, Object>();
        // Because an activator instance is given to the system bundle, it runs when the framework
        // starts, with no bundle jar installed, and the service it registers uses classes from
        // this class path.
        config.put("felix.systembundle.activators", Collections.singletonList(new PCreditosCActivator()));
        config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Felix felix = new Felix(config);
        felix.start();
        BundleContext context = felix.getBundleContext();
        // Relies on the activator having registered a LazyElement while start() ran. The service
        // is taken through the system bundle's context and is never released.
        return context.getService(context.getServiceReference(LazyElement.class));
    }

    /**
     * Joins the panel to a new main frame as the ERP does and shows it. With acciones null the
     * user holds every action of the panel.
     */
    public static JFrame mostrar(PanelElement panel, EntityManagerFactory emf, List<String> acciones) {
        ActionMap actionMap = Application.getInstance().getContext().getActionMap(panel);
        JFrame frame = new JFrame("Créditos de Proveedores");
        panel.setMainFrame(frame);
        // ActionMap keys are Objects, hence String.valueOf. The list is set before onSelected, and
        // ActionAspect reads it on every guarded call.
        panel.setListaAcciones(acciones != null ? acciones : Arrays.stream(actionMap.keys()).map(String::valueOf).collect(Collectors.toList()));
        PUsuarios.fEMail = System.getProperty("usuario.email");
        panel.initEntityManagerFactory(emf);
        panel.onSelected();
        JToolBar toolBar = new JToolBar();
        for (String accion : REPORTES) {
            toolBar.add(actionMap.get(accion));
        }
        frame.add(toolBar, BorderLayout.NORTH);
        frame.add(panel, BorderLayout.CENTER);
        frame.setSize(800, 500);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }
}

/*
 * Holds the two values the host fills in, the frame and the allowed action names, for the panel
 * and ActionAspect to read. Subclasses supply the focus, factory and selection hooks.
 */
package jalralio.selemento;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel de un elemento del ERP. La ventana principal le da su frame y las acciones que tiene el
 * usuario; ActionAspect las consulta antes de ejecutar cada accion.
 */
public abstract class PanelElement extends JPanel {

    /**
     * Starts empty, so every guarded action is refused until the host sets a list.
     */
    private List<String> listaAcciones = new ArrayList<String>();
    private JFrame mainFrame;

    public List<String> getListaAcciones() {
        return listaAcciones;
    }

    public void setListaAcciones(List<String> listaAcciones) {
        // Keeps the caller's list itself, not a copy.
        this.listaAcciones = listaAcciones;
    }

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public abstract void recuperarFocus();

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    public abstract void onSelected();
}

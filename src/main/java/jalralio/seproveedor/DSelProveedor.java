/*
 * Loads suppliers with one JPQL query, closes the EntityManager, and shows them in a list whose
 * item text comes from Proveedor.toString. Only aceptar stores the choice, and it is reached from
 * the Aceptar button, from Enter through the default button, or from a double-click. Cancelar and
 * the window's close button dispose without storing, so abrir returns null.
 */
package jalralio.seproveedor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jalralio.smodulos.jpa.Proveedor;

/**
 * Dialogo para seleccionar un proveedor de la lista ordenada por nombre.
 */
public class DSelProveedor extends JDialog {

    private final JList<Proveedor> lProveedores;
    private Proveedor proveedor;

    private DSelProveedor(JFrame parent, boolean modal, List<Proveedor> proveedores) {
        super(parent, "Seleccionar Proveedor", modal);
        lProveedores = new JList<Proveedor>(new Vector<Proveedor>(proveedores));
        lProveedores.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        lProveedores.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    aceptar();
                }
            }
        });
        JButton bAceptar = new JButton("Aceptar");
        bAceptar.addActionListener(e -> aceptar());
        JButton bCancelar = new JButton("Cancelar");
        bCancelar.addActionListener(e -> dispose());
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(bAceptar);
        botones.add(bCancelar);
        add(new JScrollPane(lProveedores), BorderLayout.CENTER);
        add(botones, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(bAceptar);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(400, 300);
        setLocationRelativeTo(parent);
    }

    private void aceptar() {
        // With nothing selected, the dialog stays open and proveedor is reset to null.
        proveedor = lProveedores.getSelectedValue();
        if (proveedor != null) {
            dispose();
        }
    }

    /**
     * Muestra el dialogo y regresa el proveedor elegido, o null si se cancela o se cierra.
     */
    public static Proveedor abrir(JFrame parent, boolean modal, EntityManagerFactory emf, boolean soloActivos) {
        EntityManager em = emf.createEntityManager();
        List<Proveedor> proveedores;
        try {
            // When soloActivos is false, the OR is true for every row, so inactive suppliers are
            // included. With the seeded data, true yields Aceros del Norte and Bodega Sur, in name
            // order.
            proveedores = em.createQuery("SELECT p FROM Proveedor p WHERE p.activo = true OR :soloActivos = false"
                    + " ORDER BY p.nombre", Proveedor.class).setParameter("soloActivos", soloActivos).getResultList();
        } finally {
            // Closed before the dialog opens, so the listed entities are detached and only their
            // loaded fields are used afterwards.
            em.close();
        }
        DSelProveedor dialogo = new DSelProveedor(parent, modal, proveedores);
        // For a modal dialog this blocks until dispose. With modal false it returns at once, and
        // the result is still null.
        dialogo.setVisible(true);
        return dialogo.proveedor;
    }
}

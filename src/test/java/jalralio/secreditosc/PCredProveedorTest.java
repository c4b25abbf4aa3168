/*
 * Drives the credit panels as a user would, against the data Prueba seeds, and reads back the
 * exported XLSX rows.
 */
package jalralio.secreditosc;

import java.awt.Dialog;
import java.awt.Window;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import jalralio.smodulos.jpa.Proveedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** El dialogo de seleccion de proveedor y la pestaña "Créditos Proveedores". */
class PCredProveedorTest extends Prueba {

    @Test
    void elegirProveedorEnElDialogo() throws Exception {
        PCreditosC panel = panel("excel", "mostrarPeriodo");
        PCredProveedorPeriodo periodo = (PCredProveedorPeriodo) panel.tpPanel.getComponentAt(0);
        JTextField campo = buscar(periodo, JTextField.class, c -> true);
        edt(() -> boton(periodo, "Todos los Proveedores").doClick());
        for (String boton : new String[] {"Aceptar", "Cancelar"}) {
            // lanzar does not wait, because the modal picker blocks the event-thread call until
            // the picker closes.
            lanzar(campo::postActionEvent);
            Window dialogo = ventana(w -> w instanceof Dialog && "Seleccionar Proveedor".equals(((Dialog) w).getTitle()));
            JList<?> lista = buscar(dialogo, JList.class, l -> true);
            // Three suppliers are seeded but the third is inactive, which leaves two. Sorted by
            // name, index 1 is Bodega Sur.
            assertEquals(2, lista.getModel().getSize());
            assertEquals("Bodega Sur", lista.getModel().getElementAt(1).toString());
            edt(() -> {
                // The first pass picks Bodega Sur and accepts. The second selects index 0 but
                // cancels, so the field must keep Bodega Sur.
                lista.setSelectedIndex(boton.equals("Aceptar") ? 1 : 0);
                boton(dialogo, boton).doClick();
            });
            esperar(() -> !dialogo.isShowing());
        }
        assertEquals("Bodega Sur", campo.getText());
        List<String> filas = excel(panel, "RepCréditosProvPer.xlsx");
        // 300.00 and 50.00 are the seeded balances of Bodega Sur's 75-day and 120-day credits.
        assertTrue(filas.contains("Bodega Sur 0.00 0.00 300.00 50.00"));
        assertFalse(filas.stream().anyMatch(f -> f.startsWith("Aceros")));
    }

    @Test
    void reporteDeCreditosProveedores() throws Exception {
        PCreditosC panel = panel("excel", "mostrarProveedores");
        PCredProveedor creditos = (PCredProveedor) panel.tpPanel.getComponentAt(0);
        List<String> filas = excel(panel, "RepCréditosProv.xlsx");
        // Totals are summed balances per supplier: 100+150=250, 300+50+0=350, and the inactive
        // supplier's 70. This shows the all-suppliers report includes inactive suppliers.
        assertTrue(filas.containsAll(List.of("Aceros del Norte", "Total 250.00", "Total 350.00", "Total 70.00")));
        // The 45-day credit of supplier 1, with an amount of 200 and 150 still open.
        assertTrue(filas.stream().anyMatch(f -> f.endsWith(" 200.00 150.00")));

        edt(() -> {
            // The box starts selected, so this click clears it and limits the report to supplier
            // 1.
            boton(creditos, "Todos los Proveedores").doClick();
            creditos.setProveedor(EMF.createEntityManager().find(Proveedor.class, 1));
        });
        filas = excel(panel, "RepCréditosProv.xlsx");
        assertTrue(filas.contains("Total 250.00"));
        assertFalse(filas.contains("Bodega Sur") || filas.contains("Total 350.00"));

        edt(() -> creditos.setProveedor(null));
        // With the box cleared and no supplier, generarReporte shows the message and returns null.
        lanzar(panel::excel);
        assertEquals("Debes seleccionar un proveedor", mensaje());
    }
}

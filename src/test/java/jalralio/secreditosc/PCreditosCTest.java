/*
 * Checks that the Felix start yields one cached panel, and that the tabs and the action calls obey
 * the user's action list.
 */
package jalralio.secreditosc;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalralio.ejemplo.Principal;
import jalralio.selemento.LazyElement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

/** El arranque del bundle en Felix y los permisos del panel. */
class PCreditosCTest extends Prueba {

    @Test
    void felixRegistraUnSoloPanel() throws Exception {
        LazyElement lazy = Principal.iniciarFelix();
        assertInstanceOf(PCreditosC.class, lazy.getElement());
        assertSame(lazy.getElement(), lazy.getElement());
    }

    @Test
    void lasPestanasSiguenLasAcciones() throws Exception {
        PCreditosC panel = panel("mostrarProveedores", "mostrarPeriodo");
        // Each granted 'mostrar' action yields one tab. onSelected rebuilds the tabs after the
        // list changes, down to none for an empty list.
        assertEquals(2, panel.tpPanel.getTabCount());
        edt(() -> {
            panel.setListaAcciones(List.of("mostrarPeriodo"));
            panel.onSelected();
        });
        assertEquals(1, panel.tpPanel.getTabCount());
        assertEquals("Créditos Proveedores por Periodo", panel.tpPanel.getTitleAt(0));
        edt(() -> {
            panel.setListaAcciones(List.of());
            panel.onSelected();
        });
        assertEquals(0, panel.tpPanel.getTabCount());
    }

    @Test
    void unaAccionSinPermisoNoSeEjecuta() throws Exception {
        PCreditosC panel = panel("excel", "mostrarPeriodo");
        // pdf is not in the granted list, so ActionAspect shows its warning instead of running the
        // export.
        lanzar(panel::pdf);
        assertEquals("No tiene permiso para: pdf", mensaje());
        // Gives an export that ran anyway time to open its save dialog before the windows are
        // counted.
        Thread.sleep(1000);
        // Solo queda la ventana principal: no se abrio el dialogo de guardar.
        assertEquals(1, Arrays.stream(Window.getWindows()).filter(Window::isShowing).count());
    }
}

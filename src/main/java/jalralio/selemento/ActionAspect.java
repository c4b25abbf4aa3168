/*
 * AspectJ-style around advice with one shared instance, returned by aspectOf. A refused action
 * shows a warning on the panel's main frame and returns null without running. An allowed action
 * proceeds, and anything it throws is logged as SEVERE and turned into a null result.
 */
package jalralio.selemento;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Aspecto de permisos: una accion solo se ejecuta si su nombre esta entre las acciones del usuario
 * que tiene el PanelElement.
 */
public class ActionAspect {

    private static final ActionAspect INSTANCE = new ActionAspect();

    public static ActionAspect aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint point) {
        String accion = point.getSignature().getName();
        // Precondition: the advised method belongs to a PanelElement, or this cast fails.
        PanelElement panel = (PanelElement) point.getThis();
        if (!panel.getListaAcciones().contains(accion)) {
            JOptionPane.showMessageDialog(panel.getMainFrame(),
                    "No tiene permiso para: " + accion, "Mensaje", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        try {
            return point.proceed();
        } catch (Throwable ex) {
            Logger.getLogger(ActionAspect.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}

/*
 * Registered in OSGi under its own class with no properties. The panel class is instantiated
 * through its no-argument constructor on the first getElement call, and that instance is cached.
 */
package jalralio.selemento;

import org.osgi.framework.BundleContext;

/**
 * Servicio que crea el panel de un modulo la primera vez que se pide y despues regresa el mismo.
 */
public class LazyElement {

    private final Class<? extends PanelElement> clase;
    private PanelElement element;

    private LazyElement(Class<? extends PanelElement> clase) {
        this.clase = clase;
    }

    public static void registerService(BundleContext context, Class<? extends PanelElement> clase) {
        context.registerService(LazyElement.class, new LazyElement(clase), null);
    }

    /**
     * Synchronized so that two concurrent first calls create only one panel. A reflection failure
     * is rethrown as IllegalStateException, and the next call tries again.
     */
    public synchronized PanelElement getElement() {
        if (element == null) {
            try {
                element = clase.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return element;
    }
}

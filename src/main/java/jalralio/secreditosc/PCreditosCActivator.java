package jalralio.secreditosc;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

/**
 * Activador que registra el panel de créditos de proveedores
 */
public class PCreditosCActivator implements BundleActivator {

    /**
     * Registers the panel class through LazyElement when the bundle starts; stop undoes nothing.
     */
    public void start(BundleContext context) throws Exception {
        LazyElement.registerService(context, PCreditosC.class);
    }

    public void stop(BundleContext context) throws Exception {
    }
}

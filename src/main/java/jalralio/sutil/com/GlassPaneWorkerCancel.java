/*
 * Must be started with the four-argument execute, which records the frame and its previous glass
 * pane before calling SwingWorker.execute. done runs on the event thread after completion or
 * cancellation and puts that pane back. Cancelar calls cancel(true), which interrupts the
 * background thread.
 */
package jalralio.sutil.com;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * SwingWorker que cubre el frame con un glass pane con un mensaje y un boton "Cancelar" mientras
 * trabaja, y lo quita al terminar.
 */
public abstract class GlassPaneWorkerCancel extends SwingWorker<Object, Object> {

    private JFrame frame;
    private Component anterior;

    public void execute(final Color color, JFrame frame, String mensaje, Icon icono) {
        this.frame = frame;
        anterior = frame.getGlassPane();
        // Not opaque, so Swing paints what lies behind it first. paintComponent then covers that
        // with the given colour, so a colour with alpha dims the frame instead of hiding it.
        JPanel glass = new JPanel(new GridBagLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(color);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        glass.setOpaque(false);
        // Se come los clics para que no lleguen al panel de abajo.
        glass.addMouseListener(new MouseAdapter() {
        });
        JLabel lMensaje = new JLabel(mensaje, icono, JLabel.CENTER);
        lMensaje.setFont(new Font("Lucida Sans", Font.BOLD, 12));
        JButton bCancelar = new JButton("Cancelar");
        bCancelar.addActionListener(e -> cancel(true));
        glass.add(lMensaje);
        glass.add(bCancelar);
        frame.setGlassPane(glass);
        glass.setVisible(true);
        execute();
    }

    @Override
    protected void done() {
        // The overlay is hidden first, and then the saved pane is restored.
        frame.getGlassPane().setVisible(false);
        frame.setGlassPane(anterior);
    }
}

package jalralio.secreditosc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.persistence.EntityManagerFactory;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import jalralio.seproveedor.DSelProveedor;
import jalralio.smodulos.jpa.Proveedor;
import jalralio.sreporteslib.IReporte;
import jalralio.sreporteslib.Reporte;

/**
 * Report panel for the open credits of all suppliers or of one. The supplier choice is exposed as
 * the bound "proveedor" property so the text field follows it.
 */
public class PCredProveedor extends JPanel implements IReporte {

  private Proveedor proveedor;
  public static final String PROP_PROVEEDOR = "proveedor";
  private JFrame frame;
  private EntityManagerFactory emf;
  private JCheckBox chbProv;
  private JTextField tfProveedor;

  public PCredProveedor() {
    initComponents();
  }

  @Override
  public Reporte generarReporte() {
    // Validation applies only when the box is cleared. Returning null makes every IReporte action
    // stop without output.
    if (!chbProv.isSelected() && proveedor == null) {
      JOptionPane.showMessageDialog(frame,
              "Debes seleccionar un proveedor", "Mensaje",
              JOptionPane.INFORMATION_MESSAGE);
      return null;
    }
    HashMap hm = new HashMap();
    // A null PRO_ID gives the report for all suppliers. For example, with supplier 1 chosen and
    // the box cleared, PRO_ID is 1 and only its credits appear.
    hm.put("PRO_ID", chbProv.isSelected() ? null : proveedor.getProId());
    // Each call opens a new EntityManager and a fresh resource stream, and Reporte closes the
    // manager after its first fill.
    return new Reporte(getClass().getResourceAsStream("/jalralio/secreditosc/rep/Creditos.jasper"),
            hm, emf.createEntityManager());
  }

  @Override
  public String nombreReporte() {
    // Joined with the extension to propose the file name, for example 'RepCréditosProv.xlsx'.
    return "RepCréditosProv";
  }

  private void seleccionarProveedor() {
    // Only active suppliers are offered (last argument true), and the modal dialog blocks here
    // until it closes. Null means it was cancelled, and the current supplier stays as it was.
    Proveedor pro = DSelProveedor.abrir(frame, true, emf, true);
    if (pro != null) {
      // Clearing first makes the bound text field refresh even when the same supplier is picked.
      setProveedor(null);
      setProveedor(pro);
    }
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  public void setEmf(EntityManagerFactory emf) {
    this.emf = emf;
  }

  public Proveedor getProveedor() {
    return proveedor;
  }

  public void setProveedor(Proveedor proveedor) {
    Proveedor oldProveedor = this.proveedor;
    this.proveedor = proveedor;
    // The event drives the ${proveedor.nombre} binding. PropertyChangeSupport skips it when old
    // and new are equal and non-null.
    firePropertyChange(PROP_PROVEEDOR, oldProveedor, proveedor);
  }

  private void initComponents() {
    chbProv = new JCheckBox("Todos los Proveedores", true);
    chbProv.setFont(new Font("Lucida Sans", Font.BOLD, 12));
    tfProveedor = new JTextField(30);
    tfProveedor.setEditable(false);
    tfProveedor.setFont(new Font("Lucida Sans", Font.BOLD, 12));
    JSeparator separador = new JSeparator(SwingConstants.VERTICAL);
    separador.setPreferredSize(new Dimension(15, 32));

    BindingGroup bindingGroup = new BindingGroup();
    Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
        this, ELProperty.create("${proveedor.nombre}"), tfProveedor, BeanProperty.create("text"));
    // With no supplier the name path cannot be read, and both the null case and the unreadable
    // case show as an empty string.
    binding.setSourceNullValue("");
    binding.setSourceUnreadableValue("");
    bindingGroup.addBinding(binding);
    // Enabled and focusable mirror the inverted check box, so the field is inert while all
    // suppliers are chosen.
    bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
        chbProv, ELProperty.create("${!selected}"), tfProveedor, BeanProperty.create("enabled")));
    bindingGroup.addBinding(Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
        chbProv, ELProperty.create("${!selected}"), tfProveedor, BeanProperty.create("focusable")));

    tfProveedor.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent evt) {
        // Double-clicks on a disabled field are ignored.
        if (tfProveedor.isEnabled() && evt.getClickCount() == 2) {
          seleccionarProveedor();
        }
      }
    });
    tfProveedor.addActionListener(evt -> seleccionarProveedor());

    JPanel filas = new JPanel(new GridLayout(0, 1, 0, 6));
    filas.setOpaque(false);
    filas.add(fila(etiqueta("Reporte de Créditos de Proveedores", "credit16.png")));
    filas.add(fila(chbProv, separador, etiqueta("Proveedor:", "provider16.png"), tfProveedor));
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setLayout(new BorderLayout());
    add(filas, BorderLayout.NORTH);

    bindingGroup.bind();
  }

  private JLabel etiqueta(String texto, String icono) {
    JLabel label = new JLabel(texto, new ImageIcon(
      getClass().getResource("/jalralio/secreditosc/resources/" + icono)), SwingConstants.LEADING);
    label.setFont(new Font("Lucida Sans", Font.BOLD, 12));
    return label;
  }

  private JPanel fila(JComponent... componentes) {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 6, 6));
    panel.setBorder(BorderFactory.createMatteBorder(
      1, 0, 1, 0, new Color(205, 205, 205)));
    panel.setOpaque(false);
    for (Component componente : componentes) {
      panel.add(componente);
    }
    return panel;
  }
}

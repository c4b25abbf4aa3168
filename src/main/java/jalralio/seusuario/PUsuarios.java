package jalralio.seusuario;

/**
 * Datos del usuario que inicio sesion.
 */
public class PUsuarios {

    /** Correo del usuario que inicio sesion. */
    public static String fEMail;
}

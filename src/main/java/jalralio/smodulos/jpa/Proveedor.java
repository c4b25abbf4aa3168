/*
 * JPA entity for the proveedor table with read-only accessors. proId maps to pro_id, and the other
 * two fields use their own names as columns.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Proveedor de la tabla proveedor.
 */
@Entity
@Table(name = "proveedor")
public class Proveedor implements Serializable {

    @Id
    @Column(name = "pro_id")
    private Integer proId;
    private String nombre;
    private Boolean activo;

    public Integer getProId() {
        return proId;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public String toString() {
        // Gives the text shown for each item in the selection list.
        return nombre;
    }
}

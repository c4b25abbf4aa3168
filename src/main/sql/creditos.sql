-- Esquema del módulo de créditos de proveedores; se puede ejecutar varias veces.
CREATE TABLE IF NOT EXISTS proveedor (
  pro_id serial PRIMARY KEY,
  nombre varchar(100) NOT NULL,
  telefono varchar(30),
  activo boolean NOT NULL DEFAULT true
);
CREATE TABLE IF NOT EXISTS credito (
  cre_id serial PRIMARY KEY,
  pro_id integer NOT NULL REFERENCES proveedor,
  fecha date NOT NULL,
  importe numeric(12,2) NOT NULL,
  saldo numeric(12,2) NOT NULL
);

-- The program's tables and views (MariaDB).

CREATE TABLE IF NOT EXISTS cc_usuarios (
  cc_usuarios_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_usuarios_nome VARCHAR(60) NOT NULL,
  cc_usuarios_login VARCHAR(30) NOT NULL UNIQUE,
  cc_usuarios_senha CHAR(64) NOT NULL
);

-- What each user may open: permission group (0 registrations, 1 movements, 3 queries) and form code.
CREATE TABLE IF NOT EXISTS cc_permissoes (
  cc_permissoes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_permissoes_usuarios_id BIGINT NOT NULL,
  cc_permissoes_grupo INT NOT NULL,
  cc_permissoes_form INT NOT NULL,
  UNIQUE (cc_permissoes_usuarios_id, cc_permissoes_grupo, cc_permissoes_form),
  FOREIGN KEY (cc_permissoes_usuarios_id) REFERENCES cc_usuarios (cc_usuarios_id)
);

CREATE TABLE IF NOT EXISTS cc_grupostributarios (
  cc_grupostributarios_id BIGINT PRIMARY KEY,
  cc_grupostributarios_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_unidadesmedida (
  cc_unidadesmedida_id BIGINT PRIMARY KEY,
  cc_unidadesmedida_nome VARCHAR(60) NOT NULL,
  cc_unidadesmedida_sigla VARCHAR(6)
);

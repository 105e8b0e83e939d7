-- Rows the program needs: the first user, with every permission.

INSERT IGNORE INTO cc_usuarios (cc_usuarios_id, cc_usuarios_nome, cc_usuarios_login, cc_usuarios_senha)
VALUES (1, 'Administrador', 'admin', SHA2('admin', 256));

INSERT IGNORE INTO cc_permissoes (cc_permissoes_usuarios_id, cc_permissoes_grupo, cc_permissoes_form)
WITH RECURSIVE forms (n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM forms WHERE n < 99)
SELECT 1, g.grupo, forms.n FROM forms
CROSS JOIN (SELECT 0 AS grupo UNION SELECT 1 UNION SELECT 2 UNION SELECT 3) g;

-- The banks that third parties' accounts are kept at (by their number).
INSERT IGNORE INTO cc_bancos (cc_bancos_id, cc_bancos_nome) VALUES
(1, 'Banco do Brasil'), (33, 'Santander'), (41, 'Banrisul'), (104, 'Caixa Econômica Federal'),
(237, 'Bradesco'), (341, 'Itaú Unibanco'), (748, 'Sicredi'), (756, 'Sicoob');

-- The stock centres the code names (1 Atacado, 2 Varejo, 3 Reserva, 4 Envazamento) and the units
-- the stock converts between through the product's density (2 kilo, 3 litre).
INSERT IGNORE INTO cc_almoxarifados (cc_almoxarifados_id, cc_almoxarifados_nome) VALUES
(1, 'Atacado'), (2, 'Varejo'), (3, 'Reserva'), (4, 'Envazamento');
INSERT IGNORE INTO cc_unidadesmedida (cc_unidadesmedida_id, cc_unidadesmedida_nome, cc_unidadesmedida_sigla) VALUES
(2, 'Quilograma', 'KG'), (3, 'Litro', 'L');

-- The foreign currency the quotations are made in (id 1).
INSERT IGNORE INTO cc_moedas (cc_moedas_id, cc_moedas_nome) VALUES (1, 'Dólar');

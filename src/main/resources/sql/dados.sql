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

-- The states of the federation (id 1 is the company's, RS, which the price formation names).
INSERT IGNORE INTO cc_estados (cc_estados_id, cc_estados_nome, cc_estados_sigla) VALUES
(1, 'Rio Grande do Sul', 'RS'), (2, 'Acre', 'AC'), (3, 'Alagoas', 'AL'), (4, 'Amapá', 'AP'), (5, 'Amazonas', 'AM'),
(6, 'Bahia', 'BA'), (7, 'Ceará', 'CE'), (8, 'Distrito Federal', 'DF'), (9, 'Espírito Santo', 'ES'), (10, 'Goiás', 'GO'),
(11, 'Maranhão', 'MA'), (12, 'Mato Grosso', 'MT'), (13, 'Mato Grosso do Sul', 'MS'), (14, 'Minas Gerais', 'MG'),
(15, 'Pará', 'PA'), (16, 'Paraíba', 'PB'), (17, 'Paraná', 'PR'), (18, 'Pernambuco', 'PE'), (19, 'Piauí', 'PI'),
(20, 'Rio de Janeiro', 'RJ'), (21, 'Rio Grande do Norte', 'RN'), (22, 'Rondônia', 'RO'), (23, 'Roraima', 'RR'),
(24, 'Santa Catarina', 'SC'), (25, 'São Paulo', 'SP'), (26, 'Sergipe', 'SE'), (27, 'Tocantins', 'TO');

-- The company's base data (in RS, the state the order screens treat as home) and how orders are
-- printed: on the system's default printer (none named), in two copies.
INSERT IGNORE INTO cc_empresas (cc_empresas_id, cc_empresas_nome, cc_empresas_uf) VALUES (1, 'Empresa', 'RS');
INSERT IGNORE INTO cc_pedidosimpressoes (cc_pedidosimpressoes_id, cc_pedidosimpressoes_impressora, cc_pedidosimpressoes_vias)
VALUES (1, NULL, 2);

-- The holders (portadores) the open receivables' summary names by id.
INSERT IGNORE INTO cc_portadores (cc_portadores_id, cc_portadores_nome) VALUES
(1, 'Banrisul'), (2, 'Banco do Brasil'), (4, 'Jurídico'), (5, 'Endosso'), (7, 'Cheques'), (8, 'Carteira'),
(9, 'Transferência ICMS'), (11, 'Protestados'), (12, 'Embalagens'), (13, 'Duplicata');

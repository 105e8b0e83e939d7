-- The program's tables and views (MariaDB).

CREATE TABLE IF NOT EXISTS cc_usuarios (
  cc_usuarios_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_usuarios_nome VARCHAR(60) NOT NULL,
  cc_usuarios_login VARCHAR(30) NOT NULL UNIQUE,
  cc_usuarios_senha CHAR(64) NOT NULL
);

-- What each user may open: permission group (0 registrations, 1 movements, 2 the framework's
-- registrations, 3 queries) and form code.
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

-- Groups, risk groups, countries, representatives, standard expenses, sales regions, components, packages
CREATE TABLE IF NOT EXISTS cc_grupos (
  cc_grupos_id BIGINT PRIMARY KEY,
  cc_grupos_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_gruposrisco (
  cc_gruposrisco_id BIGINT PRIMARY KEY,
  cc_gruposrisco_nome VARCHAR(60) NOT NULL,
  cc_gruposrisco_ficha VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS cc_paises (
  cc_paises_id BIGINT PRIMARY KEY,
  cc_paises_nome VARCHAR(60) NOT NULL,
  cc_paises_imposto DECIMAL(15,2),
  cc_paises_bacen VARCHAR(10)
);

CREATE TABLE IF NOT EXISTS cc_representantes (
  cc_representantes_id BIGINT PRIMARY KEY,
  cc_representantes_nome VARCHAR(60) NOT NULL,
  cc_representantes_comissaopercentual DECIMAL(7,2)
);

CREATE TABLE IF NOT EXISTS cc_despesaspadrao (
  cc_despesaspadrao_id BIGINT PRIMARY KEY,
  cc_despesaspadrao_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_regioesvenda (
  cc_regioesvenda_id BIGINT PRIMARY KEY,
  cc_regioesvenda_nome VARCHAR(60) NOT NULL,
  cc_regioesvenda_representantes_id BIGINT,
  FOREIGN KEY (cc_regioesvenda_representantes_id) REFERENCES cc_representantes (cc_representantes_id)
);

CREATE TABLE IF NOT EXISTS cc_componentes (
  cc_componentes_id BIGINT PRIMARY KEY,
  cc_componentes_nome VARCHAR(60) NOT NULL,
  cc_componentes_codigo VARCHAR(14),
  cc_componentes_codigoncm VARCHAR(8),
  cc_componentes_validadeinicio DATE,
  cc_componentes_validadefim DATE,
  cc_componentes_unidadesmedida_id BIGINT NOT NULL,
  cc_componentes_grupostributarios_id BIGINT NOT NULL,
  FOREIGN KEY (cc_componentes_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_componentes_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id)
);

CREATE TABLE IF NOT EXISTS cc_embalagens (
  cc_embalagens_id BIGINT PRIMARY KEY,
  cc_embalagens_nome VARCHAR(60) NOT NULL,
  cc_embalagens_codigo VARCHAR(14),
  cc_embalagens_codigoncm VARCHAR(8),
  cc_embalagens_validadeinicio DATE,
  cc_embalagens_validadefim DATE,
  cc_embalagens_unidadesmedida_id BIGINT NOT NULL,
  cc_embalagens_grupostributarios_id BIGINT NOT NULL,
  cc_embalagens_peso DECIMAL(15,2),
  cc_embalagens_preco DECIMAL(15,2),
  cc_embalagens_nometransporte VARCHAR(60),
  FOREIGN KEY (cc_embalagens_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_embalagens_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id)
);

CREATE TABLE IF NOT EXISTS cc_embalagenscomponentes (
  cc_embalagenscomponentes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_embalagenscomponentes_embalagens_id BIGINT NOT NULL,
  cc_embalagenscomponentes_gruposrisco_id BIGINT NOT NULL,
  cc_embalagenscomponentes_componentes_id BIGINT NOT NULL,
  cc_embalagenscomponentes_quantidade DECIMAL(15,2) NOT NULL,
  FOREIGN KEY (cc_embalagenscomponentes_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_embalagenscomponentes_gruposrisco_id) REFERENCES cc_gruposrisco (cc_gruposrisco_id),
  FOREIGN KEY (cc_embalagenscomponentes_componentes_id) REFERENCES cc_componentes (cc_componentes_id)
);

-- Products (with brands, characteristics, codes per third party, composition, exit tax groups) and product characteristics
CREATE TABLE IF NOT EXISTS cc_caracteristicasprodutos (
  cc_caracteristicasprodutos_id BIGINT PRIMARY KEY,
  cc_caracteristicasprodutos_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_produtos (
  cc_produtos_id BIGINT PRIMARY KEY,
  cc_produtos_nome VARCHAR(100) NOT NULL,
  cc_produtos_codigoncm VARCHAR(8) NOT NULL DEFAULT '',
  cc_produtos_unidadesmedida_id BIGINT NOT NULL,
  cc_produtos_grupostributarios_id BIGINT NOT NULL,
  cc_produtos_grupostributariosentrada_id BIGINT,
  cc_produtos_gruposrisco_id BIGINT,
  cc_produtos_validadeinicio DATE,
  cc_produtos_validadefim DATE,
  cc_produtos_descricaotecnica VARCHAR(80),
  cc_produtos_onu VARCHAR(7),
  cc_produtos_estoqueminimo DECIMAL(15,2),
  cc_produtos_policiafederal BOOLEAN NOT NULL DEFAULT FALSE,
  cc_produtos_exercito BOOLEAN NOT NULL DEFAULT FALSE,
  cc_produtos_grupoembalagem INT NOT NULL DEFAULT 3,
  cc_produtos_densidademinima DECIMAL(15,3),
  cc_produtos_densidademaxima DECIMAL(15,3),
  cc_produtos_densidademedia DECIMAL(15,3),
  cc_produtos_concentracaominima DECIMAL(15,3),
  cc_produtos_concentracaomaxima DECIMAL(15,3),
  cc_produtos_infoadicional TEXT,
  cc_produtos_obs TEXT,
  cc_produtos_lote BOOLEAN NOT NULL DEFAULT FALSE,
  FOREIGN KEY (cc_produtos_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_produtos_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id),
  FOREIGN KEY (cc_produtos_grupostributariosentrada_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id),
  FOREIGN KEY (cc_produtos_gruposrisco_id) REFERENCES cc_gruposrisco (cc_gruposrisco_id)
);

-- The product's particular characteristics.
CREATE TABLE IF NOT EXISTS cc_produtoscaracteristicas (
  cc_produtoscaracteristicas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_produtoscaracteristicas_produtos_id BIGINT NOT NULL,
  cc_produtoscaracteristicas_caracteristicasprodutos_id BIGINT NOT NULL,
  cc_produtoscaracteristicas_padrao VARCHAR(60),
  cc_produtoscaracteristicas_norma VARCHAR(60),
  FOREIGN KEY (cc_produtoscaracteristicas_produtos_id) REFERENCES cc_produtos (cc_produtos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_produtoscaracteristicas_caracteristicasprodutos_id) REFERENCES cc_caracteristicasprodutos (cc_caracteristicasprodutos_id)
);

-- The brands keep their ids when the product is changed (other records refer to them).
CREATE TABLE IF NOT EXISTS cc_produtosmarcas (
  cc_produtosmarcas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_produtosmarcas_produtos_id BIGINT NOT NULL,
  cc_produtosmarcas_marca VARCHAR(80) NOT NULL,
  cc_produtosmarcas_origem INT NOT NULL DEFAULT 0,
  cc_produtosmarcas_codigoncm VARCHAR(8) NOT NULL DEFAULT '',
  cc_produtosmarcas_grupostributarios_id BIGINT,
  cc_produtosmarcas_grupostributariosentrada_id BIGINT,
  cc_produtosmarcas_densidade DECIMAL(15,3),
  FOREIGN KEY (cc_produtosmarcas_produtos_id) REFERENCES cc_produtos (cc_produtos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_produtosmarcas_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id),
  FOREIGN KEY (cc_produtosmarcas_grupostributariosentrada_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id)
);

-- The brand's particular characteristics.
CREATE TABLE IF NOT EXISTS cc_produtosmarcascaracteristicas (
  cc_produtosmarcascaracteristicas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_produtosmarcascaracteristicas_produtosmarcas_id BIGINT NOT NULL,
  cc_produtosmarcascaracteristicas_caracteristicasprodutos_id BIGINT NOT NULL,
  cc_produtosmarcascaracteristicas_padrao VARCHAR(60),
  cc_produtosmarcascaracteristicas_norma VARCHAR(60),
  FOREIGN KEY (cc_produtosmarcascaracteristicas_produtosmarcas_id) REFERENCES cc_produtosmarcas (cc_produtosmarcas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_produtosmarcascaracteristicas_caracteristicasprodutos_id) REFERENCES cc_caracteristicasprodutos (cc_caracteristicasprodutos_id)
);

-- The products the product is made of (componente: a product).
CREATE TABLE IF NOT EXISTS cc_produtoscomponentes (
  cc_produtoscomponentes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_produtoscomponentes_produtos_id BIGINT NOT NULL,
  cc_produtoscomponentes_componente_id BIGINT NOT NULL,
  cc_produtoscomponentes_quantidade DECIMAL(15,3) NOT NULL,
  FOREIGN KEY (cc_produtoscomponentes_produtos_id) REFERENCES cc_produtos (cc_produtos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_produtoscomponentes_componente_id) REFERENCES cc_produtos (cc_produtos_id)
);

-- The exit tax group of the product for each use.
CREATE TABLE IF NOT EXISTS cc_produtosgtsaidas (
  cc_produtosgtsaidas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_produtosgtsaidas_produtos_id BIGINT NOT NULL,
  cc_produtosgtsaidas_uso VARCHAR(60) NOT NULL,
  cc_produtosgtsaidas_grupostributarios_id BIGINT NOT NULL,
  FOREIGN KEY (cc_produtosgtsaidas_produtos_id) REFERENCES cc_produtos (cc_produtos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_produtosgtsaidas_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id)
);

-- Third parties (customers, suppliers, others) with their documents and lists, banks, segments
CREATE TABLE IF NOT EXISTS cc_segmentos (
  cc_segmentos_id BIGINT PRIMARY KEY,
  cc_segmentos_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_bancos (
  cc_bancos_id BIGINT PRIMARY KEY,
  cc_bancos_nome VARCHAR(60) NOT NULL
);

-- tipo: 1 cliente, 2 fornecedor, 3 transportadora, 4 outro.
CREATE TABLE IF NOT EXISTS cc_terceiros (
  cc_terceiros_id BIGINT PRIMARY KEY,
  cc_terceiros_nome VARCHAR(60) NOT NULL,
  cc_terceiros_nomefantasia VARCHAR(35),
  cc_terceiros_tipo INT NOT NULL
);

-- pessoa J: cnpj and ie; F: cpf and identidade. Documents as digits.
CREATE TABLE IF NOT EXISTS cc_terceirosdocumentos (
  cc_terceirosdocumentos_terceiros_id BIGINT PRIMARY KEY,
  cc_terceirosdocumentos_pessoa CHAR(1) NOT NULL,
  cc_terceirosdocumentos_cnpj VARCHAR(14),
  cc_terceirosdocumentos_cpf VARCHAR(11),
  cc_terceirosdocumentos_ie VARCHAR(20),
  cc_terceirosdocumentos_identidade VARCHAR(20),
  INDEX (cc_terceirosdocumentos_cnpj),
  INDEX (cc_terceirosdocumentos_cpf),
  FOREIGN KEY (cc_terceirosdocumentos_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_terceirosemails (
  cc_terceirosemails_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_terceirosemails_terceiros_id BIGINT NOT NULL,
  cc_terceirosemails_endereco VARCHAR(80) NOT NULL,
  FOREIGN KEY (cc_terceirosemails_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_terceirosfones (
  cc_terceirosfones_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_terceirosfones_terceiros_id BIGINT NOT NULL,
  cc_terceirosfones_area VARCHAR(4),
  cc_terceirosfones_numero VARCHAR(20) NOT NULL,
  FOREIGN KEY (cc_terceirosfones_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_terceirosenderecos (
  cc_terceirosenderecos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_terceirosenderecos_terceiros_id BIGINT NOT NULL,
  cc_terceirosenderecos_logradouro VARCHAR(60) NOT NULL,
  cc_terceirosenderecos_numero VARCHAR(10),
  cc_terceirosenderecos_complemento VARCHAR(40),
  cc_terceirosenderecos_bairro VARCHAR(40),
  cc_terceirosenderecos_cep VARCHAR(8),
  cc_terceirosenderecos_tipo CHAR(1),
  cc_terceirosenderecos_cidade VARCHAR(60),
  cc_terceirosenderecos_uf CHAR(2),
  FOREIGN KEY (cc_terceirosenderecos_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_terceiroscontatos (
  cc_terceiroscontatos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_terceiroscontatos_terceiros_id BIGINT NOT NULL,
  cc_terceiroscontatos_nome VARCHAR(60) NOT NULL,
  cc_terceiroscontatos_fone VARCHAR(20),
  cc_terceiroscontatos_email VARCHAR(80),
  FOREIGN KEY (cc_terceiroscontatos_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_terceiroscontasbancarias (
  cc_terceiroscontasbancarias_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_terceiroscontasbancarias_terceiros_id BIGINT NOT NULL,
  cc_terceiroscontasbancarias_bancos_id BIGINT NOT NULL,
  cc_terceiroscontasbancarias_agencia VARCHAR(10) NOT NULL,
  cc_terceiroscontasbancarias_conta VARCHAR(20) NOT NULL,
  FOREIGN KEY (cc_terceiroscontasbancarias_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_terceiroscontasbancarias_bancos_id) REFERENCES cc_bancos (cc_bancos_id)
);

-- The customer's profile.
CREATE TABLE IF NOT EXISTS cc_clientes (
  cc_clientes_terceiros_id BIGINT PRIMARY KEY,
  cc_clientes_emailnfe VARCHAR(80),
  cc_clientes_capitalsocial DECIMAL(11,2),
  cc_clientes_limitecredito DECIMAL(11,2),
  cc_clientes_produtorrural BOOLEAN NOT NULL,
  cc_clientes_ierural VARCHAR(20),
  cc_clientes_consumidorfinal BOOLEAN NOT NULL,
  cc_clientes_segmentos_id BIGINT,
  cc_clientes_suframa VARCHAR(20),
  cc_clientes_isentoipi BOOLEAN NOT NULL,
  cc_clientes_isentoicms BOOLEAN NOT NULL,
  cc_clientes_isentopis BOOLEAN NOT NULL,
  cc_clientes_isentocofins BOOLEAN NOT NULL,
  cc_clientes_diferimentoicms BOOLEAN NOT NULL,
  cc_clientes_infoadicional TEXT,
  cc_clientes_infofinanceiro TEXT,
  cc_clientes_exibirinfofinanceiro BOOLEAN NOT NULL,
  FOREIGN KEY (cc_clientes_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_clientes_segmentos_id) REFERENCES cc_segmentos (cc_segmentos_id)
);

-- The supplier's category: MP (raw material), SRV (services) or AMBOS.
CREATE TABLE IF NOT EXISTS cc_fornecedores (
  cc_fornecedores_terceiros_id BIGINT PRIMARY KEY,
  cc_fornecedores_categoria VARCHAR(5),
  FOREIGN KEY (cc_fornecedores_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE
);

-- Third parties of each type with their documents, as the screens and searches read them.
CREATE OR REPLACE VIEW cc_view_clientes AS
SELECT * FROM cc_terceiros LEFT JOIN cc_terceirosdocumentos ON cc_terceirosdocumentos_terceiros_id = cc_terceiros_id
WHERE cc_terceiros_tipo = 1;

CREATE OR REPLACE VIEW cc_view_fornecedores AS
SELECT * FROM cc_terceiros LEFT JOIN cc_terceirosdocumentos ON cc_terceirosdocumentos_terceiros_id = cc_terceiros_id
WHERE cc_terceiros_tipo = 2;

CREATE OR REPLACE VIEW cc_view_terceiros AS
SELECT * FROM cc_terceiros LEFT JOIN cc_terceirosdocumentos ON cc_terceirosdocumentos_terceiros_id = cc_terceiros_id
WHERE cc_terceiros_tipo = 4;

-- The product's code at a third party (the third party's id, cc_terceiros).
CREATE TABLE IF NOT EXISTS cc_produtoscodigos (
  cc_produtoscodigos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_produtoscodigos_produtos_id BIGINT NOT NULL,
  cc_produtoscodigos_terceiros_id BIGINT NOT NULL,
  cc_produtoscodigos_codigo VARCHAR(30) NOT NULL,
  FOREIGN KEY (cc_produtoscodigos_produtos_id) REFERENCES cc_produtos (cc_produtos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_produtoscodigos_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

-- Employees (the framework's registration 18).
CREATE TABLE IF NOT EXISTS cc_funcionarios (
  cc_funcionarios_id BIGINT PRIMARY KEY,
  cc_funcionarios_nome VARCHAR(60) NOT NULL
);

-- Received invoices (their supplier, number, series, issue and entry dates, fiscal operation,
-- totals and the NF-e file read) and their items (product, unit, quantity, values, taxes, the
-- centre entered and the cost); their installments and lots are in the purchases block below.
CREATE TABLE IF NOT EXISTS cc_notasfiscaisrecebidas (
  cc_notasfiscaisrecebidas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisrecebidas_terceiros_id BIGINT NOT NULL,
  cc_notasfiscaisrecebidas_numero BIGINT NOT NULL,
  cc_notasfiscaisrecebidas_serie VARCHAR(3),
  cc_notasfiscaisrecebidas_emissao DATE,
  cc_notasfiscaisrecebidas_entrada DATE,
  cc_notasfiscaisrecebidas_operacoesfiscais_id BIGINT,
  cc_notasfiscaisrecebidas_natureza VARCHAR(60),
  cc_notasfiscaisrecebidas_icmsbase DECIMAL(15,2),
  cc_notasfiscaisrecebidas_icmsvalor DECIMAL(15,2),
  cc_notasfiscaisrecebidas_icmsstbase DECIMAL(15,2),
  cc_notasfiscaisrecebidas_icmsstvalor DECIMAL(15,2),
  cc_notasfiscaisrecebidas_valorprodutos DECIMAL(15,2),
  cc_notasfiscaisrecebidas_valorfrete DECIMAL(15,2),
  cc_notasfiscaisrecebidas_valorseguro DECIMAL(15,2),
  cc_notasfiscaisrecebidas_outrasdespesas DECIMAL(15,2),
  cc_notasfiscaisrecebidas_valoripi DECIMAL(15,2),
  cc_notasfiscaisrecebidas_valortotal DECIMAL(15,2),
  cc_notasfiscaisrecebidas_arquivo VARCHAR(255),
  KEY (cc_notasfiscaisrecebidas_terceiros_id, cc_notasfiscaisrecebidas_numero),
  FOREIGN KEY (cc_notasfiscaisrecebidas_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisrecebidasprodutos (
  cc_notasfiscaisrecebidasprodutos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id BIGINT NOT NULL,
  cc_notasfiscaisrecebidasprodutos_produtos_id BIGINT NOT NULL,
  cc_notasfiscaisrecebidasprodutos_unidadesmedida_id BIGINT NOT NULL,
  cc_notasfiscaisrecebidasprodutos_quantidade DECIMAL(15,3) NOT NULL,
  cc_notasfiscaisrecebidasprodutos_codigo VARCHAR(60),
  cc_notasfiscaisrecebidasprodutos_descricao VARCHAR(120),
  cc_notasfiscaisrecebidasprodutos_operacoesfiscais_id BIGINT,
  cc_notasfiscaisrecebidasprodutos_situacaotributaria VARCHAR(3),
  cc_notasfiscaisrecebidasprodutos_valorunitario DECIMAL(15,4),
  cc_notasfiscaisrecebidasprodutos_valortotal DECIMAL(15,2),
  cc_notasfiscaisrecebidasprodutos_icmsbase DECIMAL(15,2),
  cc_notasfiscaisrecebidasprodutos_icmspercentual DECIMAL(5,2),
  cc_notasfiscaisrecebidasprodutos_icmsvalor DECIMAL(15,2),
  cc_notasfiscaisrecebidasprodutos_icmsstbase DECIMAL(15,2),
  cc_notasfiscaisrecebidasprodutos_icmsstpercentual DECIMAL(5,2),
  cc_notasfiscaisrecebidasprodutos_icmsstvalor DECIMAL(15,2),
  cc_notasfiscaisrecebidasprodutos_ipipercentual DECIMAL(15,2),
  cc_notasfiscaisrecebidasprodutos_ipivalor DECIMAL(15,2),
  cc_notasfiscaisrecebidasprodutos_almoxarifados_id BIGINT,
  cc_notasfiscaisrecebidasprodutos_frete DECIMAL(15,4),
  cc_notasfiscaisrecebidasprodutos_precocusto DECIMAL(15,4),
  cc_notasfiscaisrecebidasprodutos_precocustofinal DECIMAL(15,4),
  FOREIGN KEY (cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id) REFERENCES cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_notasfiscaisrecebidasprodutos_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_notasfiscaisrecebidasprodutos_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

-- Stock (estoque): centres, lots with their characteristics, packages and entry invoices, the stock
-- movements and the balances they keep (per product, lot, centre, package, capacity and unit;
-- bulk when there is no package, capacity 0), cost prices and the inventory counts.
CREATE TABLE IF NOT EXISTS cc_almoxarifados (
  cc_almoxarifados_id BIGINT PRIMARY KEY,
  cc_almoxarifados_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_lotes (
  cc_lotes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_lotes_numero BIGINT NOT NULL,
  cc_lotes_ano VARCHAR(4) NOT NULL,
  cc_lotes_produtos_id BIGINT NOT NULL,
  cc_lotes_producao VARCHAR(3) NOT NULL DEFAULT 'INT',
  cc_lotes_entrada DATE,
  cc_lotes_origem INT NOT NULL DEFAULT 0,
  cc_lotes_quantidade DECIMAL(15,3),
  cc_lotes_unidadesmedida_id BIGINT,
  cc_lotes_terceiros_id BIGINT,
  cc_lotes_fabricacao DATE,
  cc_lotes_validade DATE,
  cc_lotes_lotefornecedor VARCHAR(40),
  cc_lotes_fabricante VARCHAR(80),
  cc_lotes_obs TEXT,
  cc_lotes_obsexibir BOOLEAN NOT NULL DEFAULT FALSE,
  KEY (cc_lotes_produtos_id, cc_lotes_numero, cc_lotes_ano),
  FOREIGN KEY (cc_lotes_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_lotes_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_lotes_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

-- The characteristic evaluated: of the product's or of the brand's (marca) particular ones.
CREATE TABLE IF NOT EXISTS cc_lotescaracteristicas (
  cc_lotescaracteristicas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_lotescaracteristicas_lotes_id BIGINT NOT NULL,
  cc_lotescaracteristicas_caracteristicasprodutos_id BIGINT,
  cc_lotescaracteristicas_marca BOOLEAN NOT NULL DEFAULT FALSE,
  cc_lotescaracteristicas_descricao VARCHAR(60),
  cc_lotescaracteristicas_norma VARCHAR(60),
  cc_lotescaracteristicas_padrao VARCHAR(60),
  cc_lotescaracteristicas_avaliacao VARCHAR(60),
  FOREIGN KEY (cc_lotescaracteristicas_lotes_id) REFERENCES cc_lotes (cc_lotes_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_lotescaracteristicas_caracteristicasprodutos_id) REFERENCES cc_caracteristicasprodutos (cc_caracteristicasprodutos_id)
);

CREATE TABLE IF NOT EXISTS cc_lotesembalagens (
  cc_lotesembalagens_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_lotesembalagens_lotes_id BIGINT NOT NULL,
  cc_lotesembalagens_embalagens_id BIGINT NOT NULL,
  cc_lotesembalagens_capacidade DECIMAL(15,3) NOT NULL,
  cc_lotesembalagens_quantidade DECIMAL(15,3) NOT NULL,
  FOREIGN KEY (cc_lotesembalagens_lotes_id) REFERENCES cc_lotes (cc_lotes_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_lotesembalagens_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id)
);

-- The numbers of the lot's entry invoices.
CREATE TABLE IF NOT EXISTS cc_lotesnotas (
  cc_lotesnotas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_lotesnotas_lotes_id BIGINT NOT NULL,
  cc_lotesnotas_numero VARCHAR(20) NOT NULL,
  FOREIGN KEY (cc_lotesnotas_lotes_id) REFERENCES cc_lotes (cc_lotes_id) ON DELETE CASCADE
);

-- A movement: tipo 'E' (entry) or 'S' (exit), its document (type and number), one row per package
-- (or one in bulk); custo is the average cost per unit.
CREATE TABLE IF NOT EXISTS cc_estoquemovimentos (
  cc_estoquemovimentos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_estoquemovimentos_data DATETIME NOT NULL,
  cc_estoquemovimentos_tipo CHAR(1) NOT NULL,
  cc_estoquemovimentos_documento VARCHAR(10),
  cc_estoquemovimentos_numero BIGINT,
  cc_estoquemovimentos_produtos_id BIGINT NOT NULL,
  cc_estoquemovimentos_lotes_id BIGINT,
  cc_estoquemovimentos_almoxarifados_id BIGINT NOT NULL,
  cc_estoquemovimentos_embalagens_id BIGINT,
  cc_estoquemovimentos_capacidade DECIMAL(15,3) NOT NULL DEFAULT 0,
  cc_estoquemovimentos_unidadesmedida_id BIGINT NOT NULL,
  cc_estoquemovimentos_quantidade DECIMAL(15,3) NOT NULL,
  cc_estoquemovimentos_custo DECIMAL(15,4),
  KEY (cc_estoquemovimentos_data),
  FOREIGN KEY (cc_estoquemovimentos_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_estoquemovimentos_lotes_id) REFERENCES cc_lotes (cc_lotes_id),
  FOREIGN KEY (cc_estoquemovimentos_almoxarifados_id) REFERENCES cc_almoxarifados (cc_almoxarifados_id),
  FOREIGN KEY (cc_estoquemovimentos_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id),
  FOREIGN KEY (cc_estoquemovimentos_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

CREATE TABLE IF NOT EXISTS cc_estoquesaldos (
  cc_estoquesaldos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_estoquesaldos_produtos_id BIGINT NOT NULL,
  cc_estoquesaldos_lotes_id BIGINT,
  cc_estoquesaldos_almoxarifados_id BIGINT NOT NULL,
  cc_estoquesaldos_embalagens_id BIGINT,
  cc_estoquesaldos_capacidade DECIMAL(15,3) NOT NULL DEFAULT 0,
  cc_estoquesaldos_unidadesmedida_id BIGINT NOT NULL,
  cc_estoquesaldos_quantidade DECIMAL(15,3) NOT NULL,
  KEY (cc_estoquesaldos_produtos_id, cc_estoquesaldos_almoxarifados_id),
  KEY (cc_estoquesaldos_lotes_id),
  FOREIGN KEY (cc_estoquesaldos_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_estoquesaldos_lotes_id) REFERENCES cc_lotes (cc_lotes_id),
  FOREIGN KEY (cc_estoquesaldos_almoxarifados_id) REFERENCES cc_almoxarifados (cc_almoxarifados_id),
  FOREIGN KEY (cc_estoquesaldos_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id),
  FOREIGN KEY (cc_estoquesaldos_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

-- A product's costs on a date: last, average, replacement and freight.
CREATE TABLE IF NOT EXISTS cc_precoscusto (
  cc_precoscusto_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_precoscusto_data DATETIME NOT NULL,
  cc_precoscusto_produtos_id BIGINT NOT NULL,
  cc_precoscusto_custoultimo DECIMAL(15,4),
  cc_precoscusto_customedio DECIMAL(15,4),
  cc_precoscusto_custoreposicao DECIMAL(15,4),
  cc_precoscusto_custofrete DECIMAL(15,4),
  KEY (cc_precoscusto_produtos_id, cc_precoscusto_data),
  FOREIGN KEY (cc_precoscusto_produtos_id) REFERENCES cc_produtos (cc_produtos_id)
);

-- The inventory counts, per centre, lot (or product without lot), package, capacity and unit.
CREATE TABLE IF NOT EXISTS cc_inventarios (
  cc_inventarios_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_inventarios_almoxarifados_id BIGINT NOT NULL,
  cc_inventarios_lotes_id BIGINT,
  cc_inventarios_produtos_id BIGINT NOT NULL,
  cc_inventarios_embalagens_id BIGINT,
  cc_inventarios_capacidade DECIMAL(15,3) NOT NULL DEFAULT 0,
  cc_inventarios_unidadesmedida_id BIGINT NOT NULL,
  cc_inventarios_quantidade DECIMAL(15,3) NOT NULL,
  cc_inventarios_data DATE NOT NULL,
  FOREIGN KEY (cc_inventarios_almoxarifados_id) REFERENCES cc_almoxarifados (cc_almoxarifados_id),
  FOREIGN KEY (cc_inventarios_lotes_id) REFERENCES cc_lotes (cc_lotes_id),
  FOREIGN KEY (cc_inventarios_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_inventarios_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id),
  FOREIGN KEY (cc_inventarios_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

-- Issued invoices (faturamento): series and number, issue date, customer, the order it bills,
-- the fiscal operation with its nature and type (0 entrada, 1 saída), situação (0 emitida,
-- 1 cancelada), totals and taxes, the carrier (registered or typed) and the additional
-- information; its products, installments and volumes are in the faturamento block below. And the
-- lots each invoice took out, with the quantity (read by the report Saída de Lotes).
CREATE TABLE IF NOT EXISTS cc_notasfiscais (
  cc_notasfiscais_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscais_serie VARCHAR(3) NOT NULL DEFAULT '1',
  cc_notasfiscais_numero BIGINT NOT NULL,
  cc_notasfiscais_emissao DATE NOT NULL,
  cc_notasfiscais_terceiros_id BIGINT NOT NULL,
  cc_notasfiscais_pedidos_id BIGINT,
  cc_notasfiscais_operacoesfiscais_id BIGINT,
  cc_notasfiscais_natureza VARCHAR(60),
  cc_notasfiscais_tipooperacao CHAR(1) NOT NULL DEFAULT '1',
  cc_notasfiscais_situacao INT NOT NULL DEFAULT 0,
  cc_notasfiscais_notareferente VARCHAR(20),
  cc_notasfiscais_icmsbase DECIMAL(15,2),
  cc_notasfiscais_icmsvalor DECIMAL(15,2),
  cc_notasfiscais_icmsstbase DECIMAL(15,2),
  cc_notasfiscais_icmsstvalor DECIMAL(15,2),
  cc_notasfiscais_valorprodutos DECIMAL(15,2),
  cc_notasfiscais_valorfrete DECIMAL(15,2),
  cc_notasfiscais_valorseguro DECIMAL(15,2),
  cc_notasfiscais_outrasdespesas DECIMAL(15,2),
  cc_notasfiscais_valoripi DECIMAL(15,2),
  cc_notasfiscais_valortotal DECIMAL(15,2),
  cc_notasfiscais_transportador_id BIGINT,
  cc_notasfiscais_transportadorfrete INT NOT NULL DEFAULT 0,
  cc_notasfiscais_transportadornome VARCHAR(60),
  cc_notasfiscais_transportadorie VARCHAR(20),
  cc_notasfiscais_transportadoruf CHAR(2),
  cc_notasfiscais_transportadorendereco VARCHAR(60),
  cc_notasfiscais_transportadormunicipio VARCHAR(60),
  cc_notasfiscais_transportadorcnpj VARCHAR(14),
  cc_notasfiscais_transportadorcpf VARCHAR(11),
  cc_notasfiscais_transportadorplaca VARCHAR(7),
  cc_notasfiscais_transportadorplacauf_id BIGINT,
  cc_notasfiscais_infoadicional TEXT,
  cc_notasfiscais_infofisco TEXT,
  KEY (cc_notasfiscais_emissao),
  KEY (cc_notasfiscais_serie, cc_notasfiscais_numero),
  KEY (cc_notasfiscais_pedidos_id),
  FOREIGN KEY (cc_notasfiscais_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id),
  FOREIGN KEY (cc_notasfiscais_transportador_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaislotes (
  cc_notasfiscaislotes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaislotes_notasfiscais_id BIGINT NOT NULL,
  cc_notasfiscaislotes_lotes_id BIGINT NOT NULL,
  cc_notasfiscaislotes_quantidade DECIMAL(15,3) NOT NULL,
  FOREIGN KEY (cc_notasfiscaislotes_notasfiscais_id) REFERENCES cc_notasfiscais (cc_notasfiscais_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_notasfiscaislotes_lotes_id) REFERENCES cc_lotes (cc_lotes_id)
);

-- Fillings (envazamento): a lot taken from its stock in bulk or packages (stage INI, at the
-- origin centre) and put back into stock in packages (stage FIM, at the destination), numbered in
-- sequence. Each item is bulk (no package) or a package of a capacity; its quantity is in its unit.
CREATE TABLE IF NOT EXISTS cc_envazamentos (
  cc_envazamentos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_envazamentos_numero BIGINT NOT NULL,
  cc_envazamentos_funcionarios_id BIGINT,
  cc_envazamentos_lotes_id BIGINT NOT NULL,
  KEY (cc_envazamentos_numero),
  FOREIGN KEY (cc_envazamentos_funcionarios_id) REFERENCES cc_funcionarios (cc_funcionarios_id),
  FOREIGN KEY (cc_envazamentos_lotes_id) REFERENCES cc_lotes (cc_lotes_id)
);

CREATE TABLE IF NOT EXISTS cc_envazamentosetapas (
  cc_envazamentosetapas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_envazamentosetapas_envazamentos_id BIGINT NOT NULL,
  cc_envazamentosetapas_tipo CHAR(3) NOT NULL,
  cc_envazamentosetapas_data DATE,
  cc_envazamentosetapas_hora VARCHAR(5),
  cc_envazamentosetapas_almoxarifados_id BIGINT NOT NULL,
  FOREIGN KEY (cc_envazamentosetapas_envazamentos_id) REFERENCES cc_envazamentos (cc_envazamentos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_envazamentosetapas_almoxarifados_id) REFERENCES cc_almoxarifados (cc_almoxarifados_id)
);

CREATE TABLE IF NOT EXISTS cc_envazamentositens (
  cc_envazamentositens_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_envazamentositens_envazamentosetapas_id BIGINT NOT NULL,
  cc_envazamentositens_embalagens_id BIGINT,
  cc_envazamentositens_capacidade DECIMAL(15,3),
  cc_envazamentositens_unidadesmedida_id BIGINT NOT NULL,
  cc_envazamentositens_quantidade DECIMAL(15,3) NOT NULL,
  FOREIGN KEY (cc_envazamentositens_envazamentosetapas_id) REFERENCES cc_envazamentosetapas (cc_envazamentosetapas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_envazamentositens_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id),
  FOREIGN KEY (cc_envazamentositens_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

-- Productions: the number and employee, the start (INI: inputs taken from the
-- origin centre) and end (FIM: outputs put into the destination centre) stages and their items
-- (lot, package and capacity, none for bulk, unit and quantity).
CREATE TABLE IF NOT EXISTS cc_producoes (
  cc_producoes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_producoes_numero BIGINT NOT NULL,
  cc_producoes_funcionarios_id BIGINT,
  FOREIGN KEY (cc_producoes_funcionarios_id) REFERENCES cc_funcionarios (cc_funcionarios_id)
);

CREATE TABLE IF NOT EXISTS cc_producoesetapas (
  cc_producoesetapas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_producoesetapas_producoes_id BIGINT NOT NULL,
  cc_producoesetapas_tipo CHAR(3) NOT NULL,
  cc_producoesetapas_data DATE,
  cc_producoesetapas_hora VARCHAR(5),
  cc_producoesetapas_almoxarifados_id BIGINT NOT NULL,
  FOREIGN KEY (cc_producoesetapas_producoes_id) REFERENCES cc_producoes (cc_producoes_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_producoesetapas_almoxarifados_id) REFERENCES cc_almoxarifados (cc_almoxarifados_id)
);

CREATE TABLE IF NOT EXISTS cc_producoesitens (
  cc_producoesitens_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_producoesitens_producoesetapas_id BIGINT NOT NULL,
  cc_producoesitens_lotes_id BIGINT NOT NULL,
  cc_producoesitens_embalagens_id BIGINT,
  cc_producoesitens_capacidade DECIMAL(15,3),
  cc_producoesitens_unidadesmedida_id BIGINT NOT NULL,
  cc_producoesitens_quantidade DECIMAL(15,3) NOT NULL,
  cc_producoesitens_perda DECIMAL(15,3),
  cc_producoesitens_evaporacao DECIMAL(15,3),
  FOREIGN KEY (cc_producoesitens_producoesetapas_id) REFERENCES cc_producoesetapas (cc_producoesetapas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_producoesitens_lotes_id) REFERENCES cc_lotes (cc_lotes_id),
  FOREIGN KEY (cc_producoesitens_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id),
  FOREIGN KEY (cc_producoesitens_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

-- Transfers between centres: the number and employee, the start (INI: the origin centre and the
-- items that leave it) and end (FIM: the destination centre) stages and their items.
CREATE TABLE IF NOT EXISTS cc_transferencias (
  cc_transferencias_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_transferencias_numero BIGINT NOT NULL,
  cc_transferencias_funcionarios_id BIGINT,
  FOREIGN KEY (cc_transferencias_funcionarios_id) REFERENCES cc_funcionarios (cc_funcionarios_id)
);

CREATE TABLE IF NOT EXISTS cc_transferenciasetapas (
  cc_transferenciasetapas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_transferenciasetapas_transferencias_id BIGINT NOT NULL,
  cc_transferenciasetapas_tipo CHAR(3) NOT NULL,
  cc_transferenciasetapas_data DATE,
  cc_transferenciasetapas_hora VARCHAR(5),
  cc_transferenciasetapas_almoxarifados_id BIGINT NOT NULL,
  FOREIGN KEY (cc_transferenciasetapas_transferencias_id) REFERENCES cc_transferencias (cc_transferencias_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_transferenciasetapas_almoxarifados_id) REFERENCES cc_almoxarifados (cc_almoxarifados_id)
);

CREATE TABLE IF NOT EXISTS cc_transferenciasitens (
  cc_transferenciasitens_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_transferenciasitens_transferenciasetapas_id BIGINT NOT NULL,
  cc_transferenciasitens_lotes_id BIGINT NOT NULL,
  cc_transferenciasitens_embalagens_id BIGINT,
  cc_transferenciasitens_capacidade DECIMAL(15,3),
  cc_transferenciasitens_unidadesmedida_id BIGINT NOT NULL,
  cc_transferenciasitens_quantidade DECIMAL(15,3) NOT NULL,
  FOREIGN KEY (cc_transferenciasitens_transferenciasetapas_id) REFERENCES cc_transferenciasetapas (cc_transferenciasetapas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_transferenciasitens_lotes_id) REFERENCES cc_lotes (cc_lotes_id),
  FOREIGN KEY (cc_transferenciasitens_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id),
  FOREIGN KEY (cc_transferenciasitens_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

-- Searches of lots and of products with their brands (helper "lotes"): a lot named "number/year
-- product" (the movements' search 1); a row per brand of each product, or one with no brand for a
-- product without brands (the products' search 6, read by CCPesquisaProdutoMarca).
CREATE OR REPLACE VIEW cc_view_lotes AS
SELECT cc_lotes_id, CONCAT(cc_lotes_numero, '/', cc_lotes_ano, ' ', cc_produtos_nome) AS cc_lotes_nome,
  cc_lotes_lotefornecedor, cc_lotes_produtos_id
FROM cc_lotes JOIN cc_produtos ON cc_produtos_id = cc_lotes_produtos_id;

CREATE OR REPLACE VIEW cc_view_produtosmarcas AS
SELECT cc_produtos_id, cc_produtos_nome, cc_produtos_descricaotecnica, cc_produtosmarcas_id, cc_produtosmarcas_origem,
  cc_produtosmarcas_marca
FROM cc_produtos LEFT JOIN cc_produtosmarcas ON cc_produtosmarcas_produtos_id = cc_produtos_id;

-- Purchases (compras), received invoices: the CFOPs and fiscal operations, the payables (títulos a
-- pagar: supplier, number and installment, issue, species, origin, due type and date, value), the
-- installments of the received invoices with their payables, the lots each item entered, and the
-- invoices' search.
CREATE TABLE IF NOT EXISTS cc_cfops (
  cc_cfops_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_cfops_codigo VARCHAR(5) NOT NULL,
  cc_cfops_nome VARCHAR(120),
  UNIQUE KEY (cc_cfops_codigo)
);

CREATE TABLE IF NOT EXISTS cc_operacoesfiscais (
  cc_operacoesfiscais_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_operacoesfiscais_nome VARCHAR(60) NOT NULL,
  cc_operacoesfiscais_cfops_id BIGINT,
  cc_operacoesfiscais_dentroestado BOOLEAN NOT NULL DEFAULT TRUE,
  FOREIGN KEY (cc_operacoesfiscais_cfops_id) REFERENCES cc_cfops (cc_cfops_id)
);

CREATE TABLE IF NOT EXISTS cc_titulosapagar (
  cc_titulosapagar_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_titulosapagar_terceiros_id BIGINT,
  cc_titulosapagar_numero VARCHAR(20),
  cc_titulosapagar_parcela INT NOT NULL DEFAULT 1,
  cc_titulosapagar_emissao DATE,
  cc_titulosapagar_especie VARCHAR(5),
  cc_titulosapagar_origem VARCHAR(3),
  cc_titulosapagar_vencimentotipo CHAR(1),
  cc_titulosapagar_vencimentodata DATE,
  cc_titulosapagar_valor DECIMAL(15,2),
  cc_titulosapagar_portadores_id BIGINT,
  cc_titulosapagar_situacao VARCHAR(10) NOT NULL DEFAULT 'Aberto',
  cc_titulosapagar_situacaodata DATE,
  KEY (cc_titulosapagar_terceiros_id),
  KEY (cc_titulosapagar_vencimentodata),
  FOREIGN KEY (cc_titulosapagar_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisrecebidasparcelas (
  cc_notasfiscaisrecebidasparcelas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisrecebidasparcelas_notasfiscaisrecebidas_id BIGINT NOT NULL,
  cc_notasfiscaisrecebidasparcelas_numero INT NOT NULL,
  cc_notasfiscaisrecebidasparcelas_valor DECIMAL(15,2),
  cc_notasfiscaisrecebidasparcelas_titulosapagar_id BIGINT,
  FOREIGN KEY (cc_notasfiscaisrecebidasparcelas_notasfiscaisrecebidas_id) REFERENCES cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_notasfiscaisrecebidasparcelas_titulosapagar_id) REFERENCES cc_titulosapagar (cc_titulosapagar_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisrecebidaslotes (
  cc_notasfiscaisrecebidaslotes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisrecebidaslotes_notasfiscaisrecebidasprodutos_id BIGINT NOT NULL,
  cc_notasfiscaisrecebidaslotes_lotes_id BIGINT NOT NULL,
  FOREIGN KEY (cc_notasfiscaisrecebidaslotes_notasfiscaisrecebidasprodutos_id) REFERENCES cc_notasfiscaisrecebidasprodutos (cc_notasfiscaisrecebidasprodutos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_notasfiscaisrecebidaslotes_lotes_id) REFERENCES cc_lotes (cc_lotes_id)
);

-- The received invoices as their search lists them: "number/series supplier" and the issue date.
CREATE OR REPLACE VIEW cc_view_notasfiscaisrecebidas AS
SELECT cc_notasfiscaisrecebidas_id,
  CONCAT(cc_notasfiscaisrecebidas_numero, '/', IFNULL(cc_notasfiscaisrecebidas_serie, ''), ' ', cc_terceiros_nome)
    AS cc_notasfiscaisrecebidas_nome,
  cc_notasfiscaisrecebidas_emissao
FROM cc_notasfiscaisrecebidas LEFT JOIN cc_terceiros ON cc_terceiros_id = cc_notasfiscaisrecebidas_terceiros_id;

-- Purchases (compras), quotations and orders: the IPI rate and ICMS situation (CST) of a tax group,
-- the currencies and the foreign currency's rates, the suppliers' quotations, the purchase orders
-- with their items and installments, and the carriers (third parties of tipo 3).
CREATE TABLE IF NOT EXISTS cc_grupostributariosimpostos (
  cc_grupostributariosimpostos_grupostributarios_id BIGINT PRIMARY KEY,
  cc_grupostributariosimpostos_ipialiquota DECIMAL(5,2),
  cc_grupostributariosimpostos_icmscst CHAR(2),
  FOREIGN KEY (cc_grupostributariosimpostos_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_moedas (
  cc_moedas_id BIGINT PRIMARY KEY,
  cc_moedas_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_moedascotacoes (
  cc_moedascotacoes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_moedascotacoes_moedas_id BIGINT NOT NULL,
  cc_moedascotacoes_data DATE NOT NULL,
  cc_moedascotacoes_valor DECIMAL(15,4) NOT NULL,
  FOREIGN KEY (cc_moedascotacoes_moedas_id) REFERENCES cc_moedas (cc_moedas_id)
);

CREATE TABLE IF NOT EXISTS cc_cotacoes (
  cc_cotacoes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_cotacoes_data DATE NOT NULL,
  cc_cotacoes_produtos_id BIGINT NOT NULL,
  cc_cotacoes_produtosmarcas_id BIGINT,
  cc_cotacoes_terceiros_id BIGINT NOT NULL,
  cc_cotacoes_unidadesmedida_id BIGINT NOT NULL,
  cc_cotacoes_valor DECIMAL(15,4),
  cc_cotacoes_custo DECIMAL(15,4),
  cc_cotacoes_frete VARCHAR(3),
  cc_cotacoes_condicao VARCHAR(40),
  cc_cotacoes_observacao TEXT,
  cc_cotacoes_moedas_id BIGINT,
  cc_cotacoes_moedaestrangeiravalor DECIMAL(15,4),
  cc_cotacoes_moedaestrangeirataxa DECIMAL(15,4),
  cc_cotacoes_taxafornecedor BOOLEAN NOT NULL DEFAULT FALSE,
  KEY (cc_cotacoes_produtos_id),
  KEY (cc_cotacoes_terceiros_id),
  FOREIGN KEY (cc_cotacoes_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_cotacoes_produtosmarcas_id) REFERENCES cc_produtosmarcas (cc_produtosmarcas_id),
  FOREIGN KEY (cc_cotacoes_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id),
  FOREIGN KEY (cc_cotacoes_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_cotacoes_moedas_id) REFERENCES cc_moedas (cc_moedas_id)
);

CREATE TABLE IF NOT EXISTS cc_ordenscompra (
  cc_ordenscompra_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_ordenscompra_terceiros_id BIGINT NOT NULL,
  cc_ordenscompra_emissao DATE NOT NULL,
  cc_ordenscompra_faturamento DATE,
  cc_ordenscompra_entrega DATE,
  cc_ordenscompra_fretetipo VARCHAR(3),
  cc_ordenscompra_fretesomartotal BOOLEAN NOT NULL DEFAULT FALSE,
  cc_ordenscompra_terceirostransportador_id BIGINT,
  cc_ordenscompra_fretevalor DECIMAL(15,2),
  cc_ordenscompra_valorprodutos DECIMAL(15,2),
  cc_ordenscompra_valorseguro DECIMAL(15,2),
  cc_ordenscompra_valortotal DECIMAL(15,2),
  cc_ordenscompra_situacao VARCHAR(8) NOT NULL DEFAULT 'PENDENTE',
  cc_ordenscompra_observacao TEXT,
  cc_ordenscompra_comentario TEXT,
  cc_ordenscompra_contato VARCHAR(60),
  cc_ordenscompra_usuario VARCHAR(60),
  KEY (cc_ordenscompra_situacao, cc_ordenscompra_terceiros_id),
  FOREIGN KEY (cc_ordenscompra_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id),
  FOREIGN KEY (cc_ordenscompra_terceirostransportador_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

CREATE TABLE IF NOT EXISTS cc_ordenscompraprodutos (
  cc_ordenscompraprodutos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_ordenscompraprodutos_ordenscompra_id BIGINT NOT NULL,
  cc_ordenscompraprodutos_produtos_id BIGINT NOT NULL,
  cc_ordenscompraprodutos_produtosmarcas_id BIGINT,
  cc_ordenscompraprodutos_unidadesmedida_id BIGINT NOT NULL,
  cc_ordenscompraprodutos_quantidade DECIMAL(15,4) NOT NULL,
  cc_ordenscompraprodutos_quantidadeatendida DECIMAL(15,4) NOT NULL DEFAULT 0,
  cc_ordenscompraprodutos_valorunitario DECIMAL(15,4) NOT NULL,
  cc_ordenscompraprodutos_valortotal DECIMAL(15,4) NOT NULL,
  cc_ordenscompraprodutos_icmspercentual DECIMAL(5,2),
  cc_ordenscompraprodutos_icmsvalor DECIMAL(15,4),
  cc_ordenscompraprodutos_ipipercentual DECIMAL(5,2),
  cc_ordenscompraprodutos_ipivalor DECIMAL(15,2),
  cc_ordenscompraprodutos_embalagens_id BIGINT,
  cc_ordenscompraprodutos_embalagemcapacidade DECIMAL(15,3),
  cc_ordenscompraprodutos_precocusto DECIMAL(15,4),
  FOREIGN KEY (cc_ordenscompraprodutos_ordenscompra_id) REFERENCES cc_ordenscompra (cc_ordenscompra_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_ordenscompraprodutos_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_ordenscompraprodutos_produtosmarcas_id) REFERENCES cc_produtosmarcas (cc_produtosmarcas_id),
  FOREIGN KEY (cc_ordenscompraprodutos_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_ordenscompraprodutos_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id)
);

CREATE TABLE IF NOT EXISTS cc_ordenscompraparcelas (
  cc_ordenscompraparcelas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_ordenscompraparcelas_ordenscompra_id BIGINT NOT NULL,
  cc_ordenscompraparcelas_numero INT NOT NULL,
  cc_ordenscompraparcelas_prazo INT NOT NULL,
  cc_ordenscompraparcelas_valor DECIMAL(15,2) NOT NULL,
  FOREIGN KEY (cc_ordenscompraparcelas_ordenscompra_id) REFERENCES cc_ordenscompra (cc_ordenscompra_id) ON DELETE CASCADE
);

CREATE OR REPLACE VIEW cc_view_transportadoras AS
SELECT * FROM cc_terceiros LEFT JOIN cc_terceirosdocumentos ON cc_terceirosdocumentos_terceiros_id = cc_terceiros_id
WHERE cc_terceiros_tipo = 3;

-- Purchases (compras), freight bills: the freight bills (conhecimentos) received from a carrier,
-- the received invoices whose freight each one charges, and its installments with the títulos a
-- pagar of the carrier they became; the search lists them as "number carrier".
CREATE TABLE IF NOT EXISTS cc_conhecimentosrecebidos (
  cc_conhecimentosrecebidos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_conhecimentosrecebidos_terceiros_id BIGINT NOT NULL,
  cc_conhecimentosrecebidos_numero BIGINT NOT NULL,
  cc_conhecimentosrecebidos_operacoesfiscais_id BIGINT,
  cc_conhecimentosrecebidos_emissao DATE,
  cc_conhecimentosrecebidos_entrada DATE,
  cc_conhecimentosrecebidos_icmsbase DECIMAL(15,2),
  cc_conhecimentosrecebidos_icmsaliquota DECIMAL(5,2),
  cc_conhecimentosrecebidos_icmsvalor DECIMAL(15,2),
  cc_conhecimentosrecebidos_valortotal DECIMAL(15,2),
  FOREIGN KEY (cc_conhecimentosrecebidos_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id),
  FOREIGN KEY (cc_conhecimentosrecebidos_operacoesfiscais_id) REFERENCES cc_operacoesfiscais (cc_operacoesfiscais_id)
);

CREATE TABLE IF NOT EXISTS cc_conhecimentosrecebidosnotas (
  cc_conhecimentosrecebidosnotas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_conhecimentosrecebidosnotas_conhecimentosrecebidos_id BIGINT NOT NULL,
  cc_conhecimentosrecebidosnotas_notasfiscaisrecebidas_id BIGINT NOT NULL,
  FOREIGN KEY (cc_conhecimentosrecebidosnotas_conhecimentosrecebidos_id) REFERENCES cc_conhecimentosrecebidos (cc_conhecimentosrecebidos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_conhecimentosrecebidosnotas_notasfiscaisrecebidas_id) REFERENCES cc_notasfiscaisrecebidas (cc_notasfiscaisrecebidas_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_conhecimentosrecebidosparcelas (
  cc_conhecimentosrecebidosparcelas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_conhecimentosrecebidosparcelas_conhecimentosrecebidos_id BIGINT NOT NULL,
  cc_conhecimentosrecebidosparcelas_numero INT NOT NULL,
  cc_conhecimentosrecebidosparcelas_valor DECIMAL(15,2),
  cc_conhecimentosrecebidosparcelas_titulosapagar_id BIGINT,
  FOREIGN KEY (cc_conhecimentosrecebidosparcelas_conhecimentosrecebidos_id) REFERENCES cc_conhecimentosrecebidos (cc_conhecimentosrecebidos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_conhecimentosrecebidosparcelas_titulosapagar_id) REFERENCES cc_titulosapagar (cc_titulosapagar_id)
);

CREATE OR REPLACE VIEW cc_view_conhecimentosrecebidos AS
SELECT cc_conhecimentosrecebidos_id, CONCAT(cc_conhecimentosrecebidos_numero, ' ', cc_terceiros_nome) AS cc_conhecimentosrecebidos_nome,
  cc_conhecimentosrecebidos_emissao
FROM cc_conhecimentosrecebidos JOIN cc_terceiros ON cc_terceiros_id = cc_conhecimentosrecebidos_terceiros_id;

-- Sales force: the states of the federation (1 is the company's, RS), the regions each supervisor
-- (a third party) oversees, and the cities of each region, by name as the addresses keep them.
CREATE TABLE IF NOT EXISTS cc_estados (
  cc_estados_id BIGINT PRIMARY KEY,
  cc_estados_nome VARCHAR(60) NOT NULL,
  cc_estados_sigla CHAR(2) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_regioesvendedor (
  cc_regioesvendedor_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_regioesvendedor_vendedor_id BIGINT NOT NULL,
  cc_regioesvendedor_regioesvenda_id BIGINT NOT NULL,
  FOREIGN KEY (cc_regioesvendedor_vendedor_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_regioesvendedor_regioesvenda_id) REFERENCES cc_regioesvenda (cc_regioesvenda_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_regioesvendacidades (
  cc_regioesvendacidades_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_regioesvendacidades_regioesvenda_id BIGINT NOT NULL,
  cc_regioesvendacidades_cidade VARCHAR(60) NOT NULL,
  FOREIGN KEY (cc_regioesvendacidades_regioesvenda_id) REFERENCES cc_regioesvenda (cc_regioesvenda_id) ON DELETE CASCADE
);

-- Price lists: each list's validity, the sale price of each product in it (whether its cost is the
-- calculated average cost or in foreign currency), its prices per brand (no brand: the product's
-- default price) and per brand and packaging: cost, cost with ST and margin (percent).
CREATE TABLE IF NOT EXISTS cc_listasprecos (
  cc_listasprecos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_listasprecos_datainicial DATE NOT NULL,
  cc_listasprecos_datafinal DATE
);

CREATE TABLE IF NOT EXISTS cc_listasprecosvendas (
  cc_listasprecosvendas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_listasprecosvendas_listasprecos_id BIGINT NOT NULL,
  cc_listasprecosvendas_produtos_id BIGINT NOT NULL,
  cc_listasprecosvendas_utilizarmedio BOOLEAN NOT NULL DEFAULT FALSE,
  cc_listasprecosvendas_utilizarmoedaestrangeira BOOLEAN NOT NULL DEFAULT FALSE,
  UNIQUE KEY (cc_listasprecosvendas_listasprecos_id, cc_listasprecosvendas_produtos_id),
  FOREIGN KEY (cc_listasprecosvendas_listasprecos_id) REFERENCES cc_listasprecos (cc_listasprecos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_listasprecosvendas_produtos_id) REFERENCES cc_produtos (cc_produtos_id)
);

CREATE TABLE IF NOT EXISTS cc_listasprecosvendasmarcas (
  cc_listasprecosvendasmarcas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_listasprecosvendasmarcas_listasprecosvendas_id BIGINT NOT NULL,
  cc_listasprecosvendasmarcas_produtosmarcas_id BIGINT,
  cc_listasprecosvendasmarcas_precocusto DECIMAL(15,4),
  cc_listasprecosvendasmarcas_precocustost DECIMAL(15,4),
  cc_listasprecosvendasmarcas_margem DECIMAL(15,4),
  FOREIGN KEY (cc_listasprecosvendasmarcas_listasprecosvendas_id) REFERENCES cc_listasprecosvendas (cc_listasprecosvendas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_listasprecosvendasmarcas_produtosmarcas_id) REFERENCES cc_produtosmarcas (cc_produtosmarcas_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_listasprecosvendasembalagens (
  cc_listasprecosvendasembalagens_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_listasprecosvendasembalagens_listasprecosvendasmarcas_id BIGINT NOT NULL,
  cc_listasprecosvendasembalagens_embalagens_id BIGINT,
  cc_listasprecosvendasembalagens_capacidade DECIMAL(15,4),
  cc_listasprecosvendasembalagens_margem DECIMAL(15,4),
  cc_listasprecosvendasembalagens_precocusto DECIMAL(15,4),
  cc_listasprecosvendasembalagens_precocustost DECIMAL(15,4),
  FOREIGN KEY (cc_listasprecosvendasembalagens_listasprecosvendasmarcas_id) REFERENCES cc_listasprecosvendasmarcas (cc_listasprecosvendasmarcas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_listasprecosvendasembalagens_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id)
);

-- Orders: the company's base data and how orders are printed (one row each, id 1), the ICMS data
-- of the tax groups and the substitution margins (MVA) per NCM, the orders (situação 0 orçamento,
-- 1 aberto, 2 liberado, 3 cancelado, 4 expedido, 5 parcial, 6 atendido; origem 1 atacado, 2 varejo)
-- with their items, and the third parties' history.
CREATE TABLE IF NOT EXISTS cc_empresas (
  cc_empresas_id BIGINT PRIMARY KEY,
  cc_empresas_nome VARCHAR(60),
  cc_empresas_uf CHAR(2)
);

CREATE TABLE IF NOT EXISTS cc_pedidosimpressoes (
  cc_pedidosimpressoes_id BIGINT PRIMARY KEY,
  cc_pedidosimpressoes_impressora VARCHAR(255),
  cc_pedidosimpressoes_vias INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS cc_grupostributariosicms (
  cc_grupostributariosicms_grupostributarios_id BIGINT PRIMARY KEY,
  cc_grupostributariosicms_aliquota DECIMAL(5,2),
  cc_grupostributariosicms_reducaobase DECIMAL(5,2),
  cc_grupostributariosicms_basecalculost DECIMAL(5,2),
  cc_grupostributariosicms_stmargem DECIMAL(5,2),
  cc_grupostributariosicms_stmargemfe DECIMAL(5,2),
  cc_grupostributariosicms_infoadicional VARCHAR(255),
  FOREIGN KEY (cc_grupostributariosicms_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_margensst (
  cc_margensst_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_margensst_ncm VARCHAR(8) NOT NULL UNIQUE,
  cc_margensst_margem DECIMAL(7,2),
  cc_margensst_margemfe DECIMAL(7,2)
);

CREATE TABLE IF NOT EXISTS cc_pedidos (
  cc_pedidos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_pedidos_terceiros_id BIGINT NOT NULL,
  cc_pedidos_data DATE NOT NULL,
  cc_pedidos_faturamento DATE,
  cc_pedidos_situacao INT NOT NULL,
  cc_pedidos_origem INT NOT NULL,
  cc_pedidos_representante BIGINT,
  cc_pedidos_valorfrete DECIMAL(15,2),
  cc_pedidos_valordesconto DECIMAL(15,2),
  cc_pedidos_despesas DECIMAL(15,2),
  cc_pedidos_icmsst DECIMAL(15,2),
  cc_pedidos_valorprodutos DECIMAL(15,2),
  cc_pedidos_valortotal DECIMAL(15,2),
  cc_pedidos_amostra BOOLEAN NOT NULL DEFAULT FALSE,
  cc_pedidos_vendaaordem_id BIGINT,
  cc_pedidos_obs TEXT,
  cc_pedidos_motivocancelamento TEXT,
  cc_pedidos_expedicao INT NOT NULL DEFAULT 1,
  KEY (cc_pedidos_data),
  FOREIGN KEY (cc_pedidos_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id),
  FOREIGN KEY (cc_pedidos_vendaaordem_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

CREATE OR REPLACE VIEW cc_view_pedidos AS
SELECT cc_pedidos.*, cc_terceiros_nome FROM cc_pedidos JOIN cc_terceiros ON cc_terceiros_id = cc_pedidos_terceiros_id;

CREATE TABLE IF NOT EXISTS cc_pedidositens (
  cc_pedidositens_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_pedidositens_pedidos_id BIGINT NOT NULL,
  cc_pedidositens_produtos_id BIGINT NOT NULL,
  cc_pedidositens_produtosmarcas_id BIGINT,
  cc_pedidositens_descricao VARCHAR(120),
  cc_pedidositens_quantidade DECIMAL(15,3) NOT NULL,
  cc_pedidositens_unidadesmedida_id BIGINT NOT NULL,
  cc_pedidositens_unidadeconversao_id BIGINT,
  cc_pedidositens_unidadealterada BOOLEAN NOT NULL DEFAULT FALSE,
  cc_pedidositens_valorunitario DECIMAL(15,4),
  cc_pedidositens_precolista DECIMAL(15,4),
  cc_pedidositens_precocusto DECIMAL(15,4),
  cc_pedidositens_precocustooriginal DECIMAL(15,4),
  cc_pedidositens_precocustogranel DECIMAL(15,4),
  cc_pedidositens_margem DECIMAL(15,4),
  cc_pedidositens_grupostributarios_id BIGINT,
  cc_pedidositens_embalagens_id BIGINT,
  cc_pedidositens_capacidade DECIMAL(15,3),
  cc_pedidositens_volumes DECIMAL(15,3),
  cc_pedidositens_modembalagens INT NOT NULL DEFAULT 3,
  cc_pedidositens_operacao INT NOT NULL DEFAULT 0,
  cc_pedidositens_pisisento BOOLEAN NOT NULL DEFAULT FALSE,
  cc_pedidositens_cofinsisento BOOLEAN NOT NULL DEFAULT FALSE,
  cc_pedidositens_aliquotaicms DECIMAL(5,2),
  cc_pedidositens_mva DECIMAL(7,2),
  cc_pedidositens_valorst DECIMAL(15,2),
  cc_pedidositens_obs TEXT,
  FOREIGN KEY (cc_pedidositens_pedidos_id) REFERENCES cc_pedidos (cc_pedidos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_pedidositens_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_pedidositens_produtosmarcas_id) REFERENCES cc_produtosmarcas (cc_produtosmarcas_id),
  FOREIGN KEY (cc_pedidositens_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_pedidositens_unidadeconversao_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id),
  FOREIGN KEY (cc_pedidositens_grupostributarios_id) REFERENCES cc_grupostributarios (cc_grupostributarios_id),
  FOREIGN KEY (cc_pedidositens_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id)
);

CREATE TABLE IF NOT EXISTS cc_historicos (
  cc_historicos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_historicos_terceiros_id BIGINT NOT NULL,
  cc_historicos_data DATE NOT NULL,
  cc_historicos_hora CHAR(4),
  cc_historicos_usuarios_id BIGINT,
  cc_historicos_tipo VARCHAR(20) NOT NULL,
  cc_historicos_texto TEXT,
  FOREIGN KEY (cc_historicos_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_historicos_usuarios_id) REFERENCES cc_usuarios (cc_usuarios_id)
);

-- Shipping (expedição): the lots each order item is shipped from and the order's volumes, saved
-- with the order (RegistroPedido). cc_pedidos_expedicao (above) is the shipment list the order is
-- in; the ALTER gives it to databases made before it.
ALTER TABLE cc_pedidos ADD COLUMN IF NOT EXISTS cc_pedidos_expedicao INT NOT NULL DEFAULT 1;

CREATE TABLE IF NOT EXISTS cc_pedidositenslotes (
  cc_pedidositenslotes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_pedidositenslotes_pedidositens_id BIGINT NOT NULL,
  cc_pedidositenslotes_lotes_id BIGINT NOT NULL,
  cc_pedidositenslotes_quantidade DECIMAL(15,3) NOT NULL,
  FOREIGN KEY (cc_pedidositenslotes_pedidositens_id) REFERENCES cc_pedidositens (cc_pedidositens_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_pedidositenslotes_lotes_id) REFERENCES cc_lotes (cc_lotes_id)
);

CREATE TABLE IF NOT EXISTS cc_pedidosvolumes (
  cc_pedidosvolumes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_pedidosvolumes_pedidos_id BIGINT NOT NULL,
  cc_pedidosvolumes_quantidade INT NOT NULL,
  cc_pedidosvolumes_especie VARCHAR(60),
  cc_pedidosvolumes_marca VARCHAR(60),
  cc_pedidosvolumes_numeracao VARCHAR(60),
  cc_pedidosvolumes_pesobruto DECIMAL(15,3),
  cc_pedidosvolumes_pesoliquido DECIMAL(15,3),
  FOREIGN KEY (cc_pedidosvolumes_pedidos_id) REFERENCES cc_pedidos (cc_pedidos_id) ON DELETE CASCADE
);

-- Issued NF-e (notas fiscais emitidas): each authorized note read from its file (*-procNFe.xml) by
-- its access key (chave, 44 digits), with the file's name and XML text, the e-mail it was last sent
-- to, its situation (null while it stands, 'Cancelada') and total (its value, vNF, while it stands;
-- 0 once cancelled); its data as the reports read it (series, number, issue date, nature, value and
-- the receiver with its address) and its items. The settings of the NF-e e-mail (SMTP server, port,
-- user, password).
CREATE TABLE IF NOT EXISTS cc_notasfiscaisemitidas (
  cc_notasfiscaisemitidas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisemitidas_chave VARCHAR(44) NOT NULL,
  cc_notasfiscaisemitidas_arquivo VARCHAR(255) NOT NULL,
  cc_notasfiscaisemitidas_xml LONGTEXT NOT NULL,
  cc_notasfiscaisemitidas_email VARCHAR(255),
  cc_notasfiscaisemitidas_situacao VARCHAR(20),
  cc_notasfiscaisemitidas_total DECIMAL(15,2) NOT NULL DEFAULT 0,
  UNIQUE KEY (cc_notasfiscaisemitidas_chave),
  KEY (cc_notasfiscaisemitidas_arquivo)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisemitidasinfo (
  cc_notasfiscaisemitidasinfo_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id BIGINT NOT NULL,
  cc_notasfiscaisemitidasinfo_serie VARCHAR(3),
  cc_notasfiscaisemitidasinfo_numero INT,
  cc_notasfiscaisemitidasinfo_emissao DATE,
  cc_notasfiscaisemitidasinfo_naturezaoperacao VARCHAR(60),
  cc_notasfiscaisemitidasinfo_valortotal DECIMAL(15,2),
  cc_notasfiscaisemitidasinfo_destinatariocnpj VARCHAR(14),
  cc_notasfiscaisemitidasinfo_destinatariocpf VARCHAR(11),
  cc_notasfiscaisemitidasinfo_destinatarionome VARCHAR(60),
  cc_notasfiscaisemitidasinfo_destinatariologradouro VARCHAR(60),
  cc_notasfiscaisemitidasinfo_destinatarionumero VARCHAR(60),
  cc_notasfiscaisemitidasinfo_destinatariocomplemento VARCHAR(60),
  cc_notasfiscaisemitidasinfo_destinatariomunicipionome VARCHAR(60),
  cc_notasfiscaisemitidasinfo_destinatariomunicipiocodigo INT,
  cc_notasfiscaisemitidasinfo_destinatariofone VARCHAR(14),
  KEY (cc_notasfiscaisemitidasinfo_emissao),
  FOREIGN KEY (cc_notasfiscaisemitidasinfo_notasfiscaisemitidas_id) REFERENCES cc_notasfiscaisemitidas (cc_notasfiscaisemitidas_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisemitidasitem (
  cc_notasfiscaisemitidasitem_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisemitidasitem_notasfiscaisemitidasinfo_id BIGINT NOT NULL,
  cc_notasfiscaisemitidasitem_codigo VARCHAR(60),
  cc_notasfiscaisemitidasitem_descricao VARCHAR(120),
  cc_notasfiscaisemitidasitem_cfop VARCHAR(4),
  cc_notasfiscaisemitidasitem_unidade VARCHAR(6),
  cc_notasfiscaisemitidasitem_quantidade DECIMAL(15,4),
  cc_notasfiscaisemitidasitem_valorunitario DECIMAL(21,10),
  cc_notasfiscaisemitidasitem_valortotal DECIMAL(15,2),
  FOREIGN KEY (cc_notasfiscaisemitidasitem_notasfiscaisemitidasinfo_id) REFERENCES cc_notasfiscaisemitidasinfo (cc_notasfiscaisemitidasinfo_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_nfeenviosemail (
  cc_nfeenviosemail_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_nfeenviosemail_servidorsmtp VARCHAR(100),
  cc_nfeenviosemail_porta VARCHAR(5),
  cc_nfeenviosemail_usuario VARCHAR(100),
  cc_nfeenviosemail_senha VARCHAR(100)
);

-- Faturamento (billing): the cities with their IBGE codes; the fiscal operations a sales invoice
-- is issued under (one row, id 1: sale, sale with ICMS substitution and free sample, within the
-- issuer's state and out of it, FE); what a fiscal operation means to an invoice (movement E/S,
-- whether it gives rise to títulos and to ICMS, its message); the receivables (títulos a receber)
-- the invoices' installments become; and the invoices' products (with their packagings),
-- installments and volumes (cc_notasfiscais is above, with the lots it took out); an invoice's
-- product is a product or, in an invoice of packagings, a packaging.
CREATE TABLE IF NOT EXISTS cc_cidades (
  cc_cidades_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_cidades_nome VARCHAR(60) NOT NULL,
  cc_cidades_codigoibge BIGINT,
  KEY (cc_cidades_codigoibge)
);

CREATE TABLE IF NOT EXISTS cc_cfopsemissao (
  cc_cfopsemissao_id BIGINT PRIMARY KEY,
  cc_cfopsemissao_venda BIGINT,
  cc_cfopsemissao_vendafe BIGINT,
  cc_cfopsemissao_vendast BIGINT,
  cc_cfopsemissao_vendastfe BIGINT,
  cc_cfopsemissao_amostra BIGINT,
  cc_cfopsemissao_amostrafe BIGINT
);

ALTER TABLE cc_operacoesfiscais ADD COLUMN IF NOT EXISTS cc_operacoesfiscais_movimento CHAR(1) NOT NULL DEFAULT 'S';
ALTER TABLE cc_operacoesfiscais ADD COLUMN IF NOT EXISTS cc_operacoesfiscais_gerafinanceiro BOOLEAN NOT NULL DEFAULT TRUE;
ALTER TABLE cc_operacoesfiscais ADD COLUMN IF NOT EXISTS cc_operacoesfiscais_geraicms BOOLEAN NOT NULL DEFAULT TRUE;
ALTER TABLE cc_operacoesfiscais ADD COLUMN IF NOT EXISTS cc_operacoesfiscais_infoadicional TEXT;

CREATE TABLE IF NOT EXISTS cc_titulosareceber (
  cc_titulosareceber_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_titulosareceber_terceiros_id BIGINT,
  cc_titulosareceber_numero VARCHAR(20),
  cc_titulosareceber_serie VARCHAR(3),
  cc_titulosareceber_parcela INT NOT NULL DEFAULT 1,
  cc_titulosareceber_emissao DATE,
  cc_titulosareceber_especie VARCHAR(5),
  cc_titulosareceber_origem VARCHAR(3),
  cc_titulosareceber_vencimentotipo CHAR(1),
  cc_titulosareceber_vencimentodata DATE,
  cc_titulosareceber_valor DECIMAL(15,2),
  cc_titulosareceber_situacao VARCHAR(10) NOT NULL DEFAULT 'Aberto',
  cc_titulosareceber_situacaodata DATE,
  cc_titulosareceber_portadores_id BIGINT,
  cc_titulosareceber_praca VARCHAR(60),
  cc_titulosareceber_enderecosacado VARCHAR(120),
  cc_titulosareceber_cidadesacado VARCHAR(60),
  cc_titulosareceber_ufsacado CHAR(2),
  cc_titulosareceber_cepsacado VARCHAR(9),
  cc_titulosareceber_valorjuros DECIMAL(15,2),
  cc_titulosareceber_valormulta DECIMAL(15,2),
  cc_titulosareceber_valordesconto DECIMAL(15,2),
  KEY (cc_titulosareceber_terceiros_id),
  KEY (cc_titulosareceber_emissao),
  KEY (cc_titulosareceber_portadores_id),
  KEY (cc_titulosareceber_vencimentodata),
  FOREIGN KEY (cc_titulosareceber_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisprodutos (
  cc_notasfiscaisprodutos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisprodutos_notasfiscais_id BIGINT NOT NULL,
  cc_notasfiscaisprodutos_produtos_id BIGINT,
  cc_notasfiscaisprodutos_embalagens_id BIGINT,
  cc_notasfiscaisprodutos_codigo VARCHAR(20),
  cc_notasfiscaisprodutos_descricao VARCHAR(120),
  cc_notasfiscaisprodutos_operacoesfiscais_id BIGINT,
  cc_notasfiscaisprodutos_unidadesmedida_id BIGINT,
  cc_notasfiscaisprodutos_ncm VARCHAR(10),
  cc_notasfiscaisprodutos_situacaotributaria VARCHAR(3),
  cc_notasfiscaisprodutos_quantidade DECIMAL(15,3),
  cc_notasfiscaisprodutos_valorunitario DECIMAL(15,4),
  cc_notasfiscaisprodutos_valortotal DECIMAL(15,2),
  cc_notasfiscaisprodutos_frete DECIMAL(15,2),
  cc_notasfiscaisprodutos_icmsbase DECIMAL(15,2),
  cc_notasfiscaisprodutos_icmspercentual DECIMAL(5,2),
  cc_notasfiscaisprodutos_icmsvalor DECIMAL(15,2),
  cc_notasfiscaisprodutos_icmsstbase DECIMAL(15,2),
  cc_notasfiscaisprodutos_icmsstpercentual DECIMAL(5,2),
  cc_notasfiscaisprodutos_icmsstvalor DECIMAL(15,2),
  cc_notasfiscaisprodutos_icmsstmva DECIMAL(7,2),
  cc_notasfiscaisprodutos_ipibase DECIMAL(15,2),
  cc_notasfiscaisprodutos_ipipercentual DECIMAL(5,2),
  cc_notasfiscaisprodutos_ipivalor DECIMAL(15,2),
  cc_notasfiscaisprodutos_pisbase DECIMAL(15,2),
  cc_notasfiscaisprodutos_pispercentual DECIMAL(5,2),
  cc_notasfiscaisprodutos_pisvalor DECIMAL(15,2),
  cc_notasfiscaisprodutos_cofinsbase DECIMAL(15,2),
  cc_notasfiscaisprodutos_cofinspercentual DECIMAL(5,2),
  cc_notasfiscaisprodutos_cofinsvalor DECIMAL(15,2),
  cc_notasfiscaisprodutos_iibase DECIMAL(15,2),
  cc_notasfiscaisprodutos_iivalor DECIMAL(15,2),
  cc_notasfiscaisprodutos_iiiof DECIMAL(15,2),
  cc_notasfiscaisprodutos_iidespesasaduaneiras DECIMAL(15,2),
  cc_notasfiscaisprodutos_info TEXT,
  FOREIGN KEY (cc_notasfiscaisprodutos_notasfiscais_id) REFERENCES cc_notasfiscais (cc_notasfiscais_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_notasfiscaisprodutos_produtos_id) REFERENCES cc_produtos (cc_produtos_id),
  FOREIGN KEY (cc_notasfiscaisprodutos_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id),
  FOREIGN KEY (cc_notasfiscaisprodutos_operacoesfiscais_id) REFERENCES cc_operacoesfiscais (cc_operacoesfiscais_id),
  FOREIGN KEY (cc_notasfiscaisprodutos_unidadesmedida_id) REFERENCES cc_unidadesmedida (cc_unidadesmedida_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisprodutosembalagens (
  cc_notasfiscaisprodutosembalagens_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisprodutosembalagens_notasfiscaisprodutos_id BIGINT NOT NULL,
  cc_notasfiscaisprodutosembalagens_embalagens_id BIGINT NOT NULL,
  cc_notasfiscaisprodutosembalagens_capacidade DECIMAL(15,3),
  cc_notasfiscaisprodutosembalagens_quantidade DECIMAL(15,3),
  FOREIGN KEY (cc_notasfiscaisprodutosembalagens_notasfiscaisprodutos_id) REFERENCES cc_notasfiscaisprodutos (cc_notasfiscaisprodutos_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_notasfiscaisprodutosembalagens_embalagens_id) REFERENCES cc_embalagens (cc_embalagens_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisparcelas (
  cc_notasfiscaisparcelas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisparcelas_notasfiscais_id BIGINT NOT NULL,
  cc_notasfiscaisparcelas_numero INT NOT NULL,
  cc_notasfiscaisparcelas_valor DECIMAL(15,2),
  cc_notasfiscaisparcelas_titulosareceber_id BIGINT,
  FOREIGN KEY (cc_notasfiscaisparcelas_notasfiscais_id) REFERENCES cc_notasfiscais (cc_notasfiscais_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_notasfiscaisparcelas_titulosareceber_id) REFERENCES cc_titulosareceber (cc_titulosareceber_id)
);

CREATE TABLE IF NOT EXISTS cc_notasfiscaisvolumes (
  cc_notasfiscaisvolumes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_notasfiscaisvolumes_notasfiscais_id BIGINT NOT NULL,
  cc_notasfiscaisvolumes_quantidade DECIMAL(15,3),
  cc_notasfiscaisvolumes_especie VARCHAR(60),
  cc_notasfiscaisvolumes_marca VARCHAR(60),
  cc_notasfiscaisvolumes_numeracao VARCHAR(60),
  cc_notasfiscaisvolumes_pesobruto DECIMAL(15,3),
  cc_notasfiscaisvolumes_pesoliquido DECIMAL(15,3),
  FOREIGN KEY (cc_notasfiscaisvolumes_notasfiscais_id) REFERENCES cc_notasfiscais (cc_notasfiscais_id) ON DELETE CASCADE
);

-- Finance (receivables): the holders (portadores) a título is left with; the payments (Quitado,
-- Parcial, Baixa, Devolucao settle value, Estorno reverses it) and history lines of the títulos a
-- receber and a pagar, replaced with their título on every save; the open receivables (situação
-- Aberto: nothing or a part paid) by due date.
CREATE TABLE IF NOT EXISTS cc_portadores (
  cc_portadores_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_portadores_nome VARCHAR(60) NOT NULL
);

CREATE TABLE IF NOT EXISTS cc_titulosareceberpagamentos (
  cc_titulosareceberpagamentos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_titulosareceberpagamentos_titulosareceber_id BIGINT NOT NULL,
  cc_titulosareceberpagamentos_data DATE,
  cc_titulosareceberpagamentos_valor DECIMAL(15,2),
  cc_titulosareceberpagamentos_juros DECIMAL(15,2),
  cc_titulosareceberpagamentos_forma VARCHAR(60),
  cc_titulosareceberpagamentos_tipo VARCHAR(10),
  KEY (cc_titulosareceberpagamentos_data),
  FOREIGN KEY (cc_titulosareceberpagamentos_titulosareceber_id) REFERENCES cc_titulosareceber (cc_titulosareceber_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_titulosareceberhistoricos (
  cc_titulosareceberhistoricos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_titulosareceberhistoricos_titulosareceber_id BIGINT NOT NULL,
  cc_titulosareceberhistoricos_data DATE,
  cc_titulosareceberhistoricos_descricao TEXT,
  cc_titulosareceberhistoricos_chave VARCHAR(40),
  FOREIGN KEY (cc_titulosareceberhistoricos_titulosareceber_id) REFERENCES cc_titulosareceber (cc_titulosareceber_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_titulosapagarpagamentos (
  cc_titulosapagarpagamentos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_titulosapagarpagamentos_titulosapagar_id BIGINT NOT NULL,
  cc_titulosapagarpagamentos_data DATE,
  cc_titulosapagarpagamentos_valor DECIMAL(15,2),
  cc_titulosapagarpagamentos_juros DECIMAL(15,2),
  cc_titulosapagarpagamentos_forma VARCHAR(60),
  cc_titulosapagarpagamentos_tipo VARCHAR(10),
  KEY (cc_titulosapagarpagamentos_data),
  FOREIGN KEY (cc_titulosapagarpagamentos_titulosapagar_id) REFERENCES cc_titulosapagar (cc_titulosapagar_id) ON DELETE CASCADE
);

CREATE TABLE IF NOT EXISTS cc_titulosapagarhistoricos (
  cc_titulosapagarhistoricos_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_titulosapagarhistoricos_titulosapagar_id BIGINT NOT NULL,
  cc_titulosapagarhistoricos_data DATE,
  cc_titulosapagarhistoricos_descricao TEXT,
  cc_titulosapagarhistoricos_chave VARCHAR(20),
  FOREIGN KEY (cc_titulosapagarhistoricos_titulosapagar_id) REFERENCES cc_titulosapagar (cc_titulosapagar_id) ON DELETE CASCADE
);

CREATE OR REPLACE VIEW cc_view_titulosareceberemaberto AS
  SELECT * FROM cc_titulosareceber WHERE cc_titulosareceber_situacao = 'Aberto'
  ORDER BY cc_titulosareceber_vencimentodata, cc_titulosareceber_numero, cc_titulosareceber_parcela;
CREATE OR REPLACE VIEW cc_view_titulosareceberpagos AS
  SELECT * FROM cc_titulosareceber WHERE cc_titulosareceber_situacao = 'Liquidado'
  ORDER BY cc_titulosareceber_vencimentodata, cc_titulosareceber_numero, cc_titulosareceber_parcela;
CREATE OR REPLACE VIEW cc_view_titulosareceber AS
  SELECT * FROM cc_titulosareceber
  ORDER BY cc_titulosareceber_vencimentodata, cc_titulosareceber_numero, cc_titulosareceber_parcela;

-- Finance (payables): the expenses (despesas) of a third party, with their installments, each with
-- the título a pagar (origem DSP) it became; the expenses as their search lists them ("document
-- third party") with the issue date.
CREATE TABLE IF NOT EXISTS cc_despesas (
  cc_despesas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_despesas_terceiros_id BIGINT NOT NULL,
  cc_despesas_documento VARCHAR(20),
  cc_despesas_descricao VARCHAR(80),
  cc_despesas_emissao DATE,
  cc_despesas_entrada DATE,
  cc_despesas_previsao BOOLEAN NOT NULL DEFAULT FALSE,
  cc_despesas_valortotal DECIMAL(15,2),
  cc_despesas_valortotalmoedaestrangeira DECIMAL(15,2),
  KEY (cc_despesas_emissao),
  FOREIGN KEY (cc_despesas_terceiros_id) REFERENCES cc_terceiros (cc_terceiros_id)
);

CREATE TABLE IF NOT EXISTS cc_despesasparcelas (
  cc_despesasparcelas_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_despesasparcelas_despesas_id BIGINT NOT NULL,
  cc_despesasparcelas_numero INT NOT NULL,
  cc_despesasparcelas_valor DECIMAL(15,2),
  cc_despesasparcelas_titulosapagar_id BIGINT,
  FOREIGN KEY (cc_despesasparcelas_despesas_id) REFERENCES cc_despesas (cc_despesas_id) ON DELETE CASCADE,
  FOREIGN KEY (cc_despesasparcelas_titulosapagar_id) REFERENCES cc_titulosapagar (cc_titulosapagar_id)
);

CREATE OR REPLACE VIEW cc_view_despesas AS
SELECT cc_despesas_id, CONCAT(IFNULL(cc_despesas_documento, ''), ' ', cc_terceiros_nome) AS cc_despesas_nome, cc_despesas_emissao
FROM cc_despesas JOIN cc_terceiros ON cc_terceiros_id = cc_despesas_terceiros_id;

-- Bank remittances: the batches of receivables sent to a bank, numbered from 1 for each bank and
-- day, one row per título sent.
CREATE TABLE IF NOT EXISTS cc_remessasbancariaslotes (
  cc_remessasbancariaslotes_id BIGINT AUTO_INCREMENT PRIMARY KEY,
  cc_remessasbancariaslotes_bancos_id BIGINT NOT NULL,
  cc_remessasbancariaslotes_data DATE NOT NULL,
  cc_remessasbancariaslotes_lote INT NOT NULL,
  cc_remessasbancariaslotes_titulosareceber_id BIGINT NOT NULL,
  KEY (cc_remessasbancariaslotes_bancos_id, cc_remessasbancariaslotes_data, cc_remessasbancariaslotes_lote),
  FOREIGN KEY (cc_remessasbancariaslotes_bancos_id) REFERENCES cc_bancos (cc_bancos_id),
  FOREIGN KEY (cc_remessasbancariaslotes_titulosareceber_id) REFERENCES cc_titulosareceber (cc_titulosareceber_id) ON DELETE CASCADE
);

/*
 * Starts the program. main tests the database connection, loops on the login dialog, and only then
 * builds the main frame on the event thread, so the title and every later permission check see a
 * logged-in user. The menu bar is built from tables of {code, title} pairs: menu turns each row
 * into an item whose listener comes from the generator for that group (registrations, movements or
 * queries). The tools menu gets the shared desktop. If the connection or the login fails, the
 * program exits with status 0.
 */
package ui.swing;

import br.com.codigocerto.acesso.UsuarioAtivo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;
import br.com.codigocerto.ui.swing.seguranca.UILoginUsuario;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.function.IntFunction;

import ui.acoes.GeradorAcoes;
import ui.acoes.GeradorAcoesCon;
import ui.acoes.GeradorAcoesMov;
import ui.swing.consultas.UIRelatorioNotasSaidaCFOP;
import ui.swing.consultas.UIRelatorioNotasSaidaProduto;
import ui.swing.menus.MenuFerramentas;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The program's start: connects to the database, asks for the user's login and opens the main
 * window, whose desktop shows every screen opened from its menu.
 */
public class UIPrincipal extends JFrame {

    /**
     * The frame's single desktop, handed to MenuFerramentas and exposed by getDesktop.
     */
    private final CCDesktop _desktop = new CCDesktop();

    public UIPrincipal() {
        // The user's name is read at this point, which is why main creates the frame only after
        // entrar succeeds.
        super("ERP - " + UsuarioAtivo.getNome());
        // Closing the main window ends the JVM, and with it every screen on the desktop.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setJMenuBar(criarMenus());
        getContentPane().add(_desktop, BorderLayout.CENTER);
        // This size applies when the frame is un-maximized; the extended state then opens it
        // maximized.
        setSize(1024, 768);
        setExtendedState(MAXIMIZED_BOTH);
    }

    public CCDesktop getDesktop() {
        return _desktop;
    }

    private JMenuBar criarMenus() {
        JMenuBar menus = new JMenuBar();
        // Menus appear in the order they are added: Cadastros, Movimentos, Consultas, then the
        // tools menu.
        menus.add(menuCadastros());
        menus.add(menuMovimentos());
        menus.add(menuConsultas());
        menus.add(new MenuFerramentas(_desktop).getMenu());
        return menus;
    }

    /**
     * One item per registration screen of ui.acoes.GeradorAcoes, by its code.
     */
    private JMenu menuCadastros() {
        // Codes must match the cases of GeradorAcoes. Items appear in row order, not code order.
        Object[][] cadastros = {
            {1, "Grupos"}, {2, "Produtos"}, {3, "Características de Produto"}, {4, "Embalagens"},
            {5, "Componentes"}, {8, "Grupos de Risco"}, {11, "Segmentos"}, {12, "Países"},
            {13, "Clientes"}, {14, "Terceiros"}, {16, "Representantes"}, {17, "Despesa Padrão"},
            {19, "Fornecedores"}, {20, "Regiões de Venda"}};
        return menu("Cadastros", 'C', cadastros, codigo -> {
            GeradorAcoes acoes = new GeradorAcoes();
            acoes.setForm(codigo);
            return acoes.getAcaoExibirForm();
        });
    }

    /**
     * One item per movement screen of ui.acoes.GeradorAcoesMov, by its code.
     */
    private JMenu menuMovimentos() {
        // Rows are grouped by area, so code 7 (Título a Pagar) sits with the payables. Codes 26
        // and 32 get no item.
        Object[][] movimentos = {
            {1, "Lotes"}, {2, "Produção"}, {3, "Envazamento"}, {4, "Transferência"}, {5, "Correção de Estoque"},
            {6, "Mapa Polícia Federal"},
            {8, "Cotações"}, {9, "Ordens de Compra"}, {10, "Notas Fiscais Recebidas"}, {11, "Conhecimentos"},
            {12, "Pedidos"}, {13, "Lista de Preços"}, {14, "Formação de Preço"}, {15, "Força de Vendas"},
            {16, "Faturamento"}, {17, "Expedição"}, {18, "Notas Fiscais Emitidas"}, {19, "Consulta Nota Emitida"},
            {20, "Controle de Notas Fiscais"},
            {21, "Contas a Receber"}, {22, "Título a Receber"}, {23, "Dividir Título"}, {24, "Alterar Portador"},
            {28, "Crédito"}, {30, "Situação Cliente"},
            {7, "Título a Pagar"}, {25, "Pagamento"}, {27, "Efetuar Pagamentos"}, {29, "Despesas"},
            {31, "Situação Fornecedor"},
            {33, "Remessa Bancária"}, {34, "Retorno Bancário"}};
        return menu("Movimentos", 'M', movimentos, codigo -> {
            GeradorAcoesMov acoes = new GeradorAcoesMov();
            acoes.setForm(codigo);
            return acoes.getAcaoExibirForm();
        });
    }

    /**
     * One item per query and report screen of ui.acoes.GeradorAcoesCon, by its code, and the two
     * reports that no code opens.
     */
    private JMenu menuConsultas() {
        // Code 24 gets no item here.
        Object[][] consultas = {
            {1, "Consulta de Produtos"}, {2, "Lotes Com Saldo em Aberto"}, {3, "Posição de Estoque por Produto"},
            {4, "Posição de Estoque"}, {5, "Posição de Estoque Contábil"}, {6, "Notas Fiscais de Saída"},
            {7, "Relação de Pedidos"}, {8, "Etiqueta Lote"}, {9, "Consulta de Terceiros"}, {10, "Portadores Em Aberto"},
            {11, "Pendências Contas A Receber"}, {12, "Ordem de Fabricação"}, {13, "Relatório da Remessa Bancária"},
            {14, "Análise de Vendas"}, {15, "Pendências Contas A Receber com Conceito"},
            {16, "Notas Fiscais por Período"}, {17, "Pendências Contas A Pagar"}, {18, "Pagamentos Efetuados"},
            {19, "Ficha Lote"}, {20, "Fluxo de Caixa"}, {21, "Diário Auxiliar Cliente"}, {22, "DANFE"},
            {23, "Lotes por Validade"}, {25, "Etiqueta Cliente"}, {26, "Comissão de Vendas"}, {27, "NF-e Arquivos"},
            {28, "Duplicatas"}, {29, "Relação de Clientes"}, {30, "Saída de Lotes"}, {31, "Etiqueta Saída de Lotes"},
            {32, "Ficha de Transporte"}, {33, "Notas Fiscais Recebidas por CFOP"}};
        // Mnemonic 'o', since 'C' already belongs to Cadastros.
        JMenu menu = menu("Consultas", 'o', consultas, codigo -> {
            GeradorAcoesCon acoes = new GeradorAcoesCon();
            acoes.setForm(codigo);
            return acoes.getAcaoExibirForm();
        });
        // These two screens are opened directly: they have no code and get no permission check.
        JMenuItem saidaCFOP = new JMenuItem("Notas Fiscais de Saída por CFOP");
        saidaCFOP.addActionListener(e -> GerenciadorAcoesDesktop.exibir(new UIRelatorioNotasSaidaCFOP()));
        menu.add(saidaCFOP);
        JMenuItem saidaProduto = new JMenuItem("Notas Fiscais de Saída por Produto");
        saidaProduto.addActionListener(e -> GerenciadorAcoesDesktop.exibir(new UIRelatorioNotasSaidaProduto()));
        menu.add(saidaProduto);
        return menu;
    }

    /**
     * A menu with one item per {code, title}, each opening what the code's action opens.
     */
    private static JMenu menu(String nome, char mnemonico, Object[][] itens, IntFunction<ActionListener> acao) {
        JMenu menu = new JMenu(nome);
        menu.setMnemonic(mnemonico);
        // Each row must hold an Integer and then a String, or the casts fail while the menu bar is
        // being built.
        for (Object[] codigoTitulo : itens) {
            JMenuItem item = new JMenuItem((String) codigoTitulo[1]);
            // acao.apply runs once per item when the menu is built. With GeradorAcoesMov, the
            // permission itself is checked only when the item is clicked.
            item.addActionListener(acao.apply((Integer) codigoTitulo[0]));
            menu.add(item);
        }
        return menu;
    }

    public static void main(String[] args) {
        // The && short-circuits, so the login dialog appears only after the connection test
        // passes.
        if (conectar() && entrar()) {
            // The frame is built and shown on the Swing event thread.
            EventQueue.invokeLater(() -> new UIPrincipal().setVisible(true));
        }
        else {
            // Also reached when the user cancels the login, so a cancel ends the program without
            // further notice.
            System.exit(0);
        }
    }

    private static boolean conectar() {
        try {
            // The returned connection is not used here; the call only shows that the database can
            // be reached.
            ServidorBD.getConexao();
            return true;
        }
        catch (SQLException e) {
            Avisos.exibirAviso(null, "Não foi possível conectar ao banco de dados:\n" + e.getMessage());
            return false;
        }
    }

    /**
     * Asks for the login until it is right or the user gives up.
     */
    private static boolean entrar() {
        while (true) {
            // A new dialog is created for each attempt, and isOk is read after visualizar returns.
            UILoginUsuario uiLogin = new UILoginUsuario();
            uiLogin.visualizar();
            boolean confirmado = uiLogin.isOk();
            // The dialog is disposed before the login is checked, but the login and password are
            // still read from it afterwards.
            uiLogin.dispose();
            if (!confirmado) {
                return false;
            }
            if (UsuarioAtivo.login(uiLogin.getLogin(), uiLogin.getSenha())) {
                return true;
            }
            // A wrong login shows a warning and loops back, with no limit on attempts.
            Avisos.exibirAviso(null, "Usuário ou senha inválidos!");
        }
    }
}

/*
 * Builds the Swing tools menu for the desktop, with items that open the inventory screen or
 * generate and display inventory reports. Each call to getMenu assembles a new JMenu with new
 * items and anonymous listeners. Every action does its work only when clicked, creating a fresh
 * screen or report object, so nothing carries over between clicks apart from the desktop reference
 * held by the instance.
 */
package ui.swing.menus;

import br.com.codigocerto.swing.CCDesktop;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;
import br.com.codigocerto.swing.formularios.Avisos;

import controles.estoque.RecalculoSaldos;
import controles.estoque.RegistroInventario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import relatorios.ImpressaoInventario;
import relatorios.ImpressaoInventarioLancamentos;

import swing.formularios.UIInventario;

public class MenuFerramentas {

    /**
     * Desktop passed as the parent of the confirmation and notice dialogs; it stays null when the
     * no-argument constructor is used.
     */
    private CCDesktop _desktop;

    public MenuFerramentas() {

    }

    public MenuFerramentas(CCDesktop areaTrabalho){
        this._desktop = areaTrabalho;
    }

    /**
     * Delegates to menuFerramentas, so each call yields a separate menu with its own listeners;
     * calling it twice gives two independent menus, not one shared object.
     */
    public JMenu getMenu() {
        return menuFerramentas();
    }

    /**
     * Menu
     */
    private JMenu menuFerramentas() {

        JMenu menu = new JMenu("Ferramentas");
        menu.setMnemonic('F');

        JMenuItem itemInventario = new JMenuItem("Inventário");
        itemInventario.setMnemonic('I');
        itemInventario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // A new inventory form is created on each click and handed to the desktop action
                // manager for display, so repeated clicks never reuse an earlier form object.
                UIInventario uiInvent = new UIInventario();
                GerenciadorAcoesDesktop.exibir(uiInvent);
            }
        });

        JMenuItem itemFormulario = new JMenuItem("Formulário de Contagem");
        itemFormulario.setMnemonic('F');
        itemFormulario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // The count form report is generated first and only then shown; exibir follows
                // gerar on the same instance, which is dropped once the click is handled.
                ImpressaoInventario impInventario =
                        new ImpressaoInventario();
                impInventario.gerar();
                impInventario.exibir();
            }
        });

        JMenuItem itemRelatorio = new JMenuItem("Relatório de Lançamentos");
        itemRelatorio.setMnemonic('R');
        itemRelatorio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Same generate-then-show sequence as the count form, applied to the inventory
                // postings report.
                ImpressaoInventarioLancamentos impInventario = new ImpressaoInventarioLancamentos();
                impInventario.gerar();
                impInventario.exibir();
            }
        });

        JMenuItem itemInicializar = new JMenuItem("Inicializar Estoque");
        itemInicializar.setMnemonic('I');
        itemInicializar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (Avisos.exibirPergunta(_desktop, "Inicializar estoque?\n " +
                        "Este procedimento irá apagar todo o conteúdo das tabelas de estoque.")) {
                    if (Avisos.exibirPergunta(_desktop, "Deseja realmente apagar o estoque?")) {
                        RegistroInventario reg = new RegistroInventario();
                        reg.inicializarEstoque();
                    }
                }
            }
        });

        JMenuItem itemIncluirAtacado = new JMenuItem("Incluir Estoque Atacado");
        itemIncluirAtacado.setMnemonic('a');
        itemIncluirAtacado.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (Avisos.exibirPergunta(_desktop, "Incluir estoque Atacado?\n " +
                        "Este procedimento irá incluir lançamentos do Atacado.")) {
                    if (Avisos.exibirPergunta(_desktop, "Deseja realmente incluir Atacado?")) {
                        RegistroInventario reg = new RegistroInventario();
                        reg.gerarEstoque(1);
                    }
                }
            }
        });

        JMenuItem itemIncluirVarejo = new JMenuItem("Incluir Estoque Varejo");
        itemIncluirVarejo.setMnemonic('v');
        itemIncluirVarejo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (Avisos.exibirPergunta(_desktop, "Incluir estoque Varejo?\n " +
                        "Este procedimento irá incluir lançamentos do Varejo.")) {
                    if (Avisos.exibirPergunta(_desktop, "Deseja realmente incluir Varejo?")) {
                        RegistroInventario reg = new RegistroInventario();
                        reg.gerarEstoque(2);
                    }
                }
            }
        });

        JMenuItem itemSaldos = new JMenuItem("Recalcular Saldos Estoque");
        itemSaldos.setMnemonic('s');
        itemSaldos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (Avisos.exibirPergunta(_desktop, "Recalcular saldos de estoque?")) {
                    if (Avisos.exibirPergunta(_desktop, "Deseja realmente recalcular saldos?")) {
                        RecalculoSaldos recalculo = new RecalculoSaldos();
                        recalculo.iniciar();
                        Avisos.exibirAviso(_desktop, "Recálculo concluído!");
                    }
                }
            }
        });

        // Items appear in the menu from top to bottom in the order they are added here.
        menu.add(itemInventario);
        menu.add(itemFormulario);
        menu.add(itemRelatorio);

        return menu;
    }
}

/*
 * Builds a MapaPoliciaFederal file for the period chosen in two date fields when "Gerar arquivo"
 * is pressed. gerarArquivo fills the map with fixed company, group, contact and responsible-person
 * data, then adds two kinds of lines read from received invoices whose entry date falls in the
 * period. inserirProdutos adds per-product totals and inserirEntradas adds one line per invoice
 * item. Each step resolves database ids into Produto, UnidadeMedida and NotaFiscalRecebida objects
 * through their registries before passing them to the map. After both steps the map writes its
 * file, and its name is shown to the user.
 */
package ui.swing.movimentos;

import br.com.codigocerto.bancodados.FormatacaoSQL;
import br.com.codigocerto.bancodados.LerCampo;
import br.com.codigocerto.bancodados.ServidorBD;
import br.com.codigocerto.bancodados.TabelaBD;
import br.com.codigocerto.bancodados.TiposDadosQuery;
import br.com.codigocerto.controles.RegistroUnidadeMedida;
import br.com.codigocerto.controles.estoque.RegistroNotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.swing.CCDataField;
import br.com.codigocerto.swing.GerenciadorAcoesDesktop;

import controles.RegistroProduto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import modelos.MapaPoliciaFederal;
import modelos.Produto;

public class PanelMapaPoliciaFederal extends JPanel 
{

    public PanelMapaPoliciaFederal() 
    {
        initComponents();
        
        configurar();
        
    }

    private void initComponents() {

        jButton1 = new JButton();
        jLabel1 = new JLabel();
        ccDataFieldInicio = new CCDataField();
        jLabel2 = new JLabel();
        ccDataFieldFim = new CCDataField();
        jButtonGerarArquivo = new JButton();

        jButton1.setText("jButton1");

        jLabel1.setText("Período");

        jLabel2.setText("a");

        jButtonGerarArquivo.setText("Gerar arquivo");
        jButtonGerarArquivo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGerarArquivoActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonGerarArquivo)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ccDataFieldFim, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(ccDataFieldFim, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(ccDataFieldInicio, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonGerarArquivo)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

	private void jButtonGerarArquivoActionPerformed(ActionEvent evt) 
	{
		gerarArquivo();
	}

	private void configurar()
    {
		ccDataFieldInicio.setInformarAlteracao(false);
		ccDataFieldFim.setInformarAlteracao(false);
    }
    
    private void gerarArquivo()
    {
    	MapaPoliciaFederal mapa = new MapaPoliciaFederal();
    	
    	// The same two field values are read again by both queries, so the map's period and the
    	// query filter match as long as the fields do not change in between.
    	mapa.setPeriodo(ccDataFieldInicio.getDate(), ccDataFieldFim.getDate());
    	mapa.setEmpresa("00000000000000", 
    					"EMPRESA EXEMPLO LTDA", 
    					"00000000-0", 
    					"5154-3/99");
    	mapa.setGrupoI(false);
    	mapa.setGrupoII(false);
    	mapa.setGrupoIII(false);
    	mapa.setGrupoIV(false);
    	// Group V is the only group flagged, and setGrupoPrincipal names that same group.
    	mapa.setGrupoV(true);
    	mapa.setGrupoVI(false);
    	mapa.setGrupoVII(false);
    	mapa.setGrupoVIII(false);
    	mapa.setGrupoIX(false, "");
    	mapa.setGrupoPrincipal("Grupo V");
    	mapa.setInformacoes("");
    	mapa.setResponsavel("FULANO DE TAL", "00000000000", "0000000000", "SSP", "RS");
    	mapa.setTelefones("00", "00000000", "00000000");
    	mapa.setEmail("contato@empresa.example");
    	
    	// Both line types are added before gerarArquivo, so the map holds every line when it
    	// writes.
    	inserirProdutos(mapa);
    	inserirEntradas(mapa);
    	
    	mapa.gerarArquivo();
    	
    	GerenciadorAcoesDesktop.exibirAviso("Arquivo " + mapa.getNomeArquivo() + " gerado!");

    }
    
    /**
     * Adds one line per product-and-unit pair with the summed quantity over the inclusive period.
     * For example, two items of product 7 in unit 2 with quantities 5 and 3 give a single row with
     * 8. "group by 1, 3" refers to the first and third selected columns.
     */
    private void inserirProdutos(MapaPoliciaFederal mapa)
    {
        //use left join
    	String sql = "select cc_notasfiscaisrecebidasprodutos_produtos_id, " +
        "sum(cc_notasfiscaisrecebidasprodutos_quantidade) as cc_notasfiscaisrecebidasprodutos_quantidade, " +
        "cc_notasfiscaisrecebidasprodutos_unidadesmedida_id " +
        "from cc_notasfiscaisrecebidasprodutos " +
        "left join cc_notasfiscaisrecebidas on cc_notasfiscaisrecebidas_id = cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id " +
        "where cc_notasfiscaisrecebidas_entrada >= " + FormatacaoSQL.getDadoFormatado(ccDataFieldInicio.getDate(), TiposDadosQuery.DATA) +
        " and cc_notasfiscaisrecebidas_entrada <= " + FormatacaoSQL.getDadoFormatado(ccDataFieldFim.getDate(), TiposDadosQuery.DATA) +
        " group by 1, 3;";
    	
    	TabelaBD tabela = ServidorBD.executaQuery(sql);
    	
    	// primeiro returning false means no rows, so no product line is added.
    	if (tabela.primeiro())
    	{
    		RegistroProduto regProduto = new RegistroProduto();
    		RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
    		
        	Produto produto = null;
        	UnidadeMedida unidade = null;
        	
    		do
    		{
    			// Each row costs two registry lookups, one for the product and one for its unit.
    			produto = regProduto.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidasprodutos_produtos_id")));
    			unidade = regUnidade.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidasprodutos_unidadesmedida_id")));
    			
    			// The summed quantity is read as a BigDecimal, the type the cast requires from the
    			// database driver.
    			mapa.incluirEntradaProduto(produto, 
    									   unidade.getSigla(), 
    									   (BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidasprodutos_quantidade"));
    			
    		} while(tabela.proximo());
    	}
    }
    
    /**
     * Unlike inserirProdutos, rows are not grouped, so a product bought on several invoices yields
     * one line per invoice item, each tied to its own invoice.
     */
    private void inserirEntradas(MapaPoliciaFederal mapa)
    {
        //use left join
    	String sql = "select cc_notasfiscaisrecebidasprodutos_produtos_id, " +
        "cc_notasfiscaisrecebidasprodutos_quantidade, " +
        "cc_notasfiscaisrecebidasprodutos_unidadesmedida_id, " +
        "cc_notasfiscaisrecebidas_id " +
        "from cc_notasfiscaisrecebidasprodutos " +
        "left join cc_notasfiscaisrecebidas on cc_notasfiscaisrecebidas_id = cc_notasfiscaisrecebidasprodutos_notasfiscaisrecebidas_id " +
        "where cc_notasfiscaisrecebidas_entrada >= " + FormatacaoSQL.getDadoFormatado(ccDataFieldInicio.getDate(), TiposDadosQuery.DATA) +
        " and cc_notasfiscaisrecebidas_entrada <= " + FormatacaoSQL.getDadoFormatado(ccDataFieldFim.getDate(), TiposDadosQuery.DATA) +
        ";";
    	
    	TabelaBD tabela = ServidorBD.executaQuery(sql);
    	
    	if (tabela.primeiro())
    	{
    		RegistroProduto regProduto = new RegistroProduto();
    		RegistroUnidadeMedida regUnidade = new RegistroUnidadeMedida();
    		RegistroNotaFiscalRecebida regNotaRecebida = new RegistroNotaFiscalRecebida();
    		
        	Produto produto = null;
        	UnidadeMedida unidade = null;
        	NotaFiscalRecebida nota = null;
        	
    		do
    		{
        		// Three lookups per row: the invoice, the product and the unit, all from ids in
        		// the same result row.
        		nota = regNotaRecebida.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidas_id")));
        		produto = regProduto.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidasprodutos_produtos_id")));
    			unidade = regUnidade.getDados(LerCampo.getLong(tabela.getColuna("cc_notasfiscaisrecebidasprodutos_unidadesmedida_id")));
    			
    			// The quantity here is the item's own value, not a sum, and it is cast to
    			// BigDecimal just as in inserirProdutos.
    			mapa.incluirNotaEntradaProduto(nota, 
    										   produto, 
											   unidade.getSigla(), 
											   (BigDecimal) tabela.getColuna("cc_notasfiscaisrecebidasprodutos_quantidade"));
    			
    		} while(tabela.proximo());
    	}
    	
    }
    
    // Variables declaration - do not modify
    private CCDataField ccDataFieldFim;
    private CCDataField ccDataFieldInicio;
    private JButton jButton1;
    private JButton jButtonGerarArquivo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    // End of variables declaration
}

// Stand-in for the Bopepo boleto library (org.jrimum, not served by any registry), written from
// this project's callers (ui/swing/movimentos/PanelRemessaBancaria.java): only the members they use.
package org.jrimum.domkee.financeiro.banco.febraban;

/**
 * Collection with or without the títulos registered at the bank.
 */
public enum TipoDeCobranca
{
    COM_REGISTRO, SEM_REGISTRO
}

// Replacement of the framework class br.com.codigocerto.bancodados.TiposDadosQuery, written from
// this project's callers: the kinds of value that FormatacaoSQL writes.
package br.com.codigocerto.bancodados;

public interface TiposDadosQuery
{
    int NUMERO = 1;
    int DATA = 2;
}

// Replacement of the framework class br.com.codigocerto.modelos.GrupoTributario, written from
// this project's callers: a tax group (table cc_grupostributarios).
package br.com.codigocerto.modelos;

public class GrupoTributario extends Modelo
{
}

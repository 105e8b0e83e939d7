// Replacement of the framework class br.com.codigocerto.modelos.Moeda, written from this
// project's callers: a currency (table cc_moedas); the quotations in a foreign currency use id 1.
package br.com.codigocerto.modelos;

public class Moeda extends Modelo
{
}

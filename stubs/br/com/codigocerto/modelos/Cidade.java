// Replacement of the framework class br.com.codigocerto.modelos.Cidade, written from this
// project's callers: a city, by its name.
package br.com.codigocerto.modelos;

public class Cidade extends Modelo
{
}

// Replacement of the framework class br.com.codigocerto.modelos.Funcionario, written from this
// project's callers: an employee (table cc_funcionarios).
package br.com.codigocerto.modelos;

public class Funcionario extends Modelo
{
}

/*
 * Holds one signatory read from a signatario element of the listing; GedService fills assinatura
 * later by matching cpf against an assinatura element of the complete document.
 */
package br.com.soldador.assinador.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Signatário de um documento. A assinatura (CMS destacada) só é carregada com o documento completo.
 */
public class Signatario implements Serializable {

    /**
     * Holds the ordem attribute narrowed to int, which the signatories table shows in column 0.
     */
    private Integer ordem;
    private String nome;
    /**
     * Compared with String.equals against each assinatura element's cpf attribute, so both sides
     * must use the same form; the table formats eleven digits as 000.000.000-00.
     */
    private String cpf;
    private SignatarioTipo signatarioTipo;
    /**
     * Null when the attribute number is null, and the table then shows " - ".
     */
    private Date dataHoraAssinatura;
    private boolean pendente;
    private byte[] assinatura;

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public SignatarioTipo getSignatarioTipo() {
        return signatarioTipo;
    }

    public void setSignatarioTipo(SignatarioTipo signatarioTipo) {
        this.signatarioTipo = signatarioTipo;
    }

    public Date getDataHoraAssinatura() {
        return dataHoraAssinatura;
    }

    public void setDataHoraAssinatura(Date dataHoraAssinatura) {
        this.dataHoraAssinatura = dataHoraAssinatura;
    }

    public boolean isPendente() {
        return pendente;
    }

    public void setPendente(boolean pendente) {
        this.pendente = pendente;
    }

    public byte[] getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(byte[] assinatura) {
        this.assinatura = assinatura;
    }

}

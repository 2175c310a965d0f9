/*
 * Pairs a certificate validity result with the message that explains it. Both come in through the
 * constructor and can be replaced later through setters; neither value is checked, so a null
 * message is kept as given.
 */
package br.com.soldador.assinador.dto;

import java.io.Serializable;

public class ValidadeCertificado implements Serializable {

    private boolean status;
    private String mensagemValidacao;

    public ValidadeCertificado(boolean status, String mensagemValidacao) {
        this.status = status;
        this.mensagemValidacao = mensagemValidacao;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMensagemValidacao() {
        return mensagemValidacao;
    }

    public void setMensagemValidacao(String mensagemValidacao) {
        this.mensagemValidacao = mensagemValidacao;
    }

}

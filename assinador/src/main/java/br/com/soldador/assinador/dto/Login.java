/*
 * Holds the login answer that GedService parses from the status and contratada attributes and the
 * mensagem element.
 */
package br.com.soldador.assinador.dto;

import br.com.soldador.assinador.util.SwingUtil;

import java.io.Serializable;

/**
 * Resultado do login no GED. status false traz em mensagem o motivo da recusa.
 */
public class Login implements Serializable {

    private boolean status;
    private boolean contratada;
    private String mensagem;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isContratada() {
        return contratada;
    }

    public void setContratada(boolean contratada) {
        this.contratada = contratada;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getMensagemLoginHtml() {
        // Appends two line breaks after the server text and wraps it in the label font through
        // SwingUtil.
        return SwingUtil.htmlComFonteLabel(mensagem + "<br/><br/>");
    }

}

package br.com.soldador.assinador.dto;

import br.com.soldador.assinador.util.SwingUtil;

import java.io.Serializable;

/**
 * Disponibilidade do GED. status false traz em mensagem o aviso do servidor.
 */
public class Disponibilidade implements Serializable {

    /**
     * Defaults to false, so an instance that was never filled reads as unavailable.
     */
    private boolean status;
    private String mensagem;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Aviso do servidor seguido do complemento (vazio para nenhum).
     */
    public String getMensagemDisponibilidadeHtml(String complemento) {
        // A null mensagem or complemento is printed as the text "null".
        return SwingUtil.htmlComFonteLabel(mensagem + "<br/><br/>" + complemento);
    }

}

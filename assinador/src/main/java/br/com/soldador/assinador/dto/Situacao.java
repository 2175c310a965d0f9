/*
 * Names are matched to the situacao attribute by valueOf, and descricao is the text the documents
 * table shows.
 */
package br.com.soldador.assinador.dto;

/**
 * Situação de um documento no GED.
 */
public enum Situacao {

    AGUARDANDO_ASSINATURA("Aguardando Assinatura"),
    CONCLUIDO("Concluído");

    private final String descricao;

    Situacao(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

}

/*
 * Names are matched to the tipo attribute by valueOf, and descricao is the text shown in the
 * signatories table.
 */
package br.com.soldador.assinador.dto;

/**
 * Papel de um signatário no documento.
 */
public enum SignatarioTipo {

    CONTRATANTE("Contratante"),
    CONTRATADA("Contratada"),
    TESTEMUNHA("Testemunha");

    private final String descricao;

    SignatarioTipo(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

}

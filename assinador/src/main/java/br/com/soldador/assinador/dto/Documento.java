/*
 * Carries one GED document between GedService and the screens. Service 4 fills the listing fields
 * and the signatory list from XML attributes and child texts. Service 5 later fills arquivo,
 * arquivoNome, arquivoAssinado and each signatory's assinatura on this same object. Service 6
 * reads id and assinatura to send them. Until service 5 has run for a document, the three byte
 * arrays stay null.
 */
package br.com.soldador.assinador.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Documento do GED. A listagem traz os dados e os signatários; o arquivo, o arquivo assinado e as
 * assinaturas só vêm com o documento completo. A assinatura é a do signatário logado, a enviar.
 */
public class Documento implements Serializable {

    private Long id;
    /**
     * Built from the epoch milliseconds in the entrada attribute, as is dataLimiteAssinatura.
     */
    private Date entrada;
    private String nome;
    private String descricao;
    /**
     * Holds one of the two Situacao values, and GedService uses it to put the document in the
     * pending list or the concluded list.
     */
    private Situacao situacao;
    private Date dataLimiteAssinatura;
    /**
     * The tests compare this text with HashUtil.sha1ToString of arquivo once the document is
     * complete.
     */
    private String hashHex;
    private List<Signatario> signatarios;
    /**
     * For a document still waiting, this chooses between the table text for the logged signatory
     * and the text for the other signatories.
     */
    private boolean pendenteSignatarioLogado;
    private byte[] arquivo;
    private String arquivoNome;
    private byte[] arquivoAssinado;
    /**
     * Must be set before service 6, which Base64-encodes it into the request body.
     */
    private byte[] assinatura;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getEntrada() {
        return entrada;
    }

    public void setEntrada(Date entrada) {
        this.entrada = entrada;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Situacao getSituacao() {
        return situacao;
    }

    public void setSituacao(Situacao situacao) {
        this.situacao = situacao;
    }

    public Date getDataLimiteAssinatura() {
        return dataLimiteAssinatura;
    }

    public void setDataLimiteAssinatura(Date dataLimiteAssinatura) {
        this.dataLimiteAssinatura = dataLimiteAssinatura;
    }

    /**
     * Resumo SHA-1 do arquivo, em hexadecimal.
     */
    public String getHashHex() {
        return hashHex;
    }

    public void setHashHex(String hashHex) {
        this.hashHex = hashHex;
    }

    public List<Signatario> getSignatarios() {
        return signatarios;
    }

    public void setSignatarios(List<Signatario> signatarios) {
        this.signatarios = signatarios;
    }

    public boolean isPendenteSignatarioLogado() {
        return pendenteSignatarioLogado;
    }

    public void setPendenteSignatarioLogado(boolean pendenteSignatarioLogado) {
        this.pendenteSignatarioLogado = pendenteSignatarioLogado;
    }

    public byte[] getArquivo() {
        return arquivo;
    }

    public void setArquivo(byte[] arquivo) {
        this.arquivo = arquivo;
    }

    public String getArquivoNome() {
        return arquivoNome;
    }

    public void setArquivoNome(String arquivoNome) {
        this.arquivoNome = arquivoNome;
    }

    /**
     * Arquivo .p7s com o documento e as assinaturas de todos os signatários (só quando concluído).
     */
    public byte[] getArquivoAssinado() {
        return arquivoAssinado;
    }

    public void setArquivoAssinado(byte[] arquivoAssinado) {
        this.arquivoAssinado = arquivoAssinado;
    }

    public byte[] getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(byte[] assinatura) {
        this.assinatura = assinatura;
    }

}

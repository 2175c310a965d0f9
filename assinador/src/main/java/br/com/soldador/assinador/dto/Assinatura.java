/*
 * Holds the outcome of checking one signature: the signer, the signer's certificate, a certificate
 * status message, the certification chain as a Swing tree node, the signing date and four
 * pass/fail flags. Only the signer is set by the constructor; every other field starts null or
 * false and is filled through setters, so the flags read false until a caller sets them.
 */
package br.com.soldador.assinador.dto;

import br.com.bry.x509.certificado.X509CertificadoICPBrasil;

import java.io.Serializable;
import java.util.Date;

import javax.swing.tree.DefaultMutableTreeNode;

public class Assinatura implements Serializable {

    private Signatario signatario;
    private X509CertificadoICPBrasil certificado;
    private String msgStatusCertificado;
    private DefaultMutableTreeNode cadeiaCertificacaoTree;
    /**
     * The setter stores the caller's Date object itself, so later changes to that object show
     * here.
     */
    private Date dataAssinatura;
    /**
     * Each flag is independent of the others, and only its own setter changes it.
     */
    private boolean integridadeOK;
    private boolean certificadoOK;
    private boolean cadeiaCertificadoOK;
    private boolean icpBrasilOK;

    public Assinatura(Signatario signatario) {
        this.signatario = signatario;
    }

    public Signatario getSignatario() {
        return signatario;
    }

    public void setSignatario(Signatario signatario) {
        this.signatario = signatario;
    }

    public X509CertificadoICPBrasil getCertificado() {
        return certificado;
    }

    public void setCertificado(X509CertificadoICPBrasil certificado) {
        this.certificado = certificado;
    }

    public String getMsgStatusCertificado() {
        return msgStatusCertificado;
    }

    public void setMsgStatusCertificado(String msgStatusCertificado) {
        this.msgStatusCertificado = msgStatusCertificado;
    }

    public DefaultMutableTreeNode getCadeiaCertificacaoTree() {
        return cadeiaCertificacaoTree;
    }

    public void setCadeiaCertificacaoTree(DefaultMutableTreeNode cadeiaCertificacaoTree) {
        this.cadeiaCertificacaoTree = cadeiaCertificacaoTree;
    }

    public Date getDataAssinatura() {
        return dataAssinatura;
    }

    public void setDataAssinatura(Date dataAssinatura) {
        this.dataAssinatura = dataAssinatura;
    }

    public boolean isCertificadoOK() {
        return certificadoOK;
    }

    public boolean isIntegridadeOK() {
        return integridadeOK;
    }

    public void setIntegridadeOK(boolean integridadeOK) {
        this.integridadeOK = integridadeOK;
    }

    public void setCertificadoOK(boolean certificadoOK) {
        this.certificadoOK = certificadoOK;
    }

    public boolean isCadeiaCertificadoOK() {
        return cadeiaCertificadoOK;
    }

    public void setCadeiaCertificadoOK(boolean cadeiaCertificadoOK) {
        this.cadeiaCertificadoOK = cadeiaCertificadoOK;
    }

    public boolean isIcpBrasilOK() {
        return icpBrasilOK;
    }

    public void setIcpBrasilOK(boolean icpBrasilOK) {
        this.icpBrasilOK = icpBrasilOK;
    }

    /**
     * Builds the certificate kind as "e-CPF - " for a natural person or "e-CNPJ - " otherwise,
     * followed by the name of the enum constant returned by the certificate's getTipoCertificado.
     * Without a certificate it returns a fixed placeholder instead.
     */
    public String getTipoCertificado() {
        if (certificado == null) {
            return "<desconhecido>";
        }

        return (certificado.isPessoaFisica() ? "e-CPF - " : "e-CNPJ - ") + certificado.getTipoCertificado().name();
    }

    @Override
    public String toString() {
        return certificado == null ? null : certificado.toString();
    }
}

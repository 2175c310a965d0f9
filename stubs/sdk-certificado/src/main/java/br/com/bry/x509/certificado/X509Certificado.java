// Stand-in do SDK de certificados: certificado X.509 com os dados que o programa exibe.
package br.com.bry.x509.certificado;

import br.com.bry.x509.util.AlgoritmoHash;
import br.com.bry.x509.util.X509Util;

import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

public class X509Certificado {

    private final X509Certificate certificado;
    private final String alias;

    public X509Certificado(Certificate certificado) {
        this(certificado, null);
    }

    /** Usado pelo repositório: guarda o alias da entrada de onde o certificado veio. */
    public X509Certificado(Certificate certificado, String alias) {
        if (!(certificado instanceof X509Certificate))
            throw new IllegalArgumentException("Certificado X.509 esperado.");
        this.certificado = (X509Certificate) certificado;
        this.alias = alias;
    }

    public X509Certificate getX509Certificate() {
        return certificado;
    }

    public String getAlias() {
        return alias;
    }

    public String getAssuntoCN() {
        return cn(certificado.getSubjectX500Principal());
    }

    /** CN sem o sufixo ":" + CPF/CNPJ dos certificados ICP-Brasil. */
    public String getAssuntoCNFormatado() {
        String cn = getAssuntoCN();
        return cn == null ? null : cn.replaceFirst(":\\d+$", "");
    }

    public String getEmissorCN() {
        return cn(certificado.getIssuerX500Principal());
    }

    public Date getDataInicio() {
        return certificado.getNotBefore();
    }

    public Date getDataTermino() {
        return certificado.getNotAfter();
    }

    public BigInteger getNumeroSerial() {
        return certificado.getSerialNumber();
    }

    public byte[] getHashCertificado() {
        try {
            return X509Util.calcularHash(AlgoritmoHash.SHA1, certificado.getEncoded());
        } catch (CertificateEncodingException e) {
            throw new IllegalStateException("Certificado com codificação inválida.", e);
        }
    }

    private static String cn(X500Principal nome) {
        RDN[] rdns = X500Name.getInstance(nome.getEncoded()).getRDNs(BCStyle.CN);
        if (rdns.length == 0)
            return null;
        Object valor = rdns[0].getFirst().getValue();
        return valor instanceof ASN1String ? ((ASN1String) valor).getString() : valor.toString();
    }

    @Override
    public boolean equals(Object outro) {
        return outro instanceof X509Certificado && certificado.equals(((X509Certificado) outro).certificado);
    }

    @Override
    public int hashCode() {
        return certificado.hashCode();
    }

    @Override
    public String toString() {
        return getAssuntoCN();
    }
}

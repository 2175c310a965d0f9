// Stand-in do SDK de certificados: leitura dos campos ICP-Brasil (otherName do nome alternativo,
// políticas de certificado) de um certificado X.509.
package br.com.bry.x509.certificado;

import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.PolicyInformation;

public class X509CertificadoICPBrasil extends X509Certificado {

    private static final String OID_PESSOA_FISICA = "2.16.76.1.3.1";
    private static final String OID_RESPONSAVEL = "2.16.76.1.3.4";
    private static final String OID_CNPJ = "2.16.76.1.3.3";
    private static final String OID_TITULO_ELEITOR = "2.16.76.1.3.5";
    private static final String PREFIXO_POLITICA = "2.16.76.1.2.";

    private final Map<String, String> outrosNomes = new HashMap<>();
    private String email;

    public X509CertificadoICPBrasil(X509Certificado certificado) {
        super(certificado.getX509Certificate(), certificado.getAlias());
        lerNomesAlternativos();
    }

    public X509CertificadoICPBrasil(X509Certificate certificado) {
        super(certificado);
        lerNomesAlternativos();
    }

    private void lerNomesAlternativos() {
        byte[] extensao = getX509Certificate().getExtensionValue(Extension.subjectAlternativeName.getId());
        if (extensao == null)
            return;
        GeneralNames nomes = GeneralNames.getInstance(ASN1OctetString.getInstance(extensao).getOctets());
        for (GeneralName nome : nomes.getNames()) {
            if (nome.getTagNo() == GeneralName.rfc822Name) {
                email = ((ASN1String) nome.getName()).getString();
            } else if (nome.getTagNo() == GeneralName.otherName) {
                ASN1Sequence outro = ASN1Sequence.getInstance(nome.getName());
                String oid = ASN1ObjectIdentifier.getInstance(outro.getObjectAt(0)).getId();
                ASN1Encodable valor = ASN1TaggedObject.getInstance(outro.getObjectAt(1)).getExplicitBaseObject();
                if (valor instanceof ASN1OctetString)
                    outrosNomes.put(oid, new String(((ASN1OctetString) valor).getOctets(), StandardCharsets.ISO_8859_1));
                else if (valor instanceof ASN1String)
                    outrosNomes.put(oid, ((ASN1String) valor).getString());
            }
        }
    }

    /** Dados da pessoa: do titular (e-CPF) ou do responsável (e-CNPJ); mesmo leiaute. */
    private String dadosPessoa() {
        String dados = outrosNomes.get(OID_PESSOA_FISICA);
        return dados != null ? dados : outrosNomes.get(OID_RESPONSAVEL);
    }

    /** Trecho [inicio, fim) de um campo; ausente, só zeros ou em branco dá null. */
    private static String campo(String dados, int inicio, int fim) {
        if (dados == null || dados.length() < fim)
            return null;
        String valor = dados.substring(inicio, fim).trim();
        return valor.isEmpty() || valor.matches("0+") ? null : valor;
    }

    public String getCPF() {
        return campo(dadosPessoa(), 8, 19);
    }

    public String getNIS() {
        return campo(dadosPessoa(), 19, 30);
    }

    /** RG sem os zeros à esquerda, seguido do órgão emissor e UF. */
    public String getRG() {
        String rg = campo(dadosPessoa(), 30, 45);
        String orgao = campo(dadosPessoa(), 45, 51);
        if (rg == null)
            return null;
        rg = rg.replaceFirst("^0+", "");
        return orgao == null ? rg : rg + " " + orgao;
    }

    public String getTituloDeEleitor() {
        return campo(outrosNomes.get(OID_TITULO_ELEITOR), 0, 12);
    }

    public String getSecaoEleitoral() {
        return campo(outrosNomes.get(OID_TITULO_ELEITOR), 15, 19);
    }

    public String getEmail() {
        return email;
    }

    public boolean isPessoaJuridica() {
        return outrosNomes.containsKey(OID_CNPJ);
    }

    public boolean isPessoaFisica() {
        return !isPessoaJuridica() && outrosNomes.containsKey(OID_PESSOA_FISICA);
    }

    /** Tipo pela política: 2.16.76.1.2.1-4.* são A1-A4, 2.16.76.1.2.101-104.* são S1-S4. */
    public X509Tipo getTipoCertificado() {
        byte[] extensao = getX509Certificate().getExtensionValue(Extension.certificatePolicies.getId());
        if (extensao == null)
            return null;
        CertificatePolicies politicas = CertificatePolicies.getInstance(ASN1OctetString.getInstance(extensao).getOctets());
        for (PolicyInformation politica : politicas.getPolicyInformation()) {
            String oid = politica.getPolicyIdentifier().getId();
            if (!oid.startsWith(PREFIXO_POLITICA))
                continue;
            String tipo = oid.substring(PREFIXO_POLITICA.length()).split("\\.")[0];
            if (tipo.matches("[1-4]"))
                return X509Tipo.valueOf("A" + tipo);
            if (tipo.matches("10[1-4]"))
                return X509Tipo.valueOf("S" + tipo.charAt(2));
        }
        return null;
    }
}

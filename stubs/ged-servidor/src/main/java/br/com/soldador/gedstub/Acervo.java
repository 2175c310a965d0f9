// Stand-in for the GED server: its demo users, documents and signatures (not the real server).
package br.com.soldador.gedstub;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.util.CollectionStore;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Dados de demonstração do servidor GED substituto, lidos do classpath (demo/documentos.xml, com
 * os arquivos em demo/arquivos/ e as assinaturas prontas em demo/assinaturas/). As assinaturas
 * recebidas ficam só na memória.
 */
final class Acervo {

    private static final long DIA = 24L * 60 * 60 * 1000;

    static final class Usuario {
        String cpf;
        String nome;
        boolean contratada;
    }

    static final class Signatario {
        int ordem;
        String cpf;
        String nome;
        String tipo;
        byte[] assinatura;
        long assinadoEm;
    }

    static final class Documento {
        long id;
        String nome;
        String descricao;
        String arquivoNome;
        byte[] arquivo;
        String hashHex;
        long entrada;
        long dataLimite;
        final List<Signatario> signatarios = new ArrayList<>();
        byte[] arquivoAssinado;

        Signatario signatario(String cpf) {
            for (Signatario signatario : signatarios) {
                if (signatario.cpf.equals(cpf)) {
                    return signatario;
                }
            }
            return null;
        }

        boolean concluido() {
            return arquivoAssinado != null;
        }
    }

    /** Recusa cujo texto vai ao usuário. */
    static final class Recusa extends Exception {
        Recusa(String mensagem) {
            super(mensagem);
        }
    }

    final Map<String, Usuario> usuarios = new LinkedHashMap<>();
    final Map<Long, Documento> documentos = new LinkedHashMap<>();

    /**
     * Lê os dados; as datas de entrada e os prazos são contados a partir de agora.
     */
    Acervo(long agora) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        Element raiz;
        try (InputStream is = recurso("documentos.xml")) {
            raiz = fabrica.newDocumentBuilder().parse(is).getDocumentElement();
        }

        NodeList nos = raiz.getElementsByTagName("usuario");
        for (int i = 0; i < nos.getLength(); i++) {
            Element no = (Element) nos.item(i);
            Usuario usuario = new Usuario();
            usuario.cpf = no.getAttribute("cpf");
            usuario.nome = no.getAttribute("nome");
            usuario.contratada = Boolean.parseBoolean(no.getAttribute("contratada"));
            usuarios.put(usuario.cpf, usuario);
        }

        nos = raiz.getElementsByTagName("documento");
        for (int i = 0; i < nos.getLength(); i++) {
            Element no = (Element) nos.item(i);
            Documento documento = new Documento();
            documento.id = Long.parseLong(no.getAttribute("id"));
            documento.nome = texto(no, "nome");
            documento.descricao = texto(no, "descricao");
            documento.arquivoNome = no.getAttribute("arquivo");
            documento.arquivo = ler("arquivos/" + documento.arquivoNome);
            documento.hashHex = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(documento.arquivo));
            documento.entrada = agora - Long.parseLong(no.getAttribute("entradaDiasAtras")) * DIA;
            documento.dataLimite = agora + Long.parseLong(no.getAttribute("prazoDias")) * DIA;

            NodeList nosSignatarios = no.getElementsByTagName("signatario");
            for (int j = 0; j < nosSignatarios.getLength(); j++) {
                Element noSignatario = (Element) nosSignatarios.item(j);
                Signatario signatario = new Signatario();
                signatario.ordem = Integer.parseInt(noSignatario.getAttribute("ordem"));
                signatario.cpf = noSignatario.getAttribute("cpf");
                signatario.tipo = noSignatario.getAttribute("tipo");
                Usuario usuario = usuarios.get(signatario.cpf);
                if (usuario == null) {
                    throw new IllegalStateException("Signatário " + signatario.cpf + " do documento " + documento.id + " não é usuário.");
                }
                signatario.nome = usuario.nome;
                documento.signatarios.add(signatario);

                String assinatura = noSignatario.getAttribute("assinatura");
                if (!assinatura.isEmpty()) {
                    signatario.assinatura = ler("assinaturas/" + assinatura);
                    signatario.assinadoEm = dataAssinatura(new CMSSignedData(signatario.assinatura), agora);
                }
            }
            concluirSeAssinado(documento);
            documentos.put(documento.id, documento);
        }
    }

    /**
     * Guarda a assinatura enviada por um signatário pendente; com a última, conclui o documento.
     */
    synchronized void assinar(Documento documento, String cpf, byte[] assinatura, long agora) throws Exception {
        Signatario signatario = documento.signatario(cpf);
        if (signatario == null || signatario.assinatura != null) {
            throw new Recusa("O CPF " + cpf + " não é signatário pendente do documento \"" + documento.nome + "\".");
        }
        try {
            new CMSSignedData(assinatura);
        } catch (CMSException | RuntimeException e) {
            throw new Recusa("A assinatura enviada não é uma assinatura CMS (PKCS#7) válida.");
        }
        signatario.assinatura = assinatura;
        signatario.assinadoEm = agora;
        concluirSeAssinado(documento);
    }

    /**
     * Quando todos os signatários já assinaram, monta o arquivo assinado (o documento fica concluído).
     */
    private static void concluirSeAssinado(Documento documento) throws Exception {
        for (Signatario signatario : documento.signatarios) {
            if (signatario.assinatura == null) {
                return;
            }
        }
        documento.arquivoAssinado = montarArquivoAssinado(documento);
    }

    /**
     * Arquivo .p7s do documento concluído: o documento encapsulado e o SignerInfo, os certificados e
     * as LCRs de cada assinatura destacada dos signatários.
     */
    private static byte[] montarArquivoAssinado(Documento documento) throws Exception {
        CMSSignedDataGenerator gerador = new CMSSignedDataGenerator();
        Set<X509CertificateHolder> certificados = new LinkedHashSet<>();
        Set<X509CRLHolder> lcrs = new LinkedHashSet<>();
        for (Signatario signatario : documento.signatarios) {
            CMSSignedData cms = new CMSSignedData(signatario.assinatura);
            gerador.addSigners(cms.getSignerInfos());
            certificados.addAll(cms.getCertificates().getMatches(null));
            lcrs.addAll(cms.getCRLs().getMatches(null));
        }
        gerador.addCertificates(new CollectionStore<>(certificados));
        gerador.addCRLs(new CollectionStore<>(lcrs));
        return gerador.generate(new CMSProcessableByteArray(documento.arquivo), true).getEncoded();
    }

    /**
     * Horário (signingTime) da primeira assinatura do CMS, ou o padrão quando não houver.
     */
    private static long dataAssinatura(CMSSignedData cms, long padrao) {
        SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
        AttributeTable atributos = signer.getSignedAttributes();
        Attribute signingTime = atributos == null ? null : atributos.get(CMSAttributes.signingTime);
        return signingTime == null ? padrao : Time.getInstance(signingTime.getAttrValues().getObjectAt(0)).getDate().getTime();
    }

    private static String texto(Element pai, String tag) {
        NodeList nos = pai.getElementsByTagName(tag);
        return nos.getLength() > 0 ? nos.item(0).getTextContent().trim() : "";
    }

    private static InputStream recurso(String nome) {
        InputStream is = Acervo.class.getResourceAsStream("/demo/" + nome);
        if (is == null) {
            throw new IllegalStateException("Recurso demo/" + nome + " não encontrado no classpath.");
        }
        return is;
    }

    private static byte[] ler(String nome) throws Exception {
        try (InputStream is = recurso(nome)) {
            return is.readAllBytes();
        }
    }

}

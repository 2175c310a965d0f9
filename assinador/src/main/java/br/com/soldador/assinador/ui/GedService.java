/*
 * Sends one form-encoded POST to the GED server and turns its XML answer into the DTOs.
 * consumirServico picks the action path, builds the parameters for the chosen service, calls
 * enviar, and then parses the root element into the result field that service fills. UPLOAD fills
 * no field: the call either returns or throws. Server and port come from
 * AssinadorDesktop.instance.params, which must be set first. Service 5 writes into the Documento
 * given with setDocumentoCompleto rather than a new object, so callers such as DownloadWorker find
 * the files on their own list.
 */
package br.com.soldador.assinador.ui;

import br.com.soldador.assinador.dto.DataHoraServidor;
import br.com.soldador.assinador.dto.Disponibilidade;
import br.com.soldador.assinador.dto.Documento;
import br.com.soldador.assinador.dto.Login;
import br.com.soldador.assinador.dto.Signatario;
import br.com.soldador.assinador.dto.SignatarioTipo;
import br.com.soldador.assinador.dto.Situacao;
import br.com.soldador.assinador.dto.Versao;
import br.com.soldador.assinador.util.XmlUtil;

import com.soldador.exception.BusinessException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cliente do serviço /documentoService do servidor GED. Cada objeto faz uma requisição
 * (consumirServico) a um serviço e guarda a resposta para os getters.
 * <p>
 * Requisição: POST application/x-www-form-urlencoded com servico, cpf e os parâmetros do serviço.
 * Resposta: XML; a raiz &lt;erro&gt; traz um texto para o usuário e vira BusinessException.
 * <p>
 * O endereço vem de AssinadorDesktop.instance.params (nunca de getCurrentInstance, que criaria a
 * janela: este serviço também roda na thread do Quartz).
 */
public class GedService {

    /**
     * Sent as the decimal text of the servico parameter; for example, DOCUMENTO_COMPLETO goes as
     * servico=5.
     */
    public static final int VERSAO = 0;
    public static final int LOGIN = 1;
    public static final int DISPONIBILIDADE = 2;
    public static final int DATA_HORA = 3;
    public static final int DOCUMENTOS = 4;
    public static final int DOCUMENTO_COMPLETO = 5;
    public static final int UPLOAD = 6;

    /**
     * In milliseconds: 15 s to open the connection and 120 s to wait for each read of the answer.
     */
    private static final int TIMEOUT_CONEXAO = 15000;
    private static final int TIMEOUT_LEITURA = 120000;

    private final int servico;
    private final String cpf;
    private String actionUrl;
    private Date filtroDataInicial;
    private Date filtroDataFinal;
    /**
     * Must be non-null for services 5 and 6, since its id is read while the parameters are built;
     * service 6 also encodes its assinatura.
     */
    private Documento documentoCompleto;

    /**
     * Each call fills only the result field or fields of its own service, so the others stay null.
     */
    private Versao versao;
    private Login login;
    private Disponibilidade disponibilidade;
    private DataHoraServidor dataHoraServidor;
    private List<Documento> documentos;
    private List<Documento> documentosPendentes;
    private List<Documento> documentosConcluidos;

    public GedService(int servico, String cpf) {
        this.servico = servico;
        this.cpf = cpf;
    }

    /**
     * Troca o endereço da ação (por padrão o de download, ou o de upload no serviço 6).
     */
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setFiltroDataInicial(Date filtroDataInicial) {
        this.filtroDataInicial = filtroDataInicial;
    }

    public void setFiltroDataFinal(Date filtroDataFinal) {
        this.filtroDataFinal = filtroDataFinal;
    }

    /**
     * Documento a completar (serviço 5) ou cuja assinatura é enviada (serviço 6).
     */
    public void setDocumentoCompleto(Documento documentoCompleto) {
        this.documentoCompleto = documentoCompleto;
    }

    /**
     * Throws IllegalStateException before any network use when the desktop or its params are
     * missing, BusinessException when the server answers with an erro root, and a plain Exception
     * on any HTTP status other than 200.
     */
    public void consumirServico() throws Exception {
        AssinadorDesktop desktop = AssinadorDesktop.instance;
        if (desktop == null || desktop.params == null) {
            throw new IllegalStateException("Parâmetros de acesso ao servidor GED não iniciados.");
        }
        HTMLParameter params = desktop.params;
        // An explicit actionUrl wins; otherwise UPLOAD goes to the upload path and every other
        // service goes to the download path.
        String acao = actionUrl != null ? actionUrl
                : (servico == UPLOAD ? params.getUploadActionUrl() : params.getDownloadActionUrl());

        // LinkedHashMap keeps insertion order, so the body always starts with servico and cpf,
        // followed by the service's own parameters.
        Map<String, String> parametros = new LinkedHashMap<>();
        parametros.put("servico", String.valueOf(servico));
        parametros.put("cpf", cpf);
        switch (servico) {
            case VERSAO:
                parametros.put("versao", AssinadorDesktop.VERSAO_APLICATIVO);
                break;
            case DOCUMENTOS:
                // Each date filter is sent only when set, in year-month-day form, and a new
                // SimpleDateFormat on each call keeps threads from sharing one instance.
                SimpleDateFormat formatoData = new SimpleDateFormat("yyyy-MM-dd");
                if (filtroDataInicial != null) {
                    parametros.put("dataInicial", formatoData.format(filtroDataInicial));
                }
                if (filtroDataFinal != null) {
                    parametros.put("dataFinal", formatoData.format(filtroDataFinal));
                }
                break;
            case DOCUMENTO_COMPLETO:
                parametros.put("id", String.valueOf(documentoCompleto.getId()));
                break;
            case UPLOAD:
                parametros.put("id", String.valueOf(documentoCompleto.getId()));
                // The signature is sent as standard Base64, and URLEncoder escapes its +, / and =
                // characters again in enviar.
                parametros.put("assinatura", Base64.getEncoder().encodeToString(documentoCompleto.getAssinatura()));
                break;
            default:
                break;
        }

        Element raiz = enviar(new URL(params.getServer() + ":" + params.getPort() + acao), parametros);

        switch (servico) {
            case VERSAO:
                versao = new Versao();
                // Boolean.parseBoolean gives true only for the text true in any letter case, so
                // null, empty or any other value reads as false.
                versao.setStatus(Boolean.parseBoolean(XmlUtil.getAttributeText(raiz, "status")));
                versao.setNovaVersao(texto(raiz, "novaVersao"));
                versao.setUrlDownload(texto(raiz, "urlDownload"));
                break;
            case LOGIN:
                login = new Login();
                login.setStatus(Boolean.parseBoolean(XmlUtil.getAttributeText(raiz, "status")));
                login.setContratada(Boolean.parseBoolean(XmlUtil.getAttributeText(raiz, "contratada")));
                login.setMensagem(texto(raiz, "mensagem"));
                break;
            case DISPONIBILIDADE:
                disponibilidade = new Disponibilidade();
                disponibilidade.setStatus(Boolean.parseBoolean(XmlUtil.getAttributeText(raiz, "status")));
                disponibilidade.setMensagem(texto(raiz, "mensagem"));
                break;
            case DATA_HORA:
                // The whole text of the root element is handed to DataHoraServidor.
                dataHoraServidor = new DataHoraServidor(XmlUtil.getNodeText(raiz));
                break;
            case DOCUMENTOS:
                lerDocumentos(raiz);
                break;
            case DOCUMENTO_COMPLETO:
                lerDocumentoCompleto(raiz);
                break;
            default:
                break;
        }
    }

    private Element enviar(URL url, Map<String, String> parametros) throws Exception {
        StringBuilder corpo = new StringBuilder();
        for (Map.Entry<String, String> parametro : parametros.entrySet()) {
            // Puts & between pairs, never before the first. Keys go unencoded and values go as
            // UTF-8 percent-encoding, with null sent as an empty value, so a null cpf becomes
            // cpf=.
            if (corpo.length() > 0) {
                corpo.append('&');
            }
            corpo.append(parametro.getKey()).append('=')
                    .append(URLEncoder.encode(parametro.getValue() == null ? "" : parametro.getValue(), "UTF-8"));
        }

        HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
        try {
            conexao.setConnectTimeout(TIMEOUT_CONEXAO);
            conexao.setReadTimeout(TIMEOUT_LEITURA);
            conexao.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream, which otherwise throws.
            conexao.setDoOutput(true);
            conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conexao.getOutputStream()) {
                os.write(corpo.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including other 2xx codes, ends here with the status and the
            // service number in the message.
            if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("O servidor GED respondeu HTTP " + conexao.getResponseCode() + " ao serviço " + servico + ".");
            }
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            // With this feature the parser throws on any answer that carries a DOCTYPE
            // declaration, so no DTD or external entity is processed.
            fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element raiz;
            try (InputStream is = conexao.getInputStream()) {
                raiz = fabrica.newDocumentBuilder().parse(is).getDocumentElement();
            }
            // A root named erro is a business refusal, and its text becomes the BusinessException
            // message shown to the user.
            if ("erro".equals(raiz.getTagName())) {
                throw new BusinessException(XmlUtil.getNodeText(raiz));
            }
            return raiz;
        } finally {
            // Runs on success and on every exception, releasing the connection.
            conexao.disconnect();
        }
    }

    /**
     * Monta as três listas (todos, pendentes e concluídos) como objetos distintos, pois os filtros
     * da tela removem itens de cada uma separadamente.
     */
    private void lerDocumentos(Element raiz) throws Exception {
        // Fresh lists on every call, so a second call on the same object replaces the earlier
        // results instead of appending to them.
        documentos = new ArrayList<>();
        documentosPendentes = new ArrayList<>();
        documentosConcluidos = new ArrayList<>();
        // getElementsByTagName searches all descendants in document order, so the lists follow the
        // order of the XML.
        NodeList nos = raiz.getElementsByTagName("documento");

        for (int i = 0; i < nos.getLength(); i++) {
            Element no = (Element) nos.item(i);
            Documento documento = new Documento();
            documento.setId(XmlUtil.getAttributeNumber(no, "id"));
            // valueOf throws IllegalArgumentException for a situacao text that matches no
            // constant, which ends the whole parse.
            documento.setSituacao(Situacao.valueOf(XmlUtil.getAttributeText(no, "situacao")));
            // These two numbers are unboxed straight into Date, unlike dataHoraAssinatura below,
            // which accepts a null number.
            documento.setEntrada(new Date(XmlUtil.getAttributeNumber(no, "entrada")));
            documento.setDataLimiteAssinatura(new Date(XmlUtil.getAttributeNumber(no, "dataLimiteAssinatura")));
            documento.setPendenteSignatarioLogado(Boolean.parseBoolean(XmlUtil.getAttributeText(no, "pendenteSignatarioLogado")));
            documento.setNome(texto(no, "nome"));
            documento.setDescricao(texto(no, "descricao"));
            documento.setHashHex(texto(no, "hash"));

            List<Signatario> signatarios = new ArrayList<>();
            // Searched under this documento element only, so each document gets just its own
            // signatories.
            NodeList nosSignatarios = no.getElementsByTagName("signatario");
            for (int j = 0; j < nosSignatarios.getLength(); j++) {
                Element noSignatario = (Element) nosSignatarios.item(j);
                Signatario signatario = new Signatario();
                signatario.setOrdem(XmlUtil.getAttributeNumber(noSignatario, "ordem").intValue());
                signatario.setNome(XmlUtil.getAttributeText(noSignatario, "nome"));
                signatario.setCpf(XmlUtil.getAttributeText(noSignatario, "cpf"));
                signatario.setSignatarioTipo(SignatarioTipo.valueOf(XmlUtil.getAttributeText(noSignatario, "tipo")));
                signatario.setPendente(Boolean.parseBoolean(XmlUtil.getAttributeText(noSignatario, "pendente")));
                Long dataHoraAssinatura = XmlUtil.getAttributeNumber(noSignatario, "dataHoraAssinatura");
                signatario.setDataHoraAssinatura(dataHoraAssinatura == null ? null : new Date(dataHoraAssinatura));
                signatarios.add(signatario);
            }
            documento.setSignatarios(signatarios);

            documentos.add(documento);
            // With only two Situacao values, and valueOf never returning null, every document
            // lands in documentos and in exactly one of the two filtered lists.
            if (documento.getSituacao() == Situacao.AGUARDANDO_ASSINATURA) {
                documentosPendentes.add(documento);
            } else if (documento.getSituacao() == Situacao.CONCLUIDO) {
                documentosConcluidos.add(documento);
            }
        }
    }

    /**
     * Completa o documento dado com o arquivo, o arquivo assinado (se houver) e a assinatura de
     * cada signatário, casada pelo CPF.
     */
    private void lerDocumentoCompleto(Element raiz) throws Exception {
        // getElementsByTagName matches whole tag names, so arquivo does not pick up
        // arquivoAssinado, and the first arquivo element is the one used.
        Element arquivo = (Element) raiz.getElementsByTagName("arquivo").item(0);
        documentoCompleto.setArquivoNome(XmlUtil.getAttributeText(arquivo, "nome"));
        documentoCompleto.setArquivo(base64(arquivo));

        NodeList arquivoAssinado = raiz.getElementsByTagName("arquivoAssinado");
        // Left null when the answer has no arquivoAssinado element.
        documentoCompleto.setArquivoAssinado(arquivoAssinado.getLength() > 0 ? base64(arquivoAssinado.item(0)) : null);

        // Without a signatory list there is nothing to match, so only the files are set.
        if (documentoCompleto.getSignatarios() == null) {
            return;
        }
        // Each assinatura goes to every signatory whose cpf equals its cpf attribute; one that
        // matches nobody is dropped, and a later element with the same cpf overwrites an earlier
        // one.
        NodeList assinaturas = raiz.getElementsByTagName("assinatura");
        for (int i = 0; i < assinaturas.getLength(); i++) {
            String cpfSignatario = XmlUtil.getAttributeText(assinaturas.item(i), "cpf");
            for (Signatario signatario : documentoCompleto.getSignatarios()) {
                if (signatario.getCpf().equals(cpfSignatario)) {
                    signatario.setAssinatura(base64(assinaturas.item(i)));
                }
            }
        }
    }

    /**
     * The MIME decoder ignores line separators and other characters outside the Base64 alphabet,
     * so Base64 text wrapped over several lines in the XML still decodes.
     */
    private static byte[] base64(Node no) throws Exception {
        return Base64.getMimeDecoder().decode(XmlUtil.getNodeText(no));
    }

    /**
     * Texto do primeiro elemento filho com a tag dada, ou null se não houver.
     */
    private static String texto(Element pai, String tag) throws Exception {
        // Looks at descendants at any depth, not only direct children, and takes the first in
        // document order.
        NodeList nos = pai.getElementsByTagName(tag);
        return nos.getLength() > 0 ? XmlUtil.getNodeText(nos.item(0)) : null;
    }

    public Versao getVersao() {
        return versao;
    }

    public Login getLogin() {
        return login;
    }

    public Disponibilidade getDisponibilidade() {
        return disponibilidade;
    }

    public DataHoraServidor getDataHoraServidor() {
        return dataHoraServidor;
    }

    /**
     * Null until a DOCUMENTOS call has succeeded on this object, and the two filtered getters
     * below follow the same rule.
     */
    public List<Documento> getDocumentos() {
        return documentos;
    }

    public List<Documento> getDocumentosPendentes() {
        return documentosPendentes;
    }

    public List<Documento> getDocumentosConcluidos() {
        return documentosConcluidos;
    }

}

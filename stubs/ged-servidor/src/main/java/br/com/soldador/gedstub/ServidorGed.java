// Stand-in for the GED server (/documentoService) that the Assinador talks to (not the real server).
package br.com.soldador.gedstub;

import br.com.soldador.gedstub.Acervo.Documento;
import br.com.soldador.gedstub.Acervo.Recusa;
import br.com.soldador.gedstub.Acervo.Signatario;
import br.com.soldador.gedstub.Acervo.Usuario;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Servidor GED substituto: atende em /documentoService os serviços que o Assinador numera
 * (0 versão, 1 login, 2 disponibilidade, 3 data/hora, 4 lista de documentos, 5 documento
 * completo, 6 envio de assinatura).
 * <p>
 * Requisição (GET ou POST x-www-form-urlencoded): servico, cpf e, conforme o serviço, versao (0),
 * dataInicial e dataFinal no formato yyyy-MM-dd (4), id (5 e 6) e assinatura em Base64 (6).
 * Resposta: XML em UTF-8; uma recusa é &lt;erro&gt;texto&lt;/erro&gt; (HTTP 200) e uma falha do
 * servidor, o mesmo com HTTP 500.
 * <p>
 * As configurações (versao.atual, versao.url, disponivel, mensagem.indisponivel, porta) são lidas
 * do arquivo a cada requisição, de modo que podem ser trocadas com o servidor no ar.
 */
public class ServidorGed {

    public static final String CAMINHO = "/documentoService";

    private final Path configuracao;
    private final Acervo acervo;
    private HttpServer http;

    public ServidorGed(Path configuracao) throws Exception {
        this.configuracao = configuracao;
        this.acervo = new Acervo(System.currentTimeMillis());
    }

    /**
     * Argumento opcional: caminho do arquivo de configurações (padrão
     * stubs/ged-servidor/ged-servidor.properties); a porta vem da chave porta.
     */
    public static void main(String[] args) throws Exception {
        ServidorGed servidor = new ServidorGed(Paths.get(args.length > 0 ? args[0] : "stubs/ged-servidor/ged-servidor.properties"));
        servidor.iniciar(Integer.parseInt(servidor.configuracoes().getProperty("porta", "8089").trim()));
        System.out.println("Servidor GED substituto em http://localhost:" + servidor.getPorta() + CAMINHO);
    }

    /**
     * Inicia na porta dada (0 escolhe uma porta livre).
     */
    public void iniciar(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress(porta), 0);
        http.createContext(CAMINHO, this::atender);
        http.start();
    }

    public int getPorta() {
        return http.getAddress().getPort();
    }

    public void parar() {
        http.stop(0);
    }

    private Properties configuracoes() throws IOException {
        Properties propriedades = new Properties();
        try (Reader reader = Files.newBufferedReader(configuracao, StandardCharsets.UTF_8)) {
            propriedades.load(reader);
        }
        return propriedades;
    }

    private void atender(HttpExchange troca) throws IOException {
        int codigo = 200;
        String xml;
        try {
            xml = responder(parametros(troca));
        } catch (Recusa e) {
            xml = "<erro>" + esc(e.getMessage()) + "</erro>";
        } catch (Exception e) {
            e.printStackTrace();
            codigo = 500;
            xml = "<erro>" + esc("Falha no servidor GED: " + e) + "</erro>";
        }
        byte[] corpo = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        troca.sendResponseHeaders(codigo, corpo.length);
        try (OutputStream os = troca.getResponseBody()) {
            os.write(corpo);
        }
    }

    /**
     * Parâmetros da query e do corpo do formulário.
     */
    private static Map<String, String> parametros(HttpExchange troca) throws IOException {
        String query = troca.getRequestURI().getRawQuery();
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> parametros = new HashMap<>();
        for (String par : ((query == null ? "" : query) + "&" + corpo).split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                parametros.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                        URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
            }
        }
        return parametros;
    }

    private String responder(Map<String, String> parametros) throws Exception {
        Properties configuracoes = configuracoes();
        String cpf = parametros.getOrDefault("cpf", "");
        String servico = parametros.getOrDefault("servico", "");
        switch (servico) {
            case "0": {
                String atual = configuracoes.getProperty("versao.atual", "").trim();
                boolean atualizado = compararVersoes(parametros.get("versao"), atual) >= 0;
                return "<versao status=\"" + atualizado + "\"><novaVersao>" + esc(atual) + "</novaVersao><urlDownload>"
                        + esc(configuracoes.getProperty("versao.url", "").trim()) + "</urlDownload></versao>";
            }
            case "1": {
                Usuario usuario = acervo.usuarios.get(cpf);
                if (usuario == null) {
                    return "<login status=\"false\" contratada=\"false\"><mensagem>" + esc("O CPF " + cpf
                            + " não está cadastrado como usuário do GED. Procure o responsável pelo envio dos documentos.")
                            + "</mensagem></login>";
                }
                return "<login status=\"true\" contratada=\"" + usuario.contratada + "\"/>";
            }
            case "2": {
                boolean disponivel = Boolean.parseBoolean(configuracoes.getProperty("disponivel", "true").trim());
                return "<disponibilidade status=\"" + disponivel + "\">" + (disponivel ? ""
                        : "<mensagem>" + esc(configuracoes.getProperty("mensagem.indisponivel", "O GED está indisponível.")) + "</mensagem>")
                        + "</disponibilidade>";
            }
            case "3":
                return "<dataHora>" + System.currentTimeMillis() + "</dataHora>";
            case "4":
                return listar(cpf, parametros.get("dataInicial"), parametros.get("dataFinal"));
            case "5":
                return completo(documento(parametros));
            case "6": {
                Documento documento = documento(parametros);
                byte[] assinatura;
                try {
                    assinatura = Base64.getMimeDecoder().decode(parametros.getOrDefault("assinatura", ""));
                } catch (IllegalArgumentException e) {
                    throw new Recusa("A assinatura enviada não está em Base64.");
                }
                acervo.assinar(documento, cpf, assinatura, System.currentTimeMillis());
                return "<upload situacao=\"" + situacao(documento) + "\"/>";
            }
            default:
                throw new Recusa("Serviço desconhecido: " + servico);
        }
    }

    /**
     * Serviço 4: documentos em que o CPF é signatário com entrada no período (o dia final inteiro
     * incluído), os mais recentes primeiro.
     */
    private String listar(String cpf, String dataInicial, String dataFinal) throws Recusa {
        long inicio = dataInicial == null ? Long.MIN_VALUE : inicioDoDia(dataInicial, 0);
        long fim = dataFinal == null ? Long.MAX_VALUE : inicioDoDia(dataFinal, 1);
        List<Documento> encontrados = new ArrayList<>();
        for (Documento documento : acervo.documentos.values()) {
            if (documento.signatario(cpf) != null && documento.entrada >= inicio && documento.entrada < fim) {
                encontrados.add(documento);
            }
        }
        encontrados.sort(Comparator.comparingLong((Documento documento) -> documento.entrada).reversed());

        StringBuilder xml = new StringBuilder("<documentos>");
        for (Documento documento : encontrados) {
            Signatario logado = documento.signatario(cpf);
            xml.append("<documento id=\"").append(documento.id)
                    .append("\" situacao=\"").append(situacao(documento))
                    .append("\" entrada=\"").append(documento.entrada)
                    .append("\" dataLimiteAssinatura=\"").append(documento.dataLimite)
                    .append("\" pendenteSignatarioLogado=\"").append(logado.assinatura == null)
                    .append("\"><nome>").append(esc(documento.nome))
                    .append("</nome><descricao>").append(esc(documento.descricao))
                    .append("</descricao><hash>").append(documento.hashHex).append("</hash><signatarios>");
            for (Signatario signatario : documento.signatarios) {
                xml.append("<signatario ordem=\"").append(signatario.ordem)
                        .append("\" cpf=\"").append(signatario.cpf)
                        .append("\" nome=\"").append(esc(signatario.nome))
                        .append("\" tipo=\"").append(signatario.tipo)
                        .append("\" pendente=\"").append(signatario.assinatura == null).append('"');
                if (signatario.assinatura != null) {
                    xml.append(" dataHoraAssinatura=\"").append(signatario.assinadoEm).append('"');
                }
                xml.append("/>");
            }
            xml.append("</signatarios></documento>");
        }
        return xml.append("</documentos>").toString();
    }

    /**
     * Serviço 5: arquivo, arquivo assinado (se concluído) e a assinatura de cada signatário que já
     * assinou.
     */
    private static String completo(Documento documento) {
        Base64.Encoder base64 = Base64.getEncoder();
        StringBuilder xml = new StringBuilder("<documento id=\"").append(documento.id).append("\">")
                .append("<arquivo nome=\"").append(esc(documento.arquivoNome)).append("\">")
                .append(base64.encodeToString(documento.arquivo)).append("</arquivo>");
        if (documento.concluido()) {
            xml.append("<arquivoAssinado>").append(base64.encodeToString(documento.arquivoAssinado)).append("</arquivoAssinado>");
        }
        for (Signatario signatario : documento.signatarios) {
            if (signatario.assinatura != null) {
                xml.append("<assinatura cpf=\"").append(signatario.cpf).append("\">")
                        .append(base64.encodeToString(signatario.assinatura)).append("</assinatura>");
            }
        }
        return xml.append("</documento>").toString();
    }

    /**
     * Documento do parâmetro id.
     */
    private Documento documento(Map<String, String> parametros) throws Recusa {
        Documento documento;
        try {
            documento = acervo.documentos.get(Long.valueOf(parametros.getOrDefault("id", "")));
        } catch (NumberFormatException e) {
            documento = null;
        }
        if (documento == null) {
            throw new Recusa("Documento não encontrado.");
        }
        return documento;
    }

    private static String situacao(Documento documento) {
        return documento.concluido() ? "CONCLUIDO" : "AGUARDANDO_ASSINATURA";
    }

    private static long inicioDoDia(String data, int diasDepois) throws Recusa {
        try {
            return LocalDate.parse(data).plusDays(diasDepois).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new Recusa("Data inválida no filtro por período: " + data);
        }
    }

    /**
     * Compara versões numéricas separadas por ponto (1.9.1 &lt; 1.10); ausente conta como mais antiga.
     */
    private static int compararVersoes(String versao, String outra) {
        if (versao == null || versao.isBlank()) {
            return -1;
        }
        String[] a = versao.trim().split("\\.");
        String[] b = outra.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diferenca = Integer.compare(numero(a, i), numero(b, i));
            if (diferenca != 0) {
                return diferenca;
            }
        }
        return 0;
    }

    private static int numero(String[] partes, int i) {
        try {
            return i < partes.length ? Integer.parseInt(partes[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String esc(String texto) {
        return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}

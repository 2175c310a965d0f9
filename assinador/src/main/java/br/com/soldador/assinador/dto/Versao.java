/*
 * Describes the result of a version check: whether the app is current, the newer version and its
 * download address. It builds update messages for the user from these, one as plain text ending in
 * an HTML link and one as a styled HTML page.
 */
package br.com.soldador.assinador.dto;

import br.com.soldador.assinador.util.Config;

import java.awt.Font;
import java.io.Serializable;

import javax.swing.JLabel;

public class Versao implements Serializable {

    private boolean status;
    private String novaVersao;
    private String urlDownload;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getNovaVersao() {
        return novaVersao;
    }

    public void setNovaVersao(String novaVersao) {
        this.novaVersao = novaVersao;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    /**
     * A true status yields the short up-to-date text. A false status yields the outdated notice
     * with urlDownload appended inside an HTML fragment.
     */
    public String getMensagemAtualizacao() {
        if (status) {
            return "Aplicativo atualizado.";
        } else {
            return "Este aplicativo esta desatualizado.\nA nova versão esta disponível para download no seguinte link: \n<html><body><a href=''>" + urlDownload + "</a></body></html>";
        }
    }

    /**
     * Always builds the outdated notice, whatever status holds. It copies the default JLabel font
     * into inline CSS so the HTML matches other Swing text; a bold 12-point font, for instance,
     * adds font-weight:bold;font-size:12pt;. The web address comes from the ged.web.url
     * configuration property.
     */
    public String getMensagemAtualizacaoHtml() {
        JLabel label = new JLabel();
        Font font = label.getFont();
        StringBuffer style = new StringBuffer("font-family:" + font.getFamily() + ";");
        style.append("font-weight:" + (font.isBold() ? "bold" : "normal") + ";");
        style.append("font-size:" + font.getSize() + "pt;");
        return "<html><body style=\"" + style + "\">"
                + "Este aplicativo esta desatualizado.<br/><br/>"
                + "Para baixar a nova versão <a href='" + urlDownload + "'>clique aqui.</a><br/><br/>"
                + "Se o link não funcionar, acesse <a href='" + Config.getProperty("ged.web.url") + "'>" + Config.getProperty("ged.web.url") + "</a> e baixe a ultima versão,"
                + "<br/>ou copie o endereço abaixo e cole no seu navegador para iniciar o download:"
                + "<br/><a href='#'>" + urlDownload + "</a><br/><br/>"
                + "</body></html>";
    }

    @Override
    public String toString() {
        return "Versao{" + "status=" + status + ", novaVersao=" + novaVersao + ", urlDownload=" + urlDownload + '}';
    }

}

package br.com.soldador.assinador.dto;

import br.com.soldador.assinador.util.Config;

import java.awt.Font;
import java.io.Serializable;

import javax.swing.JLabel;

/**
 * Carries the answer of the version check: status true means the running build is current, and
 * then the two message methods have nothing to report beyond a fixed text.
 */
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
	 * Retorna a mensagem de atualização em texto simples, com o link em HTML
	 * 
	 * @return String com a mensagem de atualização
	 */
    public String getMensagemAtualizacao() {
        // A false status, which is also the default for a new object, always produces the outdated
        // text even when urlDownload is null, which then prints as "null".
        if (status) {
            return "Aplicativo atualizado.";
        } else {
            return "Este aplicativo esta desatualizado.\n" + "A nova versão esta disponível para download no seguinte link: \n" 
                        +"<html><body><a href=''>" + urlDownload + "</a></body></html>";
        }
    }
    
    /**
	 * Retorna a mensagem de atualização formatada com HTML
	 * 
	 * @return String com mensagem formatada em HTML
	 */
	public String getMensagemAtualizacaoHtml() {
		// pega fonte do label como referência
		JLabel label = new JLabel();
		// A fresh JLabel is used only to read the look and feel's default font, so the HTML
		// matches the font of the other labels once the look and feel is installed.
		Font font = label.getFont();
		
		// cria estilo CSS para a fonte
		StringBuffer style = new StringBuffer("font-family:" + font.getFamily() + ";");
		style.append("font-weight:" + (font.isBold() ? "bold" : "normal") + ";");
		// Swing's font size is taken as points; a 12 point label font gives "font-size:12pt;".
		style.append("font-size:" + font.getSize() + "pt;");
				
		// html de conteúdo
		return new StringBuilder()
			.append("<html><body style=\"").append(style).append("\">")
			.append("Este aplicativo esta desatualizado.").append("<br/><br/>")
			.append("Para baixar a nova versão <a href='").append(urlDownload).append("'>clique aqui.</a>").append("<br/><br/>")
			.append("Se o link não funcionar, acesse <a href='").append(Config.getProperty("ged.web.url")).append("'>").append(Config.getProperty("ged.web.url")).append("</a> e baixe a ultima versão,").append("<br/>")
			.append("ou copie o endereço abaixo e cole no seu navegador para iniciar o download:").append("<br/>")
			.append("<a href='#'>").append(urlDownload).append("</a>").append("<br/><br/>")
			.append("</body></html>")
			.toString();
	}

    @Override
    public String toString() {
        return "Versao{" + "status=" + status + ", novaVersao=" + novaVersao + ", urlDownload=" + urlDownload + '}';
    }    
    
}

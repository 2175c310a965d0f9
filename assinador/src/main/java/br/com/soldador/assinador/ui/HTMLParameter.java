/*
 * Holds the GED connection values that AssinadorDesktop sets. GedService reads server, port and
 * the two action paths for every request, and DownloadWorker reads cpfSignatario for each
 * complete-document call.
 */
package br.com.soldador.assinador.ui;

import java.util.Calendar;

/**
 * Parâmetros de acesso ao servidor GED, preenchidos por AssinadorDesktop.initHTMLParameters.
 */
public class HTMLParameter {

    private String server;
    /**
     * An int, so it is 0 until set, and that 0 would go into the URL as :0.
     */
    private int port;
    private String jsessionid;
    private String cpfSignatario;
    /**
     * Used by every service except UPLOAD, unless GedService.setActionUrl overrides it.
     */
    private String downloadActionUrl;
    private String uploadActionUrl;
    private String redirectSuccess;
    private String redirectError;
    private Calendar serverCurrentTime;

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public String getCpfSignatario() {
        return cpfSignatario;
    }

    public void setCpfSignatario(String cpfSignatario) {
        this.cpfSignatario = cpfSignatario;
    }

    public String getDownloadActionUrl() {
        return downloadActionUrl;
    }

    public void setDownloadActionUrl(String downloadActionUrl) {
        this.downloadActionUrl = downloadActionUrl;
    }

    public String getUploadActionUrl() {
        return uploadActionUrl;
    }

    public void setUploadActionUrl(String uploadActionUrl) {
        this.uploadActionUrl = uploadActionUrl;
    }

    public void setRedirectSuccess(String redirectSuccess) {
        this.redirectSuccess = redirectSuccess;
    }

    public void setRedirectError(String redirectError) {
        this.redirectError = redirectError;
    }

    public Calendar getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(Calendar serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

}

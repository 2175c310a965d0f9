package br.com.soldador.assinador.ui;

import br.com.soldador.assinador.dto.Documento;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * Carrega do servidor GED (serviço 5) cada documento dado completo: arquivo, arquivo assinado e
 * assinaturas. Devolve a própria lista recebida (null quando ela é null).
 */
public class DownloadWorker extends SwingWorker<List<Documento>, Void> {

    /**
     * The same list object is filled in place and returned, so callers see the loaded data in the
     * objects they passed in.
     */
    private final List<Documento> documentos;
    private final String actionUrl;

    public DownloadWorker(List<Documento> documentos, String actionUrl) {
        this.documentos = documentos;
        this.actionUrl = actionUrl;
    }

    @Override
    protected List<Documento> doInBackground() throws Exception {
        if (documentos == null) {
            return null;
        }
        // The CPF is read once and sent with every request in the loop.
        String cpf = AssinadorDesktop.instance.params.getCpfSignatario();

        for (Documento documento : documentos) {
            // A new GedService is made per document because each instance makes one request. If
            // one download fails, the remaining ones are not loaded, but documents already loaded
            // keep their data.
            GedService gedService = new GedService(GedService.DOCUMENTO_COMPLETO, cpf);
            gedService.setActionUrl(actionUrl);
            gedService.setDocumentoCompleto(documento);
            gedService.consumirServico();
        }

        return documentos;
    }

}

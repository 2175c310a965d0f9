/*
 * Provides the signer's main Swing window as a lazily created singleton held in the static
 * instance field, and swaps the content pane between the login, document list and signing panels.
 * The constructor loads the resource bundle, lays out a waiting label, applies the system look and
 * feel, fills the server connection parameters from Config, then copies swing.properties into
 * UIManager. The fields hold session state (documents, certificate, version, login, date filters)
 * exposed through getters and setters to code holding the instance. main runs on the event
 * dispatch thread, creates the instance and opens the login panel, which also clears part of that
 * state.
 */
package br.com.soldador.assinador.ui;

import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.certificado.X509CertificadoICPBrasil;
import br.com.bry.x509.repositorios.interfaces.IRepositorio;
import br.com.soldador.assinador.dto.DataHoraServidor;
import br.com.soldador.assinador.dto.Disponibilidade;
import br.com.soldador.assinador.dto.Documento;
import br.com.soldador.assinador.dto.Login;
import br.com.soldador.assinador.dto.Signatario;
import br.com.soldador.assinador.dto.ValidadeCertificado;
import br.com.soldador.assinador.dto.Versao;
import br.com.soldador.assinador.util.Config;
import br.com.soldador.assinador.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

import org.apache.log4j.Logger;

public class AssinadorDesktop extends javax.swing.JFrame {

    private static Logger logger = Logger.getLogger(AssinadorDesktop.class);
    //Versão mínima de JAVA necessária p/ este aplicativo
    public static final int JAVA_VERSION_REQUIRED = 160;
    //Versão do aplicativo
    public static final String VERSAO_APLICATIVO = "1.3";
    protected JSObject window;
    protected ResourceBundle bundle;
    /**
     * Filled by initHTMLParameters during construction; loadDocumentos reads the download path
     * from it, so it must not be called before the constructor finished that step.
     */
    protected HTMLParameter params;
    /**
     * Passed to the download worker and then replaced by the list it returns; set to null when the
     * login panel is opened.
     */
    protected List<Documento> documentos;
    protected List<Documento> documentosPendentes;
    protected List<Documento> documentosConcluidos;
    protected Documento documentoPendente;
    protected List<Documento> documentosPendentesSelecionados;
    protected Documento documentoConcluido;
    protected Signatario signatarioPendente;
    protected Signatario signatarioConcluido;
    private X509Certificado certificado;
    private ValidadeCertificado validadeCertificado;
    private IRepositorio repositorio;
    private DownloadWorker downloadWorker;
    private Versao versao;
    private Login login;
    private Disponibilidade disponibilidade;
    private DataHoraServidor dataHoraServidor;
    private Date filtroDataInicial;
    private Date filtroDataFinal;
    /**
     * Assigned by getCurrentInstance and again in main; the panels receive this same object when
     * they are built.
     */
    public static AssinadorDesktop instance;

    /**
     * The bundle is loaded first because the catch needs it for the error text. An exception in
     * any step skips the remaining steps, shows error.init and logs it, yet the frame is still
     * returned to the caller.
     */
    public AssinadorDesktop() throws HeadlessException {
        try {
            bundle = ResourceBundle.getBundle("Bundle");
            initComponents();
            initLookAndFeel();
            initHTMLParameters();
            initSwingProperties();
        } catch (Exception e) {
            showMessageInEDT(this, bundle.getString("error.init"), JOptionPane.ERROR_MESSAGE);
            logger.fatal(this, e);
        }
    }

    /**
     * Creates the window on the first call and returns the same object afterwards; main makes the
     * first call on the event dispatch thread.
     */
    public static AssinadorDesktop getCurrentInstance() {
        if (instance == null) {
            instance = new AssinadorDesktop();
        }
        return instance;
    }

    /**
     * Carrega os documentos a serem assinados solicitando ao Servidor e
     * exibindo uma caixa de progresso de download até o termino desta operação.
     * Somente será possível dar continuidade após finalizar esta operação.
     *
     * @throws Exception
     */
    protected void loadDocumentos() throws Exception {
        // The dialog is shown and later disposed through the EDT's queue, so the dispose always
        // runs after the show; get() below blocks the calling thread until the download finishes.
        ProgressBarDialog progressDialog = new ProgressBarDialog(instance, false);
        //Carrega progress bar para download de documentos
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressDialog.pack();
                progressDialog.setLocationRelativeTo(null);
                progressDialog.setTitle("Carregando documentos...");
                progressDialog.setVisible(true);
            }
        });
        //Inicia processo de Download de documentos, que somente será concluído
        //quando todos os documentos terminar de ser carregados pelo servidor.
        downloadWorker = new DownloadWorker(documentos, params.getDownloadActionUrl());
        downloadWorker.execute();
        try {
            // If get throws, the finally block still queues the dispose so the dialog closes, and
            // the exception then propagates to the caller of loadDocumentos. The cast is
            // unchecked, so a list of another element type would only fail later on use.
            documentos = (List<Documento>) downloadWorker.get();
        } finally {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressDialog.dispose();
                }
            });
        }
        //Se não possui nenhum documento para ser assinado o usuário é informado
        if (documentos == null || documentos.isEmpty()) {
            SwingUtil.showInformation(instance, bundle.getString("information.documentos.vazio"));
        }
    }

    /**
     * Exibe uma mensagem ao usuário final executando-a na EDT, o que permite
     * utilizá-lo também dentro do contexto de threads (Workers).
     *
     * @param component - componente de referência
     * @param msg - Mensagem a ser mostrada ao usuário
     * @param type - Tipo de mensagem, JOptionPane
     */
    protected void showMessageInEDT(final Component component, final String msg, final int type) {
        try {
            //Deve ser executado em uma Thread Segura
            SwingUtil.executeEDT(new Runnable() {
                @Override
                public void run() {
                    // Any type other than ERROR_MESSAGE or WARNING_MESSAGE, for example
                    // PLAIN_MESSAGE or QUESTION_MESSAGE, is shown as an information dialog.
                    if (type == JOptionPane.ERROR_MESSAGE) {
                        SwingUtil.showError(component, msg);
                    } else if (type == JOptionPane.WARNING_MESSAGE) {
                        SwingUtil.showWarning(component, msg);
                    } else {
                        SwingUtil.showInformation(component, msg);
                    }
                }
            });
        } catch (InterruptedException e) {
            // If the dispatch fails, the exception text is shown directly from the calling thread
            // instead of the original message.
            SwingUtil.showError(component, e.getMessage());
        } catch (InvocationTargetException e) {
            SwingUtil.showError(component, e.getMessage());
        }
    }

    /**
     * Método chamado pela ação de sair.
     */
    public void exit() {
        // A null parent centres the dialog on the screen rather than on this frame.
        int confirmed = JOptionPane.showConfirmDialog(null,
                "Deseja realmente encerrar o Assinador Digital Domínio?", "Confirmação", JOptionPane.YES_NO_OPTION);

        // Choosing No or closing the dialog without answering leaves the application running.
        if (confirmed == JOptionPane.YES_OPTION) {
            dispose();
            // System.exit ends the whole JVM, including scheduler threads started elsewhere, so
            // nothing after this line runs.
            System.exit(0);
        }
    }

    /**
     * Método chamado pela ação de sair para fechar o aplicativo após ter finalizado
     * as operações, sem a necessidade de confirmação de encerramento pelo
     * usúario.
     */
    public void exitDirect() {
        // Same shutdown as exit but without the confirmation dialog, for use once the work is
        // finished.
        dispose();
        System.exit(0);
    }

    /**
     * Cria um arquivo temporário de acordo com as informações passadas de byte
     * codes e nome.
     *
     * @param bytes byte codes do arquivo
     * @param nome nome do arquivo
     * @throws Exception erro ao salvar o arquivo
     */
    public File createTemporaryFile(byte[] bytes, String nome) throws Exception {
        // The file is named exactly as given inside the system temporary directory, so calling
        // again with the same name reuses the same path.
        File temp = new File(System.getProperty("java.io.tmpdir"), nome);
        // Removes a file left by an earlier call with the same name before writing the new bytes.
        if (temp.exists()) {
            temp.delete();
        }
        // The stream is closed even if write fails; any IOException propagates to the caller and
        // no file is returned.
        try (FileOutputStream os = new FileOutputStream(temp)) {
            os.write(bytes);
        }
        return temp;
    }

    /**
     * Permite salvar um documento para o disco do usuário.
     */
    public void salvar(File documento, String nome) {

        // Checked before opening the chooser, so a null document never shows a save dialog.
        if (documento == null) {
            SwingUtil.showError(this, "Documento não encontrado.");
            return;
        }

        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Salvar Documento");
        chooser.setAcceptAllFileFilterUsed(false);
        // Pre-fills the chooser with the suggested name in its current directory; the user may
        // change both.
        chooser.setSelectedFile(new File(nome));
        int state = chooser.showSaveDialog(this);
        if (state == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            selectedFile = new File(selectedFile.getAbsolutePath());
            // The output is opened before the input, so the chosen target is created or truncated
            // before the source is read.
            try (FileOutputStream os = new FileOutputStream(selectedFile);
                    FileInputStream is = new FileInputStream(documento)) {

                // Copies in 1024-byte blocks; read returns -1 only at end of file. Both streams
                // are closed whether or not an IOException occurs.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // Any read or write failure shows one generic message; the exception itself is
                // neither logged nor rethrown.
                SwingUtil.showError(this, "Falha ao salvar documento.");
            }
        }
    }

    /**
     * Abre o painel de autenticação
     */
    public void abrirPainelLogin() {
        // Builds the panel around the singleton; the window fields below are reset so the next
        // session starts without documents, version, login or certificate.
        AssinadorLoginPanel assinadorLoginPanel = new AssinadorLoginPanel(instance);
        SwingUtil.removeAllJPanels(this.getContentPane());
        instance.getContentPane().add(assinadorLoginPanel, BorderLayout.CENTER);
        instance.setTitle("GED - Login");

        //Reseta campos
        instance.setDocumentos(null);
        instance.setVersao(null);
        instance.setLogin(null);
        instance.setCertificado(null);

        // The window is resized to the login panel's preferred size and then re-centred, since the
        // previous panel may have had another size.
        instance.setSize(assinadorLoginPanel.getPreferredSize());
        instance.setLocationRelativeTo(null);
        // Only the first call, from main, actually shows the frame; later calls reuse the visible
        // window.
        if (!instance.isVisible()) {
            instance.setVisible(true);
        }
        assinadorLoginPanel.setVisible(true);
    }

    public void abrirPainelDocumentos() {
        // The swap is queued on the event dispatch thread, so this method returns before the panel
        // appears and may be called from a background thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssinadorDocumentosPanel assinadorDocumentosPanel = new AssinadorDocumentosPanel(instance);
                SwingUtil.removeAllJPanels(AssinadorDesktop.this.getContentPane());
                // Added without a constraint; with the BorderLayout set in main this places the
                // panel in the centre region.
                instance.getContentPane().add(assinadorDocumentosPanel);
                instance.setSize(assinadorDocumentosPanel.getPreferredSize());
                instance.setTitle("GED - Listagem de Documentos");
                instance.setLocationRelativeTo(null);

                assinadorDocumentosPanel.setSize(assinadorDocumentosPanel.getPreferredSize());
                assinadorDocumentosPanel.setVisible(true);
            }
        });
    }

    /**
     * Unlike the other two panel methods, this keeps the previous title and window position and
     * only resizes.
     */
    public void abrirPainelAssinador() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssinadorPanel assinadorPanel = new AssinadorPanel(instance);
                SwingUtil.removeAllJPanels(AssinadorDesktop.this.getContentPane());
                instance.getContentPane().add(assinadorPanel);
                instance.setSize(assinadorPanel.getPreferredSize());

                assinadorPanel.setSize(assinadorPanel.getPreferredSize());
                assinadorPanel.setVisible(true);
            }
        });
    }

    public List<Documento> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<Documento> documentos) {
        this.documentos = documentos;
    }

    public List<Documento> getDocumentosPendentes() {
        return documentosPendentes;
    }

    public void setDocumentosPendentes(List<Documento> documentosPendentes) {
        this.documentosPendentes = documentosPendentes;
    }

    public List<Documento> getDocumentosConcluidos() {
        return documentosConcluidos;
    }

    public void setDocumentosConcluidos(List<Documento> documentosConcluidos) {
        this.documentosConcluidos = documentosConcluidos;
    }

    public Documento getDocumentoPendente() {
        return documentoPendente;
    }

    public void setDocumentoPendente(Documento documentoPendente) {
        this.documentoPendente = documentoPendente;
    }

    public List<Documento> getDocumentosPendentesSelecionados() {
        return documentosPendentesSelecionados;
    }

    public void setDocumentosPendentesSelecionados(List<Documento> documentosPendentesSelecionados) {
        this.documentosPendentesSelecionados = documentosPendentesSelecionados;
    }

    public Documento getDocumentoConcluido() {
        return documentoConcluido;
    }

    public void setDocumentoConcluido(Documento documentoConcluido) {
        this.documentoConcluido = documentoConcluido;
    }

    public Signatario getSignatarioPendente() {
        return signatarioPendente;
    }

    public void setSignatarioPendente(Signatario signatarioPendente) {
        this.signatarioPendente = signatarioPendente;
    }

    public Signatario getSignatarioConcluido() {
        return signatarioConcluido;
    }

    public void setSignatarioConcluido(Signatario signatarioConcluido) {
        this.signatarioConcluido = signatarioConcluido;
    }

    public X509Certificado getCertificado() {
        return certificado;
    }

    public void setCertificado(X509Certificado certificado) {
        this.certificado = certificado;
    }

    /**
     * Wraps the stored certificate in a new ICP-Brasil object on every call; the certificate must
     * already be set, which is not the case right after the login panel resets it.
     */
    public X509CertificadoICPBrasil getCertificadoIcpBrasil() {
        return new X509CertificadoICPBrasil(this.getCertificado().getX509Certificate());
    }

    public ValidadeCertificado getValidadeCertificado() {
        return validadeCertificado;
    }

    public void setValidadeCertificado(ValidadeCertificado validadeCertificado) {
        this.validadeCertificado = validadeCertificado;
    }

    public IRepositorio getRepositorio() {
        return repositorio;
    }

    public void setRepositorio(IRepositorio repositorio) {
        this.repositorio = repositorio;
    }

    public Versao getVersao() {
        return versao;
    }

    public void setVersao(Versao versao) {
        this.versao = versao;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    public Disponibilidade getDisponibilidade() {
        return disponibilidade;
    }

    public void setDisponibilidade(Disponibilidade disponibilidade) {
        this.disponibilidade = disponibilidade;
    }

    public DataHoraServidor getDataHoraServidor() {
        return dataHoraServidor;
    }

    public void setDataHoraServidor(DataHoraServidor dataHoraServidor) {
        this.dataHoraServidor = dataHoraServidor;
    }

    public Date getFiltroDataInicial() {
        return filtroDataInicial;
    }

    public void setFiltroDataInicial(Date filtroDataInicial) {
        this.filtroDataInicial = filtroDataInicial;
    }

    public Date getFiltroDataFinal() {
        return filtroDataFinal;
    }

    public void setFiltroDataFinal(Date filtroDataFinal) {
        this.filtroDataFinal = filtroDataFinal;
    }

    /**
     * Esse método é chamado pelo construtor para inicializar o formulário. AVISO:
     * Não modifique esse método. O conteúdo pode ser sempre regenerado pelo
     * editor de formulários.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // Closing the window does nothing by default, so the close button goes through
        // formWindowClosing to exit and its confirmation instead of simply hiding the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Aguarde, iniciando...");
        jLabel1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The label prefers a width of 302 and may grow without limit, with container gaps on both
        // sides.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Vertically the label prefers a height of 97 and may also stretch.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The panel is kept at its preferred height vertically while filling the width
        // horizontally.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the frame to the preferred sizes computed from the layout above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing

            exit();

    }//GEN-LAST:event_formWindowClosing

    /**
     * If the system look and feel cannot be set, an error is shown and the default look and feel
     * stays active.
     */
    private void initLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {
            SwingUtil.showError(this, ex.getMessage());
        }
    }

    private void initSwingProperties() {
        try {
            Properties properties = new Properties();
            // A missing swing.properties gives a null stream, and load then throws
            // NullPointerException, which this catch does not handle, so it reaches the
            // constructor's catch.
            try (InputStream is = Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream("swing.properties")) {
                properties.load(is);
            }
            // Each property becomes a UIManager default with its value stored as a String.
            for (String key : properties.stringPropertyNames()) {
                UIManager.put(key, properties.getProperty(key));
            }
        } catch (IOException ex) {
            SwingUtil.showError(this, ex.getMessage());
        }
    }

    /**
     * Inicializa os parâmetros de comunicação com o servidor a partir da
     * configuração e de valores fixos, para que, posteriormente, os métodos
     * responsáveis pela comunicação com o servidor possam utilizá-los.
     */
    private void initHTMLParameters() throws Exception {
        params = new HTMLParameter();

        // Host and port come from Config; the remaining values are fixed paths on that server.
        params.setServer(Config.getProperty("ged.desktop.endpoint.url"));
        params.setPort(Config.getIntegerProperty("ged.desktop.endpoint.port"));
        // No session id is known yet at start-up.
        params.setJsessionid(null);
        params.setCpfSignatario("00000000000");
        // Downloads and uploads share the same server path.
        params.setDownloadActionUrl("/documentoService");
        params.setUploadActionUrl("/documentoService");
        params.setRedirectSuccess("/documento/sucesso.xhtml");
        params.setRedirectError("/erro.xhtml");

        // Uses a fixed offset of three hours behind GMT with no daylight-saving rules, filled with
        // the local machine clock rather than a value from the server.
        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT-3:00"), new Locale("pt", "BR"));
        currentTime.setTimeInMillis(System.currentTimeMillis());
        params.setServerCurrentTime(currentTime);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // All window creation happens on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                instance = getCurrentInstance();
                // JFrame forwards this to the content pane, replacing the GroupLayout from
                // initComponents with a BorderLayout for the panels added later.
                instance.setLayout(new BorderLayout());
                instance.setLocationRelativeTo(null);
                instance.setTitle("GED - Aguarde, Carregando...");
               
                // The icon path is absolute, so it is resolved from the classpath root, not
                // relative to the package of this anonymous class.
                instance.setIconImage(Toolkit.getDefaultToolkit().getImage(
                        this.getClass().getResource("/br/com/soldador/assinador/resources/ico_digital.png")));
                
                // Starts the user flow at the login panel, which also makes the frame visible.
                instance.abrirPainelLogin();
            }
        });
    }
}

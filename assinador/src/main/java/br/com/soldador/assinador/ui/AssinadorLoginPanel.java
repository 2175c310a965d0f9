/*
 * Shows the signing certificates from the Windows certificate repository and checks the one the
 * user selects. Only certificates whose alias is a key entry and that carry a CPF are listed. Each
 * selection starts a background check on a shared single-thread executor: certification chain,
 * purpose, ICP-Brasil root, type and validity dates. Each check adds a status label to the detail
 * pane. The Entrar button then calls the availability, version and login services in turn, and
 * opens the documents panel only if the login worker ends with its success flag set. The selected
 * certificate, its validity and the service replies are all stored on the parent window, not in
 * this panel.
 */
package br.com.soldador.assinador.ui;

import br.com.bry.signersdk.cert.Certificado;
import br.com.bry.x509.cadeia.StatusCadeia;
import br.com.bry.x509.cadeia.VerificadorCadeia;
import br.com.bry.x509.certificado.StatusCertificado;
import br.com.bry.x509.certificado.StatusCertificadoEnum;
import br.com.bry.x509.certificado.X509Certificado;
import br.com.bry.x509.certificado.X509CertificadoICPBrasil;
import br.com.bry.x509.certificado.X509Tipo;
import br.com.bry.x509.lcr.BaixadorDeLCR;
import br.com.bry.x509.lcr.estrategias.CacheX509LCREmArquivo;
import br.com.bry.x509.repositorios.windows.RepositorioWindows;
import br.com.soldador.assinador.dto.ValidadeCertificado;
import br.com.soldador.assinador.model.CertificadosTableModel;
import br.com.soldador.assinador.util.CertificadoUtil;
import br.com.soldador.assinador.util.NumberUtil;
import br.com.soldador.assinador.util.SwingUtil;

import com.soldador.exception.BusinessException;

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AssinadorLoginPanel extends javax.swing.JPanel
{
    /**
     * Log4j hands back the same logger for a given name, so the DEBUG level set in the constructor
     * applies to every logger instance named after this class.
     */
    private Logger logger = Logger.getLogger(AssinadorLoginPanel.class);

    /**
     * Owning window that holds the shared state this panel reads and writes: the repository, the
     * selected certificate, its validity, the service replies and the params that supply the
     * signer CPF and the server time.
     */
    private AssinadorDesktop parent;

    // Uma validação de certificado por vez: a da nova seleção só começa depois da anterior.
    private static final ExecutorService VALIDACOES = Executors.newSingleThreadExecutor();

    /**
     * The validation worker started most recently. It is written in valueChanged and read in
     * done(), both on the event thread, so a stale worker can tell that a newer selection has
     * replaced it.
     */
    private SwingWorker validacao;

    /**
     * initComponents must run first, because every later step touches its components. The buttons
     * start disabled and are enabled only by the done() of a validation that completed without an
     * exception.
     */
    public AssinadorLoginPanel(AssinadorDesktop parent)
    {
        this.parent = parent;
        initComponents();
        this.jButtonEntrar.setEnabled(false);
        this.jButtonVerificar.setEnabled(false);
        loadRepository();
        jTableCertificados.getSelectionModel().addListSelectionListener(new ListenerCertificados());
        logger.setLevel(Level.DEBUG);
    }

    /**
     * Walks up from the parent's content pane through each ancestor and returns the first Frame it
     * finds, or null if there is none. The result is used as the owner of the progress dialogs.
     */
    public Frame getParentFrame()
    {
        for (Container c = parent.getContentPane().getParent(); c != null; c = c.getParent())
        {
            if (c instanceof Frame)
            {
                return (Frame) c;
            }
        }
        return null;
    }

    /**
     * Installs the repository singleton on the parent and fills the table. If anything throws, the
     * error is logged with the signer CPF reduced to digits and shown to the user, and the table
     * may keep the empty placeholder model. The finally block clears the task label on both paths,
     * even after the return in catch.
     */
    private void loadRepository()
    {
        try
        {
            lblStatusTarefa.setText("Carregando certificados do repositório");

            parent.setRepositorio(RepositorioWindows.getInstance());

            List<X509Certificado> signatarioCerts = new ArrayList<X509Certificado>();
            List<X509Certificado> todos = parent.getRepositorio().getTodosCertificados();

            KeyStore keystore = parent.getRepositorio().getKeyStore();

            X509Certificado x509Certificado;
            X509CertificadoICPBrasil cert;

            for (Iterator<X509Certificado> it = todos.iterator(); it.hasNext();)
            {
                x509Certificado = it.next();

                // Each certificate is wrapped so its CPF can be read; the wrapped instance is what
                // goes into the table model.
                cert = new X509CertificadoICPBrasil(x509Certificado);

                // A key entry means the keystore holds a private key for this alias. Certificates
                // without one, or with a null CPF, are left out of the list.
                if (keystore.isKeyEntry(x509Certificado.getAlias()))
                {
                    if (cert.getCPF() != null)
                    {
                        signatarioCerts.add(cert);
                    }
                }
            }

            CertificadosTableModel model = new CertificadosTableModel(signatarioCerts);
            this.jTableCertificados.setModel(model);

            DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
            centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

            TableColumnModel columnModel = this.jTableCertificados.getColumnModel();

            // Column index 2 is fixed at 100 pixels and centered. If the model has fewer than
            // three columns, getColumn throws, and the catch block below handles it.
            columnModel.getColumn(2).setMinWidth(100);
            columnModel.getColumn(2).setMaxWidth(100);
            columnModel.getColumn(2).setCellRenderer(centerRenderer);

        }
        catch (Exception e)
        {
            logger.error("Erro ao carregar repositório de certificados [Signatario: " + NumberUtil.onlyNumbers(this.parent.params.getCpfSignatario()) + "]", e);
            SwingUtil.showError(this, e.getMessage());
            return;
        }
        finally
        {
            lblStatusTarefa.setText("");
        }
      
    }

    private class ListenerCertificados implements ListSelectionListener
    {
        /**
         * Intermediate events from a drag are ignored. Both buttons are disabled before anything
         * else, so they stay off while a check runs, when the selection is cleared (row is -1),
         * and after a failed check.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            if (e.getValueIsAdjusting())
            {
                return;
            }

            jButtonEntrar.setEnabled(false);
            jButtonVerificar.setEnabled(false);

            int row = jTableCertificados.getSelectedRow();
            if (row < 0)
            {
                return;
            }

            CertificadosTableModel model = (CertificadosTableModel) jTableCertificados.getModel();

            // The selected row becomes the parent's current certificate before the worker starts;
            // the background steps read it from there.
            parent.setCertificado(model.get(row));

            // The Certificado copy feeds the purpose, ICP-Brasil and type checks. The chain check
            // and the date check read the parent's certificate directly.
            final Certificado certificadoAux = new Certificado(parent.getCertificado());

            // Each selection gets its own non-modal dialog. invokeLater queues it to show after
            // this event handler returns.
            final ProgressBarDialog progressDialog = new ProgressBarDialog(getParentFrame(), false);

            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    progressDialog.pack();
                    progressDialog.setLocationRelativeTo(null);
                    progressDialog.setTitle("Validando certificado digital selecionado...");
                    progressDialog.setVisible(true);
                }
            });

            // SwingWorker is a Runnable, so the executor runs doInBackground on its single thread;
            // done() still runs on the event thread. Steps run in a fixed order, and each appends
            // one label to the detail pane after the pane is cleared. An exception from
            // mostrarTarefa, from the purpose check or from the type check ends the worker early.
            // The chain and ICP-Brasil checks catch their own errors.
            SwingWorker worker = new SwingWorker()
            {
                @Override
                protected Object doInBackground() throws Exception
                {
                    mostrarTarefa("");
                    inserirStatus(null);

                    mostrarTarefa("Validando a cadeia de certificação");
                    validarCadeiaCertificacao(parent.getCertificado());

                    mostrarTarefa("Validando a finalidade de uso do certificado");
                    validarStatusFinalidade(certificadoAux);

                    mostrarTarefa("Validando a cadeia ICP Brasil");
                    validarCadeiaICPBrasil(certificadoAux);

                    mostrarTarefa("Validando tipo do certificado");
                    validarTipoCertificado(certificadoAux);

                    try
                    {
                        // Validity is first set to valid and then overwritten if checkValidity
                        // throws. The no-argument checkValidity compares against the local clock,
                        // while the chain and ICP-Brasil checks use the server time from params.
                        parent.setValidadeCertificado(new ValidadeCertificado(true, "Certificado válido."));
                        parent.getCertificado().getX509Certificate().checkValidity();
                    }
                    catch (CertificateExpiredException e)
                    {
                        parent.setValidadeCertificado(new ValidadeCertificado(false, "O Certificado já está expirado."));
                    }
                    catch (CertificateNotYetValidException e)
                    {
                        parent.setValidadeCertificado(new ValidadeCertificado(false, "O Certificado ainda não é válido."));
                    }
                    return null;
                }

                @Override
                protected void done()
                {
                    // The dialog belongs to this worker, so it is closed even when the worker is
                    // stale.
                    progressDialog.dispose();

                    // Uma seleção mais nova já tem a sua validação, que cuida da tela.
                    if (validacao != this)
                    {
                        return;
                    }

                    // get() rethrows any exception from doInBackground wrapped in an
                    // ExecutionException. In that case the buttons stay disabled and only the task
                    // label reports the failure.
                    try
                    {
                        get();
                    }
                    catch (Exception e)
                    {
                        logger.error("Falha ao validar certificado", e);
                        lblStatusTarefa.setText("Falha ao validar certificado");
                        return;
                    }

                    // The buttons are enabled whatever the status labels show. A chain error, a
                    // Sigilo purpose or a non-ICP-Brasil result does not block Entrar; only an
                    // exception does.
                    if (certificadoAux != null)
                    {
                        jButtonEntrar.setEnabled(true);
                        jButtonVerificar.setEnabled(true);
                        lblStatusTarefa.setText("CPF: " + NumberUtil.formatCpf(new X509CertificadoICPBrasil(parent.getCertificado().getX509Certificate()).getCPF()));
                    }
                    else
                    {
                        lblStatusTarefa.setText("");
                    }
                }
            };

            // validacao is assigned before the worker is queued, so any earlier worker that
            // finishes later already sees itself as stale.
            validacao = worker;
            VALIDACOES.execute(worker);
        }
    }

    /**
     * Mostra a tarefa em curso na thread de eventos e espera, para que a tela esteja pronta antes
     * do done() da validação.
     */
    private void mostrarTarefa(final String tarefa) throws Exception
    {
        // Unlike inserirStatus, an exception from executeEDT is not caught here. It propagates
        // into doInBackground and turns the whole validation into a failure.
        SwingUtil.executeEDT(new Runnable()
        {
            public void run()
            {
                lblStatusTarefa.setText(tarefa);
            }
        });
    }

    /**
     * Insere o status no painel na thread de eventos e espera, como mostrarTarefa; null limpa o
     * painel.
     */
    private void inserirStatus(final JLabel status)
    {
        // JTextPane.insertComponent puts the label at the caret, which then moves past it, so
        // successive labels appear in the order the checks run.
        try
        {
            SwingUtil.executeEDT(new Runnable()
            {
                public void run()
                {
                    if (status == null)
                    {
                        jTextPaneStatus.setText("");
                    }
                    else
                    {
                        jTextPaneStatus.insertComponent(status);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // A failure to update the pane is only logged, and validation carries on with the next
            // step.
            logger.error(e);
        }
    }

    /**
     * Builds the fixed layout. Each icon comes from the classpath; getResource returns null for a
     * missing resource, and ImageIcon then throws while the panel is being built.
     */
    private void initComponents()
    {

        jButtonEntrar = new javax.swing.JButton();
        jPanelCertificado = new javax.swing.JPanel();
        jScrollCertificados = new javax.swing.JScrollPane();
        jTableCertificados = new javax.swing.JTable();
        lblStatusTarefa = new javax.swing.JLabel();
        jPanelDetalhes = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPaneStatus = new javax.swing.JTextPane();
        jButtonVerificar = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(720, 450));

        jButtonEntrar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/soldador/assinador/resources/ok.png"))); // NOI18N
        jButtonEntrar.setText("Entrar");
        jButtonEntrar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonEntrarActionPerformed(evt);
            }
        });

        jPanelCertificado.setBackground(new java.awt.Color(255, 255, 255));
        jPanelCertificado.setBorder(javax.swing.BorderFactory.createTitledBorder("Selecione o certificado a ser utilizado"));

        jScrollCertificados.setBackground(new java.awt.Color(255, 255, 255));

        // Placeholder model with no rows and no columns; loadRepository replaces it with the
        // certificate model.
        jTableCertificados.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
        {

        }, new String[]
        {}));
        jTableCertificados.setGridColor(new java.awt.Color(255, 255, 255));
        // Single selection means getSelectedRow identifies the one certificate being checked.
        jTableCertificados.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableCertificados.setShowHorizontalLines(false);
        jTableCertificados.setShowVerticalLines(false);
        jTableCertificados.getTableHeader().setReorderingAllowed(false);
        jScrollCertificados.setViewportView(jTableCertificados);

        javax.swing.GroupLayout jPanelCertificadoLayout = new javax.swing.GroupLayout(jPanelCertificado);
        jPanelCertificado.setLayout(jPanelCertificadoLayout);
        jPanelCertificadoLayout.setHorizontalGroup(jPanelCertificadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelCertificadoLayout.createSequentialGroup().addContainerGap().addComponent(jScrollCertificados).addContainerGap()));
        jPanelCertificadoLayout.setVerticalGroup(jPanelCertificadoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanelCertificadoLayout.createSequentialGroup().addContainerGap().addComponent(jScrollCertificados, javax.swing.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE).addContainerGap()));

        lblStatusTarefa.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblStatusTarefa.setText("Status da tarefa");
        lblStatusTarefa.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        jPanelDetalhes.setBackground(new java.awt.Color(255, 255, 255));
        jPanelDetalhes.setBorder(javax.swing.BorderFactory.createTitledBorder("Status do certificado selecionado"));
        jPanelDetalhes.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBorder(null);

        jTextPaneStatus.setEditable(false);
        jTextPaneStatus.setBorder(null);
        // The status pane is held to a width of 200, matching the preferred size given to each
        // status label.
        jTextPaneStatus.setMaximumSize(new java.awt.Dimension(200, 2147483647));
        jTextPaneStatus.setMinimumSize(new java.awt.Dimension(200, 14));
        jTextPaneStatus.setPreferredSize(new java.awt.Dimension(200, 14));
        jScrollPane1.setViewportView(jTextPaneStatus);

        jPanelDetalhes.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jButtonVerificar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/soldador/assinador/resources/verificar.png"))); // NOI18N
        jButtonVerificar.setText("Verificar certificado...");
        jButtonVerificar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonVerificarActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/soldador/assinador/resources/dominio.png")));

        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/soldador/assinador/resources/tr.png")));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, Verificar stretches to fill the row while Entrar keeps a fixed width of
        // 341. The two logos are pushed to the right.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(lblStatusTarefa, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(jButtonVerificar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(10, 10, 10).addComponent(jButtonEntrar, javax.swing.GroupLayout.PREFERRED_SIZE, 341, javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 300, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 366, javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(jPanelCertificado, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanelDetalhes, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // Vertically, the detail panel is 70 high and the task label 39; the flexible gap above
        // the logos absorbs any extra height.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(jPanelCertificado, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanelDetalhes, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(lblStatusTarefa, javax.swing.GroupLayout.PREFERRED_SIZE, 39, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jButtonVerificar, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jButtonEntrar, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    }

    /**
     * Runs three service calls in order, each as a new GedService with an operation constant and
     * the CPF of the selected certificate. A reply with a false status throws a BusinessException
     * carrying that reply's HTML message, which skips the remaining calls. done() opens the
     * documents panel only when sucesso is true at the end.
     */
    private void jButtonEntrarActionPerformed(java.awt.event.ActionEvent evt)
    {
        final X509CertificadoICPBrasil icpCert = new X509CertificadoICPBrasil(this.parent.getCertificado().getX509Certificate());

        final ProgressBarDialog progressDialog = new ProgressBarDialog(getParentFrame(), false);

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                progressDialog.pack();
                progressDialog.setLocationRelativeTo(null);
                progressDialog.setTitle("Realizando Login...");
                progressDialog.setVisible(true);
            }
        });

        SwingWorker worker = new SwingWorker()
        {
            // Set from each reply's status in turn. A BusinessException is thrown only when the
            // value just set is false, so that path always ends with sucesso false.
            private boolean sucesso = false;

            @Override
            protected Object doInBackground() throws Exception
            {
                try
                {
                    GedService gedService = new GedService(GedService.DISPONIBILIDADE, icpCert.getCPF());
                    gedService.consumirServico();

                    parent.setDisponibilidade(gedService.getDisponibilidade());

                    sucesso = parent.getDisponibilidade().isStatus();

                    if (!sucesso)
                    {
                        throw new BusinessException(parent.getDisponibilidade().getMensagemDisponibilidadeHtml(""));
                    }

                    gedService = new GedService(GedService.VERSAO, icpCert.getCPF());
                    gedService.consumirServico();

                    // The version reply is checked only after availability passed; its message is
                    // the update notice.
                    parent.setVersao(gedService.getVersao());

                    sucesso = parent.getVersao().isStatus();

                    if (!sucesso)
                    {
                        throw new BusinessException(parent.getVersao().getMensagemAtualizacaoHtml());
                    }

                    // Login is the last call, and only its status decides whether the documents
                    // panel opens when all three calls succeed.
                    gedService = new GedService(GedService.LOGIN, icpCert.getCPF());
                    gedService.consumirServico();

                    parent.setLogin(gedService.getLogin());

                    sucesso = parent.getLogin().isStatus();

                    if (!sucesso)
                    {
                        throw new BusinessException(parent.getLogin().getMensagemLoginHtml());
                    }
                }
                catch (final BusinessException e)
                {
                    logger.debug(e);
                    // As in mostrarTarefa, executeEDT waits. Because the message dialog is modal,
                    // the worker, and with it the progress dialog, stays open until the user
                    // closes the warning.
                    SwingUtil.executeEDT(new Runnable()
                    {
                        public void run()
                        {
                            // The business message is rendered as HTML so its links can be
                            // clicked.
                            JEditorPane ep = new JEditorPane("text/html", e.getMessage());
                            ep.addHyperlinkListener(new HyperlinkListener()
                            {
                                public void hyperlinkUpdate(HyperlinkEvent e)
                                {
                                    // Only ACTIVATED events open the link, so hovering over it
                                    // does nothing. Only URI and IO failures are caught, and those
                                    // are just logged.
                                    if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
                                    {
                                        Desktop desk = Desktop.getDesktop();
                                        try
                                        {
                                            desk.browse(new URI(e.getURL().toString()));
                                        }
                                        catch (IOException ex)
                                        {
                                            logger.error(ex);
                                        }
                                        catch (URISyntaxException ex)
                                        {
                                            logger.error(ex);
                                        }
                                    }
                                }
                            });

                            ep.setEditable(false);
                            // Copying a default JLabel's background makes the read-only HTML pane
                            // blend into the option dialog.
                            ep.setBackground(new JLabel().getBackground());

                            JOptionPane.showMessageDialog(parent, ep, "Atenção", JOptionPane.WARNING_MESSAGE);
                        }
                    });
                }
                catch (Exception e)
                {
                    // Any other exception is reported as a server communication error that
                    // includes its message.
                    parent.showMessageInEDT(parent, "Ocorreu um erro na comunicação com o servidor: \n\n" + e.getMessage(), JOptionPane.WARNING_MESSAGE);
                    logger.info(e);
                }
                return null;
            }

            @Override
            protected void done()
            {
                // The progress dialog is closed whatever the outcome.
                progressDialog.dispose();

                if (sucesso)
                {
                    parent.abrirPainelDocumentos();
                }
            }
        };

        worker.execute();

    }

    /**
     * Opens the non-modal certificate verification dialog with the parent as owner and reuses the
     * parent's icon. The dialog is built on the event thread.
     */
    private void jButtonVerificarActionPerformed(java.awt.event.ActionEvent evt)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ValidadorCertificadoDialog validadorCertificadoDialog = new ValidadorCertificadoDialog(parent, false);
                validadorCertificadoDialog.setIconImage(parent.getIconImage());
                validadorCertificadoDialog.pack();
                validadorCertificadoDialog.setLocationRelativeTo(null);
                validadorCertificadoDialog.setVisible(true);
            }
        });
    }

    /**
     * Adds one status label with the certificate type. Legal entity is tested first, so a
     * certificate that reports both flags is shown as E-CNPJ. An unknown type gets a warning icon,
     * and the full certificate is logged.
     */
    private void validarTipoCertificado(Certificado cert)
    {
        JLabel statusTipoCert;
        X509CertificadoICPBrasil icpCert = new X509CertificadoICPBrasil(cert.getX509Certificate());

        if (icpCert.isPessoaJuridica())
        {
            statusTipoCert = new JLabel("E-CNPJ - Tipo " + icpCert.getTipoCertificado(), SwingUtil.IMAGE_ICON_OK, SwingConstants.LEFT);
        }
        else if (icpCert.isPessoaFisica())
        {
            statusTipoCert = new JLabel("E-CPF - Tipo " + icpCert.getTipoCertificado(), SwingUtil.IMAGE_ICON_OK, SwingConstants.LEFT);
        }
        else
        {
            statusTipoCert = new JLabel("Tipo Desconhecido", SwingUtil.IMAGE_ICON_WARNING, SwingConstants.LEFT);
            statusTipoCert.setToolTipText("Não foi possível determinar o tipo de certificado");
            logger.error("Erro ao verificar Tipo de certificados [Signatario: " + this.parent.params.getCpfSignatario() + "]\n" + cert.getX509Certificate());
        }
        statusTipoCert.setPreferredSize(new Dimension(200, 20));
        inserirStatus(statusTipoCert);
    }

    /**
     * Adds one ICP-Brasil status label, checked against the server time. There are three outcomes:
     * OK when the root is ICP-Brasil, error when it is not, and a warning when the check throws
     * and the chain cannot be determined.
     */
    private void validarCadeiaICPBrasil(Certificado cert)
    {
        JLabel statusICP;
        try
        {

            if (CertificadoUtil.isICPBR(cert, this.parent.params.getServerCurrentTime().getTime()))
            {
                statusICP = new JLabel("Certificado ICP-Brasil", SwingUtil.IMAGE_ICON_OK, SwingConstants.LEFT);
                statusICP.setToolTipText("O certificado informado foi emitido pela raiz ICP-Brasil");

            }
            else
            {
                statusICP = new JLabel("Certificado não é ICP-Brasil", SwingUtil.IMAGE_ICON_ERROR, SwingConstants.LEFT);
                statusICP.setToolTipText("O certificado informado não foi emitido pela raiz ICP-Brasil");
                logger.error("Certificado não é ICP-Brasil [Signatario: " + this.parent.params.getCpfSignatario() + "]\n" + cert.getX509Certificate());
            }
        }
        catch (Exception e)
        {
            statusICP = new JLabel("Raiz desconhecida", SwingUtil.IMAGE_ICON_WARNING, SwingConstants.LEFT);
            statusICP.setToolTipText("Não foi possível determinar a cadeia de certificação");
            logger.error("Raiz desconhecida [Signatario: " + this.parent.params.getCpfSignatario() + "]\n" + cert.getX509Certificate());
        }

        statusICP.setPreferredSize(new Dimension(200, 20));
        inserirStatus(statusICP);
    }

    /**
     * Maps the certificate type to its purpose: A1 to A4 are signing and get an OK icon, S1 to S4
     * are confidentiality and get an error icon. Any other value, including null, is shown as
     * unknown, with an error icon and a log entry.
     */
    private void validarStatusFinalidade(Certificado cert)
    {

        X509Tipo tipo = cert.getTipoCertificado();

        JLabel statusFinalidade;

        if (X509Tipo.A1.equals(tipo) || X509Tipo.A2.equals(tipo) || X509Tipo.A3.equals(tipo) || X509Tipo.A4.equals(tipo))
        {
            // Assinatura
            statusFinalidade = new JLabel("Finalidade Assinatura", SwingUtil.IMAGE_ICON_OK, SwingConstants.LEFT);
            statusFinalidade.setToolTipText("A finalidade deste certificado é Assinatura Digital");

        }
        else if (X509Tipo.S1.equals(tipo) || X509Tipo.S2.equals(tipo) || X509Tipo.S3.equals(tipo) || X509Tipo.S4.equals(tipo))
        {
            // Sigilo
            statusFinalidade = new JLabel("Finalidade Sigilo", SwingUtil.IMAGE_ICON_ERROR, SwingConstants.LEFT);
            statusFinalidade.setToolTipText("A finalidade deste certificado é : Sigilo");
        }
        else
        {
            // Desconhecida
            statusFinalidade = new JLabel("Finalidade desconhecida", SwingUtil.IMAGE_ICON_ERROR, SwingConstants.LEFT);
            statusFinalidade.setToolTipText("A finalidade deste certificado não é conhecida");
            logger.error("A finalidade deste certificado não é conhecida [Signatario: " + this.parent.params.getCpfSignatario() + "]\n" + cert.getX509Certificate());
        }

        statusFinalidade.setPreferredSize(new Dimension(200, 20));
        inserirStatus(statusFinalidade);
    }

    /**
     * Builds a chain verifier from the trusted roots, allows missing issuers to be fetched through
     * AIA, and downloads CRLs through a file cache. It then checks the parent's current
     * certificate at the server time; the parameter feeds only the log text.
     */
    private void validarCadeiaCertificacao(X509Certificado cert)
    {
        // A blank placeholder, so the finally block always has a label to size and insert, even if
        // the verifier throws.
        JLabel statusCadeia = new JLabel();
        StringBuilder exception = new StringBuilder();
        try
        {
            VerificadorCadeia verificador = new VerificadorCadeia();

            verificador.setConfiaveis(CertificadoUtil.getCertificadosConfiaveis());
            verificador.setObterCertificadosPorAIA(true);
            verificador.setBaixador(new BaixadorDeLCR(new CacheX509LCREmArquivo(CacheX509LCREmArquivo.URL_REPOSITORIO_LCR)));

            StatusCadeia status = verificador.verificarCadeiaICPBrasil(this.parent.getCertificado(), this.parent.params.getServerCurrentTime().getTime());

            StatusCertificadoEnum statusCertificadoFinal = status.getStatusEntidadeFinal().getStatusCertificado();
            // Only the end-entity status decides the icon. On failure, the log lists each chain
            // certificate whose own status is invalid, with its CN and reason, followed by the
            // full end-entity certificate.
            if (StatusCertificadoEnum.CERTIFICADO_VALIDO.equals(statusCertificadoFinal))
            {
                statusCadeia = new JLabel(statusCertificadoFinal.getDescricao(), SwingUtil.IMAGE_ICON_OK, SwingConstants.LEFT);
                statusCadeia.setToolTipText(statusCertificadoFinal.getDescricao());
            }
            else
            {
                statusCadeia = new JLabel(statusCertificadoFinal.getDescricao(), SwingUtil.IMAGE_ICON_ERROR, SwingConstants.LEFT);
                statusCadeia.setToolTipText(statusCertificadoFinal.getDescricao());
                exception.append("Não foi possível validar a cadeia de certificados. [Signatario: ").append(this.parent.params.getCpfSignatario()).append("]\nMotivo:").append(statusCertificadoFinal.getDescricao());

                X509Certificado certificadoCadeia;
                List<X509Certificado> cadeia = status.getCertificados();
                for (Iterator<X509Certificado> it = cadeia.iterator(); it.hasNext();)
                {
                    certificadoCadeia = it.next();

                    StatusCertificado statusCertificado = status.getStatusCertificado(certificadoCadeia);

                    if (!statusCertificado.isValido())
                    {
                        exception.append("\n").append(certificadoCadeia.getAssuntoCN()).append("\t(").append(statusCertificado.getDescricao()).append(")");
                    }
                }
                exception.append("\n\n").append(cert.getX509Certificate());
            }

        }
        catch (Exception e)
        {
            // This label has no tooltip; the exception message goes to the log only.
            statusCadeia = new JLabel("Falha ao validar certificado", SwingUtil.IMAGE_ICON_ERROR, SwingConstants.LEFT);
            exception.append("Falha ao validar a cadeia de certificados. [Signatario: ").append(this.parent.params.getCpfSignatario()).append("]\n").append(cert.getX509Certificate()).append("\n").append(e.getMessage());
        }
        finally
        {
            // Runs on both the success and failure paths, so exactly one chain label is always
            // added. The log is written only when text was collected: on a failed status or an
            // exception.
            statusCadeia.setPreferredSize(new Dimension(200, 20));
            inserirStatus(statusCadeia);

            if (exception.length() > 0)
            {
                logger.error(exception.toString());
            }

        }
    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonEntrar;
    private javax.swing.JButton jButtonVerificar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanelCertificado;
    private javax.swing.JPanel jPanelDetalhes;
    private javax.swing.JScrollPane jScrollCertificados;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Rows come from the CertificadosTableModel built in loadRepository; the selection listener
     * added in the constructor drives validation.
     */
    private javax.swing.JTable jTableCertificados;
    /**
     * Read-only pane that receives one status label per check; it is cleared at the start of each
     * validation.
     */
    private javax.swing.JTextPane jTextPaneStatus;
    /**
     * Shows the step currently running, then the formatted CPF after a successful check or a
     * failure notice.
     */
    private javax.swing.JLabel lblStatusTarefa;
    // End of variables declaration
}

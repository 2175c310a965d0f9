/*
 * Main Swing window of the desktop signer. A single lazily created instance holds the session
 * state that other panels read and write through its accessors: document lists and selections,
 * signers, certificate, login, version, availability, server time and date filters. The frame
 * swaps its content between a login panel and a documents panel. main creates the instance on the
 * event thread and opens the login panel. The constructor then loads the bundle, the placeholder
 * layout, the look and feel, the connection parameters and the Swing properties, in that order.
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

import javax.swing.GroupLayout;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

import org.apache.log4j.Logger;

public class AssinadorDesktop extends JFrame {

	private static final Logger LOGGER = Logger.getLogger(AssinadorDesktop.class);
    //Versão mínima de JAVA necessária p/ este aplicativo
    public static final int JAVA_VERSION_REQUIRED = 160;
    public static final String VERSAO_APLICATIVO = "1.9.1";

    protected JSObject window;
    protected ResourceBundle bundle;
    /**
     * Filled by initHTMLParameters during construction; loadDocumentos reads its download URL.
     */
    protected HTMLParameter  params;
    /**
     * abrirPainelLogin sets this to null, and loadDocumentos replaces it with the worker's result.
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
    /**
     * A new worker is created on each loadDocumentos call, and the field keeps only the latest
     * one.
     */
    private DownloadWorker downloadWorker;
    private Versao versao;
    private Login login;
    private Disponibilidade disponibilidade;   
    private DataHoraServidor dataHoraServidor;
    private Date filtroDataInicial;
    private Date filtroDataFinal;
    
    /**
     * Set by getCurrentInstance. Most methods here act on instance rather than this, so they
     * assume this frame is the one getCurrentInstance created.
     */
    public static AssinadorDesktop instance;

	/**
	 * If initialization fails, the error is logged and shown, but construction still completes. If
	 * the bundle itself failed to load, bundle is null and the handler throws once it has logged.
	 */
	public AssinadorDesktop() throws HeadlessException {
        try{
            // The bundle loads first because the catch below needs it for the error text.
            bundle = ResourceBundle.getBundle("Bundle");
            initComponents();
            initLookAndFeel();
            initHTMLParameters();
            initSwingProperties();                     
        } catch(Exception e) {
            LOGGER.fatal(this, e);
        	showMessageInEDT(this, bundle.getString("error.init"), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * The first call builds the frame and later calls return the same one; main makes this call on
     * the event thread.
     */
    public static AssinadorDesktop getCurrentInstance() {
		if (instance == null) {
			instance = new AssinadorDesktop();
		}
		
		return instance;
	}
    
    /**
     * The dialog is shown and later disposed through the event thread's queue, so the dispose
     * always runs after the show, even when this method itself runs on the event thread.
     */
    protected void loadDocumentos() throws Exception {
        final ProgressBarDialog progressDialog = new ProgressBarDialog(instance, false);

        //Exibe a janela 
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressDialog.pack();
                progressDialog.setLocationRelativeTo(null);
                progressDialog.setTitle("Carregando documentos...");
                progressDialog.setVisible(true);
            }
        });        

        // The worker takes the current documentos list as input, and its result then replaces that
        // same field.
        downloadWorker = new DownloadWorker(documentos, params.getDownloadActionUrl());
        downloadWorker.execute();

        try {
            // get waits for the worker to finish. If it throws, the finally still queues the
            // dialog's disposal and the exception passes to the caller.
            documentos = downloadWorker.get();
        } finally {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressDialog.dispose();
                }
            });
        }

        // A null list and an empty list both lead to the same notice, and neither one throws.
        if((documentos == null) || (documentos.isEmpty())) {
        	SwingUtil.showInformation(instance, bundle.getString("information.documentos.vazio"));
        } 
    }
    
    /**
     * The type decides the dialog: ERROR_MESSAGE and WARNING_MESSAGE map to their own dialogs, and
     * any other value, such as PLAIN_MESSAGE, shows an information dialog.
     */
    protected void showMessageInEDT(final Component component, final String msg, final int type) {
        try {
            // If running this task fails, the catches below show the exception's message as an
            // error instead of the intended dialog.
            SwingUtil.executeEDT(new Runnable() {
                public void run() {
                    if(type == JOptionPane.ERROR_MESSAGE) {
                    	SwingUtil.showError(component, msg);
                    } else if(type == JOptionPane.WARNING_MESSAGE) {
                    	SwingUtil.showWarning(component, msg);
                    } else {
                    	SwingUtil.showInformation(component, msg);
                    }
                }
            });        
        } catch(InterruptedException e) {
        	SwingUtil.showError(component, e.getMessage());
        } catch(InvocationTargetException e) {
        	SwingUtil.showError(component, e.getMessage());
        }
    }
    
    public void exit() {
		// With a null parent the dialog is centred on screen. Only YES exits; NO or closing the
		// dialog leaves the application running.
		int confirmed = JOptionPane.showConfirmDialog(null, "Deseja realmente encerrar o Assinador Digital Domínio?", "Confirmação", JOptionPane.YES_NO_OPTION);
		
		if (confirmed == JOptionPane.YES_OPTION) {
			dispose();
	        // dispose alone would not end a JVM that still has other non-daemon threads, so
	        // System.exit ends the process outright.
	        System.exit(0);
		}
		
    }

    /**
     * Finaliza a aplicação sem pedir confirmação ao operador.
     */
    public void exitDirect() {
    	dispose();
        System.exit(0);
    }
    
    /**
     * A given nome always maps to the same path in the system temp directory, so a second call
     * with the same name replaces the first file's contents.
     */
    public File createTemporaryFile(byte[] bytes, String nome) throws Exception {
        File temp = new File(System.getProperty("java.io.tmpdir"), nome);
        
        if(temp.exists()) {
            // The result of delete is ignored; FileOutputStream truncates an existing file anyway,
            // so the final contents are the same either way.
            temp.delete();
        }
        
        // try-with-resources closes the stream even if write throws, and the IOException reaches
        // the caller.
        try (FileOutputStream os = new FileOutputStream(temp)) {
            os.write(bytes);
        }
        
        return temp;
    }
    
    /**
     * Copies an existing file to a location the user picks; nome only sets the name the chooser
     * suggests.
     */
    public void salvar(File documento, String nome) {
        if(documento == null) {
        	SwingUtil.showError(this, "Documento não encontrado.");
            return;
        }
        
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Salvar Documento");  
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setSelectedFile(new File(nome));

        
        // Cancel or a dialog error returns a different state, and nothing is written.
        int state = chooser.showSaveDialog(this);

        if(state == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            selectedFile = new File(selectedFile.getAbsolutePath());                                    
            
            try(FileOutputStream os = new FileOutputStream(selectedFile);
                FileInputStream  is = new FileInputStream(documento)) {
                
                // Copies in blocks of up to 1024 bytes until read returns -1. For example, a
                // 2500-byte file is written as 1024, 1024 and then 452 bytes.
                byte[] buffer = new byte[1024];
                int len;

                while((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } catch(IOException e) {
            	// The user sees only a generic message; the exception's details are not shown or
            	// logged.
            	SwingUtil.showError(this,  "Falha ao salvar documento.");
            }
        }
    }
    
    /**
     * Swaps the content on the calling thread, unlike the other panel switches; main calls it on
     * the event thread.
     */
    public void abrirPainelLogin() {
        final AssinadorLoginPanel assinadorLoginPanel = new AssinadorLoginPanel(instance);
        SwingUtil.removeAllJPanels(getContentPane());
        instance.getContentPane().add(assinadorLoginPanel, BorderLayout.CENTER);
        instance.setTitle("GED - Login");
        
        // Clearing documents, version, login and certificate means a new login does not see the
        // previous session's values. Other fields, such as the pending lists and signers, are left
        // as they are.
        instance.setDocumentos(null);
        instance.setVersao(null);
        instance.setLogin(null);
        instance.setCertificado(null);
        
        // The frame takes the panel's preferred size instead of being packed.
        instance.setSize(assinadorLoginPanel.getPreferredSize());
        instance.setLocationRelativeTo(null);
        
        
        // Only the first call shows the frame; later calls reuse the window that is already
        // visible.
        if(!instance.isVisible()) {
            instance.setVisible(true);
        }
        
        assinadorLoginPanel.setVisible(true);
    }
    
    public void abrirPainelDocumentos() {
    	// Queued on the event thread, so a caller on a background thread can switch panels safely;
    	// the switch runs after any events already pending.
    	EventQueue.invokeLater(new Runnable() {			
			public void run() {
				final AssinadorDocumentosPanel assinadorDocumentosPanel = new AssinadorDocumentosPanel(instance);
		        SwingUtil.removeAllJPanels(getContentPane());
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
     * Builds the same panel class as abrirPainelDocumentos but keeps the current title and frame
     * position.
     */
    public void abrirPainelAssinador() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                AssinadorDocumentosPanel assinadorPanel = new AssinadorDocumentosPanel(instance);
                // AssinadorDesktop.this and instance are the same object when getCurrentInstance
                // created this frame.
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
    
    public X509CertificadoICPBrasil getCertificadoIcpBrasil() {
    	// Builds a new ICP-Brasil wrapper on each call. It throws NullPointerException when no
    	// certificate is set, for example after abrirPainelLogin has cleared it.
    	return new X509CertificadoICPBrasil(getCertificado().getX509Certificate());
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

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();

        // Closing is left to the window listener, so the confirmation in exit decides; without
        // this the frame would just hide.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jLabel1.setHorizontalAlignment(JLabel.CENTER);
        jLabel1.setText("Aguarde, iniciando...");
        jLabel1.setHorizontalTextPosition(JLabel.CENTER);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The label prefers 302 pixels of width (97 of height below) plus the container gaps, and
        // it may grow without limit.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 302, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The panel's minimum and maximum are both its preferred height, so extra frame height
        // stays empty below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the startup frame to these preferred sizes before any panel replaces the content.
        pack();
    }

    private void formWindowClosing(WindowEvent evt) {
        exit();
    }
    
    private void initLookAndFeel() {
        try {
            // If the system look and feel cannot be applied, the error is shown and startup goes
            // on with the current one.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception ex) {
        	SwingUtil.showError(this, ex.getMessage());
        }
    }
    
    private void initSwingProperties() {
    	try {
    		Properties properties = new Properties();
    		// A missing resource gives a null stream. Properties.load then fails with an unchecked
    		// exception rather than IOException, so it reaches the constructor's catch.
    		try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("swing.properties")) {
    			properties.load(is);
    		}
    		
    		for (String key : properties.stringPropertyNames()){
    			// Each entry overrides a UIManager default, and its value is stored as a plain
    			// string.
    			UIManager.put(key,properties.getProperty(key));
    		}
    	} catch (IOException ex){
    		SwingUtil.showError(this, ex.getMessage());
    	}
    }

    private void initHTMLParameters() throws Exception{
        params = new HTMLParameter();
        // Server and port come from Config; a failure there goes up to the constructor's catch,
        // and the later steps are skipped.
        params.setServer(Config.getProperty("ged.desktop.endpoint.url"));
        params.setPort(Config.getIntegerProperty("ged.desktop.endpoint.port"));
        params.setJsessionid(null);
        params.setCpfSignatario("00000000000");
        params.setDownloadActionUrl("/documentoService");
        params.setUploadActionUrl("/documentoService");
        params.setRedirectSuccess("/documento/sucesso.xhtml");
        params.setRedirectError("/erro.xhtml");
        // The time comes from this machine's clock, expressed in a fixed GMT-3 zone with Brazilian
        // locale, not from the server.
        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT-3:00"), new Locale("pt", "BR"));                    
        currentTime.setTimeInMillis(System.currentTimeMillis());
        params.setServerCurrentTime(currentTime);
    }

    public static void main(final String args[]) {
    	// main only queues the startup work; the frame, title, icon and login panel are all built
    	// on the event thread.
    	EventQueue.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				getCurrentInstance();
				// On a JFrame, setLayout applies to the content pane. BorderLayout replaces the
				// GroupLayout from initComponents and matches the CENTER constraint that
				// abrirPainelLogin uses.
				instance.setLayout(new BorderLayout());
				instance.setLocationRelativeTo(null);
				instance.setTitle("GED - Aguarde, Carregando...");
				// The resource path starts with a slash, so it resolves from the classpath root
				// whatever the calling class's package.
				instance.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/br/com/soldador/assinador/resources/ico_digital.png")));
				instance.abrirPainelLogin();				
			}
		});  
    }
    
    /**
     * Created by initComponents to show the startup text.
     */
    private JLabel jLabel1;
    private JPanel jPanel1;
    
}

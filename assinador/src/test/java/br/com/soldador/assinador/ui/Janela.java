package br.com.soldador.assinador.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import br.com.soldador.gedstub.ServidorGed;

/**
 * Apoio dos testes da janela: abre o programa como o main o abre, espera por componentes e responde aos diálogos
 * como um usuário.
 */
public final class Janela {

    /**
     * Upper bound for every wait: 30 s, polled every 100 ms, so about 300 polls.
     */
    private static final long ESPERA_MS = 30000;

    private Janela() {
    }

    private static ServidorGed servidor;
    private static Path configuracao;

    /** Sobe um servidor GED substituto novo (dados de demonstração intactos) e aponta a janela para ele. */
    public static void iniciarServidor() throws Exception {
        abrir();
        // A temporary copy so configurar never writes to the stub's own file, and each start
        // begins from the original settings.
        configuracao = Files.createTempFile("ged-servidor", ".properties");
        Files.copy(Paths.get("../stubs/ged-servidor/ged-servidor.properties"), configuracao, StandardCopyOption.REPLACE_EXISTING);
        servidor = new ServidorGed(configuracao);
        servidor.iniciar(0);
        // The window is pointed at the port the server actually reports after starting.
        AssinadorDesktop.instance.params.setPort(servidor.getPorta());
    }

    /** Troca uma configuração do servidor em execução (lida por ele a cada pedido). */
    public static void configurar(String chave, String valor) throws Exception {
        // The whole file is read, one key changed and the whole file rewritten, so the other keys
        // are kept.
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(configuracao, StandardCharsets.UTF_8)) {
            p.load(r);
        }
        p.setProperty(chave, valor);
        try (Writer w = Files.newBufferedWriter(configuracao, StandardCharsets.UTF_8)) {
            p.store(w, null);
        }
    }

    public static void pararServidor() throws Exception {
        voltarAoLogin();
        servidor.parar();
    }

    /** Volta ao painel de login como o botão "Entrar com outro Cert..." (que também para a consulta de disponibilidade). */
    public static AssinadorLoginPanel voltarAoLogin() throws Exception {
        AssinadorDesktop janela = abrir();
        naEDT(() -> {
            AssinadorDocumentosPanel documentos = painel(AssinadorDocumentosPanel.class);
            if (documentos != null) {
                // Dropped before leaving the panel, as the button does, so no consultation keeps
                // running on the login panel.
                documentos.dropSchedulerDisponibilidade();
            }
            janela.abrirPainelLogin();
            return null;
        });
        esperar(() -> painel(AssinadorLoginPanel.class) != null);
        return naEDT(() -> painel(AssinadorLoginPanel.class));
    }

    public static <T extends Component> T painel(Class<T> tipo) {
        for (Component c : AssinadorDesktop.instance.getContentPane().getComponents()) {
            // Only visible panels count, so a hidden panel left in the content pane is ignored.
            if (tipo.isInstance(c) && c.isVisible()) {
                return tipo.cast(c);
            }
        }
        return null;
    }

    /** Escolhe o certificado cujo nome contém o trecho e espera a sua verificação terminar. */
    public static AssinadorLoginPanel escolherCertificado(String nome) throws Exception {
        AssinadorLoginPanel login = voltarAoLogin();
        JTable tabela = campo(login, "jTableCertificados");
        selecionar(tabela, linha(tabela, 0, nome));
        JLabel status = campo(login, "lblStatusTarefa");
        // The status text starts with "CPF: " once the certificate check has finished.
        esperar(() -> status.getText().startsWith("CPF: "));
        return login;
    }

    /** Entra no GED com o certificado dado e espera a lista de documentos carregar. */
    public static AssinadorDocumentosPanel entrarComo(String nome) throws Exception {
        escolherCertificado(nome);
        clicar("Entrar");
        esperar(() -> painel(AssinadorDocumentosPanel.class) != null);
        AssinadorDocumentosPanel painel = naEDT(() -> painel(AssinadorDocumentosPanel.class));
        JLabel quantidade = campo(painel, "jLabelQtdePendentes");
        // Also stops when any message is open (an empty trecho matches every message), so a
        // refusal does not cost the full 30 s.
        esperar(() -> quantidade.isVisible() && quantidade.getText().endsWith("listado(s).") || mensagemAberta(""));
        return painel;
    }

    /** Marca "Buscar todos documentos", a palavra-chave e a data inicial (null mantém a do filtro) e atualiza. */
    public static void buscarTodos(AssinadorDocumentosPanel painel, String palavraChave, String dataInicial) throws Exception {
        JLabel quantidade = campo(painel, "jLabelQtdePendentes");
        naEDT(() -> {
            ((JRadioButton) campo(painel, "jRadioButtonTodos")).setSelected(true);
            ((JTextField) campo(painel, "jTextFieldFiltroPalavraChave")).setText(palavraChave);
            if (dataInicial != null) {
                ((JTextField) campo(painel, "jTextFieldFiltroDataInicial")).setText(dataInicial);
                ((JTextField) campo(painel, "jTextFieldFiltroDataFinal")).setText("31/01/2020");
            }
            // Cleared so the wait sees the new count, not the one left by the previous search.
            quantidade.setText("");
            return null;
        });
        clicar("Atualizar");
        esperar(() -> quantidade.getText().endsWith("listado(s).") || mensagemAberta("Não foram encontrados"));
    }

    /** Abre o programa pelo main (uma só vez por JVM) e devolve a janela com o painel de login. */
    public static AssinadorDesktop abrir() throws Exception {
        // main runs at most once. Later calls reuse the existing instance.
        if (AssinadorDesktop.instance == null) {
            AssinadorDesktop.main(new String[0]);
            esperar(() -> AssinadorDesktop.instance != null && AssinadorDesktop.instance.isVisible());
        }
        return AssinadorDesktop.instance;
    }

    public static <T> T naEDT(Callable<T> tarefa) throws Exception {
        // invokeAndWait throws an Error when called from the event thread, so the task runs
        // directly there.
        if (SwingUtilities.isEventDispatchThread()) {
            return tarefa.call();
        }
        AtomicReference<T> resultado = new AtomicReference<>();
        AtomicReference<Exception> erro = new AtomicReference<>();
        // Errors thrown by the task are not caught here. invokeAndWait reports them wrapped in
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado.set(tarefa.call());
            } catch (Exception e) {
                erro.set(e);
            }
        });
        if (erro.get() != null) {
            // A checked exception from the task is rethrown on the calling thread.
            throw erro.get();
        }
        return resultado.get();
    }

    public static void esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + ESPERA_MS;
        // The condition is always evaluated on the event thread, and null counts as false.
        while (!Boolean.TRUE.equals(naEDT(condicao))) {
            // The condition is checked before the deadline test, so a condition already true never
            // times out.
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("tempo esgotado esperando a janela");
            }
            Thread.sleep(100);
        }
    }

    /** Componentes de um tipo, visíveis ou não, sob o container. */
    public static <T extends Component> List<T> todos(Container raiz, Class<T> tipo, Predicate<T> filtro) {
        List<T> achados = new ArrayList<>();
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c) && filtro.test(tipo.cast(c))) {
                achados.add(tipo.cast(c));
            }
            if (c instanceof Container) {
                // Recursion covers nested containers, and a matching component that is itself a
                // container is still searched.
                achados.addAll(todos((Container) c, tipo, filtro));
            }
        }
        return achados;
    }

    /** Espera pelo primeiro componente que satisfaz o filtro numa das janelas visíveis. */
    public static <T extends Component> T achar(Class<T> tipo, Predicate<T> filtro) throws Exception {
        AtomicReference<T> achado = new AtomicReference<>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                // A window can itself be the match; otherwise its contents are searched. The order
                // of Window.getWindows decides which of several matches is returned.
                if (w.isShowing() && tipo.isInstance(w) && filtro.test(tipo.cast(w))) {
                    achado.set(tipo.cast(w));
                    return true;
                }
                if (w.isShowing()) {
                    List<T> lista = todos(w, tipo, filtro);
                    if (!lista.isEmpty()) {
                        achado.set(lista.get(0));
                        return true;
                    }
                }
            }
            return false;
        });
        return achado.get();
    }

    public static AbstractButton botao(String texto) throws Exception {
        return achar(AbstractButton.class, b -> b.isShowing() && texto.equals(b.getText()));
    }

    public static void clicar(String texto) throws Exception {
        AbstractButton b = botao(texto);
        // Waits for the button to become enabled before clicking.
        esperar(b::isEnabled);
        // invokeLater, so a click that opens a modal dialog does not block the test thread, which
        // still has to answer it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Campo privado de um componente da janela (as tabelas e rótulos gerados pelo editor de formulários). */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object alvo, String nome) throws Exception {
        java.lang.reflect.Field f = alvo.getClass().getDeclaredField(nome);
        // The fields are private, so access is forced.
        f.setAccessible(true);
        return (T) f.get(alvo);
    }

    public static void selecionar(JTable tabela, int... linhas) throws Exception {
        naEDT(() -> {
            // Replaces any previous selection, adding each row as a one-row interval.
            tabela.clearSelection();
            for (int l : linhas) {
                tabela.addRowSelectionInterval(l, l);
            }
            return null;
        });
    }

    /** Linha da tabela cuja coluna tem o texto dado. */
    public static int linha(JTable tabela, int coluna, String texto) throws Exception {
        esperar(() -> indice(tabela, coluna, texto) >= 0);
        return naEDT(() -> indice(tabela, coluna, texto));
    }

    private static int indice(JTable tabela, int coluna, String texto) {
        for (int i = 0; i < tabela.getModel().getRowCount(); i++) {
            // Substring match on the model's value; the first matching row wins and -1 means none.
            if (String.valueOf(tabela.getModel().getValueAt(i, coluna)).contains(texto)) {
                return i;
            }
        }
        return -1;
    }

    /** Todo o texto visível de um container: rótulos, botões e campos. */
    public static String texto(Container raiz) throws Exception {
        return naEDT(() -> {
            StringBuilder sb = new StringBuilder();
            for (Component c : todos(raiz, Component.class, x -> true)) {
                if (c instanceof JLabel) {
                    sb.append(((JLabel) c).getText()).append('\n');
                } else if (c instanceof JTextComponent) {
                    sb.append(((JTextComponent) c).getText()).append('\n');
                }
            }
            return sb.toString();
        });
    }

    /**
     * Espera por uma mensagem (JOptionPane) cujo texto contém o trecho, responde com a opção dada (0 = primeira:
     * OK ou Sim) e devolve o texto.
     */
    public static String responder(String trecho, int opcao) throws Exception {
        JOptionPane pane = achar(JOptionPane.class, p -> mensagem(p).contains(trecho));
        String texto = mensagem(pane);
        naEDT(() -> {
            Object[] opcoes = pane.getOptions();
            // With custom options the chosen option object is the value. With standard buttons the
            // value is an Integer, where 0 is OK or Yes. An index past the options throws.
            pane.setValue(opcoes != null ? opcoes[opcao] : Integer.valueOf(opcao));
            return null;
        });
        return texto;
    }

    public static String mensagem(JOptionPane pane) {
        Object m = pane.getMessage();
        // The message may be a text component instead of a string.
        if (m instanceof JTextComponent) {
            return ((JTextComponent) m).getText();
        }
        return String.valueOf(m);
    }

    /** Há alguma mensagem (JOptionPane) aberta com o trecho? */
    public static boolean haMensagem(String trecho) throws Exception {
        return naEDT(() -> mensagemAberta(trecho));
    }

    /** Como haMensagem, para ser chamada já na thread de eventos. */
    public static boolean mensagemAberta(String trecho) {
        for (Window w : Window.getWindows()) {
            // Only JOptionPanes inside visible dialogs count.
            if (w.isShowing() && w instanceof JDialog && !todos(w, JOptionPane.class, p -> mensagem(p).contains(trecho)).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Há algum diálogo de progresso à vista? */
    public static boolean progressoAberto() {
        for (Window w : Window.getWindows()) {
            if (w instanceof ProgressBarDialog && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Há alguma thread fora da de eventos parada dentro de um diálogo do JOptionPane? */
    public static boolean dialogoForaDaEDT() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement quadro : t.getValue()) {
                // The event thread is recognised by its name prefix "AWT-EventQueue".
                if (quadro.getClassName().equals(JOptionPane.class.getName()) && !t.getKey().getName().startsWith("AWT-EventQueue")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Escolhe o arquivo no diálogo de salvar que estiver aberto. */
    public static void salvarComo(java.io.File arquivo) throws Exception {
        JFileChooser chooser = achar(JFileChooser.class, c -> true);
        naEDT(() -> {
            chooser.setSelectedFile(arquivo);
            chooser.approveSelection();
            return null;
        });
    }

    /** Roda a ação e devolve o código com que o programa tentou terminar (System.exit), sem terminar a JVM. */
    public static int codigoDeSaida(Callable<?> acao) throws Exception {
        AtomicReference<Integer> codigo = new AtomicReference<>();
        SecurityManager anterior = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The first code is kept and later exits are ignored. The exception stops the JVM
                // from terminating.
                codigo.compareAndSet(null, status);
                throw new SecurityException("System.exit(" + status + ") interceptado pelo teste");
            }
        });
        try {
            acao.call();
            long fim = System.currentTimeMillis() + ESPERA_MS;
            // The exit may come from another thread after the action returns, so the method waits
            // up to the same 30 s.
            while (codigo.get() == null && System.currentTimeMillis() < fim) {
                Thread.sleep(100);
            }
        } finally {
            // The previous manager is restored even if the action fails.
            System.setSecurityManager(anterior);
        }
        if (codigo.get() == null) {
            throw new AssertionError("o programa não terminou");
        }
        return codigo.get();
    }
}

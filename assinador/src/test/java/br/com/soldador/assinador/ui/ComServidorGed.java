package br.com.soldador.assinador.ui;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base dos testes da janela que falam com um servidor GED substituto novo, de dados intactos. */
public abstract class ComServidorGed {

    /**
     * A new stub server starts for each test class, so every class sees data that other classes
     * have not changed.
     */
    @BeforeClass
    public static void subirServidor() throws Exception {
        Janela.iniciarServidor();
    }

    @AfterClass
    public static void pararServidorGed() throws Exception {
        Janela.pararServidor();
    }
}

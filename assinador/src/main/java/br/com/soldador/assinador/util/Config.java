package br.com.soldador.assinador.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Configurações do aplicativo, lidas uma única vez do arquivo assinador.properties dos recursos.
 */
public final class Config {

    /**
     * Loaded during class initialisation. A missing file or a read error therefore reaches the
     * first user of Config as an ExceptionInInitializerError.
     */
    private static final Properties PROPRIEDADES = carregar();

    private static Properties carregar() {
        Properties propriedades = new Properties();

        try (InputStream is = Config.class.getResourceAsStream("/assinador.properties")) {
            if (is == null) {
                throw new IllegalStateException("Arquivo assinador.properties não encontrado no classpath.");
            }
            propriedades.load(is);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        return propriedades;
    }

    /**
     * Valor da chave, ou null quando ela não existe.
     */
    public static String getProperty(String chave) {
        return PROPRIEDADES.getProperty(chave);
    }

    /**
     * Valor numérico da chave; uma chave ausente ou não numérica lança NumberFormatException.
     */
    public static int getIntegerProperty(String chave) {
        String valor = getProperty(chave);
        // Surrounding spaces are trimmed, so " 8080 " gives 8080.
        return Integer.parseInt(valor == null ? "" : valor.trim());
    }

    private Config() {
        // Não construir objetos tipo Config
    }

}
